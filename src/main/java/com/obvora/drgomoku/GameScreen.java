package com.obvora.drgomoku;

import graphics.Font;
import graphics.FontWhite;
import graphics.FontYellow;
import graphics.GLText;
import graphics.GuiCamera;
import graphics.SpriteBatcher;
import android.util.Pair;
import android.view.View;

import com.obvora.drgomoku.tool.InfoDrawer;
import com.obvora.drgomoku.tool.LeaderboardScroll;
import com.obvora.drgomoku.tool.NotationListScroll;
import com.obvora.drgomoku.tool.NumberEffect;
import com.obvora.drgomoku.tool.NumberHintState;
import com.obvora.drgomoku.tool.RankChangeEffect;
import com.obvora.drgomoku.tool.RoomListManager;
import com.obvora.drgomoku.tool.ScreenPad;
import com.obvora.drgomoku.tool.ScreenPadManager;
import com.obvora.drgomoku.tool.ShowingTimer;
import com.obvora.framework.Game;
import com.obvora.framework.ResourceUtil;
import com.obvora.framework.impl.GLScreen;

import java.util.ArrayList;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public class GameScreen extends GLScreen implements View.OnTouchListener {
	GameActivity activity;
	
	int g_iFrameCount = 0;
	float g_fAppTime;
	int g_iLoadingState,g_iGameMode;
	int g_iGameOverReason;
	float g_fSW,g_fSH,g_fCW,g_fCH;
	
	public ScreenPadManager g_pad;
	
	GuiCamera guiCam;
	SpriteBatcher batcher;
	Font fontWhite,fontYellow;
	
	public static final int GAMEOVER_DRAW_GAME = 1;
	public static final int GAMEOVER_BLACKWIN = 2; 
	public static final int GAMEOVER_WHITEWIN = 3; 
	public static final int GAMEOVER_GIVEUP_ME = 4; 
	public static final int GAMEOVER_GIVEUP_OPP = 5; 
	
	static final int GAMEMODE_LOADING = 0;
	static final int GAMEMODE_OFFLINE = 1;
	static final int GAMEMODE_ONLINE = 2;
	static final int GAMEMODE_ENDING = 3;
	static final int GAMEMODE_MULTIENDING = 4;
	static final int GAMEMODE_NOTATION = 5;
	static final int GAMEMODE_GUIDE = 6;
	static final int GAMEMODE_TAB_PROFILE = 7;	
	static final int GAMEMODE_TAB_COMMUNITY = 9;	
	static final int GAMEMODE_TAB_NOTATION = 10;	
	static final int GAMEMODE_TAB_OPTIONS = 11;	
	static final int GAMEMODE_EXIT = 12;	
	static final int GAMEMODE_WATCH_GAME = 13;
	
	public static final int kGameStateNone = 0;
	public static final int kGameStateWaitingForMatch = 1;
	public static final int kGameStateWaitingForRandomNumber = 2;
	public static final int kGameStateWaitingForProfile = 3;
	public static final int kGameStateWaitingForRoundInfo = 4;
	public static final int kGameStateActive = 5;
	public static final int kGameStateRoundEnded = 6;
	public static final int kGameStateRequestingForRematch = 7;
	public static final int kGameStateRematchOffered = 8;
	public static final int kGameStateDisconnected = 9;

	
	int gameState;
	
	int g_iShowingInfo;
	int g_iOffWin,g_iOffDraw,g_iOffLose;
	String[] g_strCountryName;
	
	NumberHintState nv;
	
	String g_strCountry;
	String g_strW,g_strD,g_strL,g_strG;
	String g_strCurApps;
	int g_iCurApps;
	long g_lSubmitHighScore;
	String g_strSubmitHighScore;
	ArrayList<Pair<Integer,String>> sudAppList;
	int g_spChannelIdx;
	boolean g_bSendGameOver,g_bSendOfferDrawYes,g_bSendOfferDrawNo;
	byte g_iEmoticonToSend;
	int g_iInfoToSend,g_iInfoToSend2;
	public float oppMoveTime;
	float g_fLastEmoticonTime;
	
	NumberEffect emoticonMe,emoticonOpp;
	
	public boolean isOppMove;
	public byte OppMoveInfo;

    boolean g_bCancelAutomatch;
    int g_iStartOnlineSignal;
    boolean g_bShowingDrawOffer;
    RankChangeEffect toast = null;

    float myTimeLeftOnOnline;
    
    boolean g_bStartOnlineMatch;
    
    ShowingTimer gv;
    
	GLText glText;
	Board board;
	
    boolean g_bWatchGame;
    boolean g_bWatchGameEnded;
    
    boolean g_bNeedToSignInAfterInitApp;
    boolean g_bLoadMoreLeaderboard;
    boolean g_bUpdateRoomList;
    public boolean g_bDeleteRoomList;
    
    boolean g_bClearFirebaseRoom;
    
    boolean g_bAutoMatching;
    
    boolean g_bGoToRate,g_bLeftToRight,g_bNeedBackUp,g_bNeedBackUpNow,g_bOnMenu,g_bPlayedOnce;
    boolean g_bShowAchievements,g_bShowMoreApps,g_bShownRateIcon,g_bUnlockAchievement;
    boolean g_bWantToChannel,g_bWantToExit,g_bWantToExitNotation,g_bWantToExitWatch,g_bWantToFinish;
    boolean g_bWantToOfferDraw,g_bWantToRate,g_bWantToRefreshHighScore,g_bWantToRematch,g_bWantToReset;
    boolean g_bWantToSignIn,g_bWantToSignOut,g_bZoomMode;
    
    float g_fBoardIndexRatio,g_fBoardRatio,g_fDT,g_fDstX;
    public float[] g_fExitShift;
    float g_fMaxShift,g_fMenuToggleTime,g_fModeTime,g_fSandWatchTime,g_fShiftX;
    
    int g_iCursorX,g_iCursorY;
    int g_iEmoticonCount,g_iEmoticonDepth;
    int g_iGuideCount;
    int g_iLastDrawOfferSoo;
    String[] g_strEmoticon;
    
    int g_spAchievementIdx,g_spBackToMenuIdx,g_spBoardSizeIdx,g_spBottomLeftIdx,g_spBottomRightIdx;
    int g_spButtonLeftIdx,g_spButtonRightIdx,g_spCancelSearchIdx,g_spCloseInfoIdx,g_spCommunityTabIdx;
    int g_spDrawNoIdx,g_spDrawYesIdx,g_spEmoticon1Idx,g_spEmoticon2Idx,g_spEmoticon3Idx;
    int g_spExitIdx,g_spExitNoIdx,g_spExitYesIdx,g_spGameTimeIdx,g_spGuideExitIdx;
    int g_spMusicIdx,g_spMyInfoIdx,g_spNotationAskIdx,g_spNotationExitIdx,g_spNotationFirstIdx;
    int g_spNotationKeepIdx,g_spNotationLastIdx,g_spNotationNextIdx,g_spNotationNumberIdx,g_spNotationPrevIdx;
    int g_spNotationTabIdx,g_spNotationViewIdx,g_spOfflineIdx,g_spOnlineIdx,g_spOppInfoIdx;
    int g_spOptionsTabIdx,g_spProfileTabIdx,g_spPut2Idx,g_spPutIdx,g_spRateIdx;
    int g_spRematchIdx,g_spResetIdx,g_spScrollIdx,g_spSoundIdx,g_spTileIdx;
    int g_spToggleMenuIdx,g_spToggleMenuTopIdx,g_spTopLeftIdx,g_spTopRightIdx;
    
    InfoDrawer infoDraw;
    StringBuffer strBuffer;

	public GameScreen(Game game) {
		super(game);
		
		activity = (GameActivity) game;

		g_pad = new ScreenPadManager();
		
		guiCam = new GuiCamera(glGraphics);
		guiCam.apply();

		batcher = new SpriteBatcher(glGraphics, 100);
		
		fontWhite = new FontWhite(batcher);
		fontYellow = new FontYellow(batcher);
		
		g_fAppTime = 0;
		
		GL10 grl = glGraphics.getGL();	    
	    // The virtual screen is always 800 units tall and its width follows the aspect ratio, so a
	    // 1280x720 surface gives a width of about 1422 units.
	    g_fSW = (800f * (float)(glGraphics.getWidth()))/(float)(glGraphics.getHeight());
	    g_fSH = 800;
	    g_fCW = g_fSW/2;
	    g_fCH = g_fSH/2;
	    
		// This converts pixel sizes into the 800-unit virtual height.
		glText = new GLText(glGame,batcher,g_fSH / (float)(glGraphics.getHeight()));
		
		float coeff = 1.3f;
		
		float fudge_factor = 1.28f;
		float dpi = glGame.getResources().getDisplayMetrics().ydpi;
		float screenHeight = glGraphics.getHeight();
		float currentResolution = screenHeight / dpi;
		// text scale shrinks slowly as the physical screen height grows
		float font_scale_factor = coeff
			    / (float) Math.sqrt(Math.sqrt(currentResolution / fudge_factor));
			// The scale is clamped to 0.8..1. With height/dpi in inches, it reaches 1 at about
			// 3.66 inches (1.28*1.3^4) and bottoms out at about 8.9 inches.
			if (font_scale_factor > 1)
			    font_scale_factor = 1f;
			if (font_scale_factor < 0.8f)
			    font_scale_factor = 0.8f;
		glText.fontScale = font_scale_factor;
		
		grl.glEnable(GL10.GL_TEXTURE_2D);
	    grl.glEnable(GL10.GL_BLEND);
	    // This blend function expects texture colors already multiplied by alpha.
	    grl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);	
	    
		changeGameMode(GAMEMODE_LOADING);
	}
	
	private void PrepareOnlineGame(boolean bMeFirst)
	{
		// This returns early so an already running online game is not reset by a repeated signal.
		if(g_iGameMode==GAMEMODE_ONLINE) return;
		
		// draw names and ratings once off screen
		glText.drawText(0, -500, board.me.cName, 0, 27);
		glText.drawText(0, -500, board.opp.cName, 0, 27);
		glText.drawText(0, -500, ResourceUtil.formatNumber(board.me.iRating), 0, 27);
		glText.drawText(0, -500, ResourceUtil.formatNumber(board.opp.iRating), 0, 27);
		
		g_iShowingInfo=0;
		g_iEmoticonCount=0;
		
		int gameTime;
		if(GameActivity.mSaveGame.bLongGame)
			gameTime=10;
		else
			gameTime=5;
		
		// An opponent who prefers long mode adds 5, so a short game becomes 10 and a long game 15.
		board.init(true, bMeFirst, board.opp.bPreferLongMode ? gameTime+5 : gameTime);
		g_bOnMenu=false;
		g_bPlayedOnce=true;
		// The board must be initialized before the mode switch, since the mode change reads board
		// state.
		changeGameMode(GAMEMODE_ONLINE);
	}
	
	// sets up the example position for the current guide page
	private void goToGuideState()
	{	
		if(gv==null) 
			gv=new ShowingTimer();
		
		// The guide has three pages. Page 1 and page 2 have their own positions and any other
		// value falls to page 0.
		if(gv.cur<0) gv.cur=0;
		if(gv.cur>2) gv.cur=2;
		
		// The board is reset first so each page starts from an empty position.
		initGame();
    	
		switch(gv.cur) {
    	case 1:
    		board.iPutStone(7, 7,true);
    		board.iPutStone(8, 7,true);
    		board.iPutStone(7, 6,true);
    		board.iPutStone(8, 6,true);
    		
    		board.iPutStone(7, 4,true);
    		board.iPutStone(8, 4,true);
    		board.iPutStone(7, 3,true);
    		board.iPutStone(8, 3,true);
    		    		
    		board.iPutStone(7, 2,true);
    		board.iPutStone(8, 2,true);
    		board.iPutStone(3, 1,true);
    		board.iPutStone(11, 1,true);
    		
    		board.iPutStone(3, 2,true);
    		board.iPutStone(11, 2,true);
    		board.iPutStone(1, 3,true);
    		board.iPutStone(12, 3,true);
    		
    		board.iPutStone(2, 3,true);
    		board.iPutStone(13, 3,true);
    		board.iPutStone(1, 6,true);
    		board.iPutStone(13, 6,true);
    		   		
    		board.iPutStone(1, 7,true);
    		board.iPutStone(13, 7,true);
    		board.iPutStone(1, 8,true);
    		board.iPutStone(13, 8,true);
    		
    		board.iPutStone(2, 9,true);
    		board.iPutStone(12, 9,true);
    		board.iPutStone(3, 9,true);
    		board.iPutStone(11, 9,true);
    		
    		board.iPutStone(4, 9,true);
    		board.iPutStone(10, 9,false);
    		break;
    	case 2:
    		board.iPutStone(7, 7,true);
    		// Every second call places (15,15), outside the 0..14 range used for taps, so only the
    		// listed stones show on the board.
    		board.iPutStone(15, 15,true);
    		board.iPutStone(7, 8,true);
    		board.iPutStone(15, 15,true);
    		
    		board.iPutStone(3, 9,true);
    		board.iPutStone(15, 15,true);
    		board.iPutStone(6, 9,true);
    		board.iPutStone(15, 15,true);
    		
    		board.iPutStone(8, 9,true);
    		board.iPutStone(15, 15,true);
    		board.iPutStone(11, 9,true);
    		board.iPutStone(15, 15,true);
    		
    		    		
    		board.iPutStone(4, 1,true);
    		board.iPutStone(15, 15,true);
    		board.iPutStone(4, 2,true);
    		board.iPutStone(15, 15,true);
    		
    		board.iPutStone(2, 3,true);
    		board.iPutStone(15, 15,true);
    		board.iPutStone(3, 3,true);
    		board.iPutStone(15, 15,true);
    		
    		board.iPutStone(10, 1,true);
    		board.iPutStone(15, 15,true);
    		board.iPutStone(10, 2,true);
    		board.iPutStone(15, 15,true);
    		
    		board.iPutStone(11, 3,true);
    		board.iPutStone(15, 15,true);
    		board.iPutStone(12, 3,true);
    		board.iPutStone(13, 3,false);
    		
    		break;
    	default:
    		
    		board.iPutStone(7, 7,true);
    		board.iPutStone(1, 5,true);
    		board.iPutStone(7, 6,true);
    		board.iPutStone(2, 4,true);
    		
    		board.iPutStone(7, 5,true);
    		board.iPutStone(3, 3,true);
    		board.iPutStone(7, 4,true);
    		board.iPutStone(4, 2,true);
    		
    		board.iPutStone(7, 3,true);
    		board.iPutStone(5, 1,true);
    		board.iPutStone(13, 5,true);
    		board.iPutStone(1, 9,true);
    		
    		board.iPutStone(12, 4,true);
    		board.iPutStone(2, 9,true);
    		board.iPutStone(11, 3,true);
    		board.iPutStone(3, 9,true);
    		
    		board.iPutStone(10, 2,true);
    		board.iPutStone(4, 9,true);
    		board.iPutStone(9, 1,true);
    		board.iPutStone(5, 9,false);
    	}
    	
		// This is called once the whole position is placed.
		board.stopFlipping();
	}
	
	private void adjustBoardSize()
	{
		g_fShiftX = 0;
		g_fDstX = 0;
	
		if(GameActivity.mSaveGame.bFullMode || g_iGameMode==GAMEMODE_GUIDE ||g_iGameMode==GAMEMODE_NOTATION
				|| g_iGameMode==GAMEMODE_MULTIENDING
				|| g_iGameMode==GAMEMODE_ENDING || g_iGameMode==GAMEMODE_WATCH_GAME )
		{
			g_bZoomMode=false;
			// 576 is 480*1.2. Wider screens keep the 1.2 cap, and narrower ones shrink the board
			// to fit the width.
			if(g_fSW>576)
				g_fBoardRatio = 1.2f;
			else
				g_fBoardRatio = g_fSW/480f;
			
			// This is the size of one of the 15 cells in virtual units, 38.4 at ratio 1.2.
			g_fBoardIndexRatio=480f*g_fBoardRatio/15f;
			g_fMaxShift=0;
		}
		else
		{
			g_bZoomMode=true;
			g_fBoardRatio = 1.2f;
			g_fBoardIndexRatio=480f*g_fBoardRatio/15f;
			
			
			// 288 is half of the 576-unit board at ratio 1.2. A 450-unit-wide screen (center 225)
			// can therefore pan 63 units each way. A screen at least 576 units wide never pans.
			g_fMaxShift = 288f-(g_fCW);
			if(g_fMaxShift<0) g_fMaxShift=0;
		}
		
		// Only indices below 60 are resized here.
		if(g_pad!=null)
		if(g_spTileIdx>=0 && g_spTileIdx <60)
		{
			g_pad.m_ScreenPad[g_spTileIdx].szx = 240*g_fBoardRatio;
			g_pad.m_ScreenPad[g_spTileIdx].szy = 232*g_fBoardRatio;
		}
	}
	
	private void gameFrameMove()
	{
		boolean bDoPut=false;
		
		ScreenPad tileScreenPad = g_pad.m_ScreenPad[g_spTileIdx]; 
    	if(tileScreenPad.isOn)
    	if(g_iShowingInfo==0)
    	{
    		// This maps a tap in centered board units, minus the pan offset, to a cell index from
    		// 0 to 14. At ratio 1.2 a cell is 38.4 units, so cx=0 gives 7 and cx=38.4 gives 8.5,
    		// which truncates to 8.
    		g_iCursorX = (int)((tileScreenPad.cx-g_fShiftX)/g_fBoardIndexRatio+7.5f);
    		g_iCursorY = (int)((tileScreenPad.cy)/g_fBoardIndexRatio+7.5f);
    	}
    	
    	if(tileScreenPad.isClicked)
    	{
    		tileScreenPad.isClicked=false;
    		if(g_iGameMode==GAMEMODE_NOTATION || g_iGameMode==GAMEMODE_WATCH_GAME)
    		{
    			
    			bDoPut=true;
    		}
    		else
    		{
    			// While an info panel is open, a tap only closes it and does not move the board.
    			if(g_iShowingInfo>0)
    	    	{
    	    		g_iShowingInfo=0;
    	    		
    	    		if(!GameActivity.mSaveGame.soundDisabled) Assets.soundClick.play(0.4f);
    	    	}
    	    	else
    	    	{
    	    			// Taps near the edge columns pan the board fully the other way. A tap back
    	    			// toward the center column 7 re-centers it.
    	    			if(g_iCursorX>10) g_fDstX = -g_fMaxShift;
    	    			else
    	    			if(g_iCursorX<4) g_fDstX = g_fMaxShift;
    	    			else
    	    			if(g_fDstX<-1 && g_iCursorX<7) g_fDstX = 0;
    	    			else
    	    			if(g_fDstX>1 && g_iCursorX>7) g_fDstX = 0;
    	    	}
    		}
    	}
    	
    	if(g_pad.m_ScreenPad[g_spPut2Idx].isClicked)
    	{    		
    		g_pad.m_ScreenPad[g_spPut2Idx].isClicked = false;
    		// The second put button only acts in offline play.
    		if(g_iGameMode == GAMEMODE_OFFLINE)
    			bDoPut=true;
    	}
    	
    	if(g_pad.m_ScreenPad[g_spPutIdx].isClicked)
    	{
    		g_pad.m_ScreenPad[g_spPutIdx].isClicked = false;
    		// Online, a put only counts on the local player's turn, and never during an ending
    		// screen.
    		if(g_iGameMode!=GAMEMODE_MULTIENDING && g_iGameMode!=GAMEMODE_ENDING)
    		if(!board.bOnlineMode || (board.bTurnOnWhite==board.me.bIsWhite))
    			bDoPut=true;
        }
    	
        if(bDoPut )
    	{
			int iCursorX = g_iCursorX;
			int iCursorY = g_iCursorY;
			// The cursor can fall outside 0..14 when a tap lands off the board, so it is clamped
			// here before packing.
			if(iCursorX<0) iCursorX = 0;
			if(iCursorX>14) iCursorX = 14;
			if(iCursorY<0) iCursorY = 0;
			if(iCursorY>14) iCursorY = 14;
			// stone position packed as (x-7)*15+(y-7)
			putStone(true,(byte)((iCursorX-7)*15+(iCursorY-7)));
    	}
        
        // The clock only runs in live play, never in notation, watch, guide or ending modes.
        if(g_iGameMode==GAMEMODE_ONLINE || g_iGameMode==GAMEMODE_OFFLINE)
			board.consumeTime(g_fDT);
        
        // The local clock only runs down during the local player's own turn.
        if(g_iGameMode==GAMEMODE_ONLINE && board.bTurnOnWhite==board.me.bIsWhite)
        	myTimeLeftOnOnline -= g_fDT;
    	
    	board.update(g_fDT);
    	
    	g_fMenuToggleTime+=g_fDT;
    	
    	if(g_fShiftX<g_fDstX)
    	{
    		// The step is 5*dt of the remaining distance, held between 1 and 3 units per frame.
    		// The snap stops any overshoot past the target.
    		g_fShiftX += Math.min(3,Math.max(1,5*g_fDT*(g_fDstX-g_fShiftX)));
    		if(g_fShiftX>g_fDstX) 
    			g_fShiftX=g_fDstX;
    	}
    	else 
    		if(g_fShiftX>g_fDstX)
    		{
    			g_fShiftX -= Math.min(3,Math.max(1,5*g_fDT*(g_fShiftX-g_fDstX)));
    			if(g_fShiftX<g_fDstX) 
    				g_fShiftX=g_fDstX;
    		}
	}
	
	private void goBackToStateOnNotation(int state)
	{
		// nv must already point at a valid entry in the saved notations.
		goBackToStateOnNotation(state,GameActivity.mSaveGame.notations[nv.index]);
	}
	
    RoomListManager tabinfoRoom;
    LeaderboardScroll tabinfoLeaderboard;
    NotationListScroll tabinfoNotation;
    
  	public Map<String,Object> dataSnapshot ;
  	public boolean g_bDataChange;
  	
    boolean g_bSendMyInfo;
    int g_iLastGameMode;
    
}
