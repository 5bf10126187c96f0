package com.obvora.drgomoku;

import graphics.Font;
import graphics.SpriteBatcher;
import android.view.View;

import com.obvora.drgomoku.tool.NotationListScroll;
import com.obvora.drgomoku.tool.NumberHintState;
import com.obvora.drgomoku.tool.RoomListManager;
import com.obvora.drgomoku.tool.ScreenPad;
import com.obvora.drgomoku.tool.ScreenPadManager;
import com.obvora.framework.impl.GLScreen;

import javax.microedition.khronos.opengles.GL10;

public class GameScreen extends GLScreen implements View.OnTouchListener {
    float g_fAppTime, g_fModeTime;
    float g_fShiftX, g_fDstX, g_fBoardRatio, g_fBoardIndexRatio;

    float g_fMaxShift;
    int g_iInfoToSend, g_iInfoToSend2;
    int g_iCursorX, g_iCursorY;
    boolean g_bStartOnlineMatch, g_bAutoMatching, g_bUpdateRoomList;
    boolean g_bPlayedOnce, g_bShownRateIcon, g_bGoToRate, g_bShowAchievements;
    boolean g_bWantToExitWatch;

    public ScreenPadManager g_pad;

    int g_iOffWin, g_iOffLose, g_iOffDraw;

    float myTimeLeftOnOnline;
    int gameState;

    Board board;
    int g_iGameMode;
    NumberHintState nv;
    NotationListScroll tabinfoNotation;
    RoomListManager tabinfoRoom;
    int g_spOnlineIdx,
            g_spOfflineIdx, g_spScrollIdx,
            g_spAchievementIdx, g_spRateIdx,
            g_spNotationNextIdx, g_spNotationLastIdx, g_spNotationFirstIdx, g_spNotationPrevIdx, g_spNotationViewIdx,
            g_spNotationExitIdx;

    SpriteBatcher batcher;
    Font fontWhite;
    float g_fSW;

    /**
     * The notation list uses 70-unit rows. Scrolling only applies with more than 6 entries, and
     * scroll is clamped to 0..maxindex*70-464. For example, 10 entries give a maximum of 236.
     */
    private void processTabNotation() {
        if (g_pad.GetClicked(g_spNotationViewIdx)) {
            int idx = tabinfoNotation.index;
            // Replay opens only for an in-range slot that holds a notation. It starts at the final
            // move because cur is set to max.
            if (idx >= 0 && idx < tabinfoNotation.maxindex && GameActivity.mSaveGame.notations[idx] != null) {
                // Make it replay mode
                initGame();
                nv.bChanged = false;
                nv.index = tabinfoNotation.index;
                nv.lastOriginal = 0;
                nv.max = GameActivity.mSaveGame.notations[nv.index].getLength();
                nv.cur = nv.max;
                goBackToStateOnNotation(nv.cur);
                changeGameMode(5);
            }
        } else {
            ScreenPad h_ = g_pad.m_ScreenPad[g_spScrollIdx];

            if (h_.isClicked) {
                // Clicked
                if (h_.sy - h_.cy < 10f && h_.cy - h_.sy < 10f) {
                    g_pad.GetClicked(g_spScrollIdx);
                    float y = h_.cy + tabinfoNotation.scrollLast;
                    // The cast applies before the integer division. For example, y = 0 gives
                    // 220/70 = row 3.
                    int idx = (int) (y + 220f) / 70;
                    if (idx >= 0 && idx < tabinfoNotation.maxindex) {
                        tabinfoNotation.index = idx;
                    }
                } else {
                    if (tabinfoNotation.maxindex > 6) {
                        // Dragging only moves the list when it has more than 6 entries. The drag
                        // offset is sy - cy, applied to scrollLast.
                        tabinfoNotation.scroll = tabinfoNotation.scrollLast + h_.sy - h_.cy;
                        if (tabinfoNotation.scroll > tabinfoNotation.maxindex * 70 - 784 + 320) {
                            tabinfoNotation.scroll = tabinfoNotation.maxindex * 70 - 784 + 320;
                        }
                        if (tabinfoNotation.scroll < 0) {
                            tabinfoNotation.scroll = 0;
                        }

                        tabinfoNotation.scrollLast = tabinfoNotation.scroll;
                    }
                }
                h_.isClicked = false;
            }

            if (!h_.isOn) {
                // Not holding
                tabinfoNotation.scroll += tabinfoNotation.scrollV;
                if (tabinfoNotation.scrollV > 1 || tabinfoNotation.scrollV < -1) {
                    tabinfoNotation.scrollV *= 0.95f;
                } else {
                    tabinfoNotation.scrollV = 0;
                }

                if (tabinfoNotation.scroll > tabinfoNotation.maxindex * 70 - 784 + 320) {
                    tabinfoNotation.scroll = tabinfoNotation.maxindex * 70 - 784 + 320;
                }
                if (tabinfoNotation.scroll < 0) {
                    tabinfoNotation.scroll = 0;
                }
                tabinfoNotation.scrollLast = tabinfoNotation.scroll;

            } else if (tabinfoNotation.maxindex > 6) {
                // This must run before scroll is updated below, so the velocity gets this frame's
                // movement. Halving it keeps a running average of recent drag speed.
                tabinfoNotation.scrollV += tabinfoNotation.scrollLast + h_.sy - h_.cy
                        - tabinfoNotation.scroll;
                tabinfoNotation.scrollV *= 0.5f;

                tabinfoNotation.scroll = tabinfoNotation.scrollLast + h_.sy - h_.cy;
            }
        }
    }

