/*
 * Tests PlayerProfile's round trip through SharedPreferences: reload() saves a profile under one
 * key and reads a new one back. Beyond plain fields, they cover the stake of an unfinished game
 * booked as a loss on load, pushNotation's rule for which record to drop, reset(), and the
 * defaults when the stored text is missing or broken.
 */
package com.obvora.drgomoku;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The player profile kept in SharedPreferences (stats, settings, rating, game records). */
@RunWith(RobolectricTestRunner.class)
public class PlayerProfileTest {
	private final SharedPreferences sp =
			RuntimeEnvironment.getApplication().getSharedPreferences("profile", Context.MODE_PRIVATE);

	/**
	 * Saves under "k" and builds a fresh profile from it, so every check goes through save and
	 * load.
	 */
	private PlayerProfile reload(PlayerProfile p) {
		p.save(sp, "k");
		return new PlayerProfile(sp, "k");
	}

	private static GameRecord record(String opp, boolean keep, int... moves) {
		GameRecord r = new GameRecord();
		r.oppName = opp;
		r.bKeep = keep;
		// Moves are cast to byte, so positions such as -112 and 112 fit the range -128 to 127.
		for (int i = 0; i < moves.length; i++) r.soo[i] = (byte) moves[i];
		return r;
	}

	@Test
	public void saveAndLoadKeepStatsSettingsRatingAndRecords() {
		PlayerProfile p = new PlayerProfile("");
		p.musicDisabled = true;
		p.bFullMode = false;
		p.bLongGame = true;
		// iRating is stored with the rs offset; iGetRating returns 15437 without it.
		p.iRating = GameActivity.rs + 15437;
		p.iStreak = -2;
		p.iBestStreak = 5;
		p.iBWin = 1; p.iWWin = 2; p.iBLose = 3; p.iWLose = 4; p.iBDraw = 5; p.iWDraw = 6;
		p.iReset = 2;
		p.iDissWin = 7;
		p.myID = "me";
		p.strLastPlayRoomID = "room9";
		int[] last = {1, 2, 3, 0, 3, 1, 2, 0, 1, 3};
		for (int i = 0; i < 10; i++) p.iLastStats[i] = last[i];
		p.notations[0] = record("Ann", true, 0, -112, 112, 5);
		p.notations[0].bIamWhite = true;
		p.notations[0].iWin = 1;
		p.notations[0].oppRating = 18200;
		p.notations[0].oppCountry = 42;
		p.notations[1] = record("Bob", false, 7);

		PlayerProfile q = reload(p);
		assertTrue(q.musicDisabled);
		assertFalse(q.soundDisabled);
		assertFalse(q.bFullMode);
		assertTrue(q.bLongGame);
		assertEquals(15437, q.iGetRating());
		assertEquals(-2, q.iStreak);
		assertEquals(5, q.iBestStreak);
		// 1 + 2 + 3 + 4 + 5 + 6 = 21 games.
		assertEquals(21, q.getGameCount());
		assertEquals(4, q.iWLose);
		assertEquals(6, q.iWDraw);
		assertEquals(2, q.iReset);
		assertEquals(7, q.iDissWin);
		assertEquals("me", q.myID);
		assertEquals("room9", q.strLastPlayRoomID);
		for (int i = 0; i < 10; i++) assertEquals("last " + i, last[i], q.iLastStats[i]);
		GameRecord r = q.notations[0];
		assertArrayEquals(p.notations[0].soo, r.soo);
		assertEquals(4, r.getLength());
		assertEquals("Ann", r.oppName);
		assertTrue(r.bKeep);
		assertTrue(r.bIamWhite);
		assertEquals(1, r.iWin);
		assertEquals(18200, r.oppRating);
		assertEquals(42, r.oppCountry);
		assertEquals("Bob", q.notations[1].oppName);
		assertFalse(q.notations[1].bKeep);
		assertEquals(7, q.notations[1].soo[0]);
		assertNull(q.notations[2]);
	}

