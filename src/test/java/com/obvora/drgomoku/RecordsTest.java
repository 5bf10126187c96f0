/*
 * Drives the notation screens through the GameHarness helpers. view() pushes two records and opens
 * the older one. Each test then steps through its moves, plays a variation, toggles the move
 * numbers, keeps it, or pushes more games to see how records age. pushNotation puts the newest
 * record at index 0, which is why the older record sits in the second row.
 */
package com.obvora.drgomoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;

/** The saved game records, listed, replayed and kept. */
public class RecordsTest extends GameHarness {
	/** (7,7) (8,7) (7,8) (8,8) (7,9), packed as (x-7)*15+(y-7). */
	static final byte[] MOVES = {0, 15, 1, 16, 2};

	/**
	 * A moves value above MOVES.length makes arraycopy throw; the opponent rating is always 15000.
	 */
	static GameRecord record(String oppName, int moves) {
		GameRecord r = new GameRecord();
		System.arraycopy(MOVES, 0, r.soo, 0, moves);
		r.oppName = oppName;
		r.oppRating = 15000;
		return r;
	}

	/** Opens the notation tab, selects the second row (the older record) and views it. */
	void view() {
		// Pushed oldest first, so Rival (five moves) ends in the second row and Newer (three
		// moves) in the first.
		GameActivity.mSaveGame.pushNotation(record("Rival", MOVES.length));
		GameActivity.mSaveGame.pushNotation(record("Newer", 3));
		tap(game.g_spNotationTabIdx);
		assertEquals(GameScreen.GAMEMODE_TAB_NOTATION, game.g_iGameMode);
		assertEquals(2, game.tabinfoNotation.maxindex);
		// (0, -70) is the spot that hits the second row, so moving the rows means changing it.
		tapAt(0, -70);
		tap(game.g_spNotationViewIdx);
		assertEquals(GameScreen.GAMEMODE_NOTATION, game.g_iGameMode);
	}

	@Test
	public void aRecordReplaysFromItsLastMoveAndAVariationReturnsToIt() {
		view();
		// Opening lands on the last move, so all five of Rival's moves are shown.
		assertEquals(5, game.board.iCurSoo);
		tap(game.g_spNotationFirstIdx);
		assertEquals(0, game.board.iCurSoo);
		tap(game.g_spNotationNextIdx);
		assertEquals(1, game.board.iCurSoo);
		tap(game.g_spNotationLastIdx);
		assertEquals(5, game.board.iCurSoo);
		tap(game.g_spNotationPrevIdx);
		assertEquals(4, game.board.iCurSoo);

		// With four moves shown, a stone at the empty (10,10) is the fifth, so it is Black's, and
		// it opens a variation.
		tapPoint(10, 10);
		assertTrue(game.nv.bChanged);
		assertEquals(Stone.BLACK, game.board.tile[10][10].stone);
		// Next inside a variation drops it and returns to move 4 instead of advancing.
		tap(game.g_spNotationNextIdx);
		assertFalse(game.nv.bChanged);
		assertEquals(4, game.board.iCurSoo);
		assertEquals(Stone.EMPTY, game.board.tile[10][10].stone);

		tap(game.g_spNotationExitIdx);
		seconds(0.5f);
		assertEquals(GameScreen.GAMEMODE_TAB_NOTATION, game.g_iGameMode);
	}

	@Test
	public void theNumberPadOrATapOnAStoneHidesAndShowsTheNumbers() {
		view();
		tap(game.g_spNotationNumberIdx);
		assertTrue(game.nv.bHideNumber);
		// (7,7) holds the first stone, so the tap brings the numbers back and places nothing.
		tapPoint(7, 7);
		assertFalse(game.nv.bHideNumber);
		assertFalse(game.nv.bChanged);
	}

	@Test
	public void keepMarksTheRecordKeptAndSavesIt() {
		view();
		tap(game.g_spNotationKeepIdx);
		seconds(0.5f);
		// The profile is read back from the activity's private preferences under "game", so this
		// checks what was written, not the in-memory profile.
		PlayerProfile saved = new PlayerProfile(activity.getPreferences(Context.MODE_PRIVATE), "game");
		assertFalse(saved.notations[0].bKeep);
		assertTrue(saved.notations[1].bKeep);
		assertEquals("Rival", saved.notations[1].oppName);
		assertEquals(MOVES.length, saved.notations[1].getLength());
		for (int i = 0; i < MOVES.length; i++)
			assertEquals(MOVES[i], saved.notations[1].soo[i]);
	}

	@Test
	public void aKeptRecordOutlastsTwentyNewerGames() {
		PlayerProfile profile = GameActivity.mSaveGame;
		profile.pushNotation(record("Kept", 1));
		profile.notations[0].bKeep = true;
		for (int i = 0; i < 20; i++)
			profile.pushNotation(record("New" + i, 1));
		// Twenty newer pushes move Kept to index 19 but no further, while the newest, New19, takes
		// index 0.
		assertEquals("Kept", profile.notations[19].oppName);
		assertEquals("New19", profile.notations[0].oppName);
	}
}
