/*
 * Drives Board directly, with no activity. setUp gives a fresh board, and put and the blacks and
 * whites helpers place stones with passes in between, so one colour can move several times. marks
 * reads back the forbidden-point statuses. Tests assert iPutStone's return codes, the marks after
 * a move, the clocks, undo, and the rule-guide positions replayed stone for stone.
 */
package com.obvora.drgomoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;

public class BoardTest {
    /**
     * A move to (15, 15), one past the 0..14 board range, serves as the pass throughout.
     */
    private static final int PASS = 15;
    private Board b;

    @Before
    public void setUp() {
        b = new Board();
        b.init(false, false, 15);
    }

    // Places a stone of the given colour, passing the turn first when the other side is to move.
    private int put(int x, int y, boolean white, boolean skipMarks) {
        if (b.bTurnOnWhite != white) b.iPutStone(PASS, PASS, true);
        return b.iPutStone(x, y, skipMarks);
    }

    private void blacks(int... xy) {
        // Each placement must return 1, the code these tests expect for an ordinary accepted move;
        // marks are skipped while building.
        for (int i = 0; i < xy.length; i += 2) assertEquals(1, put(xy[i], xy[i + 1], false, true));
    }

    private void whites(int... xy) {
        for (int i = 0; i < xy.length; i += 2) assertEquals(1, put(xy[i], xy[i + 1], true, true));
    }

    // every mark on the board as "x,y=status"
    private TreeSet<String> marks() {
        TreeSet<String> s = new TreeSet<>();
        for (int x = 0; x < 15; x++)
            for (int y = 0; y < 15; y++)
                if (b.tile[x][y].iStatus > Stone.STATUS_TAKEN) s.add(x + "," + y + "=" + b.tile[x][y].iStatus);
        return s;
    }

    private static TreeSet<String> set(String... items) {
        TreeSet<String> s = new TreeSet<>();
        for (String i : items) s.add(i);
        return s;
    }

    // Replays calls as goToGuideState does: all skip marks but the last.
    private void replay(int... xy) {
        // i + 2 < xy.length is false only for the last pair, so marks are computed once, for the
        // final position.
        for (int i = 0; i < xy.length; i += 2) b.iPutStone(xy[i], xy[i + 1], i + 2 < xy.length);
    }

    @Test
    public void fiveWinsForEitherColourInEveryDirection() {
        int[][] dirs = {{1, 0}, {0, 1}, {1, 1}, {1, -1}};
        for (int[] d : dirs) {
            for (boolean white : new boolean[] {false, true}) {
                // Each direction and colour starts from an emptied board.
                b.init(false, false, 5);
                for (int i = 0; i < 5; i++) {
                    // the other colour plays spread out along the bottom edge
                    assertEquals(1, put(i * 2, 0, !white, false));
                    // The mover's line starts at (5, 7) and steps by d, so the diagonal (1, -1)
                    // runs from (5, 7) to (9, 3) and never meets row 0.
                    int res = put(5 + i * d[0], 7 + i * d[1], white, false);
                    // Four stones must return 1; the fifth returns 2 for white and 3 for black.
                    assertEquals(i < 4 ? 1 : (white ? 2 : 3), res);
                }
            }
        }
    }

    @Test
    public void overlineRefusedForBlackButWinsForWhite() {
        blacks(2, 7, 3, 7, 4, 7, 6, 7, 7, 7);
        // Row 7 holds 2, 3, 4, 6 and 7, so (5, 7) would make six: black is refused with 0, the
        // point stays empty and black keeps the turn, while white's same move returns 2.
        assertEquals(0, put(5, 7, false, false));
        assertEquals(Stone.EMPTY, b.tile[5][7].stone);
        assertFalse(b.bTurnOnWhite);

        b.init(false, false, 5);
        whites(2, 7, 3, 7, 4, 7, 6, 7, 7, 7);
        assertEquals(2, put(5, 7, true, false));
    }

    @Test
    public void doubleThreeAndDoubleFourRefused() {
        // 3-3: a row and a column through (3,3)
        blacks(3, 1, 3, 2, 1, 3, 2, 3);
        assertEquals(0, put(3, 3, false, false));
        // 4-4 on one line: X_X p X_X
        b.init(false, false, 5);
        blacks(1, 7, 3, 7, 4, 7, 7, 7);
        // Stones at 1, 3, 4 and 7 with (5, 7) make two fours on one row: 1 _ 3 4 5 and 3 4 5 _ 7.
        assertEquals(0, put(5, 7, false, false));
        assertEquals(Stone.EMPTY, b.tile[5][7].stone);
    }

    @Test
    public void falseThreeWhoseOnlyCompletionIsForbiddenDoesNotCount() {
        // (8,7) makes X_XX on row 7, whose only straight-four point (6,7) is then a 4-3-3,
        // and a real three on column 8; so it is a single three and allowed.
        blacks(5, 7, 7, 7, 6, 8, 6, 9, 4, 5, 5, 6, 8, 5, 8, 6);
        // The pass runs with marks on, so the statuses for black's next move are computed before
        // they are read.
        b.iPutStone(PASS, PASS, false);
        assertEquals(Stone.STATUS_OK, b.tile[8][7].iStatus);
        assertEquals(1, put(8, 7, false, false));
        assertEquals(Stone.STATUS_SAMSAM, b.tile[6][7].iStatus);
    }

