package com.obvora.drgomoku;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 3: two players on one device. */
public class OfflineGameTest extends GameHarness {
	/** Moves the cursor to (x, y) with a tap on the board, then taps the mover's Put pad. */
	void put(int x, int y) {
		tapAt((x - 7) * game.g_fBoardIndexRatio, (y - 7) * game.g_fBoardIndexRatio);
		tap(game.board.bTurnOnWhite == game.board.me.bIsWhite ? game.g_spPutIdx : game.g_spPut2Idx);
	}

	@Test
	public void blackMakesFiveAndTheEndingOffersRematch() {
		tap(game.g_spOfflineIdx);
		assertEquals(GameScreen.GAMEMODE_OFFLINE, game.g_iGameMode);
		for (int i = 0; i < 4; i++) {
			put(7, 3 + i);
			put(8, 3 + i);
		}
		put(7, 7);
		assertEquals(GameScreen.GAMEMODE_ENDING, game.g_iGameMode);
		assertEquals(9, game.board.iCurSoo);
		seconds(2.5f);
		tap(game.g_spRematchIdx);
		assertEquals(GameScreen.GAMEMODE_OFFLINE, game.g_iGameMode);
		assertEquals(0, game.board.iCurSoo);
	}
}