    private void processTabProfile() {
        if (g_fModeTime > 0.5f) {
            // The rating prompt fires at most once. It needs more than 0.5 s in this mode, a
            // played game, exactly 5 games counted, and a positive streak.
            if (g_bPlayedOnce && !g_bShownRateIcon && GameActivity.mSaveGame.getGameCount() == 5
                    && GameActivity.mSaveGame.iStreak > 0) {
                g_bShownRateIcon = true;
                g_bGoToRate = true;
            }
        }

        if (g_pad.GetClicked(g_spOfflineIdx)) {
            // The offline button is ignored while gameState is 4 or 5. Otherwise the player is set
            // to white and the offline win/lose/draw tallies restart.
            if (gameState == 4 || gameState == 5) {
                return;
            } else {
                board.me.bIsWhite = true;
                g_iOffWin = g_iOffLose = g_iOffDraw = 0;
                initGame();
                changeGameMode(1);
            }
        }

        if (g_pad.GetClicked(g_spOnlineIdx)) {
            if (!g_bAutoMatching) {
                g_bStartOnlineMatch = true;
            }
        }

        if (g_pad.GetClicked(g_spAchievementIdx)) {
            g_bShowAchievements = true;
        }

        if (g_pad.GetClicked(g_spRateIdx)) {
            changeGameMode(6);
        }

    }

