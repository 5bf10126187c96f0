package com.obvora.drgomoku;

import android.view.View;

import com.obvora.drgomoku.tool.LeaderboardScroll;
import com.obvora.drgomoku.tool.NumberHintState;
import com.obvora.drgomoku.tool.ScreenPad;
import com.obvora.drgomoku.tool.ScreenPadManager;
import com.obvora.drgomoku.tool.SlideAnimator;
import com.obvora.framework.impl.GLScreen;

public class GameScreen extends GLScreen implements View.OnTouchListener {
	public byte OppMoveInfo;
	
	int g_iFrameCount = 0;
	float g_fDT;
	public boolean isOppMove;
	int gameState;
	float g_fModeTime;
	Board board;
	public ScreenPadManager g_pad;
	public float oppMoveTime;
	int g_spBottomLeftIdx, g_spBottomRightIdx, g_spTopLeftIdx, g_spTopRightIdx;
	int g_iLoadingState;
	boolean g_bNeedBackUp;
	// 0: none, 1: my info, 2: opponent info
	int g_iShowingInfo;
	boolean g_bWantToExit;
	boolean g_bOnMenu;
	int g_spRematchIdx, g_spExitIdx, g_spOppInfoIdx, g_spMyInfoIdx, g_spCloseInfoIdx;
	
	int g_iGameOverReason;
	
	int g_spToggleMenuIdx, g_spBackToMenuIdx;
	boolean g_bWantToRematch;
	float myTimeLeftOnOnline;
	int g_spPutIdx, g_spPut2Idx;
	int g_spDrawYesIdx, g_spDrawNoIdx;
	SlideAnimator infoDraw;
	boolean g_bSendGameOver, g_bSendOfferDrawYes, g_bSendOfferDrawNo;
	boolean g_bWantToOfferDraw;
	int g_iEmoticonDepth;
	int g_spNotationKeepIdx, g_spNotationExitIdx, g_spNotationNumberIdx;
	int g_spNotationNextIdx, g_spNotationLastIdx, g_spNotationFirstIdx, g_spNotationPrevIdx;
	// notation navigator
	NumberHintState nv;
	int g_iLastDrawOfferSoo;
	int g_spButtonLeftIdx, g_spButtonRightIdx;
	boolean g_bWantToReset;
	int g_spResetIdx;
	int g_spGameTimeIdx, g_spBoardSizeIdx, g_spMusicIdx, g_spSoundIdx;
	boolean g_bNeedToSignInAfterInitApp;
	boolean g_bWantToRefreshHighScore,g_bLoadMoreLeaderboard;
	
	LeaderboardScroll tabinfoLeaderboard;
	int g_spScrollIdx;
	boolean g_bWantToExitNotation;
	int g_spToggleMenuTopIdx;
	
