package com.obvora.drgomoku;

import gl.GLText;

import android.content.res.Resources;
import android.util.Pair;
import android.view.View;

import com.obvora.drgomoku.tool.LeaderboardScroll;
import com.obvora.drgomoku.tool.NotationListScroll;
import com.obvora.drgomoku.tool.NumberEffect;
import com.obvora.drgomoku.tool.NumberHintState;
import com.obvora.drgomoku.tool.RankChangeEffect;
import com.obvora.drgomoku.tool.RoomInfo;
import com.obvora.drgomoku.tool.RoomListManager;
import com.obvora.drgomoku.tool.ScreenPad;
import com.obvora.drgomoku.tool.ScreenPadManager;
import com.obvora.drgomoku.tool.ShowingTimer;
import com.obvora.drgomoku.tool.SlideAnimator;
import com.obvora.framework.ResourceUtil;
import com.obvora.framework.impl.BaseScreen;

import java.util.ArrayList;

public class GameScreen extends BaseScreen implements View.OnTouchListener {
    //////////////////////////////////////////////////////////////////////////
    ///////////////////////// VARIABLE CODES /////////////////////////////////
    //////////////////////////////////////////////////////////////////////////

    float g_fAppTime, g_fDT;
    GLText glText;
    StringBuffer strBuffer;
    int g_iGameMode, g_iLastGameMode, g_iOffWin, g_iOffLose, g_iOffDraw;

    boolean g_bWatchGameEnded;

    ArrayList<Pair<Integer, String>> sudAppList;
    String g_strCountry, g_strG, g_strW, g_strL, g_strD;
    byte g_iEmoticonToSend;
    int g_iEmoticonDepth;
    float g_fModeTime, g_fLastEmoticonTime;
    String[] g_strEmoticon;

    Board board;

    int g_iShowingInfo;

    float g_fSW, g_fSH, g_fCW, g_fCH;

    RoomListManager tabinfoRoom;
    NotationListScroll tabinfoNotation;
    LeaderboardScroll tabinfoLeaderboard;
    NumberEffect emoticonMe, emoticonOpp;
    NumberHintState nv;
    ShowingTimer gv;
    RankChangeEffect toast = null;
    SlideAnimator infoDraw;

    boolean g_bWatchGame;
    int g_iStartOnlineSignal;
    boolean g_bUpdateRoomList, g_bWantToRefreshHighScore, g_bNeedToSignInAfterInitApp;
    boolean g_bWantToChannel, g_bWantToExit, g_bWantToFinish;
    int g_iGuideCount, g_iEmoticonCount;
    public float[] g_fExitShift;

    public ScreenPadManager g_pad;

    // indices of the screen pads registered in initApp()
    int g_spPutIdx, g_spPut2Idx, g_spTileIdx, g_spToggleMenuIdx, g_spToggleMenuTopIdx;
    int g_spMyInfoIdx, g_spOppInfoIdx, g_spCloseInfoIdx, g_spDrawYesIdx, g_spDrawNoIdx;
    int g_spRematchIdx, g_spExitIdx, g_spProfileTabIdx, g_spCommunityTabIdx, g_spNotationTabIdx;
    int g_spOptionsTabIdx, g_spOfflineIdx, g_spOnlineIdx, g_spAchievementIdx, g_spRateIdx;
    int g_spScrollIdx, g_spNotationViewIdx, g_spChannelIdx, g_spNotationAskIdx, g_spNotationKeepIdx;
    int g_spNotationNumberIdx, g_spNotationExitIdx, g_spGuideExitIdx, g_spNotationFirstIdx, g_spNotationPrevIdx;
    int g_spNotationNextIdx, g_spNotationLastIdx, g_spButtonLeftIdx, g_spButtonRightIdx, g_spTopLeftIdx;
    int g_spTopRightIdx, g_spBottomLeftIdx, g_spBottomRightIdx, g_spBackToMenuIdx, g_spEmoticon1Idx;
    int g_spEmoticon2Idx, g_spEmoticon3Idx, g_spMusicIdx, g_spSoundIdx, g_spBoardSizeIdx;
    int g_spGameTimeIdx, g_spResetIdx, g_spCancelSearchIdx, g_spExitYesIdx, g_spExitNoIdx;

    //////////////////////////////////////////////////////////////////////////
    ///////////////////////// FUNCTION CODES /////////////////////////////////
    //////////////////////////////////////////////////////////////////////////

