/*
 * Sets the GL viewport to the whole surface and an orthographic projection in the 800-unit-tall
 * space. It then leaves the modelview matrix as identity for drawing.
 */
package graphics;

import com.obvora.framework.impl.GLGraphics;

import javax.microedition.khronos.opengles.GL10;

/**
 * The 2D camera: a view 800 units tall and 800·w/h wide, origin at the centre, y growing downward
 * (the top edge is y = -400), the mapping GameScreen.onTouch uses for touches.
 */
public class GuiCamera {
	private final GLGraphics glGraphics;

	public GuiCamera(GLGraphics glGraphics) {
		this.glGraphics = glGraphics;
	}

	public void setViewportAndMatrices() {
		GL10 gl = glGraphics.getGL();
		int w = glGraphics.getWidth(), h = glGraphics.getHeight();
		// For example, a 1600×800 surface gives halfWidth 800, and a zero height falls back to
		// 400.
		float halfWidth = h > 0 ? 400f * w / h : 400f;
		gl.glViewport(0, 0, w, h);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Passing 400 as bottom and -400 as top is what makes y grow downward.
		gl.glOrthof(-halfWidth, halfWidth, 400f, -400f, 1, -1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}
}
