/*
 * Each test starts at the harness's profile tab and drives the main menu through pad taps and key
 * events. It then checks the game's mode, Robolectric's records of dialogs and started activities,
 * the banner's visibility and the activity's private interstitial field. The test name decides
 * whether touches go in during loading, and playAndLeave is the shared way to finish an offline
 * game for the ad tests.
 */
package com.obvora.drgomoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;


/** Main menu tabs, rate prompt and more-apps link, exit and keys, ads. */
public class MainMenuTest extends GameHarness {
	@Rule
	public final TestName name = new TestName();

	@Override
	void whileLoading() {
		// Only tests whose names start with touchWhileLoading touch, once, on the fifth frame, at
		// the screen centre, with no frame between the down and the up.
		if (name.getMethodName().startsWith("touchWhileLoading") && game.g_iFrameCount == 5) {
			touch(MotionEvent.ACTION_DOWN, 0, 0);
			touch(MotionEvent.ACTION_UP, 0, 0);
		}
	}

	void key(int code) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
	}

	Object interstitial() {
		// Reads the private field; a different object there afterwards shows that a new
		// interstitial was requested.
		return ReflectionHelpers.getField(activity, "interstitial");
	}

	/** An offline game the top player resigns, then Exit from the ending. */
	void playAndLeave() {
		tap(game.g_spOfflineIdx);
		tap(game.g_spToggleMenuIdx);
		tap(game.g_spTopLeftIdx);
		assertEquals(GameScreen.GAMEMODE_ENDING, game.g_iGameMode);
		tap(game.g_spExitIdx);
		// Half a second of frames runs before the check that the menu is back.
		seconds(0.5f);
		assertEquals(GameScreen.GAMEMODE_TAB_PROFILE, game.g_iGameMode);
	}

	@Test
	public void tabsSwitchBetweenProfileCommunityNotationsAndOptions() {
		tap(game.g_spCommunityTabIdx);
		assertEquals(GameScreen.GAMEMODE_TAB_COMMUNITY, game.g_iGameMode);
		tap(game.g_spNotationTabIdx);
		assertEquals(GameScreen.GAMEMODE_TAB_NOTATION, game.g_iGameMode);
		tap(game.g_spOptionsTabIdx);
		assertEquals(GameScreen.GAMEMODE_TAB_OPTIONS, game.g_iGameMode);
		tap(game.g_spProfileTabIdx);
		assertEquals(GameScreen.GAMEMODE_TAB_PROFILE, game.g_iGameMode);
	}

	@Test
	public void backOpensTheExitScreenWhoseNoReturnsAndYesCloses() {
		tap(game.g_spOptionsTabIdx);
		// Back from a tab opens the exit screen, and No returns to the tab it came from.
		key(KeyEvent.KEYCODE_BACK);
		assertEquals(GameScreen.GAMEMODE_EXIT, game.g_iGameMode);
		tap(game.g_spExitNoIdx);
		assertEquals(GameScreen.GAMEMODE_TAB_OPTIONS, game.g_iGameMode);
		key(KeyEvent.KEYCODE_BACK);
		tap(game.g_spExitYesIdx);
		seconds(0.5f);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backOnTheExitScreenCloses() {
		key(KeyEvent.KEYCODE_BACK);
		assertEquals(GameScreen.GAMEMODE_EXIT, game.g_iGameMode);
		assertFalse(activity.isFinishing());
		// A second Back on the exit screen finishes the activity with no frame in between.
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backAndMenuToggleTheMenuInAnOfflineGame() {
		tap(game.g_spOfflineIdx);
		key(KeyEvent.KEYCODE_BACK);
		// In an offline game Back toggles the in-game menu and Menu opens it, while the game mode
		// stays offline.
		assertTrue(game.g_bOnMenu);
		key(KeyEvent.KEYCODE_BACK);
		assertFalse(game.g_bOnMenu);
		key(KeyEvent.KEYCODE_MENU);
		assertTrue(game.g_bOnMenu);
		assertEquals(GameScreen.GAMEMODE_OFFLINE, game.g_iGameMode);
	}

	/**
	 * Writes the saved counts the rate prompt checks; each call is followed by a second of frames
	 * so the menu can react.
	 */
	void record(int games, int streak, boolean played) {
		GameActivity.mSaveGame.iBWin = games;
		GameActivity.mSaveGame.iStreak = streak;
		game.g_bPlayedOnce = played;
	}

	@Test
	public void ratePromptAfterTheFifthGameOpensTheMarket() {
		record(5, 1, true);
		// Five games, a streak of 1 and a played game bring up the review prompt within a second.
		seconds(1);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.request_review), shadowOf(d).getTitle());
		// The positive button sends a view intent for this package's store page.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		frame();
		Intent i = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("market://details?id=com.obvora.drgomoku", i.getDataString());
	}

	@Test
	public void ratePromptNeedsAPlayedGameFiveGamesAndAWinningStreakAndComesOnce() {
		// Four games, six games, a streak of 0 or no played game each bring no dialog.
		record(4, 1, true);
		seconds(1);
		record(6, 1, true);
		seconds(1);
		record(5, 0, true);
		seconds(1);
		record(5, 1, false);
		seconds(1);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		record(5, 1, true);
		seconds(1);
		tap(game.g_spOptionsTabIdx);
		tap(game.g_spProfileTabIdx);
		// Once the prompt has been shown, switching tabs and waiting does not show a second one.
		seconds(1);
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void touchWhileLoadingOpensTheDevelopersPage() {
		// The touch made during loading in whileLoading leaves this intent as the next started
		// activity.
		Intent i = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertTrue(i.getDataString().startsWith("http://play.google.com/store/apps/dev?id="));
	}

	@Test
	public void bannerShowsInTheMenuAndHidesDuringAnOfflineGame() {
		seconds(0.5f);
		// The banner is one of the children of the content view's first child, and it turns
		// invisible once an offline game starts.
		ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		AdView banner = null;
		for (int i = 0; i < layout.getChildCount(); i++)
			if (layout.getChildAt(i) instanceof AdView) banner = (AdView) layout.getChildAt(i);
		assertNotNull(banner);
		assertEquals(View.VISIBLE, banner.getVisibility());
		tap(game.g_spOfflineIdx);
		seconds(0.5f);
		assertEquals(View.INVISIBLE, banner.getVisibility());
	}

	@Test
	public void interstitialOnLeavingAFinishedGamePausesTheMusicAndANewOneIsRequested() {
		// Thirty seconds of looper time with no frames make the first ad due before the game
		// starts.
		idle(30);
		Object ad = interstitial();
		assertTrue(musicPlaying());
		playAndLeave();
		assertFalse(musicPlaying());
		assertNotNull(interstitial());
		// Leaving the game pauses the music and leaves a different interstitial object in the
		// field.
		assertNotSame(ad, interstitial());
	}

	@Test
	public void interstitialWaits30sAfterStartAnd150sAfterTheLastOne() {
		// music off: the looping player's shadow slows long idles down
		tap(game.g_spOptionsTabIdx);
		tap(game.g_spMusicIdx);
		tap(game.g_spProfileTabIdx);
		Object first = interstitial();
		playAndLeave();
		// Before 30 seconds have passed, leaving a game keeps the same interstitial.
		assertSame(first, interstitial());
		idle(30);
		playAndLeave();
		Object second = interstitial();
		assertNotSame(first, second);
		// 140 seconds plus the frames of one game stay under 150, so no new ad comes; 10 more
		// seconds pass that mark.
		idle(140);
		playAndLeave();
		assertSame(second, interstitial());
		idle(10);
		playAndLeave();
		assertNotSame(second, interstitial());
	}
}
