package com.obvora.drgomoku;

import android.util.Pair;
import android.view.View;
import com.obvora.drgomoku.tool.NotationListScroll;
import com.obvora.drgomoku.tool.ScreenPadManager;
import com.obvora.drgomoku.tool.NumberEffect;
import com.obvora.drgomoku.tool.ShowingTimer;
import com.obvora.drgomoku.tool.RoomListManager;
import com.obvora.drgomoku.tool.SlideAnimator;
import com.obvora.framework.impl.GLScreen;
import com.obvora.framework.RatingCalculator;

import java.util.ArrayList;
import java.util.Collections;

public class GameScreen extends GLScreen implements View.OnTouchListener {
	float g_fSW;   // Screen Width
	float g_fCW;   // Conceptual Width
	ArrayList<Pair<Integer, String>> sudAppList;

	boolean g_bNeedBackUpNow;

	public ScreenPadManager g_pad;
	public float g_fExitShift[];

    int g_spBottomRightIdx;
    int g_spBottomLeftIdx;
    int g_spTopRightIdx;
    int g_spTopLeftIdx;
    int g_spDrawNoIdx;
	int g_spDrawYesIdx;
	int g_spButtonLeftIdx;
	int g_spButtonRightIdx;
	int g_spEmoticon1Idx;
	int g_spEmoticon2Idx;
	int g_spEmoticon3Idx;
	int g_spCloseInfoIdx;
	int g_spPut2Idx;
	int g_spMyInfoIdx;
	int g_spOppInfoIdx;
	int g_spPutIdx;
	int g_spToggleMenuIdx;
	int g_spToggleMenuTopIdx;
	int g_spTileIdx;

	int g_spProfileTabIdx;
	int g_spCommunityTabIdx;
	int g_spNotationTabIdx;
	int g_spOptionsTabIdx;
	int g_spMusicIdx;
	int g_spSoundIdx;
	int g_spBoardSizeIdx;
	int g_spGameTimeIdx;
    int g_spResetIdx;
	int g_spScrollIdx;
	int g_spCancelSearchIdx;
	int g_spRematchIdx;
	int g_spExitIdx;
	int g_spNotationViewIdx;
	int g_spChannelIdx;
	int g_spNotationAskIdx;
	int g_spExitYesIdx;
	int g_spExitNoIdx;
	int g_spOnlineIdx;
	int g_spAchievementIdx;
	int g_spRateIdx;
	int g_spBackToMenuIdx;
	int g_spOfflineIdx;
    int g_spNotationKeepIdx;
    int g_spNotationNumberIdx;
    int g_spNotationExitIdx;
    int g_spNotationFirstIdx;
    int g_spNotationPrevIdx;
    int g_spNotationNextIdx;
    int g_spNotationLastIdx;
    int g_spGuideExitIdx;

	RoomListManager tabinfoRoom;
	NotationListScroll tabinfoNotation;

    int g_iCursorX, g_iCursorY;
    int g_iCurApps;
    String g_strCurApps;

	int g_iGuideCount;

	boolean g_bAutoMatching;

	// global
	int g_iGameMode;  // 현재 게임 모드
	int g_iLastGameMode;  // 바로 전의 게임 모드
	boolean g_bLeftToRight;  // 화면이동 애니메이션이 좌측인지 우측인지
	float g_fModeTime;  // 모드 화면 이동 시 사용
    boolean g_bOnMenu;
	ShowingTimer gv;
	int g_iShowingInfo;


	// in-game
	Board board;
    SlideAnimator infoDraw;
	int g_iLastDrawOfferSoo;
	float myTimeLeftOnOnline;

	// in either of game
	NumberEffect emoticonMe;
	NumberEffect emoticonOpp;

