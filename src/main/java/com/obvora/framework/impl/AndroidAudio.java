/*
 * Implements Audio on Android. One shared SoundPool of up to 20 streams plays every short sound,
 * and each music file gets its own prepared MediaPlayer through AndroidMusic.
 */
package com.obvora.framework.impl;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

import com.obvora.framework.Audio;
import com.obvora.framework.Music;
import com.obvora.framework.Sound;

import java.io.IOException;

/** Sounds through one SoundPool, music through a MediaPlayer each; files come from the assets. */
public class AndroidAudio implements Audio {
	private final AssetManager assets;
	private final SoundPool soundPool;

	public AndroidAudio(Activity activity) {
		// Lets the hardware volume keys adjust the music stream while this activity is shown.
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		assets = activity.getAssets();
		AudioAttributes attributes = new AudioAttributes.Builder()
				.setUsage(AudioAttributes.USAGE_GAME)
				.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
				.build();
		soundPool = new SoundPool.Builder().setMaxStreams(20).setAudioAttributes(attributes).build();
	}

	@Override
	public Sound newSound(String file) {
		try (AssetFileDescriptor afd = assets.openFd(file)) {
			return new AndroidSound(soundPool, soundPool.load(afd, 1));
		} catch (IOException e) {
			// A sound that fails to load throws, whereas music failures below return null.
			throw new RuntimeException("Couldn't load sound '" + file + "'", e);
		}
	}

	@Override
	public Music newMusic(String file) {
		try (AssetFileDescriptor afd = assets.openFd(file)) {
			return new AndroidMusic(afd);
		} catch (IOException | RuntimeException e) {
			return null;
		}
	}
}
