/*
 * Controls one loaded piece of music: start, pause, looping, volume and a final release.
 */
package com.obvora.framework;

/** A streamed piece of music. */
public interface Music {
	/** Starts or resumes; does nothing while already playing. */
	void play();

	/** Pauses; does nothing unless playing. */
	void pause();

	/** Releases the player; the music cannot be played after this. */
	void dispose();

	void setLooping(boolean looping);

	/** Volume from 0 to 1, on both channels. */
	void setVolume(float volume);
}
