/*
 * Unlike the harness, this runs in real time. Each frame sleeps 16 ms and then advances the main
 * looper by the wall-clock time the frame took, so timers run at device speed. The loop stops when
 * the activity finishes or after 20 seconds. It prints each change of game mode and, at the end,
 * whether the activity finished.
 */
package com.obvora.drgomoku;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

import gles.GL10StandIn;

/**
 * The start: launches GameActivity as the device would, in a 720x1280 portrait phone. Robolectric
 * never runs GLSurfaceView's GL thread, so this does that part of the host: it calls the renderer
 * with the GL10 stand-in, frame after frame in real time, and lets the main looper run between
 * frames. Not part of the test suite (README: the start command).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GameStart {

	@Test
	public void start() throws InterruptedException {
		// The host says what the music holds, as a device's decoder would: dormouse.ogg plays 4.8 s.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(4800, 0));
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		GL10 gl = GL10StandIn.create();
		activity.onSurfaceCreated(gl, null);
		activity.onSurfaceChanged(gl, 720, 1280);

		// -1 matches no mode, so the mode of the first frame is always printed.
		int mode = -1;
		// 20_000_000_000 ns is the 20-second limit.
		long end = System.nanoTime() + 20_000_000_000L;
		while (!activity.isFinishing() && System.nanoTime() < end) {
			long frameStart = System.nanoTime();
			activity.onDrawFrame(gl);
			if (activity.mygame.g_iGameMode != mode) {
				mode = activity.mygame.g_iGameMode;
				System.out.println("game mode " + mode);
			}
			Thread.sleep(16);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(System.nanoTime() - frameStart));
		}
		System.out.println(activity.isFinishing() ? "the activity finished" : "the activity is still running");
	}
}