    private void initApp() {
        // The virtual screen is always 800 units high, and its width follows the aspect ratio. For
        // example, 1280x720 gives 800*1280/720 = 1422.2.
        g_fSW = 800f * glGraphics.getWidth() / glGraphics.getHeight();
        g_fSH = 800f;
        g_fCW = g_fSW / 2;
        g_fCH = g_fSH / 2;
        g_bNeedToSignInAfterInitApp = false;
        g_fModeTime = 0f;
        g_fLastEmoticonTime = 0f;

        g_iStartOnlineSignal = 0;

        g_iGuideCount = 0;

        board = new Board();
        toast = new RankChangeEffect();
        nv = new NumberHintState();
        gv = new ShowingTimer();
        tabinfoNotation = new NotationListScroll();
        tabinfoLeaderboard = new LeaderboardScroll();
        tabinfoRoom = new RoomListManager();
        emoticonMe = new NumberEffect();
        emoticonOpp = new NumberEffect();
        infoDraw = new SlideAnimator();

        strBuffer = new StringBuffer();
        // The country code is set before setCountryName() runs.
        board.me.iCountry = ResourceUtil.countryCode(g_strCountry);
        setCountryName();

        Resources res = glGame.getResources();
        ResourceUtil.prepare(res);

        g_fExitShift = new float[3];

        sudAppList = new ArrayList<Pair<Integer, String>>();

        sudAppList.add(new Pair<Integer, String>(1, res.getString(2131492973)));
        sudAppList.add(new Pair<Integer, String>(2, res.getString(2131492965)));
        sudAppList.add(new Pair<Integer, String>(3, res.getString(2131492969)));
        sudAppList.add(new Pair<Integer, String>(4, res.getString(2131492974)));
        sudAppList.add(new Pair<Integer, String>(6, res.getString(2131492962)));
        sudAppList.add(new Pair<Integer, String>(7, res.getString(2131492963)));
        sudAppList.add(new Pair<Integer, String>(8, res.getString(2131492961)));
        sudAppList.add(new Pair<Integer, String>(9, res.getString(2131492976)));
        sudAppList.add(new Pair<Integer, String>(10, res.getString(2131492975)));
        sudAppList.add(new Pair<Integer, String>(11, res.getString(2131492971)));
        sudAppList.add(new Pair<Integer, String>(12, res.getString(2131492981)));
        sudAppList.add(new Pair<Integer, String>(13, res.getString(2131492972)));
        sudAppList.add(new Pair<Integer, String>(14, res.getString(2131492979)));
        sudAppList.add(new Pair<Integer, String>(15, res.getString(2131492958)));
        sudAppList.add(new Pair<Integer, String>(16, res.getString(2131492980)));
        sudAppList.add(new Pair<Integer, String>(17, res.getString(2131492970)));
        sudAppList.add(new Pair<Integer, String>(18, res.getString(2131492960)));
        sudAppList.add(new Pair<Integer, String>(19, res.getString(2131492977)));
        sudAppList.add(new Pair<Integer, String>(20, res.getString(2131492967)));
        sudAppList.add(new Pair<Integer, String>(21, res.getString(2131492978)));
        sudAppList.add(new Pair<Integer, String>(22, res.getString(2131492959)));
        sudAppList.add(new Pair<Integer, String>(23, res.getString(2131492964)));
        sudAppList.add(new Pair<Integer, String>(24, res.getString(2131492966)));

        g_strG = res.getString(2131493000);
        g_strW = res.getString(2131493224);
        g_strL = res.getString(2131493054);
        g_strD = res.getString(2131492950);

        // This has nine entries, as many as the emoticon codes 1 to 9 that processEmoticon() can
        // send.
        g_strEmoticon = new String[9];
        g_strEmoticon[0] = res.getString(2131493030);
        g_strEmoticon[1] = res.getString(2131493096);
        g_strEmoticon[2] = res.getString(2131493008);
        g_strEmoticon[3] = res.getString(2131493009);
        g_strEmoticon[4] = res.getString(2131493103);
        g_strEmoticon[5] = res.getString(2131493105);
        g_strEmoticon[6] = res.getString(2131492942);
        g_strEmoticon[7] = res.getString(2131493198);
        g_strEmoticon[8] = res.getString(2131493034);

        convertFromSaveGameToMe();

        // Every pad must be registered here before setPads() runs. The stored indices are the only
        // handles used later for GetClicked and m_ScreenPad.
        g_spPutIdx = g_pad.AddPad(1);
        g_spPut2Idx = g_pad.AddPad(1);
        g_spTileIdx = g_pad.AddPad(1);
        g_spToggleMenuIdx = g_pad.AddPad(1);
        g_spToggleMenuTopIdx = g_pad.AddPad(1);
        g_spMyInfoIdx = g_pad.AddPad(1);
        g_spOppInfoIdx = g_pad.AddPad(1);
        g_spCloseInfoIdx = g_pad.AddPad(1);
        g_spDrawYesIdx = g_pad.AddPad(1);
        g_spDrawNoIdx = g_pad.AddPad(1);
        g_spRematchIdx = g_pad.AddPad(1);
        g_spExitIdx = g_pad.AddPad(1);
        g_spProfileTabIdx = g_pad.AddPad(1);
        g_spCommunityTabIdx = g_pad.AddPad(1);
        g_spNotationTabIdx = g_pad.AddPad(1);
        g_spOptionsTabIdx = g_pad.AddPad(1);
        g_spOfflineIdx = g_pad.AddPad(1);
        g_spOnlineIdx = g_pad.AddPad(1);
        g_spAchievementIdx = g_pad.AddPad(1);
        g_spRateIdx = g_pad.AddPad(1);
        g_spScrollIdx = g_pad.AddPad(1);
        g_spNotationViewIdx = g_pad.AddPad(1);
        g_spChannelIdx = g_pad.AddPad(1);
        g_spNotationAskIdx = g_pad.AddPad(1);
        g_spNotationKeepIdx = g_pad.AddPad(1);
        g_spNotationNumberIdx = g_pad.AddPad(1);
        g_spNotationExitIdx = g_pad.AddPad(1);
        g_spGuideExitIdx = g_pad.AddPad(1);
        g_spNotationFirstIdx = g_pad.AddPad(1);
        g_spNotationPrevIdx = g_pad.AddPad(1);
        g_spNotationNextIdx = g_pad.AddPad(1);
        g_spNotationLastIdx = g_pad.AddPad(1);
        g_spButtonLeftIdx = g_pad.AddPad(1);
        g_spButtonRightIdx = g_pad.AddPad(1);
        g_spTopLeftIdx = g_pad.AddPad(1);
        g_spTopRightIdx = g_pad.AddPad(1);
        g_spBottomLeftIdx = g_pad.AddPad(1);
        g_spBottomRightIdx = g_pad.AddPad(1);
        g_spBackToMenuIdx = g_pad.AddPad(1);
        g_spEmoticon1Idx = g_pad.AddPad(1);
        g_spEmoticon2Idx = g_pad.AddPad(1);
        g_spEmoticon3Idx = g_pad.AddPad(1);
        g_spMusicIdx = g_pad.AddPad(1);
        g_spSoundIdx = g_pad.AddPad(1);
        g_spBoardSizeIdx = g_pad.AddPad(1);
        g_spGameTimeIdx = g_pad.AddPad(1);
        g_spResetIdx = g_pad.AddPad(1);
        g_spCancelSearchIdx = g_pad.AddPad(1);
        g_spExitYesIdx = g_pad.AddPad(1);
        g_spExitNoIdx = g_pad.AddPad(1);
////////////////////////////////////////////////////////
        setPads();
        adjustBoardSize();

        // draw the texts once off screen
        for (int i = 0; i < 9; i++)
            glText.drawText(0, -500, g_strEmoticon[i], 1, 24);

        glText.drawText(0, -500, res.getString(2131493225), 0, 30);
        glText.drawText(0, -500, res.getString(2131493128), 0, 33);

        for (int i = 8; i < 12; i++)
            glText.drawText(0, -500, ResourceUtil.names[i], 1, 27);

        g_bWantToRefreshHighScore = true;
    }

