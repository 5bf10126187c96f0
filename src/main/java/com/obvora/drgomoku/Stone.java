/*
 * Tracks one board cell's stone and its placing animation. rStone is the frame to draw: -1 when
 * empty, 0..13 for black and 14..27 for white, with 13 and 27 as the resting frames. putStone
 * starts the flip, update advances it by fDelta seconds, and stopFlipping jumps to the end.
 */
package com.obvora.drgomoku;

public class Stone {
    public static final int EMPTY = 0, BLACK = 1, WHITE = 2, OB = 3;

    public static final int STATUS_OK = 0, STATUS_TAKEN = 1, STATUS_SAMSAM = 33, STATUS_SASA = 44, STATUS_YUKMOK = 6; // 오버라인

    int stone = EMPTY;
    int rStone = -1;
    int iStatus = STATUS_OK;
    boolean bFlipping = false;
    float fAliveTime = 0.0f;
    float fDeadTime = 0.0f;

    public void clear() {
        stone = EMPTY;
        rStone = -1;
        iStatus = STATUS_OK;
        bFlipping = false;
        fAliveTime = 0.0f;
        fDeadTime = 0.0f;
    }

    public void putStone(boolean bWhite) { // flip down & flip up animation
        bFlipping = true;
        fAliveTime = 0.0f;
        fDeadTime = 0.0f;
        if (bWhite) {
            stone = Stone.WHITE;
            rStone = 14;
        } else {
            stone = Stone.BLACK;
            rStone = 0;
        }
    }

    public void stopFlipping() {
        bFlipping = false;
        if (stone == Stone.BLACK) {
            rStone = 13;
        } else if (stone == Stone.WHITE) {
            rStone = 27;
        }
    }

    /**
     * Frames advance at 28 per second of time past fDeadTime and are capped at 13, e.g. 0.25 s
     * gives frame 7, or 21 for white; after 0.5 s the flip ends on the resting frame.
     */
    public void update(float fDelta) {
        if (bFlipping) {
            fAliveTime += fDelta;
            // fDeadTime is a delay before frames start. It is 0 after putStone.
            if (fAliveTime > fDeadTime + 0.5f) // 0.5 sec is duration of ani
            {
                bFlipping = false;
                if (stone == Stone.BLACK) {
                    rStone = 13;
                } else if (stone == Stone.WHITE) {
                    rStone = 27;
                }
            } else if (fAliveTime > fDeadTime) {
                int iTotalFrame = 28; // total 28 frames for down-n-up
                int iFrame = (int) ((fAliveTime - fDeadTime) * iTotalFrame); // 28 frames for down-n-up
                if (iFrame < 0) iFrame = 0;
                if (iFrame > 13) iFrame = 13;

                if (stone == Stone.BLACK) {
                    rStone = iFrame;
                } else if (stone == Stone.WHITE) {
                    rStone = iFrame + 14;
                }
            }
        }
    }
}
