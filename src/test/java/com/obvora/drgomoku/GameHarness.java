/*
 * Subclasses get a fresh GameActivity for each test, already at the main menu's profile tab, and
 * steer it with frame-based time and with touches in the game's own screen units. Every frame
 * draws once and then advances the main looper 50 ms, so seconds(1) is twenty frames and one
 * second on the looper's clock. idle moves that clock with no frames at all. The Firebase and
 * music helpers read the state the activity produced.
 */
package com.obvora.drgomoku;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.obvora.drgomoku.tool.ScreenPad;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

import gles.GL10StandIn;

/**
 * Starts GameActivity as the start does (renderer calls with the GL10 stand-in, the main looper run
 * between frames) in a 720x1280 phone, and drives it as a player does. Tests begin behind the
 * package check: the flag that runs it is cleared as the main menu appears.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// GameActivity's and GameImpl's clocks (System.currentTimeMillis, nanoTime) follow the looper's clock.
@Config(qualifiers = "w360dp-h640dp-xhdpi",
		instrumentedPackages = {"com.obvora.drgomoku.GameActivity", "com.obvora.framework.impl.GameImpl"})
public abstract class GameHarness {
	static final int W = 720, H = 1280;
	final GL10 gl = GL10StandIn.create();
	ActivityController<GameActivity> controller;
	GameActivity activity;
	GameScreen game;

	/** Tests of the package check itself leave it armed. */
	boolean behindPackageCheck() {
		return true;
	}

	/** Called after each frame of the loading screen. */
	void whileLoading() {
	}

	@Before
	public void launch() {
		// Static state an earlier test left in this sandbox.
		GameActivity.bSignedIn = false;
		GameActivity.bConnecting = false;
		GameActivity.myName = "Player";
		GameActivity.myID = "id";
		Assets.gpMyRank = null;
		// The host says what the music holds: dormouse.ogg plays 4.8 s.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(4800, 0));
		// setup takes the activity through create, start and resume before the surface callbacks
		// arrive.
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		activity.onSurfaceCreated(gl, null);
		activity.onSurfaceChanged(gl, W, H);
		game = activity.mygame;
		// Loading advances only through frames, so this loop runs until the mode reaches the
		// profile tab, and whileLoading lets a subclass act during it.
		while (game.g_iGameMode != GameScreen.GAMEMODE_TAB_PROFILE) {
			frame();
			whileLoading();
		}
		if (behindPackageCheck())
			game.g_bNeedToSignInAfterInitApp = false;
	}

	/** One 50 ms frame, then the main looper runs for the same time. */
	void frame() {
		activity.onDrawFrame(gl);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	void seconds(float s) {
		// This runs s * 20 frames of 50 ms each: seconds(2.5f) runs 50 frames.
		for (int i = 0; i < s * 20; i++)
			frame();
	}

	/** A finger down and up on the pad's centre, a frame after each. */
	void tap(int padIdx) {
		ScreenPad pad = game.g_pad.m_ScreenPad[padIdx];
		tapAt(pad.x, pad.y);
	}

	void tapAt(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frame();
		touch(MotionEvent.ACTION_UP, x, y);
		frame();
	}

	/** Screen units (800 tall, origin at the centre, y down) to pixels of the 720x1280 surface. */
	void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// The scale is 1280 / 800 = 1.6 pixels per unit on both axes, so (0, 0) lands at (360,
		// 640), the surface centre, and y = -400 lands on the top row.
		MotionEvent event = MotionEvent.obtain(now, now, action, x * H / 800f + W / 2f, (y + 400f) * H / 800f, 0);
		activity.findViewById(android.R.id.content).dispatchTouchEvent(event);
		event.recycle();
	}

	/** A tap on the board's point (x, y). */
	void tapPoint(int x, int y) {
		// Board point (7, 7) maps to the screen centre, and each step is g_fBoardIndexRatio screen
		// units.
		tapAt((x - 7) * game.g_fBoardIndexRatio, (y - 7) * game.g_fBoardIndexRatio);
	}

	/** The looper's clock runs on without frames (CheckAd keeps ticking). */
	void idle(float s) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (s * 1000)));
	}

	static DatabaseReference db(String path) {
		return FirebaseDatabase.getInstance().getReference(path);
	}

	static Object value(String path) {
		// getResult is read without waiting, so the read must already be complete when get
		// returns.
		return db(path).get().getResult().getValue();
	}

	static boolean musicPlaying() {
		// Reads the player that Assets.music keeps in its mediaPlayer field.
		return ((MediaPlayer) ReflectionHelpers.getField(Assets.music, "mediaPlayer")).isPlaying();
	}

	/** Signs in as a player would: Online starts the sign-in flow while signed out. */
	void signIn() {
		tap(game.g_spOnlineIdx);
		seconds(1);
	}
}