    private void setPads() {
        // Without a pad manager nothing is placed, and adjustBoardSize is skipped as well.
        if (g_pad == null) return;

        // Tab spacing is clamped to 90..128. For example, g_fSW = 480 gives 110.4.
        float g_fScale = g_fSW * 0.23f;
        if (g_fScale > 128) g_fScale = 128;
        if (g_fScale < 90) g_fScale = 90;

        g_pad.set(g_spPutIdx, 0, 343, 84, 44);
        // Mirrors the put button at the opposite vertical edge. The toggle-menu and info pads
        // below are mirrored the same way.
        g_pad.set(g_spPut2Idx, 0, -343, 84, 44);
        // tile
        g_pad.set(g_spTileIdx, 0, 0, 288, 288);
        // toggle menu
        float g_fGearRight = g_fCW - 12;
        // For example, g_fCW = 200 puts the gear at 188, and any g_fCW of 222 or more pins it at
        // 210.
        if (g_fGearRight > 210) g_fGearRight = 210;  // 한계점 설정
        g_pad.set(g_spToggleMenuIdx, g_fGearRight, 348, 30, 52);
        g_pad.set(g_spToggleMenuTopIdx, g_fGearRight, -348, 30, 52);

        // info
        float g_fInfoWidth = g_fCW - 44;
        // Info pads stay between 122 and 173 left of centre. For example, g_fCW = 200 gives -156.
        if (g_fInfoWidth > 173) g_fInfoWidth = 173;
        if (g_fInfoWidth < 122) g_fInfoWidth = 122;
        g_pad.set(g_spMyInfoIdx, -g_fInfoWidth, 355, 60, 60);
        g_pad.set(g_spOppInfoIdx, -g_fInfoWidth, -355, 60, 60);
        g_pad.set(g_spCloseInfoIdx, 0, -60, 190, 180);
        g_pad.set(g_spDrawYesIdx, -100, 20, 70, 70);
        g_pad.set(g_spDrawNoIdx, 100, 20, 70, 70);
        g_pad.set(g_spRematchIdx, -100, 208, 70, 70);
        g_pad.set(g_spExitIdx, 100, 208, 70, 70);
        // The four tabs sit at -1.5, -0.5, 0.5 and 1.5 spacings, one spacing apart and centred on
        // 0.
        g_pad.set(g_spProfileTabIdx,  -1.5f * g_fScale, 352, 40, 48);
        g_pad.set(g_spCommunityTabIdx, -0.5f * g_fScale, 352, 40, 48);
        g_pad.set(g_spNotationTabIdx, 0.5f * g_fScale, 352, 40, 48);
        g_pad.set(g_spOptionsTabIdx, 1.5f * g_fScale, 352, 40, 48);
        float g_fMenuCenter = -g_fCW + 128;
        // Caps the leftward drift. g_fCW = 180 gives -52, but g_fCW = 240 would give -112, which
        // is held at -77.
        if (g_fMenuCenter < -77) g_fMenuCenter = -77;  // 한계점 설정
        g_pad.set(g_spOfflineIdx, g_fMenuCenter, -244, 160, 56);
        g_pad.set(g_spOnlineIdx, g_fMenuCenter, -127, 160, 58);
        float g_fGameCenterRight = g_fCW - 32;
        if (g_fGameCenterRight > 164) g_fGameCenterRight = 164;  // 한계점 설정
        g_pad.set(g_spAchievementIdx, g_fGameCenterRight, 114, 50, 50);
        g_pad.set(g_spRateIdx, g_fGameCenterRight, 230, 50, 50);
        float g_fScrollBottom = 56;
        g_pad.set(g_spScrollIdx, 0, g_fScrollBottom, 230, 230);
        g_fGameCenterRight = g_fCW - 38;
        if (g_fGameCenterRight > 160) g_fGameCenterRight = 160;  // 한계점 설정
        // NotationView and Channel share one rectangle. Only mode 10 activates the first and only
        // mode 9 the second, so they never compete.
        g_pad.set(g_spNotationViewIdx, g_fGameCenterRight, -240, 30 + 10, 50);
        g_pad.set(g_spChannelIdx, g_fGameCenterRight, -240, 30 + 10, 50);
        g_pad.set(g_spNotationAskIdx, g_fGameCenterRight - 86, -240, 30 + 10, 50);

        float g_fNotationViewBottom = g_fCW - 24;
        if (g_fNotationViewBottom > 176) g_fNotationViewBottom = 176;  // 한계점 설정
        g_pad.set(g_spNotationKeepIdx, -g_fNotationViewBottom, -368, 48, 52);
        g_pad.set(g_spNotationNumberIdx, 0, -368, 48, 52);
        g_pad.set(g_spNotationExitIdx, g_fNotationViewBottom, -368, 48, 52);
        g_pad.set(g_spGuideExitIdx, g_fNotationViewBottom, 372, 48, 48);
        g_pad.set(g_spNotationFirstIdx, -g_fNotationViewBottom, 348, 30, 52);
        // Prev and next sit at half the first/last offset plus 18 outward. At the 176 cap this
        // gives ±106.
        g_pad.set(g_spNotationPrevIdx, -0.5f * g_fNotationViewBottom - 18, 348, 30, 52);
        g_pad.set(g_spNotationNextIdx, 0.5f * g_fNotationViewBottom + 18, 348, 30, 52);
        g_pad.set(g_spNotationLastIdx, g_fNotationViewBottom, 348, 30, 52);

        // guide, notation
        float g_fGuideMove = g_fCW - 78;  // 한계점 설정
        if (g_fGuideMove > 108) g_fGuideMove = 108;
        g_pad.set(g_spButtonLeftIdx, -g_fGuideMove, -350, 70, 46);
        g_pad.set(g_spButtonRightIdx, 108, -350, 70, 46);
        // 한계점 설정
        g_fGuideMove = g_fCW - 78;
        if (g_fGuideMove > 116) g_fGuideMove = 116;
        g_pad.set(g_spTopLeftIdx, -g_fGuideMove, -350, 70, 46);
        g_pad.set(g_spTopRightIdx, 84, -350, 70, 46);
        g_pad.set(g_spBottomLeftIdx, -g_fGuideMove, 350, 70, 46);
        g_pad.set(g_spBottomRightIdx, 84, 350, 70, 46);
		g_pad.set(g_spBackToMenuIdx, 195, 350, 30, 46);

		// emoticon
        g_pad.set(g_spEmoticon1Idx, -160, 347, 56, 54);
        g_pad.set(g_spEmoticon2Idx, -40, 347, 56, 54);
        g_pad.set(g_spEmoticon3Idx, 80, 347, 56, 54);

        // Sound
        float g_fCenterNumberY = -210;

        // The four option buttons sit at -3, -1, 1 and 3 times this value, evenly spaced. At the
        // 54 cap that is -162, -54, 54 and 162.
        float g_fCenterNumberX2 =  g_fCW * 0.27f;
        if (g_fCenterNumberX2 > 54) g_fCenterNumberX2 = 54;  // 한계점 설정

        g_pad.set(g_spMusicIdx, -g_fCenterNumberX2 * 3, g_fCenterNumberY, 46, 50);
        g_pad.set(g_spSoundIdx, -g_fCenterNumberX2, g_fCenterNumberY, 46, 50);
        g_pad.set(g_spBoardSizeIdx, g_fCenterNumberX2, g_fCenterNumberY, 46, 50);
        g_pad.set(g_spGameTimeIdx, g_fCenterNumberX2 * 3, g_fCenterNumberY, 46, 50);

        // Reset 버튼
        g_pad.set(g_spResetIdx, 0, 20, 130, 30);

        g_pad.set(g_spCancelSearchIdx, g_fCW - 20, -290, 20, 20);

        // 한계점 설정, exit
        float g_fNumYes = g_fCW - 80;
        // Yes and no are placed symmetrically about 0, at most 100 from centre.
        if (g_fNumYes > 100) g_fNumYes = 100;
        g_pad.set(g_spExitYesIdx, -g_fNumYes, 150, 70, 46);
        g_pad.set(g_spExitNoIdx, g_fNumYes, 150, 70, 46);

        // Runs after every pad is placed.
        adjustBoardSize();
    }