	private void processLeaderboard() {
		ScreenPad scrollPad = g_pad.m_ScreenPad[g_spScrollIdx];
		if (scrollPad.isClicked) {
			if (tabinfoLeaderboard.maxindex > 6) {
				// Scrolling applies only when the list is taller than the 464-unit window at 70
				// units per row; 6 rows are 420 units and fit, 7 rows are 490 and do not.
				tabinfoLeaderboard.scroll = tabinfoLeaderboard.scrollLast + scrollPad.sy - scrollPad.cy;
				// The furthest scroll is maxindex * 70 - 464. For example, 10 rows give 236.
				if (tabinfoLeaderboard.scroll > tabinfoLeaderboard.maxindex * 70 - 464) {
					// dragged past the end: ask for more entries
					if (tabinfoLeaderboard.scroll > tabinfoLeaderboard.maxindex * 70 - 380
							&& tabinfoLeaderboard.maxindex < 100)
						g_bLoadMoreLeaderboard = true;
					tabinfoLeaderboard.scroll = tabinfoLeaderboard.maxindex * 70 - 464;
				}
				if (tabinfoLeaderboard.scroll < 0.0f) {
					// dragged past the top: refresh
					if (tabinfoLeaderboard.scroll < -70.0f)
						g_bWantToRefreshHighScore = true;
					tabinfoLeaderboard.scroll = 0.0f;
				}
				tabinfoLeaderboard.scrollLast = tabinfoLeaderboard.scroll;
			}
			// The click is consumed so this release is handled only once.
			scrollPad.isClicked = false;
		}
		if (scrollPad.isOn) {
			if (tabinfoLeaderboard.maxindex > 6) {
				float target = tabinfoLeaderboard.scrollLast + scrollPad.sy - scrollPad.cy;
				// The speed is the average of the previous speed and this frame's movement, so one
				// jerky frame does not set the fling speed.
				tabinfoLeaderboard.scrollV = (tabinfoLeaderboard.scrollV + (target - tabinfoLeaderboard.scroll)) * 0.5f;
				tabinfoLeaderboard.scroll = target;
			}
			// While the finger is down, the momentum below must not move the list.
			return;
		}
		// released: keep sliding with decaying speed
		float scrollV = tabinfoLeaderboard.scrollV;
		tabinfoLeaderboard.scroll += scrollV;
		// The speed decays by 5% each frame and stops once it is within 1 unit per frame.
		if (scrollV > 1.0f || scrollV < -1.0f)
			tabinfoLeaderboard.scrollV = scrollV * 0.95f;
		else
			tabinfoLeaderboard.scrollV = 0.0f;
		if (tabinfoLeaderboard.scroll > tabinfoLeaderboard.maxindex * 70 - 464)
			tabinfoLeaderboard.scroll = tabinfoLeaderboard.maxindex * 70 - 464;
		// This lower clamp runs last, so a short list, whose upper limit is negative, always rests
		// at 0.
		if (tabinfoLeaderboard.scroll < 0.0f)
			tabinfoLeaderboard.scroll = 0.0f;
		tabinfoLeaderboard.scrollLast = tabinfoLeaderboard.scroll;
	}
	
	private void processLoading() {
		g_iFrameCount++;
		// Assets load on the third frame, and that frame does nothing else.
		if (g_iFrameCount == 3) {
			Assets.load(glGame);
			return;
		}
		if (g_iFrameCount > 4) {
			if (g_fModeTime > 2.5f) {
				// After at least 2.5 s, loading continues once saved state is loaded or sign-in is
				// neither done nor in progress. 7 s is the hard limit.
				if (g_fModeTime > 7.0f || GameActivity.mAlreadyLoadedState
						|| (!GameActivity.bSignedIn && !GameActivity.bConnecting)) {
					initApp();
					changeGameMode(7);
					g_iLoadingState = 100;
					g_bNeedToSignInAfterInitApp = true;
				}
			}
		}
	}

	private void processMultiEnding() {
		gameFrameMove();
		processEmoticon();
		
		// Rematch and exit appear only 2 s into the ending.
		if (g_fModeTime > 2.0f) {
			if (!g_pad.GetPadInfo(g_spRematchIdx).isActive) g_pad.ActivatePad(g_spRematchIdx);
			if (!g_pad.GetPadInfo(g_spExitIdx).isActive) g_pad.ActivatePad(g_spExitIdx);
		}
		// This runs after the activation above, so in these states the pads are switched off again
		// every frame.
		if (gameState == 9 || gameState == 0) {
			g_pad.DeActivatePad(g_spOppInfoIdx);
			g_pad.DeActivatePad(g_spRematchIdx);
		}		
		if (g_pad.GetClicked(g_spRematchIdx)) {
			// In state 7 the click is consumed but ignored.
			if (gameState == 7) {
				// do nothing
			} 
			else g_bWantToRematch = true;
			
			return;
		}		
		if (g_pad.GetClicked(g_spExitIdx)) {
			g_bWantToExit = true;
			return;			
		}		
		if (g_pad.GetClicked(g_spMyInfoIdx)) {
			if (g_iShowingInfo == 1) g_iShowingInfo = 0;
			else g_iShowingInfo = 1;			
		}
		if (g_pad.GetClicked(g_spOppInfoIdx)) {
			if (g_iShowingInfo == 2) g_iShowingInfo = 0;
			else g_iShowingInfo = 2;			
		}
		if (g_pad.GetClicked(g_spCloseInfoIdx)) {
			g_iShowingInfo = 0;
			return;
		}
		if (g_pad.GetClicked(g_spToggleMenuIdx)) {
			toggleMenu();
			return;
		}
		if (g_pad.GetClicked(g_spBackToMenuIdx)) {
			// An open emoticon submenu is closed first; the menu itself closes on the next press.
			if (g_bOnMenu && g_iEmoticonDepth > 0) g_iEmoticonDepth = 0;
			else toggleMenu();
		}
	}