    @Test
    public void exactFiveWinsForBlackEvenWithOverlineOnAnotherLine() {
        // (7,4) makes five on row 4 and six on column 7
        blacks(3, 4, 4, 4, 5, 4, 6, 4, 7, 1, 7, 2, 7, 3, 7, 5, 7, 6);
        // The return is 3, the same code a plain black five gives.
        assertEquals(3, put(7, 4, false, false));
    }

    @Test
    public void fullBoardIsADraw() {
        // stripes two wide: no five, and no black shape once every white stone is down
        for (int pass = 0; pass < 2; pass++) {
            for (int x = 0; x < 15; x++)
                for (int y = 0; y < 15; y++) {
                    // Columns pair up by x / 2 and the colour flips every row; the first pass
                    // places every white stone, the second every black one.
                    boolean white = ((x / 2) + y) % 2 == 1;
                    if (white != (pass == 0)) continue;
                    int res = put(x, y, white, true);
                    // Only the 225th stone, which fills the board, returns 4.
                    assertEquals(b.iCurSoo == 225 ? 4 : 1, res);
                }
        }
        assertEquals(225, b.iCurSoo);
    }

    @Test
    public void moveAddsIncrementToMoverOnly() {
        // me is black, both clocks start at 25
        assertEquals(1, b.iPutStone(7, 7, false));
        // Both clocks start at 25, and the mover gains 15: 25 + 15 = 40. consumeTime then takes 3
        // from the side to move, leaving opp at 22.
        assertEquals(40f, b.me.fTimeLeft, 0.001f);
        assertEquals(25f, b.opp.fTimeLeft, 0.001f);
        b.consumeTime(3f);
        assertEquals(22f, b.opp.fTimeLeft, 0.001f);
        assertEquals(40f, b.me.fTimeLeft, 0.001f);
    }

    @Test
    public void removeLastUndoesMoveAndMarks() {
        b.removeLast(); // nothing to undo
        assertEquals(0, b.iCurSoo);
        assertEquals(1, b.iPutStone(3, 1, false));
        assertEquals(1, b.iPutStone(10, 10, false));
        assertEquals(1, b.iPutStone(3, 2, false));
        assertEquals(1, b.iPutStone(10, 12, false));
        assertEquals(1, b.iPutStone(1, 3, false));
        assertEquals(1, b.iPutStone(12, 10, false));
        // The one-argument form takes (x - 7) * 15 + (y - 7). Here (2 - 7) * 15 + (3 - 7) = -79,
        // the point (2, 3), which gives black the double three at (3, 3).
        assertEquals(1, b.iPutStone((byte) ((2 - 7) * 15 + (3 - 7))));
        assertEquals(set("3,3=33"), marks());
        // Four black stones against three white give 1; after the undo it is back to 0.
        assertEquals(1, b.iGetStoneCountDifference());

        // Undo removes the stone and its mark, hands the turn back to black and restores the
        // last-move point to white's (12, 10).
        b.removeLast();
        assertEquals(Stone.EMPTY, b.tile[2][3].stone);
        assertEquals(Stone.STATUS_OK, b.tile[2][3].iStatus);
        assertEquals(-113, b.notation.soo[6]);
        assertEquals(6, b.iCurSoo);
        assertFalse(b.bTurnOnWhite);
        assertEquals(12, b.iLastX);
        assertEquals(10, b.iLastY);
        assertEquals(set(), marks());
        assertEquals(0, b.iGetStoneCountDifference());
    }

    @Test
    public void guidePage0ShowsFivesAndOverlinePoints() {
        // Twenty stones, the same position and four marks GuideTest finds on guide page 0.
        replay(7, 7, 1, 5, 7, 6, 2, 4, 7, 5, 3, 3, 7, 4, 4, 2, 7, 3, 5, 1,
                13, 5, 1, 9, 12, 4, 2, 9, 11, 3, 3, 9, 10, 2, 4, 9, 9, 1, 5, 9);
        assertEquals(set("7,2=6", "7,8=6", "8,0=6", "14,6=6"), marks());
    }

    @Test
    public void guidePage1MarksOverlineDoubleThreeAndDoubleFour() {
        // The thirty stones of guide page 1.
        replay(7, 7, 8, 7, 7, 6, 8, 6, 7, 4, 8, 4, 7, 3, 8, 3, 7, 2, 8, 2, 3, 1, 11, 1,
                3, 2, 11, 2, 1, 3, 12, 3, 2, 3, 13, 3, 1, 6, 13, 6, 1, 7, 13, 7, 1, 8, 13, 8,
                2, 9, 12, 9, 3, 9, 11, 9, 4, 9, 10, 9);
        assertEquals(set("7,5=6", "3,3=33", "1,9=44"), marks());
    }

    @Test
    public void guidePage2FalseAndBlockedThreesAreNotMarked() {
        // Black moves alone through passes until white's one answer at (13, 3): fifteen stones, as
        // on guide page 2.
        replay(7, 7, PASS, PASS, 7, 8, PASS, PASS, 3, 9, PASS, PASS, 6, 9, PASS, PASS,
                8, 9, PASS, PASS, 11, 9, PASS, PASS, 4, 1, PASS, PASS, 4, 2, PASS, PASS,
                2, 3, PASS, PASS, 3, 3, PASS, PASS, 10, 1, PASS, PASS, 10, 2, PASS, PASS,
                11, 3, PASS, PASS, 12, 3, 13, 3);
        assertEquals(set("4,3=33"), marks());
    }
}
