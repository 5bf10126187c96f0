package com.obvora.drgomoku;

import graphics.Font;
import graphics.GLText;
import graphics.GuiCamera;
import graphics.SpriteBatcher;
import android.view.MotionEvent;
import android.view.View;

import com.obvora.drgomoku.tool.RankChangeEffect;
import com.obvora.drgomoku.tool.RoomListManager;
import com.obvora.drgomoku.tool.ScreenPad;
import com.obvora.drgomoku.tool.ScreenPadManager;
import com.obvora.drgomoku.tool.SlideAnimator;
import com.obvora.framework.ResourceUtil;
import com.obvora.framework.impl.GLScreen;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public class GameScreen extends GLScreen implements View.OnTouchListener {
	static final int LOADING_DONE=100;
	static final int
			SCREEN_LOADING=0,
			SCREEN_OFFLINE=1,
			SCREEN_ONLINE=2,
			SCREEN_ENDING=3,
			SCREEN_MULTIFINISH=4,
			SCREEN_NOTATION=5,
			SCREEN_GUIDE=6,
			SCREEN_TABPROFILE=7,
			SCREEN_COMMUNITY=9,
			SCREEN_TABNOTATION=10,
			SCREEN_OPTIONS=11,
			SCREEN_EXIT=12,
			SCREEN_WATCH=13;

	public boolean g_bDataChange;
	public boolean g_bDeleteRoomList;
	public Map<String, Object> dataSnapshot;

	int g_spCancelSearchIdx;
	int g_spProfileTabIdx;
	int g_spCommunityTabIdx;
	int g_spNotationTabIdx;
	int g_spOptionsTabIdx;

	//To Save Game
	boolean g_bUnlockAchievement;
	boolean g_bNeedBackUpNow;
	long g_lSubmitHighScore;
	String g_strSubmitHighScore;
	boolean g_bClearFirebaseRoom;

	int g_iLoadingState;
	int g_iShowingInfo;
	boolean g_bAutoMatching;
	boolean g_bCancelAutomatch;
	boolean g_bUpdateRoomList;
	int g_iStartOnlineSignal;

	Board board;

	int g_iGameMode;
	float g_fSW;
	float g_fSH;
	float g_fCW;
	float g_fCH;
	float g_fDT;

	public ScreenPadManager g_pad;
	boolean g_bSendMyInfo;
	boolean g_bShowMoreApps;

	float myTimeLeftOnOnline;

	GuiCamera guiCam;
	SpriteBatcher batcher;
	GLText glText;
	Font fontYellow;
	SlideAnimator infoDraw;

	float g_fModeTime;
	float g_fAppTime;
	float g_fSandWatchTime;

	RankChangeEffect toast = null;
	RoomListManager tabinfoRoom;

	void convertFromSaveGameToMe() {
		if (board == null || board.me == null) return;
		if (GameActivity.mSaveGame == null) return;
		board.me.cName = GameActivity.myName;
		board.me.iRating = GameActivity.mSaveGame.iGetRating();
		board.me.iStreak = GameActivity.mSaveGame.iStreak;
		board.me.iBWin = GameActivity.mSaveGame.iBWin;
		board.me.iWWin = GameActivity.mSaveGame.iWWin;
		board.me.iBLose = GameActivity.mSaveGame.iBLose;
		board.me.iWLose = GameActivity.mSaveGame.iWLose;
		board.me.iBDraw = GameActivity.mSaveGame.iBDraw;
		board.me.iWDraw = GameActivity.mSaveGame.iWDraw;
		int iWin = 0, iLose = 0, iDraw = 0;
		// Only the first 10 entries are counted. Here 1 is a draw, 2 is a win and 3 is a loss, the
		// same codes passed to pushLastResult. Any other value is skipped.
		for (int i = 0; i < 10; i++) {
			switch (GameActivity.mSaveGame.iLastStats[i]) {
				case 1:
					iDraw++;
					break;
				case 2:
					iWin++;
					break;
				case 3:
					iLose++;
					break;
			}
		}
		board.me.iLastDraw = iDraw;
		board.me.iLastWin = iWin;
		board.me.iLastLose = iLose;
		board.me.setDisplayString(glGame.getResources());
		//Become the rank
		if (Assets.gpMyRank != null) {
			// A rank of 0 or less keeps the current iRank.
			if (Assets.gpMyRank.rank > 0) {
				board.me.iRank = Assets.gpMyRank.rank;
			}
		}
	}

	void onMultiFinished(int iWinState) {
		if (g_iGameMode != SCREEN_ONLINE) return;
		//Prepare to save game by setting me
		boolean win = false;
		boolean draw = false;
		switch (iWinState) {
			case 2:
				if (!board.me.bIsWhite) win = true;
				break;
			case 3:
				if (board.me.bIsWhite) win = true;
				break;
			case 4:
				break;
			case 5:
				win = true;
				break;
			default:
				draw = true;
				break;
		}
		// With no moves recorded, both sides get result 3 and no stats or rating change. The
		// backup and the room clear still happen below.
		boolean noRecord = board.iCurSoo < 0;
		GameActivity.mSaveGame.iMinusRating = 0;
		if (noRecord == true)    //no record
		{
			// Result codes: 0 is win, 1 is lose, 2 is draw, and 3 is no record.
			board.me.iResult = 3;
			board.opp.iResult = 3;
		} else {
			//win, lose rating acquire or lost
			int iMyRating = GameActivity.mSaveGame.iGetRating();
			float oppWinRate = ResourceUtil.expectedScore(board.opp.iRating, iMyRating);
			float myWinRate = ResourceUtil.ratingFactor(iMyRating);
			if (draw) {
				//update the profile
				if (!(board.bFriendlyMatch)) {
					if (board.me.bIsWhite)
						GameActivity.mSaveGame.iWDraw++;
					else
						GameActivity.mSaveGame.iBDraw++;
				}
				GameActivity.mSaveGame.pushLastResult(1);
				board.me.iResult = 2;
				board.opp.iResult = 2;
			} else if (win) {
				int iBonusGetRate = 0, iResult;
				int iPlayNo = GameActivity.mSaveGame.getGameCount();
				if (!(board.bFriendlyMatch)) {
					if (board.me.bIsWhite) GameActivity.mSaveGame.iWWin++;
					else GameActivity.mSaveGame.iBWin++;
				}
				GameActivity.mSaveGame.pushLastResult(2);
				board.me.iResult = 0;
				board.opp.iResult = 1;
				// The base gain is truncated to an int. Later bonuses and tier cuts apply on top
				// of it.
				iResult = (int) (myWinRate * (1.0f - oppWinRate));
				// Up to the tenth game, with no reset and a rating below 16000, each remaining
				// game adds 30. For example, iPlayNo=3 adds 210. The streak bonus uses the streak
				// from before this win.
				if (iPlayNo < 10 && GameActivity.mSaveGame.iReset < 1 && iMyRating < 16000) {
					iResult += (10 - iPlayNo) * 30;
					if (GameActivity.mSaveGame.iStreak > 0) iBonusGetRate = GameActivity.mSaveGame.iStreak * 40;
				} else {
					if (iMyRating < 16000) {
						if (iMyRating >= 12000) {
							iResult += 1;
						} else {
							iResult += 17;
						}
						if (GameActivity.mSaveGame.iStreak > 1) {
							iBonusGetRate = GameActivity.mSaveGame.iStreak * 5;
						}
					}
				}
				iResult += iBonusGetRate;                //add
				// These cuts add up across tiers. For example, at 24000 a gain of 100 becomes 90,
				// 81, 72, 64 with integer division, and then 63.
				if (iMyRating >= 24000) iResult = iResult * 9 / 10;
				if (iMyRating >= 23000) iResult = iResult * 9 / 10;
				if (iMyRating >= 22000) iResult = iResult * 9 / 10;
				if (iMyRating >= 21000) iResult = iResult * 9 / 10;
				if (iMyRating >= 20000) iResult = iResult - 1;
				// The gain is clamped to the range 1 to 400, and friendly matches then force it to
				// 0.
				if (iResult > 400) iResult = 400;
				if (iResult < 1) iResult = 1;
				if (board.bFriendlyMatch) iResult = 0;        //no rating change
				board.me.setRatingAcquired(iResult);
				GameActivity.mSaveGame.iRating += iResult;
				//win streak
				if (GameActivity.mSaveGame.iStreak < 0)
					GameActivity.mSaveGame.iStreak = 1;
				else
					GameActivity.mSaveGame.iStreak++;
				if (GameActivity.mSaveGame.iStreak > GameActivity.mSaveGame.iBestStreak)
					GameActivity.mSaveGame.iBestStreak = GameActivity.mSaveGame.iStreak;
				if (!GameActivity.mSaveGame.soundDisabled && !GameActivity.bPauseOrStop) {
					Assets.soundFanfare.play(0.7f);
				}
			} else {
				int iResult;
				if (!(board.bFriendlyMatch)) {
					if (board.me.bIsWhite) GameActivity.mSaveGame.iWLose++;
					else GameActivity.mSaveGame.iBLose++;
				}
				GameActivity.mSaveGame.pushLastResult(3);
				board.me.iResult = 1;
				board.opp.iResult = 0;
				iResult = (int) (myWinRate * oppWinRate);
				//low rating lose loses lower rate
				if (iMyRating < 6000) iResult = 1;
				if (iResult < 1) iResult = 1;
				if (iMyRating < 1000) iResult = 0;    //loose free
				if (board.bFriendlyMatch) iResult = 0;        //no rating change
				board.me.setRatingAcquired(-iResult);
				GameActivity.mSaveGame.iRating -= iResult;
				//lose streak
				if (GameActivity.mSaveGame.iStreak > 0) GameActivity.mSaveGame.iStreak = -1;
				else GameActivity.mSaveGame.iStreak--;
				if (!GameActivity.mSaveGame.soundDisabled && !GameActivity.bPauseOrStop) Assets.soundLose.play(1.0f);
			}
			//Make record
			GameRecord record = board.notation;
			record.bIamWhite = board.me.bIsWhite;
			record.oppCountry = board.opp.iCountry;
			record.oppName = board.opp.cName;
			record.oppRating = board.opp.iRating;
			record.iWin = board.me.iResult;
			//Now addcord to profile
			GameActivity.mSaveGame.pushNotation(record);
			//Update me
			convertFromSaveGameToMe();
			//Update rating
			g_bUnlockAchievement = true;
			g_bSendMyInfo = true;
			g_lSubmitHighScore = GameActivity.mSaveGame.iGetRating();
			g_strSubmitHighScore = Integer.toString(GameActivity.mSaveGame.iBWin + GameActivity.mSaveGame.iWWin)
					+ "-" + Integer.toString(GameActivity.mSaveGame.iBLose + GameActivity.mSaveGame.iWLose)
					+ "-" + Integer.toString(GameActivity.mSaveGame.iBDraw + GameActivity.mSaveGame.iWDraw)
					+ "-" + board.me.iCountry;
		}
		g_bNeedBackUpNow = true;
		g_bClearFirebaseRoom = true;
		changeGameMode(SCREEN_MULTIFINISH);
	}

	void onOpponentPutStone(byte x, float fTimeLeft) {
		g_iShowingInfo = 0; //remove info
		if (g_iGameMode != SCREEN_ONLINE) return;
		// A stone that arrives while it is my turn is ignored.
		if (board.bTurnOnWhite == board.me.bIsWhite) return;
		putStone(false, x);
		// The opponent's reported time is capped at 50. When it rises above the stored value, my
		// clock loses the difference, up to 3 seconds. For example, a stored 40 and a reported 44
		// cost me 3.
		if (fTimeLeft > 50.0f) fTimeLeft = 50.0f;
		float timePassed = fTimeLeft - board.opp.fTimeLeft;
		board.opp.fTimeLeft = fTimeLeft;
		if (timePassed > 0) {
			//max time pass 3 sec
			if (timePassed > 3.0f) timePassed = 3.0f;
			board.me.fTimeLeft -= timePassed;
		}
		myTimeLeftOnOnline = board.me.fTimeLeft;
	}

	void onSurfaceChanged() {
		int w = glGraphics.getWidth();
		int h = glGraphics.getHeight();
		// Maps the screen to a virtual space 800 units high. For example, 1920x1080 gives g_fSW of
		// about 1422.2, so g_fCW is about 711.1 and g_fCH is 400.
		g_fSW = w * 800.0f / h;
		g_fSH = 800.0f;
		g_fCW = g_fSW / 2;
		g_fCH = g_fSH / 2;
		if (guiCam != null) guiCam.setViewportAndMatrices();
		if (g_iLoadingState == LOADING_DONE) {
			setPads();
			adjustBoardSize();
			if (glText != null) {
				// The letter scale depends on the physical screen height in inches, and is clamped
				// below to the range 0.8 to 1.0.
				float letterSize = 1.3f / (float) Math.sqrt(Math.sqrt(h / glGame.getResources().getDisplayMetrics().ydpi / 1.28f));
				if (letterSize > 1.0f) letterSize = 1.0f;
				if (letterSize < 0.8f) letterSize = 0.8f;
				glText.scale = letterSize;
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int w = glGraphics.getWidth(), h = glGraphics.getHeight();
		int action = event.getActionMasked();
		// While loading, every touch is consumed, and any release requests the more-apps prompt.
		if (g_iGameMode == SCREEN_LOADING)        //no back key
		{
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP ||
					action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_OUTSIDE) {
				g_bShowMoreApps = true;
			}
			return true;
		}
		if (g_pad == null) {
			v.performClick();
			return false;
		}
		int iDownPadIdx;
		float tX, tY;
		switch (action) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				iDownPadIdx = event.getActionIndex();        //down and up need action index
				// Maps the pixel position to virtual units with the origin at the screen centre.
				// For example, with w=1920 and h=1080, x=960 maps to 0, and y=0 maps to -400.
				tX = event.getX(iDownPadIdx) * 800.0f / h - w * 400.0f / h;
				tY = event.getY(iDownPadIdx) * 800.0f / h - 400.0f;
				g_pad.OnBegan(tX, tY);
				break;
			case MotionEvent.ACTION_UP:                    //ACTION_POINTER_UP has up pointer
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				iDownPadIdx = event.getActionIndex();        //down and up need action index
				tX = event.getX(iDownPadIdx) * 800.0f / h - w * 400.0f / h;
				tY = event.getY(iDownPadIdx) * 800.0f / h - 400.0f;
				g_pad.OnEnded(tX, tY);
				break;
			case MotionEvent.ACTION_MOVE:
				// A move event carries every active pointer, so each one is forwarded. Down and up
				// events forward only the pointer that changed.
				int pointerCount = event.getPointerCount();
				for (iDownPadIdx = 0; iDownPadIdx < pointerCount; iDownPadIdx++) {
					tX = event.getX(iDownPadIdx) * 800.0f / h - w * 400.0f / h;
					tY = event.getY(iDownPadIdx) * 800.0f / h - 400.0f;
					g_pad.OnMoved(tX, tY);
				}
				break;
		}
		return true;
	}

	@Override
	public void dispose() {
	}

	@Override
	public void pause() {
		// The text texture is invalidated and the batcher's last texture is cleared, so no texture
		// reference from before the pause is reused.
		if (glText != null) glText.invalidateTexture();
		if (batcher != null) batcher.lastTexture = null;
	}

	void prepareOfferDraw() {
		if (infoDraw != null) infoDraw.generate();
	}

	@Override
	public void present(float fTimePassedSinceLastFrame) {
		g_fDT = fTimePassedSinceLastFrame;
		// The step is capped, so a long stall advances the timers by at most 0.1 seconds per
		// frame.
		if (g_fDT > 0.1f) //protecting from error
		{
			g_fDT = 0.1f;
		}
		g_fAppTime += g_fDT; //이것은 계속 간다.
		g_fModeTime += g_fDT;
		GL10 gl = glGraphics.getGL();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		// The clear colour set here takes effect from the next frame's glClear.
		gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		//Process and draw
		switch (g_iGameMode) {
			case SCREEN_LOADING:
				processLoading();
				renderLoading();
				break;
			case SCREEN_OFFLINE:
				processOffline();
				renderOffline();
				break;
			case SCREEN_ONLINE:
				processOnline();
				renderOnline();
				break;
			case SCREEN_ENDING:
				processEndingMenu();
				renderEndingMenu();
				break;
			case SCREEN_MULTIFINISH:
				processMultiEnding();
				renderMultiEnding();
				break;
			case SCREEN_NOTATION:
				processNotation();
				renderNotation();
				break;
			case SCREEN_GUIDE:
				processGuide();
				renderGuide();
				break;
			case SCREEN_TABPROFILE:
				processTabProfile();
				renderTabProfile();
				break;
			case SCREEN_COMMUNITY:
				processCommunity();
				renderCommunity();
				break;
			case SCREEN_TABNOTATION:
				processTabNotation();
				renderTabNotation();
				break;
			case SCREEN_OPTIONS:
				processOptions();
				renderOptions();
				break;
			case SCREEN_EXIT:
				processExit();
				renderExit();
				break;
			case SCREEN_WATCH:
				processWatchGame();
				renderWatchGame();
				break;
		}
		if (g_bAutoMatching == true) {
			g_fSandWatchTime += g_fDT;
			renderSandWatch();
		}
		if (toast != null) {
			toast.update(g_fDT);
			// The rank toast is shown only on the multiplayer finish screen.
			if (g_iGameMode != SCREEN_MULTIFINISH) toast.bVisible = false;
			if (toast.bVisible) {
				batcher.beginBatch(Assets.texUI);
				gl.glColor4f(1.0f, 1.0f, 1.0f, 0.6f);
				batcher.drawSprite(0, -10, 180, 110, Assets.sprBlack);
				batcher.endBatch();
				gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
				batcher.drawRegion(0, -50, Assets.sprUI[33]);
				fontYellow.drawText(0, 10, Integer.toString(toast.iRankDisp), 0, 1.0f);
				batcher.endBatch();
			}
		}
		if (g_pad != null && g_iLoadingState >= LOADING_DONE) {
			ScreenPad _pad = g_pad.m_ScreenPad[g_spCancelSearchIdx];
			if (_pad.isClicked) {
				_pad.isClicked = false;
				// A search can be cancelled only after the sand watch has run for more than 5
				// seconds.
				if (g_bAutoMatching && g_fSandWatchTime > 5.0f) {
					g_bAutoMatching = false;
					g_bCancelAutomatch = true;
				}
			}
			if (g_pad.GetClicked(g_spProfileTabIdx)) {
				changeGameMode(SCREEN_TABPROFILE);
			}
			if (g_pad.GetClicked(g_spCommunityTabIdx)) {
				g_bUpdateRoomList = true;
				changeGameMode(SCREEN_COMMUNITY);
			}
			if (g_pad.GetClicked(g_spNotationTabIdx)) {
				changeGameMode(SCREEN_TABNOTATION);
			}
			if (g_pad.GetClicked(g_spOptionsTabIdx)) {
				changeGameMode(SCREEN_OPTIONS);
			}
		}
		if (g_iGameMode != SCREEN_WATCH) {
			if (g_bDataChange == true && dataSnapshot != null) {
				tabinfoRoom.setRoomsData(dataSnapshot);
				if (GameActivity.bDebug && GameActivity.ROOM_LIST.equals("RoomList")) {
					g_bDeleteRoomList = true;
				}
				g_bDataChange = false;
			} else if (g_bDataChange == true) {
				tabinfoRoom.clear();
				g_bDataChange = false;
			}
		} else {                        //watch game
			// While watching a game, pending room list changes are dropped without being applied.
			g_bDataChange = false;
		}
		// The request from startOnlineGame runs here, at the end of a frame. The value 1 means my
		// info is sent, and 2 means it is not.
		if (g_iStartOnlineSignal > 0) {
			boolean bSendMyInfo = (g_iStartOnlineSignal == 1);
			g_iStartOnlineSignal = 0;
			PrepareOnlineGame(bSendMyInfo);
		}
	}

	@Override
	public void resume() {
		guiCam.setViewportAndMatrices();
		glGraphics.getGL().glEnable(GL10.GL_TEXTURE_2D);
		glGraphics.getGL().glEnable(GL10.GL_BLEND);
		glGraphics.getGL().glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		if (glText != null) glText.invalidateTexture();
		if (batcher != null) batcher.lastTexture = null;
	}

	//Matching
	void startOnlineGame(boolean bSendMyInfo) {
		// This only records the request; present acts on it later.
		if (bSendMyInfo) g_iStartOnlineSignal = 1;
		else g_iStartOnlineSignal = 2;
	}

}
