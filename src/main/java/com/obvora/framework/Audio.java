/*
 * Lets code create sounds and music by asset file name.
 */
package com.obvora.framework;

/** Makes sounds and music from files in the app's assets. */
public interface Audio {
	Sound newSound(String file);

	/** Returns null when the file cannot be opened or prepared. */
	Music newMusic(String file);
}
