/*
 * Overrides behindPackageCheck() to false, so the package check runs. The test then checks what
 * loading leaves behind and that the activity finishes one second later.
 */
package com.obvora.drgomoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Loading to the main menu; the package check then closes the app. */
public class StartTest extends GameHarness {
	@Override
	boolean behindPackageCheck() {
		return false;
	}

	@Test
	public void loadingReachesTheMainMenuAndThePackageCheckClosesTheApp() {
		// Loading ends on the profile tab, with g_iLastGameMode still recording the loading mode
		// and g_iLoadingState at 100.
		assertEquals(GameScreen.GAMEMODE_TAB_PROFILE, game.g_iGameMode);
		assertEquals(GameScreen.GAMEMODE_LOADING, game.g_iLastGameMode);
		assertEquals(100, game.g_iLoadingState);
		// The UI texture, the click sound and the music are all loaded by the time the menu shows.
		assertEquals(1024, Assets.texUI.width);
		assertNotNull(Assets.soundClick);
		assertNotNull(Assets.music);
		assertFalse(activity.isFinishing());
		// The activity is not finishing right after loading; after one second of frames it is.
		seconds(1);
		assertTrue(activity.isFinishing());
	}
}
