/*
 * Plays a SoundPool sound id once, at the same volume on both channels, normal rate and lowest
 * priority.
 */
package com.obvora.framework.impl;

import android.media.SoundPool;

import com.obvora.framework.Sound;

/** A sound loaded into a SoundPool. */
public class AndroidSound implements Sound {
	private final SoundPool soundPool;
	private final int soundId;

	AndroidSound(SoundPool soundPool, int soundId) {
		this.soundPool = soundPool;
		this.soundId = soundId;
	}

	@Override
	public void play(float volume) {
		soundPool.play(soundId, volume, volume, 0, 0, 1);
	}
}
