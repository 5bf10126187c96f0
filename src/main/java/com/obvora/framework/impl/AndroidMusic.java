/*
 * Wraps one MediaPlayer, prepared at construction over an asset's byte range. All control methods
 * are synchronized and check the disposed flag. Calls from several threads are therefore ordered,
 * and calls after dispose are ignored instead of reaching a released player.
 */
package com.obvora.framework.impl;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.obvora.framework.Music;

import java.io.IOException;

/** Music played by a MediaPlayer over an asset file; every call does nothing once disposed. */
public class AndroidMusic implements Music {
	private final MediaPlayer mediaPlayer = new MediaPlayer();
	private boolean disposed;

	/** Prepares the player; the descriptor may be closed afterwards. */
	AndroidMusic(AssetFileDescriptor afd) throws IOException {
		try {
			// The offset and length pick this asset's bytes out of the file the descriptor points
			// into.
			mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			mediaPlayer.prepare();
		} catch (IOException | RuntimeException e) {
			// Releasing here frees the native player when construction fails, and newMusic then
			// returns null.
			mediaPlayer.release();
			throw e;
		}
	}

	@Override
	public synchronized void play() {
		if (disposed || mediaPlayer.isPlaying()) return;
		mediaPlayer.start();
	}

	@Override
	public synchronized void pause() {
		if (!disposed && mediaPlayer.isPlaying()) mediaPlayer.pause();
	}

	@Override
	public synchronized void dispose() {
		if (disposed) return;
		// Set first so every later call, including a second dispose, returns early.
		disposed = true;
		if (mediaPlayer.isPlaying()) mediaPlayer.stop();
		mediaPlayer.release();
	}

	@Override
	public synchronized void setLooping(boolean looping) {
		if (!disposed) mediaPlayer.setLooping(looping);
	}

	@Override
	public synchronized void setVolume(float volume) {
		if (!disposed) mediaPlayer.setVolume(volume, volume);
	}
}
