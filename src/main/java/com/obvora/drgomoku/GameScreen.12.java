package com.obvora.drgomoku;

import android.view.View;
import com.obvora.drgomoku.tool.NumberHintState;
import com.obvora.drgomoku.tool.RoomListManager;
import com.obvora.drgomoku.tool.ScreenPadManager;
import com.obvora.framework.impl.Screen;

public class GameScreen extends Screen implements View.OnTouchListener{
    public ScreenPadManager g_pad;
    int g_iGameMode;
    float g_fMenuToggleTime;
    /** Once set, no further moves of the watched game are played. */
    boolean g_bWatchGameEnded;
    boolean g_bOnMenu;
    int g_iEmoticonDepth;
    Board board;

    RoomListManager tabinfoRoom;
    // navigation state over the watched game record (game mode 13)
    NumberHintState nv;

    int g_spBottomLeftIdx, g_spBottomRightIdx, g_spMyInfoIdx, g_spOppInfoIdx;
    int g_spBackToMenuIdx, g_spButtonLeftIdx, g_spButtonRightIdx, g_spToggleMenuIdx, g_spPutIdx, g_spPut2Idx;
    int g_spEmoticon1Idx, g_spEmoticon2Idx, g_spEmoticon3Idx;
    int g_spTopLeftIdx, g_spTopRightIdx, g_spToggleMenuTopIdx; // activated only in game mode 1
    void toggleMenu() {
        // method called on any "GameMode"s. So it should be handle all the "GameMode" conditions.
        g_bOnMenu = !g_bOnMenu;
        g_fMenuToggleTime = 0;
        g_iEmoticonDepth = 0;
        // Going back to the game hides every menu pad and restores the info and toggle pads.
        if(!g_bOnMenu) {	// on game
            g_pad.DeActivatePad(g_spButtonLeftIdx);
            g_pad.DeActivatePad(g_spButtonRightIdx);
            g_pad.DeActivatePad(g_spBackToMenuIdx);
            g_pad.DeActivatePad(g_spEmoticon1Idx);
            g_pad.DeActivatePad(g_spEmoticon2Idx);
            g_pad.DeActivatePad(g_spEmoticon3Idx);
            g_pad.DeActivatePad(g_spTopLeftIdx);
            g_pad.DeActivatePad(g_spTopRightIdx);
            g_pad.DeActivatePad(g_spBottomLeftIdx);
            g_pad.DeActivatePad(g_spBottomRightIdx);
            g_pad.ActivatePad(g_spMyInfoIdx);
            g_pad.ActivatePad(g_spOppInfoIdx);
            g_pad.ActivatePad(g_spToggleMenuIdx);
            if(g_iGameMode == 2 || g_iGameMode == 1)
                g_pad.ActivatePad(g_spPutIdx);
            if(g_iGameMode == 1) {
                g_pad.ActivatePad(g_spPut2Idx);
                g_pad.ActivatePad(g_spToggleMenuTopIdx);
            }
        } else {	// on menu
            g_pad.DeActivatePad(g_spMyInfoIdx);
            g_pad.DeActivatePad(g_spOppInfoIdx);
            g_pad.DeActivatePad(g_spToggleMenuIdx);
            // Put pads are hidden on the menu in every mode.
            g_pad.DeActivatePad(g_spPutIdx);
            g_pad.DeActivatePad(g_spPut2Idx);
            g_pad.ActivatePad(g_spBackToMenuIdx);
            if(g_iGameMode == 2) {
                g_pad.ActivatePad(g_spButtonLeftIdx);
                g_pad.ActivatePad(g_spButtonRightIdx);
                g_pad.ActivatePad(g_spEmoticon1Idx);
                g_pad.ActivatePad(g_spEmoticon2Idx);
                g_pad.ActivatePad(g_spEmoticon3Idx);
            } else if(g_iGameMode == 4) {
                g_pad.ActivatePad(g_spEmoticon1Idx);
                g_pad.ActivatePad(g_spEmoticon2Idx);
                g_pad.ActivatePad(g_spEmoticon3Idx);
            } else if(g_iGameMode == 1) {
                g_pad.ActivatePad(g_spTopLeftIdx);
                g_pad.ActivatePad(g_spTopRightIdx);
                g_pad.ActivatePad(g_spBottomLeftIdx);
                g_pad.ActivatePad(g_spBottomRightIdx);
                // In mode 1 both toggle pads stay active while on the menu.
                g_pad.ActivatePad(g_spToggleMenuIdx);
                g_pad.ActivatePad(g_spToggleMenuTopIdx);
            }
        }
    }
    @Override
    public void update(float deltaTime) {
    }

    /** In watching mode (game mode 13), plays the next recorded move if the viewer is at the latest move,
     * then updates the number of available moves. */
    synchronized void watchGameNext(boolean bForward) {
        if(g_iGameMode != 13) return;
        if(g_bWatchGameEnded) return;

        GameRecord gameRec = tabinfoRoom.roomList.get(nv.index).n;
        // Auto-play happens only when the viewer has not moved away from the newest move.
        if(nv.bChanged == false && nv.cur == nv.max) {
            // if it is not on viewing, just put the stone automatically
            board.iPutStone(gameRec.soo[nv.cur]);
            if(!GameActivity.mSaveGame.soundDisabled && !GameActivity.bPauseOrStop)
                Assets.soundFlip.play(1);
            // cur stays equal to the number of stones on the board.
            nv.cur++;
        }
        // max is refreshed even while browsing, so the count of available moves keeps up with the
        // record.
        nv.max = gameRec.getLength();
    }

    /** Replays the record from the start up to the given number of moves. */
    private void goBackToStateOnNotation(int iSTate, GameRecord gameRec) {
        // The board is reset before replaying, so moves from the current position are never
        // stacked on top.
        initGame();
        // Replays moves 0 to iSTate-2 with the extra flag and leaves only the final move to the
        // plain call. For iSTate 3, soo[0] and soo[1] are flagged, soo[2] is plain, and cur ends
        // at 3.
        for(nv.cur = 0; nv.cur < iSTate - 1; nv.cur++)
            board.iPutStone(gameRec.soo[nv.cur], true);
        // With iSTate 0, no stone is placed and cur stays 0.
        if(iSTate > 0) {
            board.iPutStone(gameRec.soo[nv.cur]);
            nv.cur++;
        }
        board.stopFlipping();
    }
}
