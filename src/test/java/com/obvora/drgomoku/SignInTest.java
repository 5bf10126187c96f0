/*
 * Runs sign-in against the Firestore Users document for ID and the Play Games clients. A cloud
 * profile set before signIn() is adopted and saved locally, and g_bNeedBackUpNow writes the whole
 * profile back. A local profile with the same myID and more games is kept instead of the cloud
 * one. The achievement pad signs in on its first tap and opens the achievements on the next.
 * Leaderboard submissions update the rank, and only a rise is toasted.
 */
package com.obvora.drgomoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.google.android.gms.games.PlayGamesStandIn;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;

import java.util.Collections;

/** Sign-in with the cloud profile, its backup, the achievements and the rank. */
public class SignInTest extends GameHarness {
	/** The local player of the Play Games stand-in. */
	static final String ID = "g10742398561204873915";

	DocumentReference user() {
		return FirebaseFirestore.getInstance().collection("Users").document(ID);
	}

	/** A profile with 3 black wins and 2 white losses at 15000. */
	static PlayerProfile profile() {
		PlayerProfile p = new PlayerProfile("{}");
		p.iBWin = 3;
		p.iWLose = 2;
		// iRating is stored offset by GameActivity.rs; the board reads 15000, so the offset is
		// removed on load.
		p.iRating = GameActivity.rs + 15000;
		return p;
	}

	@Test
	public void signInAdoptsTheCloudProfileAndABackupWritesIt() {
		// The profile goes to the cloud as its toString() text under the field "game", the same
		// key read from local preferences below.
		user().set(Collections.singletonMap("game", profile().toString()));
		// Set before signIn to show that a local setting survives adopting the cloud profile.
		GameActivity.mSaveGame.musicDisabled = true;
		signIn();
		assertTrue(GameActivity.bSignedIn);
		// The name comes from the signed-in Play Games player, not from the profile.
		assertEquals("LocalPlayer", game.board.me.cName);
		assertEquals(3, game.board.me.iBWin);
		assertEquals(15000, game.board.me.iRating);
		assertTrue(GameActivity.mSaveGame.musicDisabled);
		// The adopted profile is written to local preferences, now with ID as its myID.
		PlayerProfile saved = new PlayerProfile(activity.getPreferences(Context.MODE_PRIVATE), "game");
		assertEquals(3, saved.iBWin);
		assertEquals(ID, saved.myID);

		GameActivity.mSaveGame.iWWin = 1;
		// The backup flag is acted on within half a second of frames.
		game.g_bNeedBackUpNow = true;
		seconds(0.5f);
		// The cloud copy holds both the new white win and the adopted black wins, so the whole
		// profile is written, not only the change.
		PlayerProfile cloud = new PlayerProfile(user().get().getResult().getString("game"));
		assertEquals(1, cloud.iWWin);
		assertEquals(3, cloud.iBWin);
	}

	@Test
	public void theSamePlayersLocalProfileWithMoreGamesBeatsTheCloud() {
		user().set(Collections.singletonMap("game", profile().toString()));
		PlayerProfile local = profile();
		local.iBWin = 5;
		// A matching myID lets the local profile be weighed against the cloud one; it has 5 black
		// wins against the cloud's 3.
		local.myID = ID;
		GameActivity.mSaveGame = local;
		signIn();
		assertTrue(GameActivity.bSignedIn);
		assertEquals(5, GameActivity.mSaveGame.iBWin);
	}

	@Test
	public void theAchievementPadSignsInFirstThenOpensTheAchievements() {
		// The first tap only signs in and starts no activity; the second tap opens the
		// achievements intent.
		tap(game.g_spAchievementIdx);
		seconds(0.5f);
		assertTrue(GameActivity.bSignedIn);
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		tap(game.g_spAchievementIdx);
		seconds(0.5f);
		assertEquals("standin.games.SHOW_ACHIEVEMENTS",
				shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
	}

	/** What a finished online game asks for: the new rating goes to the leaderboard. */
	void submit(int rating) {
		// The stored rating carries the rs offset, as in profile(). The submission goes out on a
		// frame within the half second.
		GameActivity.mSaveGame.iRating = GameActivity.rs + rating;
		game.g_lSubmitHighScore = rating;
		seconds(0.5f);
	}

	@Test
	public void theRankComesFromTheLeaderboardAndARiseIsToasted() {
		String board = activity.getString(R.string.leaderboard_global_leaderboard);
		// Scores before sign-in are First 20000, Second 16000 and LocalPlayer 15000, so the player
		// ranks third.
		PlayGamesStandIn.addOtherPlayerScore(activity, board, "p1", "First", 20000, "");
		PlayGamesStandIn.addOtherPlayerScore(activity, board, "p2", "Second", 16000, "");
		PlayGamesStandIn.addOtherPlayerScore(activity, board, ID, "LocalPlayer", 15000, "");
		signIn();
		assertEquals(3, Assets.gpMyRank.rank);
		assertEquals(3, game.board.me.iRank);

		// The submission is made from the multi-game ending mode, as after an online game.
		game.changeGameMode(GameScreen.GAMEMODE_MULTIENDING);
		// 17000 passes Second's 16000, so the rank rises from 3 to 2 and the toast carries both
		// ranks.
		submit(17000);
		assertEquals(2, game.board.me.iRank);
		assertTrue(game.toast.bVisible);
		assertEquals(3, game.toast.iRankLast);
		assertEquals(2, game.toast.iRankNew);

		// Five seconds let the toast go. Third's 18000 then pushes the player back to 3, because
		// the repeated 17000 is no higher than the best kept, and a fall raises no toast.
		seconds(5);
		PlayGamesStandIn.addOtherPlayerScore(activity, board, "p3", "Third", 18000, "");
		submit(17000);
		assertEquals(3, game.board.me.iRank);
		assertFalse(game.toast.bVisible);
	}
}