    private void processWatchGame() {
        int size = tabinfoRoom.roomList.size();
        int idx = nv.index;
        // The room list can shrink between frames. An index past its end leaves the watch screen
        // idle.
        if (idx < size) {
            GameRecord originalNotation;
            try {
                originalNotation = tabinfoRoom.roomList.get(idx).n;
            } catch (Exception e) {
                g_bUpdateRoomList = true;
                changeGameMode(9);
                return;
            }

            if (originalNotation != null) {
                gameFrameMove();

                if (g_pad.GetClicked(g_spNotationNextIdx)) {
                    // bChanged means stones were placed beyond the original notation. Every
                    // navigation button first restores the original position at lastOriginal
                    // instead of doing its usual step.
                    if (nv.bChanged) {
                        goBackToStateOnNotation(nv.lastOriginal, originalNotation);
                        nv.bChanged = false;
                    } else {
                        if (nv.cur < nv.max) {
                            board.iPutStone(originalNotation.soo[nv.cur]);
                            nv.cur++;
                        }
                    }
                } else if (g_pad.GetClicked(g_spNotationLastIdx)) {
                    if (nv.cur < nv.max) {
                        if (nv.bChanged) {
                            goBackToStateOnNotation(nv.lastOriginal, originalNotation);
                            nv.bChanged = false;
                        } else {
                            goBackToStateOnNotation(nv.max, originalNotation);
                        }
                    }
                } else if (g_pad.GetClicked(g_spNotationFirstIdx)) {
                    if (nv.bChanged) {
                        goBackToStateOnNotation(nv.lastOriginal, originalNotation);
                        nv.bChanged = false;
                    } else {
                        initGame();
                        nv.cur = 0;
                    }
                } else {
                    if (g_pad.GetClicked(g_spNotationPrevIdx)) {
                        // Stepping back through added stones removes them one by one. Once cur is
                        // back at lastOriginal, the original game state is restored and bChanged
                        // is cleared.
                        if (nv.bChanged) {
                            board.removeLast();
                            nv.cur--;
                            if (nv.cur == nv.lastOriginal) {
                                goBackToStateOnNotation(nv.lastOriginal, originalNotation);
                                nv.bChanged = false;
                            }
                            return;
                        } else if (nv.cur < 1) {
                            return;
                        } else {
                            goBackToStateOnNotation(nv.cur - 1, originalNotation);
                        }
                    }

                    // Confirm (Exit)
                    if (g_pad.GetClicked(g_spNotationExitIdx)) {
                        g_bWantToExitWatch = true;
                    }
                }
            }
        }
    }

    private void putStone(boolean notSending, byte sIndex) {
        int res = board.iPutStone(sIndex);
        // Copied after placing, so the value reflects the clock after this move.
        myTimeLeftOnOnline = board.me.fTimeLeft;

        // Only moves placed with notSending true are queued for sending in online mode. A rejected
        // placement (res 0) queues nothing.
        if (res != 0 && board.bOnlineMode && notSending) {
            // Set send info
            g_iInfoToSend = 1;
            g_iInfoToSend2 = sIndex;
        }

        if (res == 1) {
            // Adding 112 maps sIndex onto 0..224 of the 15x15 board. x/15 is the column, so -112
            // is column 0 and 0 is column 7.
            int x = sIndex + 112;
            if (x >= 0 && x < 225) {
                // A stone in columns 0-4 shifts the board to +max, and one in columns 10-14 shifts
                // it to -max. A middle stone clears an existing shift only when it lies on the
                // other side of column 7 from the shifted view. Column 7 never clears it.
                switch (x / 15) {
                    case 4:
                    case 3:
                    case 2:
                    case 1:
                    case 0:
                        g_fDstX = g_fMaxShift;
                        break;
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                        g_fDstX = -g_fMaxShift;
                        break;
                    default:
                        if (g_fDstX < 0 && x / 15 < 7) {
                            g_fDstX = 0;
                        } else if (g_fDstX > 0 && x / 15 > 7) {
                            g_fDstX = 0;
                        }
                        break;
                }
            }
        }

        if (!GameActivity.mSaveGame.soundDisabled) {
            if (!GameActivity.bPauseOrStop) {
                // Only a local placement returning 0 plays the tick. Every other outcome plays the
                // flip sound.
                if (res == 0 && notSending) {
                    Assets.soundTick.play(1f);
                } else {
                    Assets.soundFlip.play(1f);
                }
            }
        }

        if (g_iGameMode == 5 || g_iGameMode == 13) {
            // Game replay mode
            if (res != 0) {
                // lastOriginal is recorded only on the first deviation, so it keeps the point
                // where the original notation was left.
                if (!nv.bChanged) {
                    nv.lastOriginal = nv.cur;
                }
                nv.cur++;
                nv.bChanged = true;
            } else {
                // Toggle the numbers' visibility
                nv.bHideNumber = !nv.bHideNumber;
            }
        } else if (board.bOnlineMode) {
            // Result codes 3, 2 and 4 map to 2, 3 and 1 in both the online and offline handlers.
            if (res == 3) {
                onMultiFinished(2);
            } else if (res == 2) {
                onMultiFinished(3);
            } else if (res == 4) {
                onMultiFinished(1);
            }
        } else if (g_iGameMode == 1) {
            if (res == 3) {
                onOffFinished(2);
            } else if (res == 2) {
                onOffFinished(3);
            } else if (res == 4) {
                onOffFinished(1);
            }
        }
    }

