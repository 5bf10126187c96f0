/*
 * Gives GL screens typed access to the hosting GameImpl and its GLGraphics. The game passed in
 * must be a GameImpl, or construction fails on the cast.
 */
package com.obvora.framework.impl;

import com.obvora.framework.Game;
import com.obvora.framework.Screen;

/** A screen drawn with OpenGL ES 1 inside a GameImpl. */
public abstract class GLScreen extends Screen {
	protected final GLGraphics glGraphics;
	protected final GameImpl glGame;

	public GLScreen(Game game) {
		super(game);
		glGame = (GameImpl) game;
		glGraphics = glGame.getGLGraphics();
	}
}