    private void initGame() {
        g_iShowingInfo = 0;
        // The last argument is 15 when the long game option is set, otherwise 5.
        board.init(false, !board.me.bIsWhite, GameActivity.mSaveGame.bLongGame ? 15 : 5);
    }


    private void onOffFinished(int iResult) {
        // The flags are checked in order: no result, then draw, then win, else loss. Codes 4 and
        // 0x01 never count as a win.
        boolean bNoWin = false;
        boolean bShouldEnd = false;
        boolean bIWin = false;

        switch (iResult) {
            case 0x01:
                bShouldEnd = true;

                break;
            case 0x02:
                // Code 2 is a win only for the player who is not white, and code 3 only for the
                // white player.
                if (board.me.bIsWhite == false)
                    bIWin = true;
                break;
            case 0x03:
                if (board.me.bIsWhite == true)
                    bIWin = true;
                break;
            case 0x04:
                break;
            case 0x05:
                bIWin = true;
                break;
            default:
                // An unknown code sets both flags, but bNoWin is checked first, so the game ends
                // with no result.
                bNoWin = true;
                bShouldEnd = true;
                break;
        }

        // A game that ends before any move gets no result and leaves the win, loss and draw
        // counters untouched.
        if (board.iCurSoo < 1)
            bNoWin = true;

        if (bNoWin == true) {
            // Result values are 0 for a win, 1 for a loss, 2 for a draw and 3 for no result.
            board.me.iResult = 3;
            board.opp.iResult = 3;
        }
        else if (bShouldEnd == true) {
            g_iOffDraw++;
            board.me.iResult = 2;
            board.opp.iResult = 2;
        }
        else if (bIWin == true) {
            g_iOffWin++;
            board.me.iResult = 0;
            board.opp.iResult = 1;
            if (GameActivity.mSaveGame.soundDisabled == false)
                Assets.soundFanfare.play(0.7f);
        }
        else {
            g_iOffLose++;
            board.me.iResult = 1;
            board.opp.iResult = 0;
            if (GameActivity.mSaveGame.soundDisabled == false)
                Assets.soundLose.play(1f);
        }

        changeGameMode(3);
    }



