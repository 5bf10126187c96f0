/*
 * Plays offline games through the harness. put moves the board cursor with a tap and then taps the
 * Put pad of whoever is to move, so both players act from one screen. Tests check the ending and
 * rematch, the refused forbidden point, undo and resign from the in-game menu, and the draw on a
 * full board. They read Board state and the offline win, loss and draw counters.
 */
package com.obvora.drgomoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Two players on one device. */
public class OfflineGameTest extends GameHarness {
	/** Moves the cursor to (x, y) with a tap on the board, then taps the mover's Put pad. */
	void put(int x, int y) {
		tapPoint(x, y);
		// The g_spPutIdx pad serves the side whose colour matches me, and g_spPut2Idx serves the
		// other side.
		tap(game.board.bTurnOnWhite == game.board.me.bIsWhite ? game.g_spPutIdx : game.g_spPut2Idx);
	}

	@Test
	public void blackMakesFiveAndTheEndingOffersRematch() {
		tap(game.g_spOfflineIdx);
		assertEquals(GameScreen.GAMEMODE_OFFLINE, game.g_iGameMode);
		for (int i = 0; i < 4; i++) {
			// Black fills column 7 from y 3 to 6 and white fills column 8 beside it, so (7, 7) is
			// black's fifth stone and the ninth in all.
			put(7, 3 + i);
			put(8, 3 + i);
		}
		put(7, 7);
		assertEquals(GameScreen.GAMEMODE_ENDING, game.g_iGameMode);
		assertEquals(9, game.board.iCurSoo);
		seconds(2.5f);
		// Rematch clears the board back to zero stones.
		tap(game.g_spRematchIdx);
		assertEquals(GameScreen.GAMEMODE_OFFLINE, game.g_iGameMode);
		assertEquals(0, game.board.iCurSoo);
	}

	@Test
	public void blacksForbiddenPointIsMarkedAndAPutThereIsRefused() {
		tap(game.g_spOfflineIdx);
		// The same double-three setup as BoardTest, with white's extra stone at (12, 12) giving
		// the turn back to black.
		int[] moves = {3, 1, 10, 10, 3, 2, 10, 12, 1, 3, 12, 10, 2, 3, 12, 12};
		for (int i = 0; i < moves.length; i += 2)
			put(moves[i], moves[i + 1]);
		assertEquals(Stone.STATUS_SAMSAM, game.board.tile[3][3].iStatus);
		put(3, 3);
		assertEquals(Stone.EMPTY, game.board.tile[3][3].stone);
		assertEquals(8, game.board.iCurSoo);
		assertFalse(game.board.bTurnOnWhite);
		assertEquals(GameScreen.GAMEMODE_OFFLINE, game.g_iGameMode);
	}

	@Test
	public void undoAndResignThroughTheInGameMenu() {
		tap(game.g_spOfflineIdx);
		put(7, 7);
		put(8, 8);
		tap(game.g_spToggleMenuIdx);
		// Top-right takes back the last move and closes the menu.
		tap(game.g_spTopRightIdx);
		assertEquals(1, game.board.iCurSoo);
		assertEquals(Stone.EMPTY, game.board.tile[8][8].stone);
		assertTrue(game.board.bTurnOnWhite);
		assertFalse(game.g_bOnMenu);
		// the bottom player (me) resigns
		tap(game.g_spToggleMenuIdx);
		tap(game.g_spBottomLeftIdx);
		assertEquals(GameScreen.GAMEMODE_ENDING, game.g_iGameMode);
		assertEquals(1, game.board.me.iResult);
		assertEquals(1, game.g_iOffLose);
		// then, in the rematch, the top player resigns
		tap(game.g_spRematchIdx);
		put(7, 7);
		tap(game.g_spToggleMenuIdx);
		tap(game.g_spTopLeftIdx);
		assertEquals(GameScreen.GAMEMODE_ENDING, game.g_iGameMode);
		assertEquals(0, game.board.me.iResult);
		assertEquals(1, game.g_iOffWin);
		assertEquals(1, game.g_iOffLose);
	}

	@Test
	public void resigningBeforeAnyMoveCountsNoResult() {
		tap(game.g_spOfflineIdx);
		tap(game.g_spToggleMenuIdx);
		tap(game.g_spBottomLeftIdx);
		assertEquals(GameScreen.GAMEMODE_ENDING, game.g_iGameMode);
		// Resigning at zero moves gives iResult 3 and counts no win, loss or draw.
		assertEquals(3, game.board.me.iResult);
		assertEquals(0, game.g_iOffWin + game.g_iOffLose + game.g_iOffDraw);
	}

	@Test
	public void aFullBoardIsADraw() {
		tap(game.g_spOfflineIdx);
		Board b = game.board;
		// stripes two wide: no five and nothing forbidden; all but (14,14), a white point
		for (int white = 0; white < 2; white++)
			for (int x = 0; x < 15; x++)
				for (int y = 0; y < 15; y++) {
					// Black stones go first, then white; (14, 14), where x + y = 28, is held back
					// for the final move through the pads.
					if (((x / 2) + y) % 2 != white || x + y == 28) continue;
					if (b.bTurnOnWhite != (white == 1)) b.iPutStone(15, 15, true);
					assertEquals(1, b.iPutStone(x, y, true));
				}
		// A pass hands the turn to white, whose Put pad then fills the 225th point.
		b.iPutStone(15, 15, true);
		put(14, 14);
		assertEquals(225, b.iCurSoo);
		assertEquals(GameScreen.GAMEMODE_ENDING, game.g_iGameMode);
		assertEquals(2, b.me.iResult);
		assertEquals(1, game.g_iOffDraw);
	}
}