	void SetTouchListener(View view){
		view.setOnTouchListener(this);
	}

	void changeGameMode(int iCurMode) {
		// The old mode must be saved before it is overwritten. Moving to a higher-numbered mode
		// slides left to right, and g_fModeTime restarts the slide.
		g_iLastGameMode = g_iGameMode;
		g_iGameMode = iCurMode;
		g_bLeftToRight = iCurMode > g_iLastGameMode;
		g_fModeTime = 0;

		switch (iCurMode) {
			case 0:
				// 24개 중 하나를 무작위로 고르고, 4번은 23번으로 대체
				g_iCurApps = GameActivity.rand.nextInt(24);
                // nextInt(24) gives 0 to 23. Swapping 4 for 23 gives 23 twice the odds of the
                // others (2 in 24), and a roll of 0 takes the default string.
                if (g_iCurApps == 4) {
                    g_iCurApps = 23;
                }
                if (g_iCurApps < 0) g_iCurApps = 0;
                if (g_iCurApps > 23) g_iCurApps = 23;
                switch (g_iCurApps) {
                    case 1:
                        g_strCurApps = glGame.getResources().getString(2131492965);
                        break;
					case 2:
						g_strCurApps = glGame.getResources().getString(2131492969);
						break;
					case 3:
						g_strCurApps = glGame.getResources().getString(2131492974);
						break;
					case 4:
						g_strCurApps = glGame.getResources().getString(2131492968);
						break;
					case 5:
						g_strCurApps = glGame.getResources().getString(2131492962);
						break;
                    case 6:
                        g_strCurApps = glGame.getResources().getString(2131492963);
                        break;
                    case 7:
                        g_strCurApps = glGame.getResources().getString(2131492961);
                        break;
                    case 8:
                        g_strCurApps = glGame.getResources().getString(2131492976);
                        break;
                    case 9:
                        g_strCurApps = glGame.getResources().getString(2131492975);
                        break;
                    case 10:
                        g_strCurApps = glGame.getResources().getString(2131492971);
                        break;
                    case 11:
                        g_strCurApps = glGame.getResources().getString(2131492981);
                        break;
                    case 12:
                        g_strCurApps = glGame.getResources().getString(2131492972);
                        break;
                    case 13:
                        g_strCurApps = glGame.getResources().getString(2131492979);
                        break;
                    case 14:
                        g_strCurApps = glGame.getResources().getString(2131492958);
						break;
                    case 15:
                        g_strCurApps = glGame.getResources().getString(2131492980);
                        break;
                    case 16:
                        g_strCurApps = glGame.getResources().getString(2131492970);
                        break;
                    case 17:
                        g_strCurApps = glGame.getResources().getString(2131492960);
                        break;
                    case 18:
                        g_strCurApps = glGame.getResources().getString(2131492977);
                        break;
                    case 19:
                        g_strCurApps = glGame.getResources().getString(2131492967);
                        break;
                    case 20:
                        g_strCurApps = glGame.getResources().getString(2131492978);
                        break;
                    case 21:
                        g_strCurApps = glGame.getResources().getString(2131492959);
                        break;
                    case 22:
                        g_strCurApps = glGame.getResources().getString(2131492964);
                        break;
                    case 23:
                        g_strCurApps = glGame.getResources().getString(2131492966);
                        break;
                    default:
                        g_strCurApps = glGame.getResources().getString(2131492973);
                }
				break;

			case 1:  // ready
                // Every mode first clears all pads, so only the pads listed in that case respond
                // to touch.
                g_pad.ClearPad();

				adjustBoardSize();

                emoticonMe.bVisible = false;
                emoticonOpp.bVisible = false;

                g_bOnMenu = false;

                g_iCursorX = 7;
                g_iCursorY = 7;

                g_pad.ActivatePad(g_spTileIdx);
                g_pad.ActivatePad(g_spPutIdx);
                g_pad.ActivatePad(g_spPut2Idx);
				g_pad.ActivatePad(g_spToggleMenuIdx);
                g_pad.ActivatePad(g_spToggleMenuTopIdx);

                // The own-info pad is offered here only when signed in. Fight mode activates it
                // unconditionally.
                if (GameActivity.bSignedIn) {
                    g_pad.ActivatePad(g_spMyInfoIdx);
                }

				break;
			case 2:  // fight
                g_pad.ClearPad();

				// Time left is captured once, each time fight mode is entered.
				myTimeLeftOnOnline = board.me.fTimeLeft;

				// Mode 4 is the info overlay over a running game, so returning from it to the
				// fight does not sound the alarm again.
				if (g_iLastGameMode != 4) {
                	if (!GameActivity.mSaveGame.soundDisabled) Assets.soundAlarm.play(0.6f);
				}

				infoDraw.clear();
                // Restarts the draw-offer move counter for the new game.
                g_iLastDrawOfferSoo = 0;

				adjustBoardSize();

				g_bAutoMatching = false;

                emoticonMe.bVisible = false;
                emoticonOpp.bVisible = false;

				g_iCursorX = 7;
				g_iCursorY = 7;

				// Friendly matches put no rating at stake. Otherwise the stake is
				// kFactor(myRating) times expectedScore(opponent, me), truncated and raised to at
				// least 1. For example, a factor of 32 and k of 0.3 give 9.6, which truncates to
				// 9. The sign follows colour: plus when playing white, minus when playing black.
				if (!board.bFriendlyMatch) {
					int myRating = GameActivity.mSaveGame.iGetRating();
					float k = RatingCalculator.expectedScore(board.opp.iRating, myRating);
					int hp = (int) (RatingCalculator.kFactor(myRating) * k);
					if (hp < 1) hp = 1;
					if (board.me.bIsWhite) GameActivity.mSaveGame.iMinusRating = hp;
					else GameActivity.mSaveGame.iMinusRating = -hp;
					// Marks the new stake for saving right away.
					g_bNeedBackUpNow = true;
				}


                g_pad.ActivatePad(g_spTileIdx);
                g_pad.ActivatePad(g_spPutIdx);
                g_pad.ActivatePad(g_spMyInfoIdx);
                g_pad.ActivatePad(g_spOppInfoIdx);
                g_pad.ActivatePad(g_spToggleMenuIdx);

				break;
			case 3:
                g_pad.ClearPad();

                adjustBoardSize();

				g_iShowingInfo = 0;

				g_bOnMenu = false;

                emoticonMe.bVisible = false;
                emoticonOpp.bVisible = false;

                if (GameActivity.bSignedIn) {
                    g_pad.ActivatePad(g_spMyInfoIdx);
                }
				g_pad.ActivatePad(g_spRematchIdx);
				g_pad.ActivatePad(g_spExitIdx);

				break;

			case 4:
                g_pad.ClearPad();

                adjustBoardSize();

				g_iShowingInfo = 0;

				g_bOnMenu = false;

				g_pad.ActivatePad(g_spMyInfoIdx);
				g_pad.ActivatePad(g_spOppInfoIdx);
				g_pad.ActivatePad(g_spCloseInfoIdx);
				g_pad.ActivatePad(g_spToggleMenuIdx);

				break;

			case 5:
                g_pad.ClearPad();

				adjustBoardSize();

				g_iCursorX = 7;
				g_iCursorY = 7;

                g_pad.ActivatePad(g_spTileIdx);
                g_pad.ActivatePad(g_spNotationKeepIdx);
                g_pad.ActivatePad(g_spNotationNumberIdx);
                g_pad.ActivatePad(g_spNotationFirstIdx);
                g_pad.ActivatePad(g_spNotationPrevIdx);
                g_pad.ActivatePad(g_spNotationNextIdx);
                g_pad.ActivatePad(g_spNotationLastIdx);
                g_pad.ActivatePad(g_spNotationExitIdx);

				break;

			case 6:
                g_pad.ClearPad();

				adjustBoardSize();

                g_pad.ActivatePad(g_spNotationPrevIdx);
                g_pad.ActivatePad(g_spNotationNextIdx);
                g_pad.ActivatePad(g_spGuideExitIdx);
				g_pad.ActivatePad(g_spCancelSearchIdx);

				// Counts entries into the guide.
				g_iGuideCount++;

                // The guide is reset to its first page before goToGuideState runs.
                gv.cur = 0;

				goToGuideState();

				break;
			case 7:
                g_pad.ClearPad();

                // Each tab screen activates the other three tabs but not its own.
                g_pad.ActivatePad(g_spCommunityTabIdx);
				g_pad.ActivatePad(g_spNotationTabIdx);
                g_pad.ActivatePad(g_spOptionsTabIdx);
				g_pad.ActivatePad(g_spOfflineIdx);
                g_pad.ActivatePad(g_spOnlineIdx);
                g_pad.ActivatePad(g_spAchievementIdx);
                g_pad.ActivatePad(g_spRateIdx);
                g_pad.ActivatePad(g_spCancelSearchIdx);

				break;
			case 9:
                g_pad.ClearPad();
                // Room list state is rebuilt each time this tab opens.
                tabinfoRoom.init();
				g_pad.ActivatePad(g_spScrollIdx);
				g_pad.ActivatePad(g_spNotationAskIdx);
				g_pad.ActivatePad(g_spChannelIdx);
				g_pad.ActivatePad(g_spProfileTabIdx);
				g_pad.ActivatePad(g_spNotationTabIdx);
				g_pad.ActivatePad(g_spOptionsTabIdx);
				g_pad.ActivatePad(g_spCancelSearchIdx);
				break;
			case 10:
                g_pad.ClearPad();

                // Notation list state is rebuilt each time this tab opens.
                tabinfoNotation.init();
                g_pad.ActivatePad(g_spScrollIdx);
                g_pad.ActivatePad(g_spNotationViewIdx);
                g_pad.ActivatePad(g_spProfileTabIdx);
                g_pad.ActivatePad(g_spCommunityTabIdx);
                g_pad.ActivatePad(g_spOptionsTabIdx);
                g_pad.ActivatePad(g_spCancelSearchIdx);

				break;
			case 11:  // menu->setting
                g_pad.ClearPad();

				g_pad.ActivatePad(g_spProfileTabIdx);
				g_pad.ActivatePad(g_spCommunityTabIdx);
				g_pad.ActivatePad(g_spNotationTabIdx);
                g_pad.ActivatePad(g_spMusicIdx);
                g_pad.ActivatePad(g_spSoundIdx);
				g_pad.ActivatePad(g_spBoardSizeIdx);
				g_pad.ActivatePad(g_spGameTimeIdx);
                g_pad.ActivatePad(g_spCancelSearchIdx);
                break;
			case 12:
				// Reshuffled on every entry, so the order changes each time the dialog opens.
				Collections.shuffle(sudAppList);

				// The exit dialog sets the timer to 1.0, overriding the 0 set above.
				g_fModeTime = 1.0f;
				g_fExitShift[2] = 0;
				g_fExitShift[1] = 0;
				g_fExitShift[0] = 0;

                g_pad.ClearPad();

				g_pad.ActivatePad(g_spExitYesIdx);
				g_pad.ActivatePad(g_spExitNoIdx);

				break;
            case 13:  // replay
                g_pad.ClearPad();

                adjustBoardSize();

                g_iCursorX = 7;
                g_iCursorY = 7;

                g_pad.ActivatePad(g_spTileIdx);
                g_pad.ActivatePad(g_spNotationFirstIdx);
                g_pad.ActivatePad(g_spNotationPrevIdx);
                g_pad.ActivatePad(g_spNotationNextIdx);
                g_pad.ActivatePad(g_spNotationLastIdx);
                g_pad.ActivatePad(g_spNotationExitIdx);

                break;

			default:
				break;
		}
	}

}