    private void processCommunity() {
        if (g_pad.GetClicked(g_spChannelIdx)) {
            g_bWantToChannel = true;
        }
        else if (g_pad.GetClicked(g_spNotationAskIdx)) {
            int iIndex = tabinfoRoom.index;
            // A room is opened only when the selection is inside the list and its entry is not
            // null.
            if (iIndex >= 0 && iIndex < tabinfoRoom.maxindex) {
                if (tabinfoRoom.roomList != null && tabinfoRoom.roomList.get(iIndex) != null) {
                    RoomInfo roominfo = tabinfoRoom.roomList.get(tabinfoRoom.index);
                    initGame();
                    nv.bChanged = false;
                    nv.index = tabinfoRoom.index;
                    nv.cur = 0;
                    nv.max = roominfo.notation.getLength();
                    goBackToStateOnNotation(nv.max, roominfo.notation);

                    changeGameMode(13);
                    g_bWatchGameEnded = false;
                    g_bWatchGame = true;
                }
            }
        }
        else {
            ScreenPad pad = g_pad.m_ScreenPad[g_spScrollIdx];
            if (pad.isClicked) {
                // A press that moves less than 10 units up or down counts as a tap. A longer move
                // counts as a drag.
                if (pad.sy - pad.cy < 10f && pad.cy - pad.sy < 10f) { // click
                    // Each room row is 70 units tall and the list starts 220 units above pad y=0.
                    // For example, cy=10 and scrollLast=140 give (10+140+220)/70 = 5.
                    int index = (int) (pad.cy + tabinfoRoom.scrollLast + 220) / 70;
                    // The index may equal maxindex, which is one past the last room, but it is
                    // never negative.
                    if (index >= 0 && index <= tabinfoRoom.maxindex) {
                        tabinfoRoom.index = index;
                    }

                    if (tabinfoRoom.index < tabinfoRoom.maxindex) {
                        g_pad.GetClicked(g_spScrollIdx);
                    }
                }
                else {
                    // A list of six rooms or fewer fits on screen, so dragging does not scroll it.
                    if (tabinfoRoom.maxindex > 6) {
                        tabinfoRoom.scroll = tabinfoRoom.scrollLast + pad.sy - pad.cy;
                        // The scroll stops at the bottom of the list. With 10 rooms the limit is
                        // 70*10-464 = 236.
                        if (tabinfoRoom.scroll > 70 * tabinfoRoom.maxindex - 464) {
                            tabinfoRoom.scroll = 70 * tabinfoRoom.maxindex - 464;
                        }
                        if (tabinfoRoom.scroll < 0) {
                            // Pulling the list more than 70 units past the top asks for a new room
                            // list, then the scroll snaps back to 0.
                            if (tabinfoRoom.scroll < -70)
                                g_bUpdateRoomList = true;
                            tabinfoRoom.scroll = 0;
                        }

                        tabinfoRoom.scrollLast = tabinfoRoom.scroll;
                    }
                }

                pad.isClicked = false;
            }

            if (pad.isOn == false) {
                tabinfoRoom.scroll += tabinfoRoom.scrollV;

                // After release the velocity drops by 5% each frame and is set to 0 once it falls
                // to 1 unit or less.
                if (tabinfoRoom.scrollV > 1f || tabinfoRoom.scrollV < -1f)
                    tabinfoRoom.scrollV *= 0.95f;
                else
                    tabinfoRoom.scrollV = 0f;

                if (tabinfoRoom.scroll > 70 * tabinfoRoom.maxindex - 464)
                    tabinfoRoom.scroll = 70 * tabinfoRoom.maxindex - 464;
                if (tabinfoRoom.scroll < 0)
                    tabinfoRoom.scroll = 0;

                tabinfoRoom.scrollLast = tabinfoRoom.scroll;
            }
            else {
                if (tabinfoRoom.maxindex > 6) {
                    // While dragging, the velocity is the mean of the old velocity and this
                    // frame's move. It carries the list on after release.
                    tabinfoRoom.scrollV = (tabinfoRoom.scrollV + (tabinfoRoom.scrollLast + pad.sy - pad.cy - tabinfoRoom.scroll))
                            * 0.5f;
                    tabinfoRoom.scroll = tabinfoRoom.scrollLast + pad.sy - pad.cy;
                }
            }
        }
    }

