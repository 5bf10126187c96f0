/*
 * Holds the GL10 and surface size that GameImpl's renderer callbacks record, for screens and
 * cameras to read.
 */
package com.obvora.framework.impl;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.opengles.GL10;

/** The GL surface: its GL10 and its size in pixels. */
public class GLGraphics {
	private final GLSurfaceView glView;
	/**
	 * Volatile because the renderer writes these on the GL thread while other threads may read
	 * them.
	 */
	private volatile GL10 gl;
	private volatile int width, height;

	GLGraphics(GLSurfaceView glView) {
		this.glView = glView;
	}

	public GL10 getGL() {
		return gl;
	}

	/** GameImpl hands over the GL10 of each new surface. */
	public void setGL(GL10 gl) {
		this.gl = gl;
	}

	void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/** The size onSurfaceChanged recorded; the view's own size before that. */
	public int getWidth() {
		// A zero size means onSurfaceChanged has not run yet.
		return width > 0 ? width : glView.getWidth();
	}

	public int getHeight() {
		return height > 0 ? height : glView.getHeight();
	}
}
