/*
 * Runs the game loop. The activity builds a GLSurfaceView with itself as renderer. The renderer
 * callbacks create or resume the current Screen, then call update and present every frame with the
 * seconds since the last one. Lifecycle pauses reach the screen before the GL view pauses, and the
 * shared lock keeps them from overlapping a frame. Subclasses supply the start screen and the
 * back-key handling.
 */
package com.obvora.framework.impl;

import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;

import com.obvora.framework.Audio;
import com.obvora.framework.Game;
import com.obvora.framework.Screen;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * A full-screen activity that draws its current Screen on a GLSurfaceView. The renderer methods
 * run on the GL thread; the lock keeps a frame and onPause from running at the same time.
 */
public abstract class GameImpl extends ComponentActivity implements Game, GLSurfaceView.Renderer {
	protected GLSurfaceView glView;
	protected FrameLayout frameLayout;
	private GLGraphics glGraphics;
	private Audio audio;
	private Screen screen;
	private long lastFrameTime;
	private final Object lock = new Object();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		glView = new GLSurfaceView(this);
		glView.setRenderer(this);
		frameLayout = new FrameLayout(this);
		frameLayout.addView(glView);
		setContentView(frameLayout);
		glGraphics = new GLGraphics(glView);
		audio = new AndroidAudio(this);
	}

	/** The first surface creates the start screen; a later one (after the GL context was lost) resumes it. */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		glGraphics.setGL(gl);
		synchronized (lock) {
			if (screen == null) screen = getStartScreen();
			else screen.resume();
			// Resetting the clock here keeps the time spent paused out of the first frame's
			// deltaTime.
			lastFrameTime = System.nanoTime();
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		glGraphics.setSize(width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		synchronized (lock) {
			long now = System.nanoTime();
			// Converts nanoseconds to seconds: 16,666,667 ns gives about 0.0167.
			float deltaTime = (now - lastFrameTime) / 1000000000.0f;
			lastFrameTime = now;
			if (screen == null) return;
			screen.update(deltaTime);
			screen.present(deltaTime);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The screen itself is resumed from onSurfaceCreated when the surface is created again,
		// not here.
		glView.onResume();
	}

	@Override
	protected void onPause() {
		synchronized (lock) {
			// The screen is paused before the GL view, under the lock, so no frame is halfway
			// through.
			if (screen != null) screen.pause();
		}
		glView.onPause();
		super.onPause();
	}

	/** The back key goes to onBack and goes no further. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public abstract void onBack();

	public GLGraphics getGLGraphics() {
		return glGraphics;
	}

	@Override
	public Audio getAudio() {
		return audio;
	}
}
