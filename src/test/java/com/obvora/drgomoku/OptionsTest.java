/*
 * Exercises the options tab through the harness: the toggles are read back from the activity's
 * "game" preferences, and the profile reset is checked in the Reset pad's isActive flag, in its
 * confirmation dialog, and afterwards both locally and in the Users document.
 */
package com.obvora.drgomoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The options, and the reset of the profile. */
public class OptionsTest extends GameHarness {
	PlayerProfile saved() {
		// Reads the profile the app last wrote to its private preferences under "game".
		return new PlayerProfile(activity.getPreferences(Context.MODE_PRIVATE), "game");
	}

	boolean resetOffered() {
		// A frame runs first so the pad reflects fields the test has just changed.
		frame();
		return game.g_pad.m_ScreenPad[game.g_spResetIdx].isActive;
	}

	/** Signed in with five games on record, in the options. */
	void signedInWithFiveGames() {
		signIn();
		// 3 + 2 gives five games on record.
		GameActivity.mSaveGame.iBWin = 3;
		GameActivity.mSaveGame.iWLose = 2;
		GameActivity.mSaveGame.iStreak = -1;
		tap(game.g_spOptionsTabIdx);
		frame();
	}

	@Test
	public void musicSoundBoardSizeAndLongGameToggleAndAreSaved() {
		tap(game.g_spOptionsTabIdx);
		assertTrue(musicPlaying());
		tap(game.g_spMusicIdx);
		assertFalse(musicPlaying());
		tap(game.g_spSoundIdx);
		tap(game.g_spBoardSizeIdx);
		tap(game.g_spGameTimeIdx);
		seconds(0.5f);
		PlayerProfile p = saved();
		assertTrue(p.musicDisabled);
		assertTrue(p.soundDisabled);
		// Board size turns bFullMode from its default true to false; game time turns bLongGame on.
		assertFalse(p.bFullMode);
		assertTrue(p.bLongGame);
		tap(game.g_spMusicIdx);
		assertTrue(musicPlaying());
		seconds(0.5f);
		assertFalse(saved().musicDisabled);
	}

	@Test
	public void resetClearsTheRecordAndSavesItLocallyAndToTheCloud() {
		signedInWithFiveGames();
		tap(game.g_spResetIdx);
		seconds(0.5f);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The message ends with the resets left: 3 when none has been used.
		assertEquals(activity.getString(R.string.reset_anti_cheat), shadowOf(d).getTitle());
		assertEquals(activity.getString(R.string.msg_confirm_reset) + "\n3" + activity.getString(R.string.d_remains),
				shadowOf(d).getMessage());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		frame();
		PlayerProfile local = saved();
		assertEquals(0, local.getGameCount());
		assertEquals(1, local.iReset);
		Task<DocumentSnapshot> doc = FirebaseFirestore.getInstance().collection("Users").document(GameActivity.myID).get();
		frame();
		PlayerProfile cloud = new PlayerProfile(doc.getResult().getString("game"));
		assertEquals(0, cloud.getGameCount());
		assertEquals(1, cloud.iReset);
	}

	@Test
	public void resetIsOfferedOnlySignedInUnderThreeResetsAndBelowRating18000() {
		tap(game.g_spOptionsTabIdx);
		// Signed out, the pad is not offered.
		assertFalse(resetOffered());
		tap(game.g_spProfileTabIdx);
		signedInWithFiveGames();
		assertTrue(resetOffered());
		// Three used resets hide it, two show it; a rating of 18000 (iRating carries the rs
		// offset) hides it, 17999 shows it.
		GameActivity.mSaveGame.iReset = 3;
		assertFalse(resetOffered());
		GameActivity.mSaveGame.iReset = 2;
		assertTrue(resetOffered());
		GameActivity.mSaveGame.iRating = GameActivity.rs + 18000;
		assertFalse(resetOffered());
		GameActivity.mSaveGame.iRating = GameActivity.rs + 17999;
		assertTrue(resetOffered());
		// the limits are checked again when the dialog is confirmed
		tap(game.g_spResetIdx);
		seconds(0.5f);
		// Raising iReset after the dialog opened makes the confirm do nothing, so five games
		// remain.
		GameActivity.mSaveGame.iReset = 3;
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		frame();
		assertEquals(5, GameActivity.mSaveGame.getGameCount());
	}
}