	@Test
	public void stakeOfUnfinishedGameIsBookedOnceAsLossOnLoad() {
		PlayerProfile p = new PlayerProfile("");
		p.iStreak = 3;
		p.iBestStreak = 3;
		p.iLastStats[9] = 1;
		// A positive stake is booked on load as a loss as white: rating 8000 - 150 = 7850, streak
		// 3 becomes -1, best stays 3, and iLastStats shifts left, the old 1 moving to [8] with 3
		// appended at [9].
		p.iMinusRating = 150;
		PlayerProfile q = reload(p);
		assertEquals(1, q.iWLose);
		assertEquals(0, q.iBLose);
		assertEquals(8000 - 150, q.iGetRating());
		assertEquals(-1, q.iStreak);
		assertEquals(3, q.iBestStreak);
		assertEquals(1, q.iLastStats[8]);
		assertEquals(3, q.iLastStats[9]);
		assertEquals(0, q.iMinusRating);
		// cleared, so the next load books nothing
		q = reload(q);
		assertEquals(1, q.iWLose);
		assertEquals(8000 - 150, q.iGetRating());
		assertEquals(-1, q.iStreak);

		// a negative stake is a loss as black; a losing streak grows
		q.iMinusRating = -120;
		q = reload(q);
		assertEquals(1, q.iWLose);
		assertEquals(1, q.iBLose);
		assertEquals(8000 - 150 - 120, q.iGetRating());
		assertEquals(-2, q.iStreak);
		assertEquals(3, q.iLastStats[8]);
		assertEquals(0, q.iMinusRating);
	}

	@Test
	public void pushNotationKeepsKeptRecordsAndDropsTheOldestUnkept() {
		PlayerProfile p = new PlayerProfile("");
		GameRecord[] old = new GameRecord[20];
		// The array is full; records 4 and 19 are kept, each holding one move equal to its index.
		for (int i = 0; i < 20; i++) old[i] = p.notations[i] = record("r" + i, i == 19 || i == 4, i);
		GameRecord g = record("new", true, 12, 13);
		g.iWin = 2;
		g.oppRating = 17000;
		p.pushNotation(g);

		assertEquals("new", p.notations[0].oppName);
		// The new record is stored with bKeep false even though g had it true.
		assertFalse(p.notations[0].bKeep);
		assertEquals(2, p.notations[0].iWin);
		assertEquals(17000, p.notations[0].oppRating);
		assertEquals(2, p.notations[0].getLength());
		assertEquals(13, p.notations[0].soo[1]);
		// r18, the oldest unkept, is gone; the kept oldest stays in place
		for (int i = 0; i < 18; i++) assertSame(old[i], p.notations[i + 1]);
		assertSame(old[19], p.notations[19]);

		// all kept: nothing is stored
		for (GameRecord r : p.notations) r.bKeep = true;
		GameRecord[] before = p.notations.clone();
		p.pushNotation(g);
		assertArrayEquals(before, p.notations);
	}

	@Test
	public void resetClearsStatsAndRecordsAndCountsResets() {
		PlayerProfile p = new PlayerProfile("");
		p.iBWin = 3; p.iWLose = 2; p.iWDraw = 1;
		p.iStreak = 2;
		p.iBestStreak = 4;
		p.iLastStats[9] = 1;
		p.iRating = GameActivity.rs + 9000;
		p.pushNotation(record("x", false, 0));
		// Even a kept record is cleared by reset.
		p.notations[0].bKeep = true;
		p.reset();
		p = reload(p);
		assertEquals(0, p.getGameCount());
		assertEquals(0, p.iStreak);
		assertEquals(0, p.iBestStreak);
		assertEquals(0, p.iLastStats[9]);
		assertNull(p.notations[0]);
		assertEquals(1, p.iReset);
		// The rating survives the reset.
		assertEquals(9000, p.iGetRating());
	}

	@Test
	public void unparseableOrMissingDataGivesDefaults() {
		// A truncated JSON text and a key never written both give a default profile.
		sp.edit().putString("bad", "{\"version\":\"1.0\",").commit();
		for (PlayerProfile p : new PlayerProfile[] {new PlayerProfile(sp, "bad"), new PlayerProfile(sp, "none")}) {
			assertEquals(8000, p.iGetRating());
			assertTrue(p.bFullMode);
			assertEquals(0, p.getGameCount());
			assertNull(p.notations[0]);
		}
	}
}
