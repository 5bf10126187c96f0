/*
 * Gives screens the audio factory and the first screen to show.
 */
package com.obvora.framework;

/** What a screen needs from the game that hosts it. */
public interface Game {
	Audio getAudio();

	/** The screen shown first; the game asks for it once, when the first GL surface exists. */
	Screen getStartScreen();
}