	private void processNotation() {
		gameFrameMove();
		if (g_pad.GetClicked(g_spNotationKeepIdx)) {
			GameActivity.mSaveGame.notations[nv.index].bKeep = !GameActivity.mSaveGame.notations[nv.index].bKeep;
			g_bNeedBackUp = true;
			return;
		}
		if (g_pad.GetClicked(g_spNotationNumberIdx)) {
			nv.bHideNumber = !nv.bHideNumber;			
		}
		if (g_pad.GetClicked(g_spNotationNextIdx)) {
			// Once the user has played off the record, Next returns to the recorded position
			// instead of advancing.
			if (nv.bChanged) {
				goBackToStateOnNotation(nv.lastOriginal);
				nv.bChanged = false;
				return;
			}
			if (nv.cur < nv.max) {
				board.iPutStone(GameActivity.mSaveGame.notations[nv.index].soo[nv.cur]);
				nv.cur++;
			}
		} else if (g_pad.GetClicked(g_spNotationLastIdx)) {
			if (nv.cur < nv.max) {
				if (nv.bChanged) {
					goBackToStateOnNotation(nv.lastOriginal);					
					nv.bChanged = false;
				} else {
					goBackToStateOnNotation(nv.max);				
				}				
			}
		} else if (g_pad.GetClicked(g_spNotationFirstIdx)) {
			if (nv.bChanged) {
				goBackToStateOnNotation(nv.lastOriginal);					
				nv.bChanged = false;
			} else {
				initGame();
				nv.cur = 0;
			}
		} else if (g_pad.GetClicked(g_spNotationPrevIdx)) {
			if (nv.bChanged) {
				// This takes back one off-record stone. Reaching lastOriginal returns to the
				// recorded line.
				board.removeLast();
				nv.cur--;
				if (nv.cur == nv.lastOriginal) {
					goBackToStateOnNotation(nv.lastOriginal);
					nv.bChanged = false;
					return;
				} 
			} else {
				// At move 0 there is nothing to step back to.
				if (nv.cur >= 1) {
					goBackToStateOnNotation(nv.cur - 1);
					return;
				}
			}
		} else if (g_pad.GetClicked(g_spNotationExitIdx)) {
			g_bWantToExitNotation = true;
		}

	}