    private void renderBackground() {
        batcher.beginBatch(Assets.texBoard);
        // Wide screens get four extra background tiles at x = ±480. Every tile is the same sprite,
        // flipped by negative scale factors.
        if (g_fSW > 630f) {
            batcher.drawSpriteScaled(480f, 200f, -1f, 1f, Assets.sprBoard[1]);
            batcher.drawSprite(-480f, 200f, Assets.sprBoard[1]);
            batcher.drawSpriteScaled(480f, -200f, -1f, -1f, Assets.sprBoard[1]);
            batcher.drawSpriteScaled(-480f, -200f, 1f, -1f, Assets.sprBoard[1]);
        }

        batcher.drawSprite(160f, 200f, Assets.sprBoard[1]);
        batcher.drawSpriteScaled(-160f, 200f, -1f, 1f, Assets.sprBoard[1]);
        batcher.drawSpriteScaled(160f, -200f, 1f, -1f, Assets.sprBoard[1]);
        batcher.drawSpriteScaled(-160f, -200f, -1f, -1f, Assets.sprBoard[1]);
        batcher.endBatch();
    }

    private void renderBoard() {
        GL10 gl = glGraphics.getGL();
        batcher.beginBatch(Assets.texBoard);
        if (g_fSW > 630f) {
            batcher.drawSpriteScaled(480f, 200f, -1f, 1f, Assets.sprBoard[1]);
            batcher.drawSprite(-480f, 200f, Assets.sprBoard[1]);
            batcher.drawSpriteScaled(480f, -200f, -1f, -1f, Assets.sprBoard[1]);
            batcher.drawSpriteScaled(-480f, -200f, 1f, -1f, Assets.sprBoard[1]);
        }

        batcher.drawSprite(160f, 200f, Assets.sprBoard[1]);
        batcher.drawSpriteScaled(-160f, 200f, -1f, 1f, Assets.sprBoard[1]);
        batcher.drawSpriteScaled(160f, -200f, 1f, -1f, Assets.sprBoard[1]);
        batcher.drawSpriteScaled(-160f, -200f, -1f, -1f, Assets.sprBoard[1]);

        batcher.drawSpriteScaled(g_fShiftX, 0f, g_fBoardRatio, g_fBoardRatio, Assets.sprBoard[0]);
        float s = 0.017f * g_fBoardIndexRatio;
        for (int i = 0; i < 15; i++) {
            batcher.drawSpriteScaled(g_fShiftX + (i - 7) * g_fBoardIndexRatio, 7.27f * g_fBoardIndexRatio, s, s, Assets.sprString[i]);
            // Row labels are reversed, so the bottom row (i = 0, y = -7) shows sprNumber[14].
            batcher.drawSpriteScaled(g_fShiftX - 7.25f * g_fBoardIndexRatio, (i - 7) * g_fBoardIndexRatio, s, s, Assets.sprNumber[14 - i]);
        }

        // Draw blinking cursor
        if (g_iGameMode == 1 || g_iGameMode == 2) {
            if (g_iCursorX >= 0 && g_iCursorY >= 0) {
                // The cursor is visible for the first 0.8 s of each second. In mode 2 it stays
                // steady while it is not the player's turn.
                if (g_fAppTime - (int) g_fAppTime < 0.8f || (g_iGameMode == 2 && board.bTurnOnWhite != board.me.bIsWhite)) {
                    batcher.drawSpriteScaled(g_fShiftX + (g_iCursorX - 7) * g_fBoardIndexRatio,
                            (g_iCursorY - 7) * g_fBoardIndexRatio, 0.75f * g_fBoardRatio,
                            0.75f * g_fBoardRatio, Assets.sprBoard[3]);
                }
            }
        }

        // Draw stones
        Stone s_;
        for (int i = 0; i < 15; i++) {
            for (int j = 0; j < 15; j++) {
                s_ = board.tile[i][j];
                if (s_.stone > 0 && s_.rStone >= 0) {
                    batcher.drawSpriteScaled(g_fShiftX + (i - 7) * g_fBoardIndexRatio,
                            (j - 7) * g_fBoardIndexRatio, 0.75f * g_fBoardRatio,
                            0.75f * g_fBoardRatio, Assets.sprStone[s_.rStone]);
                }
            }
        }

        // Draw last placed
        if (board.iLastX >= 0 && board.iLastY >= 0 && g_iGameMode != 6) {
            batcher.drawSpriteScaled(g_fShiftX + (board.iLastX - 7) * g_fBoardIndexRatio,
                    (board.iLastY - 7) * g_fBoardIndexRatio, 0.75f * g_fBoardRatio,
                    0.75f * g_fBoardRatio, Assets.sprBoard[4]);
        }

        // Draw overlay
        if (g_iGameMode == 2 && board.me.bIsWhite) {
            // No overlay for white in mode 2
        } else {
            for (int i = 0; i < 15; i++) {
                for (int j = 0; j < 15; j++) {
                    int status = board.tile[i][j].iStatus;
                    if (status > 1) {
                        int spIdx;
                        if (status == 33) {
                            spIdx = 5;
                        } else if (status == 44) {
                            spIdx = 6;
                        } else {
                            spIdx = 7;
                        }

                        // Draw
                        batcher.drawSpriteScaled(g_fShiftX + (i - 7) * g_fBoardIndexRatio,
                                (j - 7) * g_fBoardIndexRatio, 0.6f * g_fBoardRatio,
                                0.6f * g_fBoardRatio, Assets.sprBoard[spIdx]);
                    }
                }
            }
        }
        batcher.endBatch();

        // Draw numbers
        if (g_iGameMode == 3 || g_iGameMode == 4 || g_iGameMode == 5 || g_iGameMode == 13) {
            if (g_iGameMode == 5 || g_iGameMode == 13) {
                if (nv.bHideNumber) {
                    // Hiding numbers returns here, after the board batch has already ended at the
                    // line above.
                    return;
                }
            }

            batcher.beginBatch(Assets.texUI);
            float s2 = 0.0064f * g_fBoardIndexRatio;
            gl.glColor4f(0.2f, 0.2f, 0.2f, 1.0f);
            // Odd move indices are labelled in dark gray and even ones in white, each as index +
            // 1. So move 0 shows "1".
            for (int i = 1; i < board.iCurSoo; i = i + 2) {
                int soo = board.notation.soo[i] + 112;
                if (soo >= 0 && soo < 225) {
                    int x = soo / 15;
                    int y = soo % 15;
                    fontWhite.drawText((x - 7) * g_fBoardIndexRatio, (y - 7) * g_fBoardIndexRatio, Integer.toString(i + 1), 0, s2);
                }
            }
            batcher.endBatch();

            // The color is set back to white here, and it remains white for drawing after this
            // method.
            gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
            for (int i = 0; i < board.iCurSoo; i = i + 2) {
                int soo = board.notation.soo[i] + 112;
                if (soo >= 0 && soo < 225) {
                    int x = soo / 15;
                    int y = soo % 15;
                    fontWhite.drawText((x - 7) * g_fBoardIndexRatio, (y - 7) * g_fBoardIndexRatio, Integer.toString(i + 1), 0, s2);
                }
            }

            batcher.endBatch();
        }

    }

}