    private void processEmoticon() {
        emoticonMe.update(g_fDT);
        emoticonOpp.update(g_fDT);

        int eNo = 0;

        // All three pads are polled every frame. If several were clicked, the higher number wins.
        if (g_pad.GetClicked(g_spEmoticon1Idx)) {
            eNo = 1;
        }
        if (g_pad.GetClicked(g_spEmoticon2Idx)) {
            eNo = 2;
        }
        if (g_pad.GetClicked(g_spEmoticon3Idx)) {
            eNo = 3;
        }

        if (eNo < 1)
            return;

        // With no group chosen yet, the tap only opens that group and sends nothing.
        if (g_iEmoticonDepth < 1) {
            g_iEmoticonDepth = eNo;
            return;
        }

        // In mode 4 there is no limit. Otherwise a code is sent only 5 seconds after the last one,
        // and only while fewer than 2 have been sent.
        if (g_iGameMode == 4 || (g_fAppTime > g_fLastEmoticonTime + 5f && g_iEmoticonCount < 2)) {
            g_fLastEmoticonTime = g_fAppTime;
            // The first tap picks a group (depth) and the second picks one of its three items.
            // This gives codes 1 to 9, for example depth 2 and item 3 give 2*3-3+3 = 6.
            byte byteToSend = (byte) (g_iEmoticonDepth * 3 - 3 + eNo);

            if (byteToSend > 0 && byteToSend < 10) {
                g_iEmoticonToSend = byteToSend;
                emoticonMe.generate(byteToSend);
                g_iEmoticonCount++;
            }
        }

        // The menu is toggled even when the rate limit blocks the send.
        toggleMenu();
    }

    private void processEndingMenu() {
        gameFrameMove();
        if (g_pad.GetClicked(g_spMyInfoIdx)) {
            // Each tap on my info flips g_iShowingInfo between 0 and 1.
            if (g_iShowingInfo == 1)
                g_iShowingInfo = 0;
            else
                g_iShowingInfo = 1;
        }
        // Rematch is checked before exit, so a frame acts on at most one of them.
        if (g_pad.GetClicked(g_spRematchIdx)) {
            initGame();
            changeGameMode(1);
        }
        else if (g_pad.GetClicked(g_spExitIdx)) {
            g_bWantToExit = true;
        }
    }


    private void processExit() {
        if (g_pad.GetClicked(g_spExitYesIdx)) {
            g_bWantToFinish = true;
        } else if (g_pad.GetClicked(g_spExitNoIdx)) {
            changeGameMode(g_iLastGameMode);
            // This is set after the mode change, so the restored mode starts with a mode time of
            // 1.
            g_fModeTime = 1f;
        }
    }

    private void processGuide() {
        if (g_pad.GetClicked(g_spNotationNextIdx)) {
            // The guide has three pages, so gv.cur stays between 0 and 2.
            if (gv.cur < 2) {
                ++gv.cur;
                goToGuideState();
            }
        }
        else if (g_pad.GetClicked(g_spNotationPrevIdx)) {
            if (gv.cur >= 1) {
                --gv.cur;
                goToGuideState();
            }
        }
        else if (g_pad.GetClicked(g_spGuideExitIdx)) {
            changeGameMode(7);
        }
    }
}