	private void processOffline() {
		// for offline mode
		if (g_bOnMenu) {
			g_pad.DeActivatePad(g_spPutIdx);
			g_pad.DeActivatePad(g_spPut2Idx);
		} else {
			// Only the pad for the side to move is active, and both are off while the menu is
			// shown.
			if (board.bTurnOnWhite == board.me.bIsWhite) {
				if (!g_pad.m_ScreenPad[g_spPutIdx].isActive)
					g_pad.ActivatePad(g_spPutIdx);
				g_pad.DeActivatePad(g_spPut2Idx);
			} else {
				if (!g_pad.m_ScreenPad[g_spPut2Idx].isActive)
					g_pad.ActivatePad(g_spPut2Idx);
				g_pad.DeActivatePad(g_spPutIdx);
			}
		}
		gameFrameMove();

		if (g_pad.GetClicked(g_spMyInfoIdx)) {
			if (g_iShowingInfo == 1)
				g_iShowingInfo = 0;
			else
				g_iShowingInfo = 1;
		}

		if (g_pad.GetClicked(g_spTopLeftIdx)) {
			onOffFinished(5);
			return;
		}
		if (g_pad.GetClicked(g_spTopRightIdx)) {
			// This toggles the menu and takes back the last stone. The bottom pads mirror the top
			// ones.
			toggleMenu();
			board.removeLast();
			return;
		}
		if (g_pad.GetClicked(g_spBottomLeftIdx)) {
			onOffFinished(4);
			return;
		}
		if (g_pad.GetClicked(g_spBottomRightIdx)) {
			toggleMenu();
			board.removeLast();
			return;
		}
		if (g_pad.GetClicked(g_spToggleMenuIdx)) {
			toggleMenu();
			return;
		}
		if (g_pad.GetClicked(g_spToggleMenuTopIdx)) {
			toggleMenu();
		}
	}

	private void processOnline() {
		if (infoDraw != null) {
			infoDraw.update(g_fDT);
			// The draw answer buttons work only while the panel is active and y is below 1.
			if (infoDraw.isActive && infoDraw.y < 1.0f) {
				if (!g_pad.m_ScreenPad[g_spDrawYesIdx].isActive)
					g_pad.ActivatePad(g_spDrawYesIdx);
				if (!g_pad.m_ScreenPad[g_spDrawNoIdx].isActive)
					g_pad.ActivatePad(g_spDrawNoIdx);
			} else {
				if (g_pad.m_ScreenPad[g_spDrawYesIdx].isActive)
					g_pad.DeActivatePad(g_spDrawYesIdx);
				if (g_pad.m_ScreenPad[g_spDrawNoIdx].isActive)
					g_pad.DeActivatePad(g_spDrawNoIdx);
			}
		}
		if (board.bTurnOnWhite == board.me.bIsWhite && !g_bOnMenu) {
			if (!g_pad.m_ScreenPad[g_spPutIdx].isActive)
				g_pad.ActivatePad(g_spPutIdx);
		} else {
			g_pad.DeActivatePad(g_spPutIdx);
		}
		// for online mode
		gameFrameMove();
		processEmoticon();

		// Each opponent move is applied once, and the flag is cleared afterwards.
		if (isOppMove == true) {
			onOpponentPutStone(OppMoveInfo, oppMoveTime);
			isOppMove = false;
		}

		// If my clock has gained more than 6 s over myTimeLeftOnOnline, the game ends like the
		// left button does (code 4, reason 5).
		if (board.me.fTimeLeft - myTimeLeftOnOnline > 6.0f) {
			g_iGameOverReason = 5;
			g_bSendGameOver = true;
			onMultiFinished(4);
			return;
		}

		int iDiff = board.iGetStoneCountDifference();
		// Stone counts may differ only by -1 to 2; anything else ends the game the same way.
		if (iDiff > 2 || iDiff < -1) {
			g_iGameOverReason = 5;
			g_bSendGameOver = true;
			onMultiFinished(4);
			return;
		}

		if (board.me.fTimeLeft < 0) {
			g_iGameOverReason = 5;
			g_bSendGameOver = true;
			onMultiFinished(4);
			return;
		}

		// The opponent's clock gets 20 s of grace past zero before code 5 is used.
		if (board.opp.fTimeLeft < -20) {
			onMultiFinished(5);
			return;
		}

		if (g_pad.GetClicked(g_spMyInfoIdx)) {
			if (g_iShowingInfo == 1)
				g_iShowingInfo = 0;
			else
				g_iShowingInfo = 1;
		}
		if (g_pad.GetClicked(g_spOppInfoIdx)) {
			if (g_iShowingInfo == 2)
				g_iShowingInfo = 0;
			else
				g_iShowingInfo = 2;
		}

		if (g_pad.GetClicked(g_spButtonLeftIdx)) {
			g_iGameOverReason = 5;
			g_bSendGameOver = true;
			onMultiFinished(4);
			return;
		}
		if (g_pad.GetClicked(g_spButtonRightIdx)) {
			if (board.bTurnOnWhite == board.me.bIsWhite) {
				if (!infoDraw.isActive) {
					// A draw may be offered on my own turn only, after move 9, and at least 10
					// moves after the last offer. For example, an offer at move 12 allows the next
					// one at 22.
					if (board.iCurSoo > g_iLastDrawOfferSoo + 9
							&& board.iCurSoo > 9) {
						g_iLastDrawOfferSoo = board.iCurSoo;
						g_bWantToOfferDraw = true;
						toggleMenu();
						return;
					}
				}
			}
		} else {
			if (g_pad.GetClicked(g_spToggleMenuIdx)) {
				toggleMenu();
				return;
			}
			if (g_pad.GetClicked(g_spDrawYesIdx)) {
				g_bSendOfferDrawYes = true;
				infoDraw.hide();
				onMultiFinished(1);
				return;
			}
			if (g_pad.GetClicked(g_spDrawNoIdx)) {
				g_bSendOfferDrawNo = true;
				infoDraw.hide();
			}
			if (g_pad.GetClicked(g_spBackToMenuIdx)) {
				if (g_bOnMenu && g_iEmoticonDepth > 0)
					g_iEmoticonDepth = 0;
				else
					toggleMenu();
			}
		}
	}

