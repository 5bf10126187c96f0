/*
 * Opens the guide from the main menu and pages through it with the notation Next and Prev pads,
 * comparing each page's board against a fixed stone count and mark set.
 */
package com.obvora.drgomoku;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.TreeSet;

/** The rules guide, three pages of example positions with black's forbidden points marked. */
public class GuideTest extends GameHarness {
	/** The stone count, then every mark as "x,y=status". */
	String page() {
		int stones = 0;
		TreeSet<String> marks = new TreeSet<>();
		for (int x = 0; x < 15; x++)
			for (int y = 0; y < 15; y++) {
				Stone s = game.board.tile[x][y];
				if (s.stone != Stone.EMPTY) stones++;
				if (s.iStatus > Stone.STATUS_TAKEN) marks.add(x + "," + y + "=" + s.iStatus);
			}
		// A TreeSet prints as [a, b] in string order, which is why "14,6=..." comes before
		// "7,2=..." in PAGE0.
		return stones + " " + marks;
	}

	static final String PAGE0 = "20 [14,6=" + Stone.STATUS_YUKMOK + ", 7,2=" + Stone.STATUS_YUKMOK
			+ ", 7,8=" + Stone.STATUS_YUKMOK + ", 8,0=" + Stone.STATUS_YUKMOK + "]";
	static final String PAGE1 = "30 [1,9=" + Stone.STATUS_SASA + ", 3,3=" + Stone.STATUS_SAMSAM
			+ ", 7,5=" + Stone.STATUS_YUKMOK + "]";
	static final String PAGE2 = "15 [4,3=" + Stone.STATUS_SAMSAM + "]";

	@Test
	public void threePagesWithTheirPositionsAndMarksThenExit() {
		// The pad at g_spRateIdx opens the guide.
		tap(game.g_spRateIdx);
		assertEquals(GameScreen.GAMEMODE_GUIDE, game.g_iGameMode);
		assertEquals(PAGE0, page());
		tap(game.g_spNotationNextIdx);
		assertEquals(1, game.guidePage.cur);
		assertEquals(PAGE1, page());
		tap(game.g_spNotationNextIdx);
		assertEquals(2, game.guidePage.cur);
		assertEquals(PAGE2, page());
		tap(game.g_spNotationPrevIdx);
		assertEquals(PAGE1, page());
		tap(game.g_spGuideExitIdx);
		assertEquals(GameScreen.GAMEMODE_TAB_PROFILE, game.g_iGameMode);
	}

	@Test
	public void pagesStopAtTheFirstAndTheLastAndReopenAtTheFirst() {
		tap(game.g_spRateIdx);
		// Prev on page 0 and a third Next on page 2 change nothing, and leaving and opening again
		// starts at page 0.
		tap(game.g_spNotationPrevIdx);
		assertEquals(0, game.guidePage.cur);
		assertEquals(PAGE0, page());
		for (int i = 0; i < 3; i++)
			tap(game.g_spNotationNextIdx);
		assertEquals(2, game.guidePage.cur);
		assertEquals(PAGE2, page());
		tap(game.g_spGuideExitIdx);
		tap(game.g_spRateIdx);
		assertEquals(0, game.guidePage.cur);
		assertEquals(PAGE0, page());
	}
}