	private void processOptions() {
		if (GameActivity.bSignedIn) {
			// Reset is offered only when signed in with loaded state, a rating below 18000 and
			// fewer than 3 resets.
			if (GameActivity.mAlreadyLoadedState
					&& GameActivity.mSaveGame.iGetRating() < 18000
					&& GameActivity.mSaveGame.iReset < 3) {
				if (!g_pad.m_ScreenPad[g_spResetIdx].isActive)
					g_pad.ActivatePad(g_spResetIdx);
			} else {
				if (g_pad.m_ScreenPad[g_spResetIdx].isActive)
					g_pad.DeActivatePad(g_spResetIdx);
			}
		} else {
			if (g_pad.m_ScreenPad[g_spResetIdx].isActive)
				g_pad.DeActivatePad(g_spResetIdx);
		}

		if (g_pad.GetClicked(g_spGameTimeIdx)) {
			// reverse state
			GameActivity.mSaveGame.bLongGame = !GameActivity.mSaveGame.bLongGame;
			g_bNeedBackUp = true;
		}
		if (g_pad.GetClicked(g_spBoardSizeIdx)) {
			// reverse state
			GameActivity.mSaveGame.bFullMode = !GameActivity.mSaveGame.bFullMode;
			g_bNeedBackUp = true;
			return;
		}
		if (g_pad.GetClicked(g_spMusicIdx)) {
			// reverse state
			boolean musicDisabled = GameActivity.mSaveGame.musicDisabled;
			GameActivity.mSaveGame.musicDisabled = !musicDisabled;
			// musicDisabled holds the old value, so music plays when it had been off.
			if (musicDisabled) {
				Assets.music.play();
			} else {
				Assets.music.pause();
			}
			g_bNeedBackUp = true;
			return;
		}
		if (g_pad.GetClicked(g_spSoundIdx)) {
			// reverse state
			GameActivity.mSaveGame.soundDisabled = !GameActivity.mSaveGame.soundDisabled;
			g_bNeedBackUp = true;
			return;
		}
		if (g_pad.m_ScreenPad[g_spResetIdx].isActive) {
			if (g_pad.GetClicked(g_spResetIdx)) {
				// The pad is switched off first so one reset is requested per press.
				g_pad.DeActivatePad(g_spResetIdx);
				g_bWantToReset = true;
				return;
			}
		}
	}
}
