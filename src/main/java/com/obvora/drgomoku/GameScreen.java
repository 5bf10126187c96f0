/*
 * Runs a 15-by-15 stone-placing board game on an OpenGL surface: a loading screen, local
 * two-player and online play, result screens, replay of saved records, watching live rooms, a
 * rules guide and four menu tabs. Each frame present() clamps the time step, runs the process and
 * render pair chosen by g_iGameMode, then draws shared overlays, handles the tab buttons, applies
 * pending room-list data and starts an online game when one has been signalled. changeGameMode
 * switches modes, restarts g_fModeTime, which drives every slide and fade, and clears and
 * reactivates the touch pads that onTouch feeds in a centred coordinate space 800 units high.
 * Results and requests are left in public or package fields and in g_bWantTo, g_bSend and similar
 * flags, many of which this class sets without reading. initApp must run from the loading mode
 * before any other mode uses the board, the pads or the helper objects.
 */
package com.obvora.drgomoku;

import graphics.Font;
import graphics.FontWhite;
import graphics.FontYellow;
import graphics.GLText;
import graphics.GuiCamera;
import graphics.Sprite;
import graphics.SpriteBatcher;
import android.content.res.Resources;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.obvora.drgomoku.tool.LeaderboardScroll;
import com.obvora.drgomoku.tool.NotationListScroll;
import com.obvora.drgomoku.tool.NumberEffect;
import com.obvora.drgomoku.tool.NumberHintState;
import com.obvora.drgomoku.tool.PlayerRecord;
import com.obvora.drgomoku.tool.RankChangeEffect;
import com.obvora.drgomoku.tool.RoomInfo;
import com.obvora.drgomoku.tool.RoomListManager;
import com.obvora.drgomoku.tool.ScreenPad;
import com.obvora.drgomoku.tool.ScreenPadManager;
import com.obvora.drgomoku.tool.ShowingTimer;
import com.obvora.drgomoku.tool.SlideAnimator;
import com.obvora.framework.Game;
import com.obvora.framework.ResourceUtil;
import com.obvora.framework.impl.GLScreen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * Registered as a view's touch listener through SetTouchListener, so onTouch receives raw touch
 * events. present, pause and resume override GLScreen.
 */
public class GameScreen extends GLScreen implements View.OnTouchListener {
	/**
	 * The same object as the Game passed to the constructor, cast to GameActivity.
	 */
	GameActivity activity;
	
	/**
	 * Counted only during the loading mode. processLoading loads assets on the third frame and
	 * does not initialise before the fifth.
	 */
	int g_iFrameCount = 0;
	/**
	 * Sum of the clamped frame times since construction. Its fractional part drives the cursor
	 * blink, and it times the five-second gap required between emoticons.
	 */
	float g_fAppTime;
	/**
	 * g_iLoadingState becomes LOADING_DONE once initApp has run, and present and onSurfaceChanged
	 * only touch pads after that. g_iGameMode holds one of the SCREEN_ values and picks which
	 * process and render pair runs each frame.
	 */
	int g_iLoadingState,g_iGameMode;
	/**
	 * Set to 5 whenever the local player loses an online game by resigning, running out of time or
	 * failing a clock or stone-count check. This class never reads it.
	 */
	int g_iGameOverReason;
	/**
	 * Virtual screen size: the height is fixed at 800 units, the width follows the aspect ratio,
	 * and CW and CH are the half sizes. A 1080 by 1920 pixel surface gives 800*1080/1920 = 450
	 * units wide, so g_fCW is 225.
	 */
	float g_fSW,g_fSH,g_fCW,g_fCH;
	
	/**
	 * Holds every touch pad. Each g_sp...Idx field is an index into its m_ScreenPad array,
	 * assigned by AddPad in initApp and positioned by setPads.
	 */
	public ScreenPadManager g_pad;
	
	GuiCamera guiCam;
	SpriteBatcher batcher;
	Font fontWhite,fontYellow;
	
	/**
	 * These five codes are the values onOffFinished and onMultiFinished switch on: 1 a draw, 2
	 * black wins, 3 white wins, 4 the local player gives up, 5 the opponent gives up. Those
	 * methods use the bare numbers rather than these names.
	 */
	public static final int GAMEOVER_DRAW_GAME = 1;
	public static final int GAMEOVER_BLACKWIN = 2; 
	public static final int GAMEOVER_WHITEWIN = 3; 
	public static final int GAMEOVER_GIVEUP_ME = 4; 
	public static final int GAMEOVER_GIVEUP_OPP = 5; 
	
	/**
	 * Mode numbers equal the SCREEN_ constants declared further down, which present and
	 * onMultiFinished use. Other methods compare g_iGameMode with bare numbers, and no mode has
	 * the value 8.
	 */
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
	
	/**
	 * This class only reads gameState, and compares it with bare numbers: 0 and 9 hide the
	 * opponent's name, flag, rating and info panel, 4 and 5 block starting an offline game, and 7,
	 * 8 and 9 put a banner over the online result screen.
	 */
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
	
	/**
	 * Which info card renderInfo draws: 0 none, 1 the local player, 2 the opponent. The info pads
	 * toggle it, and the first board tap or an incoming opponent move closes it.
	 */
	int g_iShowingInfo;
	/**
	 * Offline session tallies, seen from the bottom player's side. The top player's record is
	 * drawn mirrored, with wins and losses swapped, and all three are zeroed when an offline game
	 * starts from the profile tab.
	 */
	int g_iOffWin,g_iOffDraw,g_iOffLose;
	/**
	 * Country names indexed by the same country code that picks a flag in Assets.g_sprWorld.
	 * setCountryName fills all 237 slots.
	 */
	String[] g_strCountryName;
	
	/**
	 * Replay cursor shared by the saved-record and watch modes. index picks the record or room,
	 * cur counts stones placed, max is the record length, bChanged marks moves the viewer added,
	 * lastOriginal keeps cur from before the first added move, and bHideNumber hides move numbers.
	 */
	NumberHintState nv;
	
	/**
	 * initApp reads g_strCountry once to set my country code; this class never assigns it.
	 */
	String g_strCountry;
	/**
	 * Suffixes appended after the win, loss and draw counts when record text is built. All four
	 * are loaded from resources in initApp.
	 */
	String g_strW,g_strD,g_strL,g_strG;
	/**
	 * Title and icon index for the loading screen, chosen at random by changeGameMode when the
	 * loading mode starts.
	 */
	String g_strCurApps;
	int g_iCurApps;
	/**
	 * Set by onMultiFinished after a recorded online game: the new rating, and a string of wins,
	 * losses, draws and country joined by hyphens. Neither is read in this class.
	 */
	long g_lSubmitHighScore;
	String g_strSubmitHighScore;
	/**
	 * Pairs of an id and a resource string, filled in initApp and shuffled each time the exit mode
	 * starts.
	 */
	ArrayList<Pair<Integer,String>> sudAppList;
	int g_spChannelIdx;
	/**
	 * Outgoing signals raised here: a game-over message and the two possible answers to the
	 * opponent's draw offer.
	 */
	boolean g_bSendGameOver,g_bSendOfferDrawYes,g_bSendOfferDrawNo;
	/**
	 * Emoticon value from 1 to 9 waiting to be sent, set by processEmoticon.
	 */
	byte g_iEmoticonToSend;
	/**
	 * When a local stone is placed online, putStone sets g_iInfoToSend to 1 and g_iMoveToSend to
	 * the packed cell index.
	 */
	int g_iInfoToSend,g_iMoveToSend;
	/**
	 * Hand-off for the opponent's move: once isOppMove is set, the next processOnline frame passes
	 * OppMoveInfo and oppMoveTime to onOpponentPutStone and clears the flag.
	 */
	public float oppMoveTime;
	/**
	 * App time of the last emoticon sent. Outside the online result mode, another is allowed only
	 * five seconds later.
	 */
	float g_fLastEmoticonTime;
	
	/**
	 * Pop-up effects for the emoticon each side last sent. renderEmoticon draws each one while its
	 * bVisible is set.
	 */
	NumberEffect emoticonMe,emoticonOpp;
	
	public boolean isOppMove;
	public byte OppMoveInfo;

    /**
     * Set when the cancel pad is tapped more than five seconds into an automatch search. This
     * class never reads it back.
     */
    boolean g_bCancelAutomatch;
    /**
     * 0 means nothing is pending. startOnlineGame stores 1 or 2, and present consumes the value on
     * its next frame, calling PrepareOnlineGame with true only for 1.
     */
    int g_iStartOnlineSignal;
    boolean g_bShowingDrawOffer;
    /**
     * Rank-change pop-up. present updates it every frame but draws it only in the online result
     * mode.
     */
    RankChangeEffect toast = null;

    /**
     * Local copy of my clock that counts down only on my turn. It is resynced to
     * board.me.fTimeLeft after every placed stone and when online play starts. processOnline
     * forfeits the game if board.me.fTimeLeft exceeds this copy by more than six.
     */
    float myTimeLeftOnOnline;
    
    /**
     * Set when the online pad is tapped while no automatch is running. It is not read here.
     */
    boolean g_bStartOnlineMatch;
    
    /**
     * Guide page number, kept between 0 and 2.
     */
    ShowingTimer guidePage;
    
	GLText glText;
	Board board;
	
    /**
     * g_bWatchGame is set when watching starts. g_bWatchGameEnded stops watchGameNext from adding
     * stones and, once the viewer is at the last move, shows the end banner.
     */
    boolean g_bWatchGame;
    boolean g_bWatchGameEnded;
    
    boolean g_bNeedToSignInAfterInitApp;
    /**
     * Requests this class raises but does not act on itself: load more leaderboard rows, refresh
     * the room list, or delete it.
     */
    boolean g_bLoadMoreLeaderboard;
    boolean g_bUpdateRoomList;
    public boolean g_bDeleteRoomList;
    
    /**
     * Set at the end of every scored online game, including one ended before any move.
     */
    boolean g_bClearFirebaseRoom;
    
    /**
     * True while an automatch search runs. present then advances and draws the sand watch, and
     * entering online play clears it.
     */
    boolean g_bAutoMatching;
    
    /**
     * Mostly one-shot request flags. g_bLeftToRight picks the slide direction of tab transitions,
     * g_bOnMenu says whether the in-game menu replaces the dashboard, and g_bZoomMode marks the
     * fixed-size, pannable board layout.
     */
    boolean g_bGoToRate,g_bLeftToRight,g_bNeedBackUp,g_bNeedBackUpNow,g_bOnMenu,g_bPlayedOnce;
    boolean g_bShowAchievements,g_bShowMoreApps,g_bShownRateIcon,g_bUnlockAchievement;
    boolean g_bWantToChannel,g_bWantToExit,g_bWantToExitNotation,g_bWantToExitWatch,g_bWantToFinish;
    boolean g_bWantToOfferDraw,g_bWantToRate,g_bWantToRefreshHighScore,g_bWantToRematch,g_bWantToReset;
    boolean g_bWantToSignIn,g_bWantToSignOut,g_bZoomMode;
    
    /**
     * g_fBoardRatio is the board scale and g_fBoardIndexRatio the size of one grid cell in virtual
     * units, which is 480 times the ratio over 15; at ratio 1.2 a cell is 38.4 units. g_fDT is the
     * clamped frame time and g_fDstX the pan target.
     */
    float g_fBoardIndexRatio,g_fBoardRatio,g_fDT,g_fDstX;
    /**
     * Three exit-mode shifts, zeroed whenever the exit mode starts.
     */
    public float[] g_fExitShift;
    /**
     * g_fMaxShift is how far the zoomed board may pan either way and g_fShiftX its current pan.
     * g_fModeTime counts seconds since the last mode change, g_fMenuToggleTime seconds since the
     * menu last toggled, and g_fSandWatchTime accumulates while an automatch runs.
     */
    float g_fMaxShift,g_fMenuToggleTime,g_fModeTime,g_fSandWatchTime,g_fShiftX;
    
    /**
     * Grid cell under the board cursor. Every mode that places or shows stones resets it to the
     * centre cell 7,7, and it is clamped to 0..14 before a stone is placed.
     */
    int g_iCursorX,g_iCursorY;
    /**
     * g_iEmoticonCount counts emoticons sent in the current online game, at most two, and
     * PrepareOnlineGame resets it. g_iEmoticonDepth is 0 while the group choice shows and 1 to 3
     * once a group is picked.
     */
    int g_iEmoticonCount,g_iEmoticonDepth;
    int g_iGuideCount;
    /**
     * Move number at the last draw offer. Another offer needs ten more moves.
     */
    int g_iLastDrawOfferSoo;
    /**
     * Nine emoticon captions, filled in initApp and indexed by an emoticon's value when drawn.
     */
    String[] g_strEmoticon;
    
    /**
     * Pad indices returned by AddPad. All of them stay 0 until initApp runs.
     */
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
    
    /**
     * Slide-in panel for the opponent's draw offer. Its y is the vertical offset: the panel is
     * fully in below 1 and hidden above 495.
     */
    SlideAnimator infoDraw;
    /**
     * Scratch buffer shared by the render methods for record and rating text, cleared with
     * setLength(0) before each use.
     */
    StringBuffer strBuffer;

	/**
	 * Sets up the camera, sprite batcher, fonts and text renderer, computes the virtual screen
	 * size and the font scale, enables blending and enters the loading mode. The board and the
	 * individual pads are created later, by initApp.
	 */
	public GameScreen(Game game) {
		super(game);
		
		activity = (GameActivity) game;

		g_pad = new ScreenPadManager();
		
		guiCam = new GuiCamera(glGraphics);
		guiCam.setViewportAndMatrices();

		batcher = new SpriteBatcher(glGraphics, 100);
		
		fontWhite = new FontWhite(batcher);
		fontYellow = new FontYellow(batcher);
		
		g_fAppTime = 0;
		
		GL10 gl = glGraphics.getGL();	    
	    g_fSW = (800f * (float)(glGraphics.getWidth()))/(float)(glGraphics.getHeight());
	    g_fSH = 800;
	    g_fCW = g_fSW/2;
	    g_fCH = g_fSH/2;
	    
		// Virtual units per pixel, passed to the text renderer: 800 over a 1920-pixel height is
		// about 0.417.
		glText = new GLText(glGame,batcher,g_fSH / (float)(glGraphics.getHeight()));
		
		float coeff = 1.3f;
		
		float fudge_factor = 1.28f;
		// The font scale shrinks with the physical screen height in inches, which is pixels over
		// ydpi. A 1920-pixel screen at 480 dpi is 4 inches; 4/1.28 = 3.125, whose fourth root is
		// about 1.33, so the scale is 1.3/1.33, about 0.98, inside the clamp from 0.8 to 1.
		float dpi = glGame.getResources().getDisplayMetrics().ydpi;
		float screenHeight = glGraphics.getHeight();
		float currentResolution = screenHeight / dpi;
		// text scale shrinks slowly as the physical screen height grows
		float font_scale_factor = coeff
			    / (float) Math.sqrt(Math.sqrt(currentResolution / fudge_factor));
			if (font_scale_factor > 1)
			    font_scale_factor = 1f;
			if (font_scale_factor < 0.8f)
			    font_scale_factor = 0.8f;
		glText.fontScale = font_scale_factor;
		
		// Textures on, and blending with GL_ONE as the source factor, the usual setting for
		// premultiplied-alpha images. resume sets the same state again.
		gl.glEnable(GL10.GL_TEXTURE_2D);
	    gl.glEnable(GL10.GL_BLEND);
	    gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);	
	    
		// Setting up the loading mode only picks a random title and touches no pads, so it can run
		// before initApp.
		changeGameMode(GAMEMODE_LOADING);
	}
	
	/**
	 * Starts an online game when present receives the start signal. It resets the info card and
	 * the emoticon count, sets up the board with the agreed time, and switches to mode 2.
	 */
	private void PrepareOnlineGame(boolean bMeFirst)
	{
		// A second signal while a game is already running is ignored, so the board is never reset
		// mid-game.
		if(g_iGameMode==GAMEMODE_ONLINE) return;
		
		// draw names and ratings once off screen
		glText.drawText(0, -500, board.me.cName, 0, 27);
		glText.drawText(0, -500, board.opp.cName, 0, 27);
		glText.drawText(0, -500, ResourceUtil.formatNumber(board.me.iRating), 0, 27);
		glText.drawText(0, -500, ResourceUtil.formatNumber(board.opp.iRating), 0, 27);
		
		g_iShowingInfo=0;
		g_iEmoticonCount=0;
		
		// Base time is 10 for long games and 5 otherwise, plus 5 when the opponent prefers long
		// mode. A short-game player matched with a long-mode opponent therefore gets 10.
		int gameTime;
		if(GameActivity.mSaveGame.bLongGame)
			gameTime=10;
		else
			gameTime=5;
		
		// The first argument true puts the board in online mode. The method's parameter passes
		// straight through as the second argument.
		board.init(true, bMeFirst, board.opp.bPreferLongMode ? gameTime+5 : gameTime);
		g_bOnMenu=false;
		// g_bPlayedOnce later lets the profile tab show the rating prompt.
		g_bPlayedOnce=true;
		// Must come after board.init: mode 2 copies board.me.fTimeLeft into the local clock and
		// works out the rating stake from the opponent's rating.
		changeGameMode(GAMEMODE_ONLINE);
	}
	
	// sets up the example position for the current guide page
	private void goToGuideState()
	{	
		// Created here if missing, so this method does not depend on initApp having run.
		if(guidePage==null) 
			guidePage=new ShowingTimer();
		
		if(guidePage.cur<0) guidePage.cur=0;
		if(guidePage.cur>2) guidePage.cur=2;
		
		// Clears the board first, so each page shows only its own position.
		initGame();
    	
		// Each page places its stones in order. Every call but the last passes true and the last
		// passes false, the same pattern goBackToStateOnNotation uses when it rebuilds a record.
		switch(guidePage.cur) {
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
    	
		// Called once the whole example position is in place, as a replay does at the end.
		board.stopFlipping();
	}
	
	/**
	 * Chooses between a board that fits the screen width and a fixed-size board that pans, then
	 * sizes the tile pad to match.
	 */
	private void adjustBoardSize()
	{
		// Any resize recentres the board and cancels a pending pan.
		g_fShiftX = 0;
		g_fDstX = 0;
	
		// The fitted layout is used whenever the saved option asks for it, and always in the
		// guide, replay, both result modes and watch mode.
		if(GameActivity.mSaveGame.bFullMode || g_iGameMode==GAMEMODE_GUIDE ||g_iGameMode==GAMEMODE_NOTATION
				|| g_iGameMode==GAMEMODE_MULTIENDING
				|| g_iGameMode==GAMEMODE_ENDING || g_iGameMode==GAMEMODE_WATCH_GAME )
		{
			g_bZoomMode=false;
			// 480 board units times 1.2 is 576, so wider screens keep 1.2 and narrower ones fit
			// exactly. A 450-unit screen gives 450/480 = 0.9375, with cells of 28.125.
			if(g_fSW>576)
				g_fBoardRatio = 1.2f;
			else
				g_fBoardRatio = g_fSW/480f;
			
			g_fBoardIndexRatio=480f*g_fBoardRatio/15f;
			g_fMaxShift=0;
		}
		else
		{
			g_bZoomMode=true;
			g_fBoardRatio = 1.2f;
			g_fBoardIndexRatio=480f*g_fBoardRatio/15f;
			
			
			// The zoomed board is 576 units wide, so it may pan by its half width minus the
			// screen's. With g_fCW 225 that is 288 - 225 = 63 units either way, and wide screens
			// get 0.
			g_fMaxShift = 288f-(g_fCW);
			if(g_fMaxShift<0) g_fMaxShift=0;
		}
		
		// The tile pad spans the board: 240 by 232 times the ratio, for example 288 by 278.4 at
		// 1.2. The bounds check keeps an index outside the pad array from being used.
		if(g_pad!=null)
		if(g_spTileIdx>=0 && g_spTileIdx < ScreenPadManager.DEF_MAX_SCREENPAD)
		{
			g_pad.m_ScreenPad[g_spTileIdx].szx = 240*g_fBoardRatio;
			g_pad.m_ScreenPad[g_spTileIdx].szy = 232*g_fBoardRatio;
		}
	}
	
	/**
	 * Per-frame board logic shared by every mode that shows a board. It turns touches into a
	 * cursor cell, decides whether a stone is placed, runs the clocks and board animation, and
	 * eases the pan toward its target.
	 */
	private void gameFrameMove()
	{
		boolean bDoPut=false;
		
		ScreenPad tileScreenPad = g_pad.m_ScreenPad[g_spTileIdx]; 
    	if(tileScreenPad.isOn)
    	if(g_iShowingInfo==0)
    	{
    		// The cell is the touch position divided by the cell size plus 7.5, truncated. With
    		// 38.4-unit cells, no pan and a touch at x 40, 40/38.4 + 7.5 = 8.54 gives column 8; a
    		// touch at -300 gives -0.31, which truncates to 0.
    		g_iCursorX = (int)((tileScreenPad.cx-g_fShiftX)/g_fBoardIndexRatio+7.5f);
    		g_iCursorY = (int)((tileScreenPad.cy)/g_fBoardIndexRatio+7.5f);
    	}
    	
    	if(tileScreenPad.isClicked)
    	{
    		tileScreenPad.isClicked=false;
    		// In replay and watch modes a board tap places a stone at once, which starts or
    		// extends a side branch.
    		if(g_iGameMode==GAMEMODE_NOTATION || g_iGameMode==GAMEMODE_WATCH_GAME)
    		{
    			
    			bDoPut=true;
    		}
    		else
    		{
    			// In the other modes, the first tap only closes an open info card, with a click
    			// sound.
    			if(g_iShowingInfo>0)
    	    	{
    	    		g_iShowingInfo=0;
    	    		
    	    		if(!GameActivity.mSaveGame.soundDisabled) Assets.soundClick.play(0.4f);
    	    	}
    	    	else
    	    	{
    	    			// With no card open, a tap on a column above 10 pans the board left by the
    	    			// full amount and one below 4 pans it right. A tap past the centre while
    	    			// the board is panned the other way recentres it. Nothing visible changes
    	    			// in the fitted layout, where g_fMaxShift is 0.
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
    	
    	// The second put button belongs to the top player and only places stones offline.
    	if(g_pad.m_ScreenPad[g_spPut2Idx].isClicked)
    	{    		
    		g_pad.m_ScreenPad[g_spPut2Idx].isClicked = false;
    		if(g_iGameMode == GAMEMODE_OFFLINE)
    			bDoPut=true;
    	}
    	
    	if(g_pad.m_ScreenPad[g_spPutIdx].isClicked)
    	{
    		g_pad.m_ScreenPad[g_spPutIdx].isClicked = false;
    		// The main put button is ignored on result screens and, online, unless it is my turn.
    		if(g_iGameMode!=GAMEMODE_MULTIENDING && g_iGameMode!=GAMEMODE_ENDING)
    		if(!board.bOnlineMode || (board.bTurnOnWhite==board.me.bIsWhite))
    			bDoPut=true;
        }
    	
        if(bDoPut )
    	{
			// The cursor is clamped to the board before packing, so a touch past the edge places
			// on the nearest edge cell. Cell 8,7 packs to 1*15 + 0 = 15 and cell 0,0 to -112;
			// putStone adds 112 back to unpack.
			int iCursorX = g_iCursorX;
			int iCursorY = g_iCursorY;
			if(iCursorX<0) iCursorX = 0;
			if(iCursorX>14) iCursorX = 14;
			if(iCursorY<0) iCursorY = 0;
			if(iCursorY>14) iCursorY = 14;
			// stone position packed as (x-7)*15+(y-7)
			putStone(true,(byte)((iCursorX-7)*15+(iCursorY-7)));
    	}
        
        // The board clocks run only during live offline or online play.
        if(g_iGameMode==GAMEMODE_ONLINE || g_iGameMode==GAMEMODE_OFFLINE)
			board.consumeTime(g_fDT);
        
        // The local online clock loses time only on my own turn.
        if(g_iGameMode==GAMEMODE_ONLINE && board.bTurnOnWhite==board.me.bIsWhite)
        	myTimeLeftOnOnline -= g_fDT;
    	
    	board.update(g_fDT);
    	
    	// Read by renderDashBoards to time the two-stage menu slide.
    	g_fMenuToggleTime+=g_fDT;
    	
    	// Each frame moves the pan by five times dt times the remaining distance, clamped to
    	// between 1 and 3 units, and snaps onto the target. At 60 frames per second with 63 units
    	// to go, 5*0.0167*63 = 5.2, which is capped to 3.
    	if(g_fShiftX<g_fDstX)
    	{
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
	
	/**
	 * Rebuilds the saved record at nv.index up to the given number of moves.
	 */
	private void goBackToStateOnNotation(int state)
	{
		goBackToStateOnNotation(state,GameActivity.mSaveGame.notations[nv.index]);
	}
	
    /**
     * List and scroll state for the room, leaderboard and saved-record lists.
     */
    RoomListManager tabinfoRoom;
    LeaderboardScroll tabinfoLeaderboard;
    NotationListScroll tabinfoNotation;
    
  	/**
  	 * Room data handed in from outside. When g_bDataChange is set, present passes the data to
  	 * tabinfoRoom, or clears the list if there is no data; in watch mode it drops the flag
  	 * instead.
  	 */
  	public Map<String,Object> dataSnapshot ;
  	public boolean g_bDataChange;
  	
    /**
     * g_bSendMyInfo is set after each recorded online game. g_iLastGameMode is the mode before the
     * last change; the exit dialog returns to it and draws it as its background.
     */
    boolean g_bSendMyInfo;
    int g_iLastGameMode;

    /**
     * One-time setup called from processLoading after assets load. It creates the board and helper
     * objects, loads text, registers every pad, lays the pads out and requests a leaderboard
     * refresh.
     */
    private void initApp() {
        g_fSW = 800f * glGraphics.getWidth() / glGraphics.getHeight();
        g_fSH = 800f;
        g_fCW = g_fSW / 2;
        g_fCH = g_fSH / 2;
        g_bNeedToSignInAfterInitApp = false;
        g_fModeTime = 0f;
        g_fLastEmoticonTime = 0f;

        g_iStartOnlineSignal = 0;

        g_iGuideCount = 0;

        // Every object the later modes rely on is created here, which is why no mode but loading
        // may run first.
        board = new Board();
        toast = new RankChangeEffect();
        nv = new NumberHintState();
        guidePage = new ShowingTimer();
        tabinfoNotation = new NotationListScroll();
        tabinfoLeaderboard = new LeaderboardScroll();
        tabinfoRoom = new RoomListManager();
        emoticonMe = new NumberEffect();
        emoticonOpp = new NumberEffect();
        infoDraw = new SlideAnimator();

        strBuffer = new StringBuffer();
        // My country code comes from g_strCountry, which this class never assigns.
        board.me.iCountry = ResourceUtil.countryCode(g_strCountry);
        setCountryName();

        Resources res = glGame.getResources();
        ResourceUtil.prepare(res);

        g_fExitShift = new float[3];

        sudAppList = new ArrayList<Pair<Integer, String>>();

        // Ids run from 1 to 24 without 5. The resource ids are the same ones the loading mode
        // chooses its title from.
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

        // Needs the board created above. It copies the saved name, rating and statistics into
        // board.me.
        convertFromSaveGameToMe();

        // Registration order fixes each index. The modes later clear all pads and activate the
        // ones they use.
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

        // The first leaderboard fetch is requested as soon as setup ends.
        g_bWantToRefreshHighScore = true;
    }


    private void initGame() {
        g_iShowingInfo = 0;
        board.init(false, !board.me.bIsWhite, GameActivity.mSaveGame.bLongGame ? 15 : 5);
    }


    /**
     * Ends an offline game given a result code. It updates the session tallies and the iResult
     * values the result screen shows (0 win, 1 loss, 2 draw, 3 no result), plays a sound and
     * switches to the offline result mode.
     */
    private void onOffFinished(int iResult) {
        boolean bNoWin = false;
        boolean bShouldEnd = false;
        boolean bIWin = false;

        // Codes 2 and 3 count as a win for the bottom player only when playing black or white
        // respectively. Code 4 is a loss and 5 a win; code 1 is a draw, and any other code ends
        // with no result.
        switch (iResult) {
            case 0x01:
                bShouldEnd = true;

                break;
            case 0x02:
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
                bNoWin = true;
                bShouldEnd = true;
                break;
        }

        // A game ended before its first move counts as no result whatever the code, and no tally
        // changes.
        if (board.iCurSoo < 1)
            bNoWin = true;

        // No result takes priority over a draw. An unknown code sets both flags, so it is never
        // tallied as a draw.
        if (bNoWin == true) {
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

        // Mode 3 is the offline result screen.
        changeGameMode(3);
    }


    /**
     * Room list tab: the channel and watch buttons, tap-to-select, drag-to-scroll with
     * pull-to-refresh, and a fling after release.
     */
    private void processCommunity() {
        if (g_pad.GetClicked(g_spChannelIdx)) {
            g_bWantToChannel = true;
        }
        else if (g_pad.GetClicked(g_spNotationAskIdx)) {
            int iIndex = tabinfoRoom.index;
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
                // Movement under 10 units in both directions counts as a tap. The row is (cy +
                // scrollLast + 220) / 70 in integers, so cy 60 with no scroll gives 280/70 = row
                // 4.
                if (pad.sy - pad.cy < 10f && pad.cy - pad.sy < 10f) { // click
                    int index = (int) (pad.cy + tabinfoRoom.scrollLast + 220) / 70;
                    if (index >= 0 && index <= tabinfoRoom.maxindex) {
                        tabinfoRoom.index = index;
                    }

                    if (tabinfoRoom.index < tabinfoRoom.maxindex) {
                        g_pad.GetClicked(g_spScrollIdx);
                    }
                }
                else {
                    // Lists of six rows or fewer do not scroll. The scroll limit is 70 units per
                    // row minus 464, so ten rooms allow 236. Pulling more than 70 units past the
                    // top asks for a fresh room list.
                    if (tabinfoRoom.maxindex > 6) {
                        tabinfoRoom.scroll = tabinfoRoom.scrollLast + pad.sy - pad.cy;
                        if (tabinfoRoom.scroll > 70 * tabinfoRoom.maxindex - 464) {
                            tabinfoRoom.scroll = 70 * tabinfoRoom.maxindex - 464;
                        }
                        if (tabinfoRoom.scroll < 0) {
                            if (tabinfoRoom.scroll < -70)
                                g_bUpdateRoomList = true;
                            tabinfoRoom.scroll = 0;
                        }

                        tabinfoRoom.scrollLast = tabinfoRoom.scroll;
                    }
                }

                pad.isClicked = false;
            }

            // After release the list keeps moving at its last velocity, which decays by 5% per
            // frame until it is within 1 unit and then stops. The same limits clamp it.
            if (pad.isOn == false) {
                tabinfoRoom.scroll += tabinfoRoom.scrollV;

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
                // While held, the velocity is the average of the old velocity and this frame's
                // finger travel, and that value feeds the fling after release.
                if (tabinfoRoom.maxindex > 6) {
                    tabinfoRoom.scrollV = (tabinfoRoom.scrollV + (tabinfoRoom.scrollLast + pad.sy - pad.cy - tabinfoRoom.scroll))
                            * 0.5f;
                    tabinfoRoom.scroll = tabinfoRoom.scrollLast + pad.sy - pad.cy;
                }
            }
        }
    }


    /**
     * Two-step emoticon picker on the in-game menu: the first press picks a group of three, and
     * the second picks one of its emoticons, sends it and closes the menu.
     */
    private void processEmoticon() {
        emoticonMe.update(g_fDT);
        emoticonOpp.update(g_fDT);

        int eNo = 0;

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

        // The first press only records the group, 1 to 3, which changes the three button images.
        if (g_iEmoticonDepth < 1) {
            g_iEmoticonDepth = eNo;
            return;
        }

        // On the online result screen sending is unlimited. During a game it needs five seconds
        // since the last emoticon and fewer than two sent in this game.
        if (g_iGameMode == 4 || (g_fAppTime > g_fLastEmoticonTime + 5f && g_iEmoticonCount < 2)) {
            g_fLastEmoticonTime = g_fAppTime;
            // The value is group*3 - 3 + button, giving 1 to 9: group 2 and button 3 give 6.
            byte byteToSend = (byte) (g_iEmoticonDepth * 3 - 3 + eNo);

            if (byteToSend > 0 && byteToSend < 10) {
                g_iEmoticonToSend = byteToSend;
                emoticonMe.generate(byteToSend);
                g_iEmoticonCount++;
            }
        }

        // The menu closes after the second press even when the throttle blocked sending, and
        // toggleMenu also clears the group.
        toggleMenu();
    }


    /**
     * Offline result screen: the board still pans, my info card toggles, rematch starts a fresh
     * offline game keeping the colours, and exit raises g_bWantToExit.
     */
    private void processEndingMenu() {
        gameFrameMove();
        if (g_pad.GetClicked(g_spMyInfoIdx)) {
            if (g_iShowingInfo == 1)
                g_iShowingInfo = 0;
            else
                g_iShowingInfo = 1;
        }
        if (g_pad.GetClicked(g_spRematchIdx)) {
            initGame();
            changeGameMode(1);
        }
        else if (g_pad.GetClicked(g_spExitIdx)) {
            g_bWantToExit = true;
        }
    }


    /**
     * Exit dialog: yes raises g_bWantToFinish, and no returns to the mode shown before it.
     */
    private void processExit() {
        if (g_pad.GetClicked(g_spExitYesIdx)) {
            g_bWantToFinish = true;
        } else if (g_pad.GetClicked(g_spExitNoIdx)) {
            changeGameMode(g_iLastGameMode);
            // Set after changeGameMode zeroed it, so the returning tab does not replay its
            // 0.2-second slide-in.
            g_fModeTime = 1f;
        }
    }


    private void processGuide() {
        if (g_pad.GetClicked(g_spNotationNextIdx)) {
            // The guide has three pages, so guidePage.cur stays between 0 and 2.
            if (guidePage.cur < 2) {
                ++guidePage.cur;
                goToGuideState();
            }
        }
        else if (g_pad.GetClicked(g_spNotationPrevIdx)) {
            if (guidePage.cur >= 1) {
                --guidePage.cur;
                goToGuideState();
            }
        }
        else if (g_pad.GetClicked(g_spGuideExitIdx)) {
            // Leaving the guide returns to the profile tab.
            changeGameMode(7);
        }
    }

	/**
	 * Scroll handling for the leaderboard list: drag, pull past the top to refresh, pull past the
	 * end to load more, and a fling after release.
	 */
	private void processLeaderboard() {
		ScreenPad scrollPad = g_pad.m_ScreenPad[g_spScrollIdx];
		if (scrollPad.isClicked) {
			if (tabinfoLeaderboard.maxindex > 6) {
				tabinfoLeaderboard.scroll = tabinfoLeaderboard.scrollLast + scrollPad.sy - scrollPad.cy;
				// The end of the list is at 70 units per row minus 464. Dragging more than 84
				// units past it asks for more rows while fewer than 100 are held: with 20 rows the
				// end is 936 and loading starts above 1020.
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
			scrollPad.isClicked = false;
		}
		// While held the list follows the finger, and the fling below runs only after release.
		if (scrollPad.isOn) {
			if (tabinfoLeaderboard.maxindex > 6) {
				float target = tabinfoLeaderboard.scrollLast + scrollPad.sy - scrollPad.cy;
				tabinfoLeaderboard.scrollV = (tabinfoLeaderboard.scrollV + (target - tabinfoLeaderboard.scroll)) * 0.5f;
				tabinfoLeaderboard.scroll = target;
			}
			return;
		}
		// released: keep sliding with decaying speed
		float scrollV = tabinfoLeaderboard.scrollV;
		tabinfoLeaderboard.scroll += scrollV;
		if (scrollV > 1.0f || scrollV < -1.0f)
			tabinfoLeaderboard.scrollV = scrollV * 0.95f;
		else
			tabinfoLeaderboard.scrollV = 0.0f;
		if (tabinfoLeaderboard.scroll > tabinfoLeaderboard.maxindex * 70 - 464)
			tabinfoLeaderboard.scroll = tabinfoLeaderboard.maxindex * 70 - 464;
		if (tabinfoLeaderboard.scroll < 0.0f)
			tabinfoLeaderboard.scroll = 0.0f;
		tabinfoLeaderboard.scrollLast = tabinfoLeaderboard.scroll;
	}

	
	/**
	 * Loads assets on the third frame. From the fifth frame on, it waits at least 2.5 seconds of
	 * mode time and then initialises once sign-in has settled, or after 7 seconds at the latest.
	 */
	private void processLoading() {
		g_iFrameCount++;
		if (g_iFrameCount == 3) {
			Assets.load(glGame);
			return;
		}
		if (g_iFrameCount > 4) {
			if (g_fModeTime > 2.5f) {
				// Proceeds early when the saved state has loaded, or when the player is neither
				// signed in nor connecting.
				if (g_fModeTime > 7.0f || GameActivity.mAlreadyLoadedState
						|| (!GameActivity.bSignedIn && !GameActivity.bConnecting)) {
					initApp();
					changeGameMode(7);
					// LOADING_DONE lets present and onSurfaceChanged start using pads, and the
					// sign-in flag asks for sign-in now that setup is done.
					g_iLoadingState = LOADING_DONE;
					g_bNeedToSignInAfterInitApp = true;
				}
			}
		}
	}


	/**
	 * Online result screen: emoticons keep working, rematch and exit appear after two seconds, the
	 * info cards toggle, and the menu button opens the emoticon menu.
	 */
	private void processMultiEnding() {
		gameFrameMove();
		processEmoticon();
		
		// Rematch and exit become active at the same moment renderEndingMenu starts drawing them.
		if (g_fModeTime > 2.0f) {
			if (!g_pad.GetPadInfo(g_spRematchIdx).isActive) g_pad.ActivatePad(g_spRematchIdx);
			if (!g_pad.GetPadInfo(g_spExitIdx).isActive) g_pad.ActivatePad(g_spExitIdx);
		}
		// This runs after the activation above, so with no opponent or a lost connection, rematch
		// and the opponent's info stay off.
		if (gameState == 9 || gameState == 0) {
			g_pad.DeActivatePad(g_spOppInfoIdx);
			g_pad.DeActivatePad(g_spRematchIdx);
		}		
		if (g_pad.GetClicked(g_spRematchIdx)) {
			// A rematch tap while a rematch request is already pending does nothing.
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
			// While an emoticon group is open, the back button returns to the group choice;
			// otherwise it closes the menu.
			if (g_bOnMenu && g_iEmoticonDepth > 0) g_iEmoticonDepth = 0;
			else toggleMenu();
		}
	}


	/**
	 * Replay of a saved record: the keep toggle, number visibility, and first, previous, next and
	 * last navigation. Board taps create a side branch, and every navigation button leaves the
	 * branch first.
	 */
	private void processNotation() {
		gameFrameMove();
		if (g_pad.GetClicked(g_spNotationKeepIdx)) {
			// Flips the record's keep mark and asks for a backup.
			GameActivity.mSaveGame.notations[nv.index].bKeep = !GameActivity.mSaveGame.notations[nv.index].bKeep;
			g_bNeedBackUp = true;
			return;
		}
		if (g_pad.GetClicked(g_spNotationNumberIdx)) {
			nv.bHideNumber = !nv.bHideNumber;			
		}
		if (g_pad.GetClicked(g_spNotationNextIdx)) {
			// While branched, next first restores the original position at lastOriginal instead of
			// stepping forward.
			if (nv.bChanged) {
				goBackToStateOnNotation(nv.lastOriginal);
				nv.bChanged = false;
				return;
			}
			if (nv.cur < nv.max) {
				// Plays the record's next stone directly, without rebuilding from the start.
				board.iPutStone(GameActivity.mSaveGame.notations[nv.index].soo[nv.cur]);
				nv.cur++;
			}
		} else if (g_pad.GetClicked(g_spNotationLastIdx)) {
			if (nv.cur < nv.max || nv.bChanged) {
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
			// While branched, previous takes back one added stone, and on reaching lastOriginal it
			// rebuilds the original position and ends the branch. For example, a tap at move 12
			// makes cur 13 with lastOriginal 12, and a single previous returns to the plain
			// move-12 position.
			if (nv.bChanged) {
				board.removeLast();
				nv.cur--;
				if (nv.cur == nv.lastOriginal) {
					goBackToStateOnNotation(nv.lastOriginal);
					nv.bChanged = false;
					return;
				} 
			} else {
				// Outside a branch, previous rebuilds the position from the start up to one move
				// earlier.
				if (nv.cur >= 1) {
					goBackToStateOnNotation(nv.cur - 1);
					return;
				}
			}
		} else if (g_pad.GetClicked(g_spNotationExitIdx)) {
			g_bWantToExitNotation = true;
		}

	}


	/**
	 * Local two-player game. Only the player whose turn it is has a put button, the top player's
	 * controls are drawn upside down, and the menu offers give-up and take-back for both sides.
	 */
	private void processOffline() {
		// for offline mode
		if (g_bOnMenu) {
			g_pad.DeActivatePad(g_spPutIdx);
			g_pad.DeActivatePad(g_spPut2Idx);
		} else {
			// The bottom player owns the main put button and the top player the second one;
			// opening the menu hides both.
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

		// Top-left is the top player giving up, scored as code 5 so the bottom player wins.
		// Bottom-left is code 4, the bottom player giving up.
		if (g_pad.GetClicked(g_spTopLeftIdx)) {
			onOffFinished(5);
			return;
		}
		// The take-back buttons close the menu and remove the last stone.
		if (g_pad.GetClicked(g_spTopRightIdx)) {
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


	/**
	 * Online play: manages the draw-offer buttons and the put button, applies the opponent's move,
	 * forfeits on clock or board inconsistencies, and handles the resign, draw-offer and menu
	 * buttons.
	 */
	private void processOnline() {
		if (infoDraw != null) {
			infoDraw.update(g_fDT);
			// The draw answers can be tapped only once the panel has fully slid in.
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
		// Runs after gameFrameMove, so my own tap this frame is handled before the opponent's
		// move.
		processEmoticon();

		if (isOppMove == true) {
			onOpponentPutStone(OppMoveInfo, oppMoveTime);
			isOppMove = false;
		}

		// Forfeit when the board's clock for me is more than six seconds ahead of the local
		// countdown. Every local loss here sets reason 5, raises g_bSendGameOver and finishes with
		// code 4.
		if (board.me.fTimeLeft - myTimeLeftOnOnline > 6.0f) {
			g_iGameOverReason = 5;
			g_bSendGameOver = true;
			onMultiFinished(4);
			return;
		}

		int iDiff = board.iGetStoneCountDifference();
		// Forfeit when the stone-count difference leaves the range -1 to 2.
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

		// The left menu button resigns.
		if (g_pad.GetClicked(g_spButtonLeftIdx)) {
			g_iGameOverReason = 5;
			g_bSendGameOver = true;
			onMultiFinished(4);
			return;
		}
		if (g_pad.GetClicked(g_spButtonRightIdx)) {
			// A draw offer needs my turn, no offer panel showing, a move number above 9 and more
			// than nine moves since the last offer: after an offer at move 12, the next is allowed
			// from move 22.
			if (board.bTurnOnWhite == board.me.bIsWhite) {
				if (!infoDraw.isActive) {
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
			// These buttons are only checked in frames where the right button was not tapped.
			if (g_pad.GetClicked(g_spToggleMenuIdx)) {
				toggleMenu();
				return;
			}
			// Accepting ends the game as a draw, with code 1.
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


	/**
	 * Options tab: four toggles saved through g_bNeedBackUp, plus a reset button shown only when a
	 * reset is allowed.
	 */
	private void processOptions() {
		if (GameActivity.bSignedIn) {
			// Reset is offered only to a signed-in player with loaded state, a stored rating under
			// 18000 and fewer than three earlier resets.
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

		// This toggle does not return, so a tap on another toggle in the same frame is handled
		// too.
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
			// Music resumes if it had been disabled, and pauses otherwise.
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
				// Deactivated at once, so one tap raises g_bWantToReset only once.
				g_pad.DeActivatePad(g_spResetIdx);
				g_bWantToReset = true;
				return;
			}
		}
	}

    /**
     * Saved-record tab: the view button opens the selected record in replay at its final move;
     * otherwise the list handles taps, drags and flings the same way the room list does.
     */
    private void processTabNotation() {
        if (g_pad.GetClicked(g_spNotationViewIdx)) {
            int idx = tabinfoNotation.index;
            if (idx >= 0 && idx < tabinfoNotation.maxindex && GameActivity.mSaveGame.notations[idx] != null) {
                // Make it replay mode
                initGame();
                nv.bChanged = false;
                nv.index = tabinfoNotation.index;
                nv.lastOriginal = 0;
                nv.max = GameActivity.mSaveGame.notations[nv.index].getLength();
                // Replay opens on the last move, with lastOriginal 0.
                nv.cur = nv.max;
                goBackToStateOnNotation(nv.cur);
                changeGameMode(5);
            }
        } else {
            ScreenPad pad = g_pad.m_ScreenPad[g_spScrollIdx];

            if (pad.isClicked) {
                // Clicked
                if (pad.sy - pad.cy < 10f && pad.cy - pad.sy < 10f) {
                    g_pad.GetClicked(g_spScrollIdx);
                    float y = pad.cy + tabinfoNotation.scrollLast;
                    int idx = (int) (y + 220f) / 70;
                    if (idx >= 0 && idx < tabinfoNotation.maxindex) {
                        tabinfoNotation.index = idx;
                    }
                } else {
                    if (tabinfoNotation.maxindex > 6) {
                        tabinfoNotation.scroll = tabinfoNotation.scrollLast + pad.sy - pad.cy;
                        // 784 - 320 gives the same limit as the other lists, 70 units per row
                        // minus 464.
                        if (tabinfoNotation.scroll > tabinfoNotation.maxindex * 70 - 784 + 320) {
                            tabinfoNotation.scroll = tabinfoNotation.maxindex * 70 - 784 + 320;
                        }
                        if (tabinfoNotation.scroll < 0) {
                            tabinfoNotation.scroll = 0;
                        }

                        tabinfoNotation.scrollLast = tabinfoNotation.scroll;
                    }
                }
                pad.isClicked = false;
            }

            if (!pad.isOn) {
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
                tabinfoNotation.scrollV += tabinfoNotation.scrollLast + pad.sy - pad.cy
                        - tabinfoNotation.scroll;
                tabinfoNotation.scrollV *= 0.5f;

                tabinfoNotation.scroll = tabinfoNotation.scrollLast + pad.sy - pad.cy;
            }
        }
    }


    /**
     * Profile tab: the rating prompt, starting offline or online play, achievements, and the rate
     * pad, which opens the guide.
     */
    private void processTabProfile() {
        if (g_fModeTime > 0.5f) {
            // The rating prompt fires at most once per session, half a second into the tab, after
            // an online game this session, when the saved game count is exactly 5 and the streak
            // is a winning one.
            if (g_bPlayedOnce && !g_bShownRateIcon && GameActivity.mSaveGame.getGameCount() == 5
                    && GameActivity.mSaveGame.iStreak > 0) {
                g_bShownRateIcon = true;
                g_bGoToRate = true;
            }
        }

        if (g_pad.GetClicked(g_spOfflineIdx)) {
            // No offline game can start while the match state is 4 or 5.
            if (gameState == 4 || gameState == 5) {
                return;
            } else {
                // Offline play always starts with me as white, and the session tallies restart at
                // zero.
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
            // Mode 6 is the guide.
            changeGameMode(6);
        }

    }


    /**
     * Watching a live room. The navigation matches saved replay but reads the room's record, which
     * can change or disappear between frames.
     */
    private void processWatchGame() {
        int size = tabinfoRoom.roomList.size();
        int idx = nv.index;
        if (idx < size) {
            GameRecord originalNotation;
            // If the entry can no longer be read, the room list is refreshed and the community tab
            // reopens.
            try {
                originalNotation = tabinfoRoom.roomList.get(idx).notation;
            } catch (Exception e) {
                g_bUpdateRoomList = true;
                changeGameMode(9);
                return;
            }

            if (originalNotation != null) {
                gameFrameMove();

                if (g_pad.GetClicked(g_spNotationNextIdx)) {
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
                    if (nv.cur < nv.max || nv.bChanged) {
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
                        if (nv.bChanged) {
                            board.removeLast();
                            nv.cur--;
                            if (nv.cur == nv.lastOriginal) {
                                goBackToStateOnNotation(nv.lastOriginal, originalNotation);
                                nv.bChanged = false;
                            }
                            // In a branch, previous always ends the frame after taking back one
                            // stone.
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


    /**
     * Places a stone at a packed index, then handles sending, auto-pan, sound, replay branching
     * and the end of the game. iPutStone returns 0 when nothing is placed and 1 for an ordinary
     * move; 3 is reported as a black win, 2 as a white win and 4 as a draw.
     */
    private void putStone(boolean notSending, byte sIndex) {
        int res = board.iPutStone(sIndex);
        // The local online clock is resynced after every placement.
        myTimeLeftOnOnline = board.me.fTimeLeft;

        // Opponent moves arrive with notSending false, so only my own stones are queued for
        // sending.
        if (res != 0 && board.bOnlineMode && notSending) {
            // Set send info
            g_iInfoToSend = 1;
            g_iMoveToSend = sIndex;
        }

        if (res == 1) {
            // Unpacks the column as (index + 112) / 15. Index -100 gives 12/15, column 0, which
            // pans the zoomed board right by its maximum; columns 10 to 14 pan it left, and middle
            // columns recentre it only when it is panned the other way.
            int x = sIndex + 112;
            if (x >= 0 && x < 225) {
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
                // A local put that places nothing plays a tick; any other result, including the
                // opponent's moves, plays the placing sound.
                if (res == 0 && notSending) {
                    Assets.soundTick.play(1f);
                } else {
                    Assets.soundFlip.play(1f);
                }
            }
        }

        // In replay and watch, a placed stone starts or extends a branch and remembers where the
        // record left off. A tap that places nothing toggles the move numbers instead.
        if (g_iGameMode == 5 || g_iGameMode == 13) {
            // Game replay mode
            if (res != 0) {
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
            // Online results go to onMultiFinished; offline play in mode 1 passes the same codes
            // to onOffFinished.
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


    /**
     * Tiles one background sprite four times around the centre, mirrored with negative scales, and
     * adds four more copies outside ±320 on screens wider than 630 units.
     */
    private void renderBackground() {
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
        batcher.endBatch();
    }


    /**
     * Draws the background, board, coordinate labels, cursor, stones, last-move mark, status
     * markers and, in the result, replay and watch modes, move numbers.
     */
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
        // Labels scale with the cell size. Letters run along one edge at 7.27 cells and numbers
        // along the other at -7.25 cells, in reverse order.
        float s = 0.017f * g_fBoardIndexRatio;
        for (int i = 0; i < 15; i++) {
            batcher.drawSpriteScaled(g_fShiftX + (i - 7) * g_fBoardIndexRatio, 7.27f * g_fBoardIndexRatio, s, s, Assets.sprString[i]);
            batcher.drawSpriteScaled(g_fShiftX - 7.25f * g_fBoardIndexRatio, (i - 7) * g_fBoardIndexRatio, s, s, Assets.sprNumber[14 - i]);
        }

        // Draw blinking cursor
        if (g_iGameMode == 1 || g_iGameMode == 2) {
            if (g_iCursorX >= 0 && g_iCursorY >= 0) {
                if (g_fAppTime - (int) g_fAppTime < 0.8f || (g_iGameMode == 2 && board.bTurnOnWhite != board.me.bIsWhite)) {
                    batcher.drawSpriteScaled(g_fShiftX + (g_iCursorX - 7) * g_fBoardIndexRatio,
                            (g_iCursorY - 7) * g_fBoardIndexRatio, 0.75f * g_fBoardRatio,
                            0.75f * g_fBoardRatio, Assets.sprBoard[3]);
                }
            }
        }

        // Draw stones
        Stone tile;
        for (int i = 0; i < 15; i++) {
            for (int j = 0; j < 15; j++) {
                tile = board.tile[i][j];
                // Only tiles holding a stone with a non-negative sprite index are drawn.
                if (tile.stone > 0 && tile.rStone >= 0) {
                    batcher.drawSpriteScaled(g_fShiftX + (i - 7) * g_fBoardIndexRatio,
                            (j - 7) * g_fBoardIndexRatio, 0.75f * g_fBoardRatio,
                            0.75f * g_fBoardRatio, Assets.sprStone[tile.rStone]);
                }
            }
        }

        // Draw last placed
        if (board.iLastX >= 0 && board.iLastY >= 0 && g_iGameMode != 6) {
            // The last-move mark is skipped in the guide.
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
                    if (status > Stone.STATUS_TAKEN) {
                        int spIdx;
                        if (status == Stone.STATUS_SAMSAM) {
                            spIdx = 5;
                        } else if (status == Stone.STATUS_SASA) {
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
            // Replay and watch may hide the numbers. These modes and the result modes always use
            // the fitted layout with no pan, so drawing numbers without g_fShiftX stays aligned.
            if (g_iGameMode == 5 || g_iGameMode == 13) {
                if (nv.bHideNumber) {
                    return;
                }
            }

            batcher.beginBatch(Assets.texUI);
            float s2 = 0.0064f * g_fBoardIndexRatio;
            gl.glColor4f(0.2f, 0.2f, 0.2f, 1.0f);
            // Moves at odd indices are numbered in dark grey and even ones in white, each with its
            // one-based move number. Packed index 15 becomes 127, which is column 8, row 7.
            for (int i = 1; i < board.iCurSoo; i = i + 2) {
                int soo = board.notation.soo[i] + 112;
                if (soo >= 0 && soo < 225) {
                    int x = soo / 15;
                    int y = soo % 15;
                    fontWhite.drawText((x - 7) * g_fBoardIndexRatio, (y - 7) * g_fBoardIndexRatio, Integer.toString(i + 1), 0, s2);
                }
            }
            batcher.endBatch();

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

	/**
	 * Draws the four tab buttons, highlighting the one for the current mode and shifting a held
	 * one by 3 units. The scale is g_fCW*0.005 capped at 0.88: g_fCW 150 gives 0.75, while 225
	 * would give 1.125 and is capped.
	 */
	private void renderBottomTab(){
		float fScale = this.g_fCW * 0.005F;
		if(fScale > 0.88F)
			fScale = 0.88F;
		
		batcher.beginBatch(Assets.texUI);
		float fCW = this.g_fCW;
		if(fCW > 270.0F){
			batcher.drawSprite(-fCW + 25.0F, 54.0F, Assets.sprUI[15]);
			batcher.drawSprite(this.g_fCW - 27.0F, 42.0F, Assets.sprUI[14]);
		}
		Sprite[] sprUI = Assets.sprUI;
		
		// a pressed tab is drawn slightly shifted
		ScreenPad profileTab = g_pad.m_ScreenPad[g_spProfileTabIdx];
		float fProfilePress = profileTab.isOn ? 3.0F : 0.0F;
		batcher.drawSpriteScaled(profileTab.x + fProfilePress, profileTab.y + fProfilePress, fScale, fScale, sprUI[g_iGameMode == 7 ? 39 : 26]);
		batcher.drawSpriteScaled(profileTab.x + fProfilePress, profileTab.y + fProfilePress, fScale, fScale, sprUI[21]);
		
		ScreenPad communityTab = g_pad.m_ScreenPad[g_spCommunityTabIdx];
		float fCommunityPress = communityTab.isOn ? 3.0F : 0.0F;
		batcher.drawSpriteScaled(communityTab.x + fCommunityPress, communityTab.y + fCommunityPress, fScale, fScale, sprUI[g_iGameMode == 9 ? 39 : 26]);
		batcher.drawSpriteScaled(communityTab.x + fCommunityPress, communityTab.y + fCommunityPress, fScale, fScale, sprUI[37]);
		
		ScreenPad notationTab = g_pad.m_ScreenPad[g_spNotationTabIdx];
		float fNotationPress = notationTab.isOn ? 3.0F : 0.0F;
		batcher.drawSpriteScaled(notationTab.x + fNotationPress, notationTab.y + fNotationPress, fScale, fScale, sprUI[g_iGameMode == 10 ? 39 : 26]);
		batcher.drawSpriteScaled(notationTab.x + fNotationPress, notationTab.y + fNotationPress, fScale, fScale, sprUI[20]);
		
		ScreenPad optionsTab = g_pad.m_ScreenPad[g_spOptionsTabIdx];
		float fOptionsPress = optionsTab.isOn ? 3.0F : 0.0F;
		batcher.drawSpriteScaled(optionsTab.x + fOptionsPress, optionsTab.y + fOptionsPress, fScale, fScale, sprUI[g_iGameMode == 11 ? 39 : 26]);
		batcher.drawSpriteScaled(optionsTab.x + fOptionsPress, optionsTab.y + fOptionsPress, fScale, fScale, sprUI[23]);
		batcher.endBatch();
	}

	
	/**
	 * Room list tab: panel, visible room rows, selected room's players, and the watch and channel
	 * buttons with captions.
	 */
	private void renderCommunity(){
		GL10 gl = glGraphics.getGL();
		Resources resources = glGame.getResources();
		float fCW = this.g_fCW;
		if(fCW > 190.0F)
			fCW = 190.0F;
		
		renderBackground();
		batcher.beginBatch(Assets.texUI);
		
		// slide-in offset while switching tabs
		float fSlide;
		// For the first 0.2 seconds of the tab, content slides in at 3000 units per second from
		// 600 units right when the new mode number is higher, and from the left otherwise; at 0.1
		// seconds it is 300 units away.
		if(g_fModeTime < 0.2F){
			if(g_bLeftToRight)
				fSlide = 600.0F - g_fModeTime * 3000.0F;
			else
				fSlide = g_fModeTime * 3000.0F - 600.0F;
		}else{
			fSlide = 0.0F;
		}
		float fCenterX = fSlide;
		batcher.drawSprite(fCenterX, 291.0F, Assets.sprUI[1]);
		batcher.drawSpriteScaled(fCenterX, 47.0F, 1.0F, 223.0F, Assets.sprUI[2]);
		batcher.endBatch();
		
		// room list
		for(int i = 0;i < tabinfoRoom.maxindex;i ++){
			// A row the list cannot return ends the loop.
			RoomInfo room;
			try{
				room = tabinfoRoom.roomList.get(i);
			}catch(Exception e){
				break;
			}
			if(room == null)
				continue;
			
			// Rows are 70 units apart from -140, moved by the scroll. Rows above -210 are skipped
			// and the loop stops past 330.
			float y = i * 70 - 140 - tabinfoRoom.scroll;
			if(y < -210.0F)
				continue;
			if(y > 330.0F)
				break;
			
			batcher.beginBatch(Assets.texUI);
			batcher.drawSprite(fCenterX, y, Assets.sprUI[i == tabinfoRoom.index ? 31 : 30]);
			batcher.endBatch();
			
			batcher.beginBatch(Assets.world);
			float fLeft = -fCW;
			float flagX = fLeft + 15.0F + fSlide;
			float whiteY = y - 15.0F;
			float blackY = y + 15.0F;
			batcher.drawSpriteScaled(flagX, whiteY, 0.65F, 0.65F, Assets.g_sprWorld[room.iWhiteCountry]);
			batcher.drawSpriteScaled(flagX, blackY, 0.65F, 0.65F, Assets.g_sprWorld[room.iBlackCountry]);
			batcher.endBatch();
			
			float ratingX = 60.0F + fLeft + fSlide;
			glText.drawText(ratingX, whiteY, room.cWhiteRating, 0, 20);
			glText.drawText(ratingX, blackY, room.cBlackRating, 0, 20);
			
			gl.glColor4f(1.0F, 0.8F, 0.0F, 1.0F);
			glText.setBold(true);
			float labelX = 105.0F + fLeft + fSlide;
			glText.drawText(labelX, whiteY, room.cWhiteLabel, 0, 20);
			glText.drawText(labelX, blackY, room.cBlackLabel, 0, 20);
			glText.setBold(false);
			gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
			
			float nameX = fLeft + 125.0F + fSlide;
			float nameWidth = fCW - 90.0F;
			glText.drawTextFit(nameX, whiteY, room.cWhiteName, 1, 20, nameWidth);
			glText.drawTextFit(nameX, blackY, room.cBlackName, 1, 20, nameWidth);
			
			glText.setBold(true);
			float moveX = fCW - 25.0F + fSlide;
			glText.drawText(moveX, whiteY, "Move", 0, 20);
			glText.drawText(moveX, blackY, room.strNotationCount, 0, 20);
			glText.setBold(false);
		}
		
		batcher.beginBatch(Assets.texBoard);
		batcher.drawSprite(160.0F, 347.0F, Assets.sprBoard[2]);
		batcher.drawSpriteScaled(-160.0F, 347.0F, -1.0F, 1.0F, Assets.sprBoard[2]);
		batcher.endBatch();
		
		batcher.beginBatch(Assets.texUI);
		batcher.drawSprite(fCenterX, 303.0F, Assets.sprCoverUI);
		Sprite[] sprUI = Assets.sprUI;
		batcher.drawSprite(fCenterX, -287.0F, sprUI[3]);
		batcher.drawSpriteScaled(fCenterX, -221.0F, 1.0F, 45.0F, sprUI[2]);
		batcher.drawSprite(fCenterX, -178.0F, sprUI[53]);
		
		ScreenPad askPad = g_pad.m_ScreenPad[g_spNotationAskIdx];
		float fAskPress = askPad.isOn ? 3.0F : 0.0F;
		batcher.drawSprite(askPad.x + fSlide + fAskPress, askPad.y + fAskPress, sprUI[51]);
		
		ScreenPad channelPad = g_pad.m_ScreenPad[g_spChannelIdx];
		float fChannelPress = channelPad.isOn ? 3.0F : 0.0F;
		batcher.drawSprite(channelPad.x + fSlide + fChannelPress, channelPad.y + fChannelPress, sprUI[40]);
		batcher.endBatch();
		
		// players of the selected room
		try{
			// Shows the selected room's two players in the bottom panel; any exception skips only
			// this part.
			int index = tabinfoRoom.index;
			if(index >= 0 && index < tabinfoRoom.maxindex && index < tabinfoRoom.roomList.size()){
				RoomInfo room = tabinfoRoom.roomList.get(index);
				
				batcher.beginBatch(Assets.texBoard);
				float stoneX = -fCW + 15.0F + fSlide;
				batcher.drawSpriteScaled(stoneX, -252.0F, 0.5F, 0.5F, Assets.sprStone[27]);
				batcher.drawSpriteScaled(stoneX, -211.0F, 0.5F, 0.5F, Assets.sprStone[13]);
				batcher.endBatch();
				
				glText.setBold(true);
				float nameX = -fCW + 35.0F + fSlide;
				float nameWidth = fCW - 100.0F;
				glText.drawTextFit(nameX, -252.0F, room.cWhiteName, 1, 21, nameWidth);
				glText.drawTextFit(nameX, -211.0F, room.cBlackName, 1, 21, nameWidth);
				glText.setBold(false);
			}
		}catch(Exception e){
		}
		
		glText.drawTextFit(askPad.x + fSlide + fAskPress, askPad.y + 44.0F + fAskPress, resources.getString(2131493227), 0, 20, 40.0F);
		glText.drawTextFit(channelPad.x + fSlide + fChannelPress, channelPad.y + 44.0F + fChannelPress, resources.getString(2131492908), 0, 20, 40.0F);
		
		renderBottomTab();
	}

	
	/**
	 * Draws both player bars, pushed outward by fOffset during slides: clocks, time bars, stone
	 * icons, names, flags, ratings or offline records, the put buttons, and a shade over the side
	 * not on turn.
	 */
	private void renderDashBoard(float fOffset){
		float x = g_pad.m_ScreenPad[g_spMyInfoIdx].x;
		int iMyTime = (int)board.me.fTimeDisp;
		int iOppTime = (int)board.opp.fTimeDisp;
		// Negative display times show as 0.
		if(iMyTime < 0)
			iMyTime = 0;
		if(iOppTime < 0)
			iOppTime = 0;
		
		float fCW = this.g_fCW;
		if(fCW > 208.0F)
			fCW = 208.0F;
		
		Resources resources = glGame.getResources();
		GL10 gl = glGraphics.getGL();
		ScreenPad putPad = g_pad.m_ScreenPad[g_spPutIdx];
		ScreenPad put2Pad = g_pad.m_ScreenPad[g_spPut2Idx];
		Sprite[] sprUI = Assets.sprUI;
		
		batcher.beginBatch(Assets.texUI);
		float myBarY = fOffset + 344.0F;
		batcher.drawSprite(0.0F, myBarY, sprUI[9]);
		float oppBarY = -344.0F - fOffset;
		batcher.drawSpriteRotated(0.0F, oppBarY, 180.0F, sprUI[9]);
		
		float timeBarX = (x + fCW - 10.0F) * 0.5F;
		float myTimeY = fOffset + 382.0F;
		float fBarWidth = fCW - x;
		float fBarScale = (fBarWidth + 11.0F) / 392.0F;
		batcher.drawSpriteScaled(timeBarX, myTimeY, fBarScale, 1.0F, sprUI[7]);
		float oppTimeY = -382.0F - fOffset;
		batcher.drawSpriteScaled(timeBarX, oppTimeY, fBarScale, 1.0F, sprUI[7]);
		
		if(g_iGameMode == 2 || g_iGameMode == 1){
			batcher.drawSprite(g_pad.m_ScreenPad[g_spToggleMenuIdx].x, fOffset + 332.0F, sprUI[46]);
			if(g_iGameMode == 1)
				batcher.drawSprite(g_pad.m_ScreenPad[g_spToggleMenuIdx].x, -332.0F - fOffset, sprUI[46]);
			
			float timeX = fCW - 5.0F;
			fontYellow.drawText(timeX, myTimeY, Integer.toString(iMyTime), 2, 0.35F);
			if(g_iGameMode == 1)
				fontYellow.drawTextFlipped(timeX, oppTimeY, Integer.toString(iOppTime), 2, 0.35F, true);
			else
				fontYellow.drawText(timeX, oppTimeY, Integer.toString(iOppTime), 2, 0.35F);
		}
		
		// remaining time bars
		float fMyRatio;
		// A display time of 50 fills the bar, so 25 fills half; outside live play both bars are
		// full.
		if(g_iGameMode != 1 && g_iGameMode != 2)
			fMyRatio = 1.0F;
		else
			fMyRatio = board.me.fTimeDisp / 50.0F;
		if(fMyRatio > 0.0F)
			batcher.drawSpriteAligned(x - 6.0F, myTimeY, fMyRatio * (fBarWidth + 3.0F), 1.0F, 1, sprUI[8]);
		
		float fOppRatio;
		if(g_iGameMode != 1 && g_iGameMode != 2)
			fOppRatio = 1.0F;
		else
			fOppRatio = board.opp.fTimeDisp / 50.0F;
		if(fOppRatio > 0.0F)
			batcher.drawSpriteAligned(x - 6.0F, oppTimeY, fOppRatio * (fBarWidth + 3.0F), 1.0F, 1, sprUI[8]);
		
		float myIconY = fOffset + 355.0F;
		batcher.drawSprite(x, myIconY, sprUI[board.me.bIsWhite ? 10 : 11]);
		float oppIconY = -355.0F - fOffset;
		batcher.drawSpriteRotated(x, oppIconY, board.bOnlineMode ? 0.0F : 180.0F, sprUI[board.opp.bIsWhite ? 10 : 11]);
		batcher.endBatch();
		
		// names
		if(!putPad.isActive)
			glText.drawTextFit(x + 51.0F, fOffset + 349.0F, board.me.cName, 1, 27, g_fCW - 58.0F);
		// The opponent's name is hidden while the top put button is active, and online also when
		// there is no opponent or the connection dropped. Offline the label is fixed text drawn
		// upside down for the top player.
		if(!put2Pad.isActive){
			if(board.bOnlineMode){
				if(gameState != 0 && gameState != 9)
					glText.drawTextFit(x + 51.0F, -349.0F - fOffset, board.opp.cName, 1, 27, g_fCW - 50.0F);
			}else{
				// offline the second player sits across the table, so the text is upside down
				glText.drawTextRotated(x + 51.0F, -349.0F - fOffset, "Player 2", 1, 27, 180.0F);
			}
		}
		
		// flags
		batcher.beginBatch(Assets.world);
		if(!putPad.isActive)
			batcher.drawSpriteScaled(x + 73.0F, fOffset + 318.0F, 0.875F, 0.875F, Assets.g_sprWorld[board.me.iCountry]);
		if(!put2Pad.isActive){
			if(board.bOnlineMode){
				if(gameState != 0 && gameState != 9)
					batcher.drawSpriteScaledRotated(x + 73.0F, -318.0F - fOffset, 0.875F, 0.875F, 0.0F, Assets.g_sprWorld[board.opp.iCountry]);
			}else{
				// Offline the top flag repeats mine, upside down.
				batcher.drawSpriteScaledRotated(x + 73.0F, -318.0F - fOffset, 0.875F, 0.875F, 180.0F, Assets.g_sprWorld[board.me.iCountry]);
			}
		}
		batcher.endBatch();
		
		// rating or offline record
		strBuffer.setLength(0);
		// Online my rating is shown; offline the session tally.
		if(board.bOnlineMode){
			strBuffer.append(ResourceUtil.formatNumber(board.me.iRating));
		}else{
			strBuffer.append(g_iOffWin);
			strBuffer.append(g_strW);
			strBuffer.append(" ");
			strBuffer.append(g_iOffLose);
			strBuffer.append(g_strL);
			strBuffer.append(" ");
			strBuffer.append(g_iOffDraw);
			strBuffer.append(g_strD);
		}
		if(!putPad.isActive)
			glText.drawTextFit(x + 95.0F, fOffset + 318.0F, strBuffer.toString(), 1, 27, g_fCW - 80.0F);
		
		if(!put2Pad.isActive){
			strBuffer.setLength(0);
			if(board.bOnlineMode){
				if(gameState != 0 && gameState != 9){
					strBuffer.append(ResourceUtil.formatNumber(board.opp.iRating));
					glText.drawTextFit(x + 95.0F, -318.0F - fOffset, strBuffer.toString(), 1, 27, g_fCW - 80.0F);
				}
			}else{
				// the second player's record is the mirror of the first one
				strBuffer.append(g_iOffLose);
				strBuffer.append(g_strW);
				strBuffer.append(" ");
				strBuffer.append(g_iOffWin);
				strBuffer.append(g_strL);
				strBuffer.append(" ");
				strBuffer.append(g_iOffDraw);
				strBuffer.append(g_strD);
				glText.drawTextRotated(x + 95.0F, -318.0F - fOffset, strBuffer.toString(), 1, 27, 180.0F);
			}
		}
		
		batcher.beginBatch(Assets.texUI);
		batcher.drawSprite(x, myIconY, sprUI[12]);
		batcher.drawSprite(x, oppIconY, sprUI[12]);
		
		// the put button shakes during the last seconds
		float fShake = 6.0F;
		// In the last 7 seconds the put button jumps within each second: offset 3 for fractions up
		// to 0.1, -1 up to 0.15, 6 up to 0.26, -2 up to 0.3 and 0 for the rest. With 4.2 seconds
		// left the fraction 0.2 gives 6.
		if(putPad.isActive){
			float fTimeLeft = board.me.fTimeLeft;
			if(fTimeLeft < 7.0F){
				float fFrac = fTimeLeft - (int)fTimeLeft;
				if(fFrac < 0.3F){
					if(fFrac > 0.26F){
						fShake = -2.0F;
					}else if(fFrac <= 0.15F){
						if(fFrac > 0.1F)
							fShake = -1.0F;
						else if(fFrac > 0.0F)
							fShake = 3.0F;
						else
							fShake = 0.0F;
					}
				}else{
					fShake = 0.0F;
				}
			}else{
				fShake = 0.0F;
			}
			batcher.drawSprite(putPad.x, putPad.y - 10.0F + fOffset - fShake, sprUI[putPad.isOn ? 28 : 27]);
		}else{
			fShake = 0.0F;
		}
		if(put2Pad.isActive)
			batcher.drawSpriteRotated(put2Pad.x, put2Pad.y + 10.0F - fOffset, 180.0F, sprUI[put2Pad.isOn ? 28 : 27]);
		batcher.endBatch();
		
		// shade the side that is not on turn
		if(g_iGameMode == 2 || g_iGameMode == 1){
			// Half-transparent shade over the bar of whoever is not on turn.
			gl.glColor4f(0.5F, 0.5F, 0.5F, 0.5F);
			if(board.bTurnOnWhite == board.me.bIsWhite)
				batcher.drawSpriteScaled(0.0F, oppBarY, 233.0F, 56.0F, Assets.sprBlack);
			else
				batcher.drawSpriteScaled(0.0F, myBarY, 233.0F, 56.0F, Assets.sprBlack);
			batcher.endBatch();
			gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
		}
		
		if(putPad.isActive){
			float fPress = putPad.isOn ? 1.0F : 0.0F;
			gl.glColor4f(0.22F, 0.1F, 0.01F, 1.0F);
			glText.drawTextFit(putPad.x + fPress, putPad.y - 10.0F + fPress * 3.0F + fOffset - fShake, resources.getString(2131493128), 0, 33, 72.0F);
			gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
		}
		if(put2Pad.isActive){
			float fPress = put2Pad.isOn ? 1.0F : 0.0F;
			gl.glColor4f(0.22F, 0.1F, 0.01F, 1.0F);
			glText.drawTextRotated(put2Pad.x - fPress, put2Pad.y + 10.0F - fPress * 3.0F - fOffset, resources.getString(2131493128), 0, 33, 180.0F);
			gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
		}
	}

	/**
	 * Menu version of the bars: the two action buttons in mode 2, give-up and take-back for both
	 * sides offline, and the emoticon row, all moved by DeltaY while sliding.
	 */
	private void renderDashBoardMenu( float DeltaY)

	{
		batcher.beginBatch(Assets.texUI);

		batcher.drawSprite(0, 344+DeltaY, Assets.sprUI[9]);
		batcher.drawSpriteRotated(0, -344-DeltaY, 180, Assets.sprUI[9]);

		ScreenPad pad;
		pad = g_pad.m_ScreenPad[g_spToggleMenuIdx];
		batcher.drawSprite(pad.x, 344+DeltaY, Assets.sprUI[46]);
		if( g_iGameMode == 1 )
			batcher.drawSprite(pad.x, -344-DeltaY, Assets.sprUI[46]);

		pad = g_pad.m_ScreenPad[g_spButtonLeftIdx];
		if( pad.isActive ) batcher.drawSprite(pad.x, pad.y-DeltaY, Assets.sprUI[(pad.isOn?28:27)]);
		pad = g_pad.m_ScreenPad[g_spButtonRightIdx];
		if( pad.isActive ) batcher.drawSprite(pad.x, pad.y-DeltaY, Assets.sprUI[(pad.isOn?28:27)]);
		pad = g_pad.m_ScreenPad[g_spTopLeftIdx];
		if( pad.isActive ) batcher.drawSprite(pad.x, pad.y-DeltaY, Assets.sprUI[(pad.isOn?28:27)]);
		pad = g_pad.m_ScreenPad[g_spTopRightIdx];
		if( pad.isActive ) batcher.drawSprite(pad.x, pad.y-DeltaY, Assets.sprUI[(pad.isOn?28:27)]);
		pad = g_pad.m_ScreenPad[g_spBottomLeftIdx];
		if( pad.isActive ) batcher.drawSprite(pad.x, pad.y+DeltaY, Assets.sprUI[(pad.isOn?28:27)]);
		pad = g_pad.m_ScreenPad[g_spBottomRightIdx];
		if( pad.isActive ) batcher.drawSprite(pad.x, pad.y+DeltaY, Assets.sprUI[(pad.isOn?28:27)]);
		batcher.endBatch();

		// render emoticon buttons
		batcher.beginBatch(Assets.world);
		// With no group chosen, the three buttons preview emoticon sprites 0, 4 and 8. With group
		// g they show g*3-3, g*3-2 and g*3-1, so group 3 shows 6, 7 and 8.
		pad = g_pad.m_ScreenPad[g_spEmoticon1Idx];
		if (pad.isActive)
		{
			float spriteOffset = 0.0f;
			if (pad.isOn)
				spriteOffset = 3.0f;

			int emoticonIdx = 0;
			if (this.g_iEmoticonDepth >= 1)
				emoticonIdx = this.g_iEmoticonDepth * 3 - 3;

			batcher.drawSprite(pad.x + spriteOffset, pad.y + DeltaY + spriteOffset, Assets.sprEmoticon[emoticonIdx]);
		}
		pad = g_pad.m_ScreenPad[g_spEmoticon2Idx];
		if (pad.isActive)
		{
			float spriteOffset = 0.0f;
			if (pad.isOn)
				spriteOffset = 3.0f;

			int emoticonIdx = 4;
			if (this.g_iEmoticonDepth >= 1)
				emoticonIdx = this.g_iEmoticonDepth * 3 - 2;

			batcher.drawSprite(pad.x + spriteOffset, pad.y + DeltaY + spriteOffset, Assets.sprEmoticon[emoticonIdx]);
		}
		pad = g_pad.m_ScreenPad[g_spEmoticon3Idx];
		if (pad.isActive)
		{
			float spriteOffset = 0.0f;
			if (pad.isOn)
				spriteOffset = 3.0f;

			int emoticonIdx = 8;
			if (this.g_iEmoticonDepth >= 1)
				emoticonIdx = this.g_iEmoticonDepth * 3 - 1;

			batcher.drawSprite(pad.x + spriteOffset, pad.y + DeltaY + spriteOffset, Assets.sprEmoticon[emoticonIdx]);
		}
		batcher.endBatch();
		
    
		Resources resource = glGame.getResources();
		GL10 gl = glGraphics.getGL();
		gl.glColor4f(0.3f, 0.1f, 0, 1);
		pad = g_pad.m_ScreenPad[g_spButtonLeftIdx];
		if (pad.isActive)
		{
			float textOffset = 0;
			if (pad.isOn) textOffset = 1;
			if (this.g_iGameMode == 2)
				glText.drawWrapped(pad.x + textOffset, pad.y - DeltaY + textOffset * 3, resource.getString(R.string.game_1048), 0, 24, 70.f);
			else
				glText.drawWrapped(pad.x + textOffset, pad.y - DeltaY + textOffset * 3, resource.getString(R.string.game_855), 0, 24, 70.f);
		}
		pad = g_pad.m_ScreenPad[g_spButtonRightIdx];
		if (pad.isActive)
		{
			float textOffset = 0;
			if (pad.isOn) textOffset = 1;
			if (this.g_iGameMode == 2)
				glText.drawWrapped(pad.x + textOffset, pad.y - DeltaY + textOffset * 3, resource.getString(R.string.game_612), 0, 24, 70.f);
			else
				glText.drawWrapped(pad.x + textOffset, pad.y - DeltaY + textOffset * 3, resource.getString(R.string.game_994), 0, 24, 70.f);
		}
		pad = g_pad.m_ScreenPad[g_spTopLeftIdx];
		if (pad.isActive)
		{
			float textOffset = 0;
			if (pad.isOn) textOffset = 1;
			glText.drawWrappedFlipped(pad.x + textOffset, pad.y - DeltaY + textOffset * 3, resource.getString(R.string.game_1048), 0, 24, 180.f);
		}
		pad = g_pad.m_ScreenPad[g_spTopRightIdx];
		if (pad.isActive)
		{
			float textOffset = 0;
			if (pad.isOn) textOffset = 1;
			glText.drawWrappedFlipped(pad.x + textOffset, pad.y - DeltaY + textOffset * 3, resource.getString(R.string.game_994), 0, 24, 180.f);
		}
		pad = g_pad.m_ScreenPad[g_spBottomLeftIdx];
		if (pad.isActive)
		{
			float textOffset = 0;
			if (pad.isOn) textOffset = 1;
			glText.drawWrapped(pad.x + textOffset, pad.y + DeltaY + textOffset * 3, resource.getString(R.string.game_1048), 0, 24, 70.f);
		}
		pad = g_pad.m_ScreenPad[g_spBottomRightIdx];
		if (pad.isActive)
		{
			float textOffset = 0;
			if (pad.isOn) textOffset = 1;
			glText.drawWrapped(pad.x + textOffset, pad.y + DeltaY + textOffset * 3, resource.getString(R.string.game_994), 0, 24, 70.f);
		}
		gl.glColor4f(1,1,1, 1);

	}


	// slides between the plain dash board and the menu dash board
	private void renderDashBoards()

	{
		// The first 0.5 seconds of a mode slide the bars in from 120 units out, except on the
		// result screens, where they appear in place.
		if (g_fModeTime < 0.5f)
		{
			if (g_iGameMode != 3 && g_iGameMode != 4)
				renderDashBoard(120 - g_fModeTime * 240);
			else
				renderDashBoard(0);
			return;
		}

		// A menu toggle plays in two stages: for 0.1 seconds the old bars slide out up to 120
		// units, then until 0.22 the new ones slide in, with 220 - t*1000 going from 120 at 0.1 to
		// 0 at 0.22.
		if (g_bOnMenu)
		{
			if (g_fMenuToggleTime < 0.1f)
				renderDashBoard(g_fMenuToggleTime * 1200);
			else if (g_fMenuToggleTime < 0.22f)
				renderDashBoardMenu(220 - g_fMenuToggleTime * 1000);
			else
				renderDashBoardMenu(0);
		}
		else
		{
			if (g_fMenuToggleTime < 0.1f)
				renderDashBoardMenu(g_fMenuToggleTime * 1200);
			else if (g_fMenuToggleTime < 0.22f)
				renderDashBoard(220 - g_fMenuToggleTime * 1000);
			else
				renderDashBoard(0);
		}
	}

    
	/**
	 * Panel for the opponent's draw offer, with its yes and no buttons moved by infoDraw.y;
	 * nothing is drawn once y is above 495.
	 */
	private void renderDrawOffer()

	{
		if (this.infoDraw == null)
			return;
		
		if (infoDraw.y > 495)
			return;

		ScreenPad[] m_ScreenPad = g_pad.m_ScreenPad;
		ScreenPad padYes = m_ScreenPad[g_spDrawYesIdx];
		ScreenPad padNo = m_ScreenPad[g_spDrawNoIdx];
		float yesOffset = 0;
		if (padYes.isOn) yesOffset = 3;
		float noOffset = 0;
		if (padNo.isOn) noOffset = 3;

		this.batcher.beginBatch(Assets.texUI);
		this.batcher.drawSprite(0, -71+infoDraw.y, Assets.sprUI[3]);
		this.batcher.drawSprite(0, 71+infoDraw.y, Assets.sprUI[1]);
		this.batcher.drawSpriteScaled(0, 0+infoDraw.y, 1, 60, Assets.sprUI[2]);
		this.batcher.drawSprite(padYes.x, padYes.y+infoDraw.y, Assets.sprUI[(padYes.isOn?28:27)]);
		this.batcher.drawSprite(padNo.x, padNo.y+infoDraw.y, Assets.sprUI[(padNo.isOn?28:27)]);
		this.batcher.endBatch();

		this.glText.drawText(padYes.x + yesOffset, padYes.y + yesOffset+infoDraw.y, "YES", 0, 24);
		this.glText.drawText(padNo.x + noOffset, padNo.y + noOffset+infoDraw.y, "NO", 0, 24);

		Resources resource = glGame.getResources();
		glText.drawWrapped(0,-50+infoDraw.y,resource.getString(R.string.game_959),0,24,g_fCW);
	}


	private void renderEmoticon()

	{
		// Draws each side's current emoticon and bubble beside that side's bar, with my bubble
		// flipped, then the captions in black.
		if (emoticonMe.bVisible == false && emoticonOpp.bVisible == false)
			return;

		this.batcher.beginBatch(Assets.world);
		if (emoticonMe.bVisible)
		{
			this.batcher.drawSpriteScaled(-180, 355, emoticonMe.fsize, emoticonMe.fsize, Assets.sprEmoticon[emoticonMe.m_iValue]);
			this.batcher.drawSpriteScaled(-10, 281, 1, -1, Assets.sprPopup);
		}
		if (emoticonOpp.bVisible)
		{
			this.batcher.drawSpriteScaled(-180, -355, emoticonOpp.fsize, emoticonOpp.fsize, Assets.sprEmoticon[emoticonOpp.m_iValue]);
			this.batcher.drawSprite(-10, -281, Assets.sprPopup);
		}
		this.batcher.endBatch();


		GL10 gl = glGraphics.getGL();
		gl.glColor4f(0, 0, 0, 1);
		if( emoticonMe.bVisible)
			glText.drawText( -164, 281, g_strEmoticon[emoticonMe.m_iValue], 1, 24 );
		if( emoticonOpp.bVisible)
			glText.drawText( -164, -281, g_strEmoticon[emoticonOpp.m_iValue], 1, 24 );
		glGraphics.getGL().glColor4f(1,1,1, 1);
	}

    
	private void renderEndingMenu()

	{
		// Result screen: board and bars, a two-second result animation, and then the rematch and
		// exit buttons.
		renderBoard();
		renderDashBoards();

		GL10 gl = glGraphics.getGL();
		this.batcher.beginBatch(Assets.texUI);

		// Timeline: nothing for 0.5 seconds; until 1.0 two dark bands and the result image slide
		// in from the right, x going from g_fSW to 0; the image then grows to 1.6 by 1.4 and
		// shrinks back to 1.0 by 1.7; until 2.0 it moves away while the bands fade.
		if (g_fModeTime < 0.5f);
		else if (g_fModeTime < 1.0f)
		{
			float t = g_fModeTime - 0.5f;
			gl.glColor4f(1, 1, 1, 0.5f);
			this.batcher.drawSpriteScaled(g_fSW - g_fSW * t * 2, 6, g_fCW, 80, Assets.sprBlack);
			this.batcher.drawSpriteScaled(g_fSW * t * 2 - g_fSW, -6, g_fCW, 80, Assets.sprBlack);
			this.batcher.endBatch();

			gl.glColor4f(1, 1, 1, 1);
			// Sprite 77 plus iResult picks the win, loss, draw or no-result image.
			this.batcher.drawSprite(g_fSW - g_fSW * t * 2, -10, Assets.sprUI[77 + this.board.me.iResult]);
			this.batcher.endBatch();

			if (this.board.me.iRatingAcquired != 0)
			{
				gl.glColor4f(1, 0.8f, 0, 1);
				glText.draw(g_fSW - t * g_fSW * 2, 40, this.board.me.strRatingAcquired);
				gl.glColor4f(1, 1, 1, 1);
			}
		}
		else if (g_fModeTime < 1.4f)
		{
			gl.glColor4f(1, 1, 1, 0.5f);
			this.batcher.drawSpriteScaled(0, 6, g_fCW, 80, Assets.sprBlack);
			this.batcher.drawSpriteScaled(0, -6, g_fCW, 80, Assets.sprBlack);
			this.batcher.endBatch();

			gl.glColor4f(1, 1, 1, 1);
			this.batcher.drawSpriteScaled(0, -10, 1 + (g_fModeTime - 1.0f) * 1.5f, 1 + (g_fModeTime - 1.0f) * 1.5f, Assets.sprUI[77 + this.board.me.iResult]);
			this.batcher.endBatch();

			if (this.board.me.iRatingAcquired != 0)
			{
				gl.glColor4f(1, 0.8f, 0, 1);
				glText.draw(0, 40, this.board.me.strRatingAcquired);
				gl.glColor4f(1, 1, 1, 1);
			}
		}
		else if (g_fModeTime < 1.7f)
		{
			gl.glColor4f(1, 1, 1, 0.5f);
			this.batcher.drawSpriteScaled(0, 6, g_fCW, 80, Assets.sprBlack);
			this.batcher.drawSpriteScaled(0, -6, g_fCW, 80, Assets.sprBlack);
			this.batcher.endBatch();

			gl.glColor4f(1, 1, 1, 1);
			this.batcher.drawSpriteScaled(0, -10, 1.6f - (g_fModeTime - 1.4f) * 2f, 1.6f - (g_fModeTime - 1.4f) * 2f, Assets.sprUI[77 + this.board.me.iResult]);
			this.batcher.endBatch();

			if (this.board.me.iRatingAcquired != 0)
			{
				gl.glColor4f(1, 0.8f, 0, 1);
				glText.draw(0, 40, this.board.me.strRatingAcquired);
				gl.glColor4f(1, 1, 1, 1);
			}
		}
		else if (g_fModeTime < 2.0f)
		{
			// At t = 0.3 the band alpha 0.5 - 5*0.3/3 reaches 0 and the image lands at 144,
			// 346*0.3/0.3 - 10 = 336.
			float t = g_fModeTime - 1.7f;
			gl.glColor4f(1, 1, 1, 0.5f - 5 * t / 3);
			this.batcher.drawSpriteScaled(0, 6, g_fCW, 80, Assets.sprBlack);
			this.batcher.drawSpriteScaled(0, -6, g_fCW, 80, Assets.sprBlack);
			this.batcher.endBatch();

			gl.glColor4f(1, 1, 1, 1);
			this.batcher.drawSprite(144 * t / 0.3f,
				346 * t / 0.3f - 10,
				Assets.sprUI[77 + this.board.me.iResult]);
			this.batcher.endBatch();

			if (this.board.me.iRatingAcquired != 0)
			{
				gl.glColor4f(1, 0.8f, 0, 1);
				glText.draw(-t * 100,
					t * 296 / 0.3f + 40,
					this.board.me.strRatingAcquired);
				gl.glColor4f(1, 1, 1, 1);
			}
		}
		if (this.g_fModeTime > 2.0f)
		{
			//----------------------------------------------------------------
			// REMATCH / EXIT BUTTONS
			//----------------------------------------------------------------
			this.batcher.beginBatch(Assets.texUI);

			ScreenPad pad = this.g_pad.GetPadInfo(g_spRematchIdx);
			if (pad.isActive)
			{
				float spriteOffset = 0.0f;
				if (pad.isOn)	spriteOffset = 3.0f;

				this.batcher.drawSprite(pad.x + spriteOffset, pad.y + spriteOffset, Assets.sprUI[26]);
				this.batcher.drawSprite(pad.x + spriteOffset, pad.y + spriteOffset, Assets.sprUI[24]);
			}

			// Exit is always drawn; rematch only while active.
			pad = this.g_pad.GetPadInfo(g_spExitIdx);
			float spriteOffset = 0;
			if (pad.isOn)	spriteOffset = 3.0f;
			this.batcher.drawSprite(pad.x + spriteOffset, pad.y + spriteOffset, Assets.sprUI[26]);
			this.batcher.drawSprite(pad.x + spriteOffset, pad.y + spriteOffset, Assets.sprUI[22]);

			this.batcher.endBatch();
		}
		if (this.g_fModeTime > 2.0f)
		{
			Resources resource = glGame.getResources();

			ScreenPad pad = this.g_pad.GetPadInfo(g_spRematchIdx);
			if (pad.isActive)
			{
				float spriteOffset = 0.0f;
				if (pad.isOn)	spriteOffset = 3.0f;

				this.glText.drawText(pad.x + spriteOffset, pad.y + 56 + spriteOffset,
								resource.getString(R.string.game_77), 0, 24);
			}
			pad = this.g_pad.GetPadInfo(g_spExitIdx);
			float spriteOffset = 0;
			if (pad.isOn)	spriteOffset = 3.0f;
			this.glText.drawText(pad.x + spriteOffset, pad.y + 56 + spriteOffset,
								resource.getString(R.string.game_536), 0, 24);
		}
	}


	private void renderExit()

	{
		// render BG
		switch( g_iLastGameMode )
		{
			case 9:
				renderCommunity();
			break;
			case 10:
				renderTabNotation();
			break;
			case 11:
				renderOptions();
			break;
			default:
				renderTabProfile();
			break;
		}

		// render black cover
		GL10 gl = glGraphics.getGL();
		// changeGameMode starts this mode at 1.0, so elapsed counts from 0. The cover's alpha is
		// elapsed*3, 0.6 at 0.2 seconds, and it stays at 0.9 from 0.3 seconds, when the dialog
		// appears.
		float elapsed = g_fModeTime-1;
		float alpha = elapsed > 0.3f ? 0.9f : elapsed * 3;
		gl.glColor4f(1,1,1, alpha);

		this.batcher.beginBatch(Assets.texUI);
		this.batcher.drawSpriteScaled(0, 0, g_fCW +1, g_fCH +1, Assets.sprBlack);
		this.batcher.endBatch();
		gl.glColor4f(1, 1, 1, 1);

		// show dialog
		if( elapsed > 0.3f )
		{
			ScreenPad pad;
			float spriteOffset = 0;
			pad = g_pad.m_ScreenPad[g_spExitYesIdx];
			if( pad.isOn ) spriteOffset = 3;
			this.batcher.drawSprite( pad.x + spriteOffset, pad.y + spriteOffset, Assets.sprUI[28]);
			pad = g_pad.m_ScreenPad[g_spExitNoIdx];
			if( pad.isOn ) spriteOffset = 3;
			else spriteOffset = 0;
			this.batcher.drawSprite( pad.x + spriteOffset, pad.y + spriteOffset, Assets.sprUI[28]);
			this.batcher.endBatch();      

			// show font
			glText.drawWrapped( 0, -150, glGame.getString(R.string.game_487), 0, 24, g_fCW);

			// show font - yes / no
			gl.glColor4f( 247.f/255.f, 244.f/255.f, 238.f/255.f, 1.0f);
			pad = g_pad.m_ScreenPad[g_spExitYesIdx];
			if( pad.isOn ) spriteOffset = 3;
			else spriteOffset = 0;
			glText.draw( pad.x + spriteOffset, pad.y + spriteOffset, "Yes");
			pad = g_pad.m_ScreenPad[g_spExitNoIdx];
			if( pad.isOn ) spriteOffset = 3;
			else spriteOffset = 0;
			glText.draw( pad.x + spriteOffset, pad.y + spriteOffset, "No");
			gl.glColor4f(1,1,1, 1);
		}
	}

	/**
	 * Guide page: the example position on the board, navigation and exit buttons, a page counter
	 * and three lines of text per page.
	 */
	private void renderGuide() {
		renderBoard();
		
		batcher.beginBatch(Assets.texUI);
		batcher.drawSprite(0, 344, Assets.sprUI[9]);
		batcher.drawSpriteRotated(0, -344, 180, Assets.sprUI[9]);
		ScreenPad pad = g_pad.GetPadInfo(g_spNotationPrevIdx);
		batcher.drawSprite(pad.x + (pad.isOn ? 3.0f : 0), pad.y + (pad.isOn ? 3.0f : 0), Assets.sprUI[70]);
		pad = g_pad.GetPadInfo(g_spNotationNextIdx);
		batcher.drawSprite(pad.x + (pad.isOn ? 3.0f : 0), pad.y + (pad.isOn ? 3.0f : 0), Assets.sprUI[69]);
		pad = g_pad.GetPadInfo(g_spGuideExitIdx);
		batcher.drawSprite(pad.x + (pad.isOn ? 3.0f : 0), pad.y + (pad.isOn ? 3.0f : 0), Assets.sprUI[67]);
		batcher.drawSprite(0, 348.0f, Assets.sprUI[59]);
		
		// guidePage.cur is zero-based but shown one-based, out of a fixed total of 3 pages.
		fontWhite.drawText(-12, 346.0f, Integer.toString(guidePage.cur + 1), 2, 0.5f);
		fontWhite.drawText(12, 346.0f, "3", 1, 0.5f);
		
		batcher.endBatch();
		
		Resources r = glGame.getResources();
		glText.draw(0, -346.0f, "About Renju");
		switch (guidePage.cur) {
		case 1:
			glText.drawTextFit(0, g_fBoardRatio * 240 - 80, r.getString(2131493019), 0, 21, g_fCW);
			glText.drawTextFit(0, g_fBoardRatio * 240 - 48, r.getString(2131493020), 0, 21, g_fCW);
			glText.drawTextFit(0, g_fBoardRatio * 240 - 16, r.getString(2131493021), 0, 21, g_fCW);
			break;
		case 2:
			glText.drawTextFit(0, g_fBoardRatio * 240 - 80, r.getString(2131493022), 0, 21, g_fCW);
			glText.drawTextFit(0, g_fBoardRatio * 240 - 48, r.getString(2131493023), 0, 21, g_fCW);
			glText.drawTextFit(0, g_fBoardRatio * 240 - 16, r.getString(2131493024), 0, 21, g_fCW);
			break;
		default :
			glText.drawTextFit(0, g_fBoardRatio * 240 - 80, r.getString(2131493016), 0, 21, g_fCW);
			glText.drawTextFit(0, g_fBoardRatio * 240 - 48, r.getString(2131493017), 0, 21, g_fCW);
			glText.drawTextFit(0, g_fBoardRatio * 240 - 16, r.getString(2131493018), 0, 21, g_fCW);
			break;
		}
	}


	private void renderInfo() {
		// Card for g_iShowingInfo 1 or 2; the opponent's card is skipped when there is no opponent
		// or the connection dropped.
		if (g_iShowingInfo < 1 || g_iShowingInfo > 2) return;

		PlayerInfo info;
		if (g_iShowingInfo == 1) {
			info = board.me;
		} else {
			if (gameState == 9 || gameState == 0) return;
			info = board.opp;
		}
		
		float ciw = g_fCW;
		if (ciw > 176) ciw = 176;
		batcher.beginBatch(Assets.texUI);
		GL10 gl = glGraphics.getGL();
		batcher.drawSpriteScaled(0, -156, 0.82f, 0.80f, Assets.sprUI[3]);
		batcher.drawSpriteScaled(0, 148, 0.82f, 0.80f, Assets.sprUI[1]);
		batcher.drawSpriteScaled(0, -4, 0.82f, 136, Assets.sprUI[2]);
		
		batcher.drawSprite(ciw - 16, -136, Assets.sprUI[63]);
		
		batcher.endBatch();
		glText.drawTextFit(-ciw, -136, info.cName, 1, 24, ciw - 16);
		
		batcher.beginBatch(Assets.world);
		batcher.drawSpriteScaled(-ciw + 16, -108, 0.625f, 0.625f, Assets.g_sprWorld[info.iCountry]);
		batcher.endBatch();
		glText.drawTextFit(-ciw + 42, -108, g_strCountryName[info.iCountry], 1, 21, ciw - 40);
		
		Resources r = glGame.getResources();
		glText.drawText(-ciw, -81, info.strStatStreak, 1, 21);
		strBuffer.setLength(0);
		strBuffer.append(ResourceUtil.getRatingLabel(info.iRating));
		strBuffer.append(" (");
		// Ratings are stored at ten times the shown value, so 15230 shows as 1523.
		strBuffer.append(info.iRating / 10);
		strBuffer.append(")");
		glText.drawText(-ciw, -54, strBuffer.toString(), 1, 21);
		glText.drawTextFit(-ciw, -6, info.strStatLast, 1, 21, 176);
		glText.drawTextFit(-ciw, 40, info.strStatAll, 1, 21, 176);
		glText.drawTextFit(-ciw, 86, info.strStatBlack, 1, 21, 176);
		glText.drawTextFit(-ciw, 132, info.strStatWhite, 1, 21, 176);
		gl.glColor4f(1, 0.8f, 0, 1);
		glText.drawText(-ciw + 38, -27, r.getString(2131493056), 1, 18);
		glText.drawText(-ciw + 38, 19, r.getString(2131493110), 1, 18);
		glText.drawText(-ciw + 38, 65, r.getString(2131492953), 1, 18);
		glText.drawText(-ciw + 38, 111, r.getString(2131493063), 1, 18);
		gl.glColor4f(1, 1, 1, 1);
	}

	
	/**
	 * Leaderboard: up to 100 rows with rank, flag, name, score and record, then my own entry in
	 * the bottom panel.
	 */
	private void renderLeaderboard() {
		float ciw = g_fCW;
		if (ciw > 190) ciw = 190;
		
		float dl = 0;
		
		renderBackground();

		batcher.beginBatch(Assets.texUI);
		if (g_fModeTime < 0.2f) {
			if (g_bLeftToRight) {
				dl = 600 - g_fModeTime * 3000;
			} else {
				dl = g_fModeTime * 3000 - 600;
			}
		}
		batcher.drawSprite(0 + dl, 291, Assets.sprUI[1]);
		batcher.drawSpriteScaled(0 + dl, 47, 1, 223, Assets.sprUI[2]);
		batcher.endBatch();
		
		for (int i = 0; i < tabinfoLeaderboard.maxindex && i <= 99; i++) {
			PlayerRecord rec = Assets.gpLeaderboards[i];
			if (rec == null) continue;
			float y = -140 + i * 70 - tabinfoLeaderboard.scroll;
			if (y < -210.0f) continue;	// scrolled out of view
			else if (y > 330) break;		// past the visible area
			
			batcher.beginBatch(Assets.texUI);
			batcher.drawSprite(0 + dl, y, Assets.sprUI[30]);
			fontWhite.drawText(ciw + dl, y, Integer.toString(rec.rank), 2, 0.8f);
			batcher.endBatch();
			
			batcher.beginBatch(Assets.world);
			batcher.drawSpriteScaled(-ciw + 18 + dl, y + 14, 0.75f, 0.75f, Assets.g_sprWorld[rec.country]);
			batcher.endBatch();
			
			glText.drawTextFit(-ciw + dl, y - 14, rec.getname(), 1, 24, ciw - 40);
			
			strBuffer.setLength(0);
			strBuffer.append(rec.score / 10);
			strBuffer.append(" (");
			strBuffer.append(rec.win);
			strBuffer.append(g_strW);
			strBuffer.append(" ");
			strBuffer.append(rec.lose);
			strBuffer.append(g_strL);
			strBuffer.append(")");
			glText.drawTextFit(-ciw + 40 + dl, y + 14, strBuffer.toString(), 1, 24, ciw - 60);
		}
		
		batcher.beginBatch(Assets.texBoard);
		batcher.drawSprite(159, 347, Assets.sprBoard[2]);
		batcher.drawSpriteScaled(-159, 347, -1, 1, Assets.sprBoard[2]);
		batcher.endBatch();
		
		batcher.beginBatch(Assets.texUI);
		batcher.drawSprite(0 + dl, 303, Assets.sprCoverUI);
		
		batcher.drawSprite(0 + dl, -287, Assets.sprUI[3]);
		batcher.drawSpriteScaled(0 + dl, -221, 1, 45, Assets.sprUI[2]);
		batcher.drawSprite(0 + dl, -178, Assets.sprUI[53]);
		
		batcher.endBatch();
		
		if (Assets.gpMyRank != null) {
			PlayerRecord rec = Assets.gpMyRank;
			float fScale;
			// My rank shrinks as it gains digits, from 1.0 below 100 down to 0.42 from a million
			// upward. A rank of zero or less shows sprite 36 instead.
			if (rec.rank < 100) {
				fScale = 1.0f;
			} else if (rec.rank < 1000) {
				fScale = 0.8f;
			} else if (rec.rank < 10000){
				fScale = 0.6f;
			} else if (rec.rank < 100000) {
				fScale = 0.5f;
			} else if (rec.rank < 1000000) {
				fScale = 0.45f;
			} else {
				fScale = 0.42f;
			}

			if (rec.rank > 0) {
				fontYellow.drawText(ciw + dl, -230, Integer.toString(rec.rank), 2, fScale);
			} else {
				batcher.drawSpriteAligned(ciw + dl, -230, 2, Assets.sprUI[36]);
			}
			batcher.endBatch();
			
			batcher.beginBatch(Assets.world);
			batcher.drawSpriteScaled(-ciw + 18 + dl, -214, 0.75f, 0.75f, Assets.g_sprWorld[rec.country]);
			batcher.endBatch();
			
			glText.drawTextFit(-ciw + dl, -246.0f, rec.getname(), 1, 24, 132);
			
			strBuffer.setLength(0);
			strBuffer.append(rec.score / 10);
			strBuffer.append(" (");
			strBuffer.append(rec.win);
			strBuffer.append(g_strW);
			strBuffer.append(" ");
			strBuffer.append(rec.lose);
			strBuffer.append(g_strL);
			strBuffer.append(")");
			glText.drawText(-ciw + 40 + dl, -214, strBuffer.toString(), 1, 24);
		}
		
		renderBottomTab();
	}


	private void renderLoading() {
		batcher.beginBatch(Assets.texLogo);
		batcher.drawSpriteScaled(0, 0, g_fCW + 1, g_fCH + 1, Assets.sprLoadingWhite);
		
		batcher.drawSpriteScaled(0, 0, 0.625f, 0.625f, Assets.sprSUD);
		batcher.drawSprite(-g_fCW + 148, 364, Assets.sprAppIcons[0]);
		// The icon index is g_iCurApps + 1, chosen with the title when loading started.
		batcher.drawSpriteScaled(-g_fCW + 36, 364, 0.75f, 0.75f, Assets.sprAppIcons[g_iCurApps + 1]);
		batcher.endBatch();
		GL10 gl = glGraphics.getGL();
		gl.glColor4f(0, 0, 0, 1);
		glText.drawText(-g_fCW + 68, 348, "Sample Studio", 1, 18);
		glText.drawText(-g_fCW + 68, 376, g_strCurApps, 1, 22);
		gl.glColor4f(1, 1, 1, 1);
	}

	
	/**
	 * Online result screen: the shared result animation, plus a status banner for states 7, 8 and
	 * 9 whose text shows for the first 0.7 of every second.
	 */
	private void renderMultiEnding() {
		renderEndingMenu();
		
		GL10 gl = glGraphics.getGL();

		if (gameState == 7 || gameState == 8 || gameState == 9) {	// game result
			gl.glColor4f(1, 1, 1, 0.7f);
			batcher.beginBatch(Assets.texUI);
			batcher.drawSpriteScaled(0, -204, 240 * g_fBoardRatio, 40, Assets.sprBlack);
			batcher.endBatch();
			gl.glColor4f(1, 1, 1, 1);
		}
		
		if (g_fModeTime - ((int)g_fModeTime) < 0.7f) {
			Resources r = glGame.getResources();
			if (gameState == 9) {
				glText.drawTextFit(0, -204, r.getString(2131493231), 0, 27, g_fCW);
			} else if (gameState == 7) {
				glText.drawTextFit(0, -204, r.getString(2131493134), 0, 27, g_fCW);
			} else if (gameState == 8) {
				glText.drawTextFit(0, -204, r.getString(2131493109), 0, 27, g_fCW);
			}
		}
		
		renderInfo();
		renderEmoticon();
	}

	
	/**
	 * Replay view: board, navigation bar, move counter in yellow while branched, number toggle and
	 * both player names.
	 */
	private void renderNotation() {
		renderBoard();
		
		batcher.beginBatch(Assets.texUI);
		batcher.drawSprite(0, 344, Assets.sprUI[9]);
		batcher.drawSpriteRotated(0, -344, 180, Assets.sprUI[9]);
		ScreenPad pad = g_pad.GetPadInfo(g_spNotationFirstIdx);
		batcher.drawSprite(pad.x + (pad.isOn ? 3.0f : 0), pad.y + (pad.isOn ? 3.0f : 0), Assets.sprUI[71]);
		pad = g_pad.GetPadInfo(g_spNotationPrevIdx);
		batcher.drawSprite(pad.x + (pad.isOn ? 3.0f : 0), pad.y + (pad.isOn ? 3.0f : 0), Assets.sprUI[70]);
		pad = g_pad.GetPadInfo(g_spNotationNextIdx);
		batcher.drawSprite(pad.x + (pad.isOn ? 3.0f : 0), pad.y + (pad.isOn ? 3.0f : 0), Assets.sprUI[69]);
		pad = g_pad.GetPadInfo(g_spNotationLastIdx);
		batcher.drawSprite(pad.x + (pad.isOn ? 3.0f : 0), pad.y + (pad.isOn ? 3.0f : 0), Assets.sprUI[68]);
		pad = g_pad.GetPadInfo(g_spNotationKeepIdx);
		batcher.drawSprite(pad.x + (pad.isOn ? 3.0f : 0), pad.y + (pad.isOn ? 3.0f : 0), Assets.sprUI[GameActivity.mSaveGame.notations[nv.index].bKeep ? 66 : 65]);
		pad = g_pad.GetPadInfo(g_spNotationExitIdx);
		batcher.drawSprite(pad.x + (pad.isOn ? 3.0f : 0), pad.y + (pad.isOn ? 3.0f : 0), Assets.sprUI[67]);
		
		batcher.drawSprite(0, 349.0f, Assets.sprUI[59]);
		
		if (nv.bChanged) {
			fontYellow.drawText(-10, 348.0f, Integer.toString(nv.cur), 2, 0.5f);	
		} else {
			fontWhite.drawText(-10, 348.0f, Integer.toString(nv.cur), 2, 0.5f);
		}
		fontWhite.drawText(10, 348.0f, Integer.toString(nv.max), 1, 0.5f);

		batcher.drawSprite(0, -312, Assets.sprUI[47]);
		
		batcher.endBatch();
		
		batcher.beginBatch(Assets.texBoard);
		pad = g_pad.GetPadInfo(g_spNotationNumberIdx);
		batcher.drawSpriteScaled(pad.x, pad.y, 0.9f, 0.9f, Assets.sprStone[13]);
		batcher.endBatch();
		
		if (!nv.bHideNumber) {
			batcher.beginBatch(Assets.texUI);
			fontWhite.drawText(pad.x, pad.y, "1", 0, 0.36f);
			batcher.endBatch();
		}
		
		float cw = g_fCW * 0.5f - 15;

		if (cw < 80) cw = 80;
		if (cw > 97) cw = 97;
		glGraphics.getGL().glColor4f(0.1f, 0.1f, 0.1f, 1);
		glText.drawTextFit(-28, -312, GameActivity.mSaveGame.notations[nv.index].bIamWhite ? GameActivity.mSaveGame.notations[nv.index].oppName : board.me.cName, 2, 20, cw);
		glGraphics.getGL().glColor4f(1, 1, 1, 1);
		glText.drawTextFit(28, -312, GameActivity.mSaveGame.notations[nv.index].bIamWhite ? board.me.cName : GameActivity.mSaveGame.notations[nv.index].oppName, 1, 20, cw);
	}


	private void renderOffline() {
		renderBoard();
		renderDashBoards();
		renderInfo();
	}


	private void renderOnline() {
		renderBoard();

		// For the first two seconds a black half and a white half carry each side's flag and name.
		// They close in with dl = g_fCW*(1-t)², hold still from 1.0 to 1.9 seconds, then fly apart
		// at ten times g_fCW per second; at t 0.5, dl is a quarter of g_fCW.
		if (g_fModeTime < 2.0f) {
			GL10 gl = glGraphics.getGL();
			gl.glColor4f(1, 1, 1, 0.7f);
			
			float dl = 0;
			if (g_fModeTime < 1) {
				dl = g_fCW * (1 - g_fModeTime) * (1 - g_fModeTime);
			} else if (g_fModeTime < 1.9f) {
				dl = 0;
			} else {
				dl = g_fCW * 10 * (g_fModeTime - 1.9f);
			}
			
			batcher.beginBatch(Assets.texUI);
			batcher.drawSpriteScaled(-dl - g_fCW / 2, 0, g_fCW / 2, 30, Assets.sprBlack);
			batcher.drawSpriteScaled(dl + g_fCW / 2, 0, g_fCW / 2, 30, Assets.sprWhite);
			batcher.endBatch();
			
			gl.glColor4f(1, 1, 1, 1);
			
			batcher.beginBatch(Assets.world);
			batcher.drawSprite(dl + 32, 0, Assets.g_sprWorld[board.me.bIsWhite ? board.me.iCountry : board.opp.iCountry]);
			batcher.drawSprite(-dl - 32, 0, Assets.g_sprWorld[board.me.bIsWhite ? board.opp.iCountry : board.me.iCountry]);
			batcher.endBatch();
			
			glText.drawText(-dl - 60, 0, board.me.bIsWhite ? board.opp.cName : board.me.cName, 2, 27);
			gl.glColor4f(0, 0, 0, 1);
			glText.drawText(dl + 60, 0, board.me.bIsWhite ? board.me.cName : board.opp.cName, 1, 27);
			gl.glColor4f(1, 1, 1, 1);
		}
		
		renderDashBoards();			
		renderInfo();

		renderDrawOffer();
		renderEmoticon();
	}

	/**
	 * Options tab: four toggle icons showing their saved states, the reset button when active, and
	 * a credits block.
	 */
	private void renderOptions() {
    	float slide;
    	float trans;
    	ScreenPad sp;

		GL10 gl = glGraphics.getGL();
		float fCW = g_fCW > 190 ? 190 : g_fCW;

		slide = g_fModeTime < 0.2f ? (g_bLeftToRight ? (600.0f-g_fModeTime*3000.0f) : (g_fModeTime*3000.0f-600.0f)) : 0;
		renderBackground();
        
        batcher.beginBatch(Assets.texUI);
        trans = 0.0f;
        batcher.drawSprite(slide+trans,-287.0f,Assets.sprUI[0x03]);
        batcher.drawSprite(slide+trans,291.0f,Assets.sprUI[0x01]);
        batcher.drawSpriteScaled(slide+trans, 2.0f, 1.0f, 268.0f, Assets.sprUI[0x02]);
        
       
        sp = g_pad.m_ScreenPad[g_spMusicIdx];
        trans = sp.isOn ? 3.0f : 0.0f;
        batcher.drawSprite(slide+sp.x-16.0f + trans, sp.y + trans, Assets.sprUI[0x3c]);
        if (GameActivity.mSaveGame.musicDisabled)
        	batcher.drawSprite(slide+sp.x+28.0f + trans, sp.y + trans, Assets.sprUI[0x3f]);
        else
        	batcher.drawSprite(slide+sp.x+28.0f + trans, sp.y + trans, Assets.sprUI[0x3e]);
        
        sp = g_pad.m_ScreenPad[g_spSoundIdx];
        trans = sp.isOn ? 3.0f : 0.0f;
        batcher.drawSprite( slide+sp.x-16.0f + trans, sp.y + trans, Assets.sprUI[0x3d]);
        if (GameActivity.mSaveGame.soundDisabled)
        	batcher.drawSprite( slide+sp.x+28.0f + trans, sp.y + trans, Assets.sprUI[0x3f]);
        else
        	batcher.drawSprite( slide+sp.x+28.0f + trans, sp.y + trans, Assets.sprUI[0x3e]);
 
        sp = g_pad.m_ScreenPad[g_spBoardSizeIdx];
        trans = sp.isOn ? 3.0f : 0.0f;
        if(GameActivity.mSaveGame.bFullMode)
        	batcher.drawSprite(slide+sp.x + trans, sp.y + trans, Assets.sprUI[0x29]);
        else
        	batcher.drawSprite(slide+sp.x + trans, sp.y + trans, Assets.sprUI[0x2a]);

        sp = g_pad.m_ScreenPad[g_spGameTimeIdx];
        trans = sp.isOn ? 3.0f : 0.0f;
        if (GameActivity.mSaveGame.bLongGame)
        	batcher.drawSprite(slide+sp.x + trans, sp.y + trans, Assets.sprUI[0x51]);
        else
        	batcher.drawSprite(slide+sp.x + trans, sp.y + trans, Assets.sprUI[0x52]);
        
        sp = g_pad.m_ScreenPad[g_spResetIdx];
        trans = sp.isOn ? 3.0f : 0.0f;
        if (sp.isActive)
        	batcher.drawSpriteRotated(slide+sp.x + trans, sp.y + trans, 270.0f, Assets.sprUI[0x34]);

        batcher.endBatch();

        Resources res = glGame.getResources();
		sp = g_pad.m_ScreenPad[g_spResetIdx];
	    trans = sp.isOn ? 3.0f : 0.0f;
	    if (sp.isActive)
	       	glText.drawTextFit( slide+sp.x + 30 + trans, sp.y + trans, res.getString(R.string.title3), 0, 27, 100);

	    //
	    // Render Credits
        //
		glText.setBold(true);
		gl.glColor4f(0.65490196f, 0.79215686f, 0.35294118f, 1);
		glText.drawText(slide-fCW, 160, "CREDITS", 1, 27);
		gl.glColor4f(0.88627451f, 0.88627451f, 0.88627451f, 1);
		glText.drawText(slide-fCW, 187, "Executive Producer", 1, 18);
		glText.drawText(slide-fCW, 208, "Programmer", 1, 18);
		glText.drawText(slide-fCW, 229, "Graphic Artist", 1, 18);
		glText.drawText(slide+fCW, 187, "Alex Morgan", 2, 18);
		glText.drawText(slide+fCW, 208, "Alex Morgan", 2, 18);
		glText.drawText(slide+fCW, 229, "Jamie Rivers", 2, 18);
		glText.drawTextFit(slide+fCW+2, 277, "Copyright(c)2014 Example Studio Inc. All rights reserved.", 2, 15, fCW - 40);
		gl.glColor4f(1, 1, 1, 1);
		glText.setBold(false);
		
		batcher.beginBatch(Assets.texLogo);
		batcher.drawSpriteAligned(slide-fCW-4, 267, 0.3f, 0.3f, 1, Assets.sprSmallSUD);
		batcher.endBatch();
		
		renderBottomTab();
	}


	private void renderSandWatch() {
		if (g_fSandWatchTime < 0.5f)
			return;
		
		float alpha;
		float dx, dy;
		float fSB;
		float fA;

		batcher.beginBatch(Assets.texUI);
		
		// Nothing shows for 0.5 seconds. Then the screen dims at 0.75 per second up to 0.8, the
		// hourglass reaches full size at 2.5 seconds and tips show. The spinner turns t*180
		// degrees, half a turn per second.
		if (g_fSandWatchTime < 5.5f) {
			dx = 0;
			dy = 0;
			fSB = (g_fSandWatchTime-0.5f)*0.5f;
			if (fSB > 1.0f) fSB = 1.0f;
			fA = g_fSandWatchTime*180;
			alpha = (g_fSandWatchTime-0.5f)*0.75f;
			if (alpha > 0.8f) alpha = 0.8f;
			glGraphics.getGL().glColor4f(1, 1, 1, alpha);
			batcher.drawSpriteScaled(0.0f, 0.0f, g_fCW+1, g_fCH+1, Assets.sprBlack);
			batcher.endBatch();
			glGraphics.getGL().glColor4f(1, 1, 1, 1);
		}
		else if (g_fSandWatchTime < 6) {
			// From 5.5 to 6 seconds the hourglass shrinks to half size and moves to its corner: dx
			// reaches (g_fSW - 60)/2 = g_fCW - 30 and dy reaches -280, the resting spot used
			// afterwards.
			dx = (g_fSW-60)*(g_fSandWatchTime-5.5f);
			dy = (5.5f-g_fSandWatchTime)*560;
			fSB = 1.0f-(g_fSandWatchTime-5.5f);
			fA = g_fSandWatchTime*180;
			// The overlay fades from 0.8 to 0 by 6 s.
			alpha = 12.0f-(g_fSandWatchTime*2);
			if (alpha > 0.8f) alpha = 0.8f;
			glGraphics.getGL().glColor4f(1, 1, 1, alpha);
			batcher.drawSpriteScaled(0.0f, 0.0f, g_fCW+1, g_fCH+1, Assets.sprBlack);
			batcher.endBatch();
			glGraphics.getGL().glColor4f(1, 1, 1, 1);
		}
		else {
			dx = g_fCW-30;
			dy = -280;
			fSB = 0.5f;
			fA = g_fSandWatchTime*180;
		}
		
		batcher.drawSpriteScaled(dx, dy, fSB, fSB, Assets.sprUI[0x48]);
		batcher.drawSpriteScaled(dx, dy, fSB, fSB, Assets.sprUI[0x0c]);
		batcher.drawSpriteScaledRotated(dx, dy, fSB, fSB, 0, fA, Assets.sprUI[0x49]);
		// The cancel mark appears only at the resting spot; present accepts the cancel pad only
		// after 5 seconds.
		if (g_fSandWatchTime > 6.0f && g_pad.m_ScreenPad[g_spCancelSearchIdx].isActive)
			batcher.drawSpriteScaled(dx+20, dy-20, 0.6f, 0.6f, Assets.sprUI[0x4a]);
		batcher.endBatch();

        Resources res = glGame.getResources();

		if (g_fSandWatchTime > 1.5f && g_fSandWatchTime < 5.5f) {
			glText.drawTextFit(0, 70, res.getString(2131493225), 0, 30, g_fCW);
		}
		if (g_fSandWatchTime > 0.5f && g_fSandWatchTime < 5.5f) {
			// The tip set rotates with the saved game count modulo 3.
			switch (GameActivity.mSaveGame.getGameCount()%3) {
			case 1:
				glText.drawTextFit(0, g_fBoardRatio*240-80, res.getString(R.string.intro19), 0, 21, g_fCW);
				glText.drawTextFit(0, g_fBoardRatio*240-48, res.getString(R.string.intro20), 0, 21, g_fCW);
				glText.drawTextFit(0, g_fBoardRatio*240-16, res.getString(R.string.intro21), 0, 21, g_fCW);
				break;
			case 2:
				glText.drawTextFit(0, g_fBoardRatio*240-80, res.getString(R.string.intro22), 0, 21, g_fCW);
				glText.drawTextFit(0, g_fBoardRatio*240-48, res.getString(R.string.intro23), 0, 21, g_fCW);
				glText.drawTextFit(0, g_fBoardRatio*240-16, res.getString(R.string.intro24), 0, 21, g_fCW);
				break;
			default:
				glText.drawTextFit(0, g_fBoardRatio*240-80, res.getString(R.string.intro16), 0, 21, g_fCW);
				glText.drawTextFit(0, g_fBoardRatio*240-48, res.getString(R.string.intro17), 0, 21, g_fCW);
				glText.drawTextFit(0, g_fBoardRatio*240-16, res.getString(R.string.intro18), 0, 21, g_fCW);
			}
		}
	}

	
    /**
     * Saved-record tab: up to 20 records, stopping at the first empty slot, each with flag, name,
     * rating, result and keep mark, then details of the selected record.
     */
    private void renderTabNotation() {
		float slide;
    	float trans;
    	ScreenPad sp;
    	GameRecord gr;
    	int i;
    	float fRow;
    	float y;

 
    	float fCW = g_fCW > 190 ? 190 : g_fCW;
		renderBackground();
        batcher.beginBatch(Assets.texUI);
		
		slide = g_fModeTime < 0.2f ? (g_bLeftToRight ? (600.0f-g_fModeTime*3000.0f) : (g_fModeTime*3000.0f-600.0f)) : 0;
		
		trans = 0.0f;
		batcher.drawSprite(slide+trans,291.0f,Assets.sprUI[0x01]);
		batcher.drawSpriteScaled(slide+trans, 47.0f, 1.0f, 223.0f, Assets.sprUI[0x02]);
		batcher.endBatch();
		
		// notation list
		fRow = 70.0f;
		for (i=0; i<20; i++) {
			gr = GameActivity.mSaveGame.notations[i];
			if (gr == null) break;
			y = i*fRow-fRow*2-tabinfoNotation.scroll;
			if (y < -210.0f) continue;
			if (y > 330.0f) break;
			batcher.beginBatch(Assets.texUI);
			batcher.drawSprite(slide+0, y, Assets.sprUI[i==tabinfoNotation.index ? 0x1f : 0x1e]);
			batcher.endBatch();
	        batcher.beginBatch(Assets.world);
	        batcher.drawSpriteScaled(slide+18-fCW , y+14, 0.75f, 0.75f, Assets.g_sprWorld[gr.oppCountry]);
	        batcher.endBatch();
	        glText.drawTextFit(slide-fCW, y-14, gr.oppName, 1, 24, g_fCW-72);
	        glText.drawText(slide-fCW+40, y+14, ResourceUtil.formatRating(gr.oppRating), 1);
	        batcher.beginBatch(Assets.texUI);
   	        // 0x4d is 77, so results use the same images as the result screen; iWin comes from
   	        // board.me.iResult when the record is stored.
   	        batcher.drawSprite(slide+fCW-70, y, Assets.sprUI[0x4d + gr.iWin]);
   	        if (gr.bKeep) batcher.drawSprite(slide+40, y, Assets.sprUI[0x31]);
   	        batcher.endBatch();
		}
		
        batcher.beginBatch(Assets.texBoard);
        batcher.drawSprite(159, 347, Assets.sprBoard[2]);
        batcher.drawSpriteScaled(-159, 347, -1, 1, Assets.sprBoard[2]);
        batcher.endBatch();
        

        batcher.beginBatch(Assets.texUI);
        batcher.drawSprite(slide+0,303.0f,Assets.sprCoverUI);		// covering bar
		batcher.drawSprite(slide+0,-287.0f,Assets.sprUI[0x03]);
        batcher.drawSpriteScaled(slide+0, -221.0f, 1.0f, 45.0f, Assets.sprUI[0x02]);
        batcher.drawSprite(slide+0, -178.0f, Assets.sprUI[0x35]);

        sp = g_pad.m_ScreenPad[g_spNotationViewIdx];
        trans = sp.isOn ? 3.0f : 0.0f;			// notation view
        batcher.drawSprite(slide+sp.x + trans, sp.y + trans, Assets.sprUI[0x32]);	
        batcher.endBatch();

        Resources res = glGame.getResources();

		if (tabinfoNotation.index >= 0 && tabinfoNotation.index <= tabinfoNotation.maxindex &&
				GameActivity.mSaveGame.notations[tabinfoNotation.index] != null) {
			GameRecord g = GameActivity.mSaveGame.notations[tabinfoNotation.index];
	        batcher.beginBatch(Assets.world);
	        batcher.drawSpriteScaled(slide+20-fCW, -214, 0.75f, 0.75f, Assets.g_sprWorld[g.oppCountry]);
	        batcher.endBatch();
	        glText.drawText(slide-fCW, -246, g.oppName, 1);
	        strBuffer.setLength(0);
	        strBuffer.append(res.getString(R.string.msg_rating));
	        strBuffer.append(" ");
	        strBuffer.append(g.oppRating/10);
	        glText.drawText(slide-fCW+40, -214, strBuffer.toString(), 1, 24);
		}
		sp = g_pad.m_ScreenPad[g_spNotationViewIdx];
		trans = sp.isOn ? 3.0f : 0.0f;		// notation view
        glText.drawTextFit(slide+sp.x + trans, sp.y + 44 + trans, res.getString(R.string.notation4), 0, 21, 50);

		renderBottomTab();
	}

	
    /**
     * Profile tab. The play buttons slide in from the left while the stats panel slides in from
     * the right, both over 0.2 seconds, and the rank panel slides in separately over 0.3 seconds.
     */
    private void renderTabProfile() {
		Resources res;
		PlayerProfile ps = GameActivity.mSaveGame;
		PlayerRecord pr;
    	float slide;
    	float trans;
    	ScreenPad sp;
		GL10 gl = glGraphics.getGL();

		float fCW = g_fCW > 190 ? 190 : g_fCW;
		renderBackground();
        batcher.beginBatch(Assets.texUI);		// icon
		
		slide = g_fModeTime < 0.2f ? (g_fModeTime*3000.0f-600.0f) : 0;
        
        sp = g_pad.m_ScreenPad[g_spOfflineIdx];
        trans = sp.isOn ? 3.0f : 0.0f;
        batcher.drawSprite(slide+sp.x + trans, sp.y + trans, Assets.sprUI[0x05]);
        sp = g_pad.m_ScreenPad[g_spOnlineIdx];
        trans = sp.isOn ? 3.0f : 0.0f;
        batcher.drawSprite(slide+sp.x + trans, sp.y + trans, Assets.sprUI[0x04]);
		
		slide = g_fModeTime < 0.2f ? (600.0f-g_fModeTime*3000.0f) : 0;
		trans = 0.0f;
		batcher.drawSprite(slide+trans, -51, Assets.sprUI[0x03]);
		batcher.drawSprite(slide+trans,291.0f,Assets.sprUI[0x01]);
		batcher.drawSpriteScaled(slide+trans, 120.0f, 1.0f, 150.0f, Assets.sprUI[0x02]);			// large bar
		batcher.drawSprite(slide+trans,50.0f,Assets.sprUI[0x35]);	// menu

		batcher.drawSprite(slide+trans,114.0f,Assets.sprUI[0x00]);
		batcher.drawSprite(slide+trans,230.0f,Assets.sprUI[0x00]);
	
		sp = g_pad.m_ScreenPad[g_spAchievementIdx];
		trans = sp.isOn ? 3.0f : 0.0f;
        batcher.drawSprite(slide+sp.x + trans, sp.y + trans, Assets.sprUI[0x13]);		// achievement
        sp = g_pad.m_ScreenPad[g_spRateIdx];
		trans = sp.isOn ? 3.0f : 0.0f;
        batcher.drawSprite(slide+sp.x + trans, sp.y + trans, Assets.sprUI[0x12]);           // rate

        // the rank panel slides in on its own, shorter timing
        float slideRank = g_fModeTime < 0.3f ? (300.0f-g_fModeTime*1000.0f) : 0;
        float fd = (g_fCW-50) > 167 ? 167 : (g_fCW-50);
		batcher.drawSprite(slideRank+fd+3, -290, Assets.sprUI[0x11]);  		// rank bar
		batcher.drawSprite(slideRank+fd+1, -144, Assets.sprUI[0x10]);		// icon
		batcher.endBatch();
		
        pr = Assets.gpMyRank;
        
        res = glGame.getResources();
 		// stats text
        glText.drawTextFit(slide-fCW, 99, board.me.strStatLast, 1, 24, 160);
        glText.drawTextFit(slide-fCW, 148, board.me.strStatAll, 1, 24, 160);
        glText.drawTextFit(slide-fCW, 215, board.me.strStatBlack, 1, 24, 160);
        glText.drawTextFit(slide-fCW, 264, board.me.strStatWhite, 1, 24, 160);

        // country flag and rating
        batcher.beginBatch(Assets.world);
		    batcher.drawSpriteScaled(slide-fCW+18, -32, 0.75f, 0.75f, Assets.g_sprWorld[board.me.iCountry]);
	        batcher.endBatch();
	        
	        int playerRating = ps.iGetRating();
	        glText.drawText(slide-fCW+40, -32, ResourceUtil.formatRating(playerRating), 1, 24);
	        strBuffer.setLength(0);
	        strBuffer.append(res.getString(R.string.msg_rating));
	        strBuffer.append(" ");
	        strBuffer.append(playerRating / 10);
			glText.drawText(slide-fCW, -2, strBuffer.toString(), 1, 24);
	        
			glText.drawText(slide-fCW, 28, board.me.cName, 1, 24);

	        gl.glColor4f(0.72f, 0.91f, 0.21f, 1.0f);
	        glText.drawText(slide-fCW+30, 77, res.getString(R.string.rank07), 1, 18);
	        glText.drawText(slide-fCW+30, 126, res.getString(R.string.rank08), 1, 18);
	        glText.drawText(slide-fCW+30, 193, res.getString(R.string.rank09), 1, 18);
	        glText.drawText(slide-fCW+30, 242, res.getString(R.string.rank10), 1, 18);
	        gl.glColor4f(1, 1, 1, 1);

	        batcher.beginBatch(Assets.texUI);
	        // The rank column sits at (fd + g_fCW)/2 - 32, capped at 167. With g_fCW 225, fd is
	        // 167 and the column is at 164.
	        batcher.drawSprite(slideRank + ((fd+g_fCW)*0.5f - 32 > 167 ? 167 : (fd+g_fCW)*0.5f - 32), -276, Assets.sprUI[0x21]);
	        
	        // The streak shows as its absolute value, with the sprite telling a winning streak
	        // from a losing one and the digits shrinking from 100 and from 1000.
	        int streak = ps.iStreak;
	        int absStreak = streak < 0 ? -streak : streak;
	        float zom = 1;
	        if (absStreak < 100) zom = 1.0f;
	        else if (absStreak < 1000) zom = 0.80f;
	        else zom = 0.60f;
	        batcher.drawSprite(slideRank+((fd+g_fCW)*0.5f - 32 > 167 ? 167 : (fd+g_fCW)*0.5f - 32), -148, Assets.sprUI[streak < 0 ? 0x2c : 0x2b]);
	        fontYellow.drawText(slideRank+((fd+g_fCW)*0.5f - 32 > 167 ? 167 : (fd+g_fCW)*0.5f - 32), -84, Integer.toString(absStreak), 0, zom);
	        
	        int rank = pr == null ? 0 : pr.rank;
	        // The rank shrinks as it gains digits, from 1.2 below 10 down to 0.32 from a million;
	        // with no positive rank, sprite 36 shows instead.
	        if (rank > 0) {
		        if (rank < 10) zom = 1.2f;
		        else if (rank < 100) zom = 1;
		        else if (rank < 1000) zom = 0.75f;
		        else if (rank < 10000) zom = 0.56f;
		        else if (rank < 100000) zom = 0.45f;
		        else if (rank < 1000000) zom = 0.38f;
		        else zom = 0.32f;
		        fontYellow.drawText(slideRank+((fd+g_fCW)*0.5f - 32 > 167 ? 167 : (fd+g_fCW)*0.5f - 32), -216, Integer.toString(rank), 0, zom);
	        }
	        else {
		        batcher.drawSprite(slideRank+((fd+g_fCW)*0.5f - 32 > 167 ? 167 : (fd+g_fCW)*0.5f - 32), -216, Assets.sprUI[0x24]);
	        }
	        batcher.endBatch();
	        
	        renderBottomTab();
	}

	/**
	 * Watch view: board, navigation, move counter, each side's name, label and flag, and an end
	 * banner once the game is over and the viewer is at its last move outside a branch.
	 */
	private void renderWatchGame(){
		GL10 gl = glGraphics.getGL();
		int index = nv.index;
		// Returns early when the watched room is no longer in the list.
		if(index < 0 || index >= tabinfoRoom.roomList.size()) return;
		RoomInfo room;
		try{
			room = tabinfoRoom.roomList.get(nv.index);
		}catch(Exception e){
			return;
		}
		renderBoard();
		
		batcher.beginBatch(Assets.texUI);
		Sprite[] sprUI = Assets.sprUI;
		batcher.drawSprite(0, 344, sprUI[9]);
		batcher.drawSpriteRotated(0, -344, 180, sprUI[9]);
		
		// notation buttons shift a little while pressed
		ScreenPad pad = g_pad.GetPadInfo(g_spNotationFirstIdx);
		float offset = pad.isOn ? 3 : 0;
		batcher.drawSprite(pad.x+offset, pad.y+offset, sprUI[71]);
		pad = g_pad.GetPadInfo(g_spNotationPrevIdx);
		offset = pad.isOn ? 3 : 0;
		batcher.drawSprite(pad.x+offset, pad.y+offset, sprUI[70]);
		pad = g_pad.GetPadInfo(g_spNotationNextIdx);
		offset = pad.isOn ? 3 : 0;
		batcher.drawSprite(pad.x+offset, pad.y+offset, sprUI[69]);
		pad = g_pad.GetPadInfo(g_spNotationLastIdx);
		offset = pad.isOn ? 3 : 0;
		batcher.drawSprite(pad.x+offset, pad.y+offset, sprUI[68]);
		pad = g_pad.GetPadInfo(g_spNotationExitIdx);
		offset = pad.isOn ? 3 : 0;
		batcher.drawSprite(pad.x+offset, pad.y+offset, sprUI[67]);
		
		batcher.drawSprite(0, 349, sprUI[59]);
		if(nv.bChanged) fontYellow.drawText(-10, 348, Integer.toString(nv.cur), 2, 0.5f);
		else fontWhite.drawText(-10, 348, Integer.toString(nv.cur), 2, 0.5f);
		fontWhite.drawText(10, 348, Integer.toString(nv.max), 1, 0.5f);
		batcher.drawSprite(0, -326, sprUI[47]);
		batcher.endBatch();
		
		float nameWidth = g_fCW*0.5f-15;
		if(nameWidth < 50) nameWidth = 50;
		if(nameWidth > 97) nameWidth = 97;
		gl.glColor4f(0.1f, 0.1f, 0.1f, 1);
		glText.drawTextFit(-28, -312, room.cBlackName, 2, 20, nameWidth);
		glText.drawText(-64, -340, room.cBlackLabel, 2, 20);
		gl.glColor4f(1, 1, 1, 1);
		glText.drawTextFit(28, -312, room.cWhiteName, 1, 20, nameWidth);
		glText.drawText(64, -340, room.cWhiteLabel, 1, 20);
		
		batcher.beginBatch(Assets.world);
		Sprite[] g_sprWorld = Assets.g_sprWorld;
		batcher.drawSpriteScaled(-44, -340, 0.65f, 0.65f, g_sprWorld[room.iBlackCountry]);
		batcher.drawSpriteScaled(44, -340, 0.65f, 0.65f, g_sprWorld[room.iWhiteCountry]);
		batcher.endBatch();
		
		if(g_bWatchGameEnded && nv.cur == nv.max && !nv.bChanged){
			gl.glColor4f(1, 1, 1, 0.7f);
			batcher.beginBatch(Assets.texUI);
			batcher.drawSpriteScaled(0, -204, g_fBoardRatio*320, 40, Assets.sprBlack);
			batcher.endBatch();
			gl.glColor4f(1, 1, 1, 1);
			// blinking text: shown for 70% of every second
			if(g_fModeTime-(int)g_fModeTime < 0.7f){
				Resources res = glGame.getResources();
				glText.drawTextFit(0, -204, res.getString(2131493199), 0, 27, g_fCW);
			}
		}
	}

	/**
	 * Fills all 237 names by country code; several codes share one string resource.
	 */
	private void setCountryName(){
		Resources res = glGame.getResources();
		g_strCountryName = new String[237];
		g_strCountryName[0]=res.getString(R.string.My2Name);
		g_strCountryName[1]=res.getString(R.string.My2Name);
		g_strCountryName[2]=res.getString(R.string.afghanistan);
		g_strCountryName[3]=res.getString(R.string.albania);
		g_strCountryName[4]=res.getString(R.string.algeria);
		g_strCountryName[5]=res.getString(R.string.andorra);
		g_strCountryName[6]=res.getString(R.string.angola);
		g_strCountryName[7]=res.getString(R.string.antarctica);
		g_strCountryName[8]=res.getString(R.string.antiguaandbarbuda);
		g_strCountryName[9]=res.getString(R.string.argentina);
		g_strCountryName[10]=res.getString(R.string.My2Name);
		g_strCountryName[11]=res.getString(R.string.aruba);
		g_strCountryName[12]=res.getString(R.string.australia);
		g_strCountryName[13]=res.getString(R.string.austria);
		g_strCountryName[14]=res.getString(R.string.My2Name);
		g_strCountryName[15]=res.getString(R.string.bahamas);
		g_strCountryName[16]=res.getString(R.string.bahrain);
		g_strCountryName[17]=res.getString(R.string.bangladesh);
		g_strCountryName[18]=res.getString(R.string.barbados);
		g_strCountryName[19]=res.getString(R.string.belarus);
		g_strCountryName[20]=res.getString(R.string.belgium);
		g_strCountryName[21]=res.getString(R.string.belize);
		g_strCountryName[22]=res.getString(R.string.benin);
		g_strCountryName[23]=res.getString(R.string.bermuda);
		g_strCountryName[24]=res.getString(R.string.bhutan);
		g_strCountryName[25]=res.getString(R.string.bolivia);
		g_strCountryName[26]=res.getString(R.string.bonaire);
		g_strCountryName[27]=res.getString(R.string.bosnia_herzegovina);
		g_strCountryName[28]=res.getString(R.string.botswana);
		g_strCountryName[29]=res.getString(R.string.bouvet_island);
		g_strCountryName[30]=res.getString(R.string.brazil);
		g_strCountryName[31]=res.getString(R.string.brunei_darussalam);
		g_strCountryName[32]=res.getString(R.string.bulgaria);
		g_strCountryName[33]=res.getString(R.string.burkina_faso);
		g_strCountryName[34]=res.getString(R.string.burundi);
		g_strCountryName[35]=res.getString(R.string.cambodia);
		g_strCountryName[36]=res.getString(R.string.cameroon);
		g_strCountryName[37]=res.getString(R.string.canada);
		g_strCountryName[38]=res.getString(R.string.cape_verde);
		g_strCountryName[39]=res.getString(R.string.cayman_islands);
		g_strCountryName[40]=res.getString(R.string.My2Name);
		g_strCountryName[41]=res.getString(R.string.chad);
		g_strCountryName[42]=res.getString(R.string.chile);
		g_strCountryName[43]=res.getString(R.string.china);
		g_strCountryName[44]=res.getString(R.string.christmas_island);
		g_strCountryName[45]=res.getString(R.string.cocos_islands);
		g_strCountryName[46]=res.getString(R.string.My2Name);
		g_strCountryName[47]=res.getString(R.string.union_of_the_comoros);
		g_strCountryName[48]=res.getString(R.string.My2Name);
		g_strCountryName[49]=res.getString(R.string.congo_dr);
		g_strCountryName[50]=res.getString(R.string.cook_islands);
		g_strCountryName[51]=res.getString(R.string.costa_rica);
		g_strCountryName[52]=res.getString(R.string.cote_d_ivoire);
		g_strCountryName[53]=res.getString(R.string.croatia);
		g_strCountryName[54]=res.getString(R.string.cuba);
		g_strCountryName[55]=res.getString(R.string.curacao);
		g_strCountryName[56]=res.getString(R.string.cyprus);
		g_strCountryName[57]=res.getString(R.string.czech_republic);
		g_strCountryName[58]=res.getString(R.string.denmark);
		g_strCountryName[59]=res.getString(R.string.djibouti);
		g_strCountryName[60]=res.getString(R.string.dominica);
		g_strCountryName[61]=res.getString(R.string.dominican_republic);
		g_strCountryName[62]=res.getString(R.string.east_timor);
		g_strCountryName[63]=res.getString(R.string.My2Name);
		g_strCountryName[64]=res.getString(R.string.egypt);
		g_strCountryName[65]=res.getString(R.string.el_salvador);
		g_strCountryName[66]=res.getString(R.string.equatorial_guinea);
		g_strCountryName[67]=res.getString(R.string.My2Name);
		g_strCountryName[68]=res.getString(R.string.estonia);
		g_strCountryName[69]=res.getString(R.string.ethiopia);
		g_strCountryName[70]=res.getString(R.string.falkland_islands);
		g_strCountryName[71]=res.getString(R.string.faroe_islands);
		g_strCountryName[72]=res.getString(R.string.fiji);
		g_strCountryName[73]=res.getString(R.string.finland);
		g_strCountryName[74]=res.getString(R.string.france);
		g_strCountryName[75]=res.getString(R.string.french_guiana);
		g_strCountryName[76]=res.getString(R.string.french_polynesia);
		g_strCountryName[77]=res.getString(R.string.gabon);
		g_strCountryName[78]=res.getString(R.string.gambia);
		g_strCountryName[79]=res.getString(R.string.georgia);
		g_strCountryName[80]=res.getString(R.string.germany);
		g_strCountryName[81]=res.getString(R.string.ghana);
		g_strCountryName[82]=res.getString(R.string.gibraltar);
		g_strCountryName[83]=res.getString(R.string.greece);
		g_strCountryName[84]=res.getString(R.string.greenland);
		g_strCountryName[85]=res.getString(R.string.grenada);
		g_strCountryName[86]=res.getString(R.string.guadeloupe);
		g_strCountryName[87]=res.getString(R.string.guam);
		g_strCountryName[88]=res.getString(R.string.guatemala);
		g_strCountryName[89]=res.getString(R.string.guernsey);
		g_strCountryName[90]=res.getString(R.string.guinea);
		g_strCountryName[91]=res.getString(R.string.guinea_bissau);
		g_strCountryName[92]=res.getString(R.string.guyana);
		g_strCountryName[93]=res.getString(R.string.haiti);
		g_strCountryName[94]=res.getString(R.string.heard_island_and_mcdonald_islands);
		g_strCountryName[95]=res.getString(R.string.holy_see);
		g_strCountryName[96]=res.getString(R.string.honduras);
		g_strCountryName[97]=res.getString(R.string.hong_kong);
		g_strCountryName[98]=res.getString(R.string.hungary);
		g_strCountryName[99]=res.getString(R.string.iceland);
		g_strCountryName[100]=res.getString(R.string.My2Name);
		g_strCountryName[101]=res.getString(R.string.indonesia);
		g_strCountryName[102]=res.getString(R.string.iran);
		g_strCountryName[103]=res.getString(R.string.iraq);
		g_strCountryName[104]=res.getString(R.string.ireland);
		g_strCountryName[105]=res.getString(R.string.isle_of_man);
		g_strCountryName[106]=res.getString(R.string.israel);
		g_strCountryName[107]=res.getString(R.string.italy);
		g_strCountryName[108]=res.getString(R.string.jamaica);
		g_strCountryName[109]=res.getString(R.string.japan);
		g_strCountryName[110]=res.getString(R.string.jersey);
		g_strCountryName[111]=res.getString(R.string.jordan);
		g_strCountryName[112]=res.getString(R.string.kazakhstan);
		g_strCountryName[113]=res.getString(R.string.kenya);
		g_strCountryName[114]=res.getString(R.string.kiribati);
		g_strCountryName[115]=res.getString(R.string.republic_of_korea);
		g_strCountryName[116]=res.getString(R.string.kuwait);
		g_strCountryName[117]=res.getString(R.string.kyrgyzstan);
		g_strCountryName[118]=res.getString(R.string.lao_dr);
		g_strCountryName[119]=res.getString(R.string.latvia);
		g_strCountryName[120]=res.getString(R.string.lebanon);
		g_strCountryName[121]=res.getString(R.string.lesotho);
		g_strCountryName[122]=res.getString(R.string.liberia);
		g_strCountryName[123]=res.getString(R.string.libya);
		g_strCountryName[124]=res.getString(R.string.liechtenstein);
		g_strCountryName[125]=res.getString(R.string.liotuania);
		g_strCountryName[126]=res.getString(R.string.luxembourg);
		g_strCountryName[127]=res.getString(R.string.macau);
		g_strCountryName[128]=res.getString(R.string.madagascar);
		g_strCountryName[129]=res.getString(R.string.malawi);
		g_strCountryName[130]=res.getString(R.string.malaysia);
		g_strCountryName[131]=res.getString(R.string.maldives);
		g_strCountryName[132]=res.getString(R.string.mali);
		g_strCountryName[133]=res.getString(R.string.malta);
		g_strCountryName[134]=res.getString(R.string.marshall_islands);
		g_strCountryName[135]=res.getString(R.string.martinique);
		g_strCountryName[136]=res.getString(R.string.mauritania);
		g_strCountryName[137]=res.getString(R.string.mauritius);
		g_strCountryName[138]=res.getString(R.string.mayotte);
		g_strCountryName[139]=res.getString(R.string.mexico);
		g_strCountryName[140]=res.getString(R.string.micronesia);
		g_strCountryName[141]=res.getString(R.string.moldova);
		g_strCountryName[142]=res.getString(R.string.monaco);
		g_strCountryName[143]=res.getString(R.string.My2Name);
		g_strCountryName[144]=res.getString(R.string.montenegro);
		g_strCountryName[145]=res.getString(R.string.montserrat);
		g_strCountryName[146]=res.getString(R.string.My2Name);
		g_strCountryName[147]=res.getString(R.string.mozambique);
		g_strCountryName[148]=res.getString(R.string.myanmar);
		g_strCountryName[149]=res.getString(R.string.namibia);
		g_strCountryName[150]=res.getString(R.string.nauru);
		g_strCountryName[151]=res.getString(R.string.nepal);
		g_strCountryName[152]=res.getString(R.string.netherlands);
		g_strCountryName[153]=res.getString(R.string.My2Name);
		g_strCountryName[154]=res.getString(R.string.My2Name);
		g_strCountryName[155]=res.getString(R.string.nicaragua);
		g_strCountryName[156]=res.getString(R.string.My2Name);
		g_strCountryName[157]=res.getString(R.string.nigeria);
		g_strCountryName[158]=res.getString(R.string.My2Name);
		g_strCountryName[159]=res.getString(R.string.north_korea);
		g_strCountryName[160]=res.getString(R.string.norway);
		g_strCountryName[161]=res.getString(R.string.oman);
		g_strCountryName[162]=res.getString(R.string.pakistan);
		g_strCountryName[163]=res.getString(R.string.palau);
		g_strCountryName[164]=res.getString(R.string.palestinian);
		g_strCountryName[165]=res.getString(R.string.panama);
		g_strCountryName[166]=res.getString(R.string.papua_new_guinea);
		g_strCountryName[167]=res.getString(R.string.paraguay);
		g_strCountryName[168]=res.getString(R.string.peru);
		g_strCountryName[169]=res.getString(R.string.philippines);
		g_strCountryName[170]=res.getString(R.string.poland);
		g_strCountryName[171]=res.getString(R.string.My2Name);
		g_strCountryName[172]=res.getString(R.string.puerto_rico);
		g_strCountryName[173]=res.getString(R.string.qatar);
		g_strCountryName[174]=res.getString(R.string.reunion);
		g_strCountryName[175]=res.getString(R.string.romania);
		g_strCountryName[176]=res.getString(R.string.russia);
		g_strCountryName[177]=res.getString(R.string.rwanda);
		g_strCountryName[178]=res.getString(R.string.saba);
		g_strCountryName[179]=res.getString(R.string.saint_kitts_and_Nevis);
		g_strCountryName[180]=res.getString(R.string.My2Name);
		g_strCountryName[181]=res.getString(R.string.saint_saint_pierre_miquelon);
		g_strCountryName[182]=res.getString(R.string.saint_saint_vincent_grenadines);
		g_strCountryName[183]=res.getString(R.string.samoa);
		g_strCountryName[184]=res.getString(R.string.san_marino);
		g_strCountryName[185]=res.getString(R.string.sao_tome_and_principe);
		g_strCountryName[186]=res.getString(R.string.saudi_arabia);
		g_strCountryName[187]=res.getString(R.string.senegal);
		g_strCountryName[188]=res.getString(R.string.serbia);
		g_strCountryName[189]=res.getString(R.string.My2Name);
		g_strCountryName[190]=res.getString(R.string.sierra_leone);
		g_strCountryName[191]=res.getString(R.string.singapore);
		g_strCountryName[192]=res.getString(R.string.saint_maarten);
		g_strCountryName[193]=res.getString(R.string.slovakia);
		g_strCountryName[194]=res.getString(R.string.slovenia);
		g_strCountryName[195]=res.getString(R.string.solomon_islands);
		g_strCountryName[196]=res.getString(R.string.somalia);
		g_strCountryName[197]=res.getString(R.string.so_africa);
		g_strCountryName[198]=res.getString(R.string.south_georgia_south_sandwich);
		g_strCountryName[199]=res.getString(R.string.ssudan);
		g_strCountryName[200]=res.getString(R.string.spain);
		g_strCountryName[201]=res.getString(R.string.sri_lanka);
		g_strCountryName[202]=res.getString(R.string.sudan);
		g_strCountryName[203]=res.getString(R.string.svalbard_and_jan_mayen);
		g_strCountryName[204]=res.getString(R.string.swaziland);
		g_strCountryName[205]=res.getString(R.string.sweden);
		g_strCountryName[206]=res.getString(R.string.switzerland);
		g_strCountryName[207]=res.getString(R.string.syria);
		g_strCountryName[208]=res.getString(R.string.taiwan);
		g_strCountryName[209]=res.getString(R.string.tajikistan);
		g_strCountryName[210]=res.getString(R.string.tanzania);
		g_strCountryName[211]=res.getString(R.string.thailand);
		g_strCountryName[212]=res.getString(R.string.togo);
		g_strCountryName[213]=res.getString(R.string.tokelau);
		g_strCountryName[214]=res.getString(R.string.tonga);
		g_strCountryName[215]=res.getString(R.string.trinidad_and_tobago);
		g_strCountryName[216]=res.getString(R.string.tunisia);
		g_strCountryName[217]=res.getString(R.string.turkey);
		g_strCountryName[218]=res.getString(R.string.turkmenistan);
		g_strCountryName[219]=res.getString(R.string.turks_and_caicos_islands);
		g_strCountryName[220]=res.getString(R.string.tuvalu);
		g_strCountryName[221]=res.getString(R.string.My2Name);
		g_strCountryName[222]=res.getString(R.string.ukraine);
		g_strCountryName[223]=res.getString(R.string.unitedarabemirates);
		g_strCountryName[224]=res.getString(R.string.united_kingdom);
		g_strCountryName[225]=res.getString(R.string.united_states_of_america);
		g_strCountryName[226]=res.getString(R.string.united_states_minor_outlying_islands);
		g_strCountryName[227]=res.getString(R.string.uruguay);
		g_strCountryName[228]=res.getString(R.string.uzbekistan);
		g_strCountryName[229]=res.getString(R.string.vanuatu);
		g_strCountryName[230]=res.getString(R.string.venezuela);
		g_strCountryName[231]=res.getString(R.string.vietnam);
		g_strCountryName[232]=res.getString(R.string.virgin_islands_british);
		g_strCountryName[233]=res.getString(R.string.virgin_islands_us);
		g_strCountryName[234]=res.getString(R.string.wallis_and_futuna);
		g_strCountryName[235]=res.getString(R.string.western_sahara);
		g_strCountryName[236]=res.getString(R.string.world);
	}

    /**
     * Positions every pad for the current virtual width, clamping many offsets so controls stay
     * near the centre on wide screens, then resizes the board.
     */
    private void setPads() {
        if (g_pad == null) return;

        // Tab spacing is 23% of the width, kept between 90 and 128. At width 450 it is 103.5,
        // putting the tabs at ±51.75 and ±155.25.
        float g_fScale = g_fSW * 0.23f;
        if (g_fScale > 128) g_fScale = 128;
        if (g_fScale < 90) g_fScale = 90;

        g_pad.set(g_spPutIdx, 0, 343, 84, 44);
        g_pad.set(g_spPut2Idx, 0, -343, 84, 44);
        // tile
        g_pad.set(g_spTileIdx, 0, 0, 288, 288);
        // toggle menu
        float g_fGearRight = g_fCW - 12;
        if (g_fGearRight > 210) g_fGearRight = 210;  // 한계점 설정
        g_pad.set(g_spToggleMenuIdx, g_fGearRight, 348, 30, 52);
        g_pad.set(g_spToggleMenuTopIdx, g_fGearRight, -348, 30, 52);

        // info
        float g_fInfoWidth = g_fCW - 44;
        if (g_fInfoWidth > 173) g_fInfoWidth = 173;
        if (g_fInfoWidth < 122) g_fInfoWidth = 122;
        g_pad.set(g_spMyInfoIdx, -g_fInfoWidth, 355, 60, 60);
        g_pad.set(g_spOppInfoIdx, -g_fInfoWidth, -355, 60, 60);
        g_pad.set(g_spCloseInfoIdx, 0, -60, 190, 180);
        g_pad.set(g_spDrawYesIdx, -100, 20, 70, 70);
        g_pad.set(g_spDrawNoIdx, 100, 20, 70, 70);
        g_pad.set(g_spRematchIdx, -100, 208, 70, 70);
        g_pad.set(g_spExitIdx, 100, 208, 70, 70);
        g_pad.set(g_spProfileTabIdx,  -1.5f * g_fScale, 352, 40, 48);
        g_pad.set(g_spCommunityTabIdx, -0.5f * g_fScale, 352, 40, 48);
        g_pad.set(g_spNotationTabIdx, 0.5f * g_fScale, 352, 40, 48);
        g_pad.set(g_spOptionsTabIdx, 1.5f * g_fScale, 352, 40, 48);
        float g_fMenuCenter = -g_fCW + 128;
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
        // The notation-view and channel pads share one spot; each is activated only in its own
        // tab.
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

        // The four option toggles sit at -3, -1, 1 and 3 times 27% of g_fCW, capped at 54. g_fCW
        // 225 gives 60.75, capped, so the toggles sit at ±54 and ±162.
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
        if (g_fNumYes > 100) g_fNumYes = 100;
        g_pad.set(g_spExitYesIdx, -g_fNumYes, 150, 70, 46);
        g_pad.set(g_spExitNoIdx, g_fNumYes, 150, 70, 46);

        // Called last so the tile pad matches the board size.
        adjustBoardSize();
    }


	/**
	 * onTouch receives events only after this has been called with the game's view.
	 */
	void SetTouchListener(View view){
		view.setOnTouchListener(this);
	}


	void changeGameMode(int iCurMode) {
		// Records the previous mode, picks the slide direction (a higher mode number slides in
		// from the right) and restarts g_fModeTime for the new mode's animations.
		g_iLastGameMode = g_iGameMode;
		g_iGameMode = iCurMode;
		g_bLeftToRight = iCurMode > g_iLastGameMode;
		g_fModeTime = 0;

		switch (iCurMode) {
			case 0:
				// 24개 중 하나를 무작위로 고르고, 4번은 23번으로 대체
				g_iCurApps = GameActivity.rand.nextInt(24);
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
                // Every mode from here on clears all pads and activates only its own; the board
                // modes also reset the board size and put the cursor on the centre cell.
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

                // Offline, my info card needs sign-in.
                if (GameActivity.bSignedIn) {
                    g_pad.ActivatePad(g_spMyInfoIdx);
                }

				break;
			case 2:  // fight
                g_pad.ClearPad();

				// The local online clock starts from the board's value.
				myTimeLeftOnOnline = board.me.fTimeLeft;

				// Mode 4 is the ending of an online game, so a rematch started from it does not
				// sound the alarm again.
				if (g_iLastGameMode != 4) {
                	if (!GameActivity.mSaveGame.soundDisabled) Assets.soundAlarm.play(0.6f);
				}

				// Clears any pending draw offer and restarts the offer counter.
				infoDraw.clear();
                g_iLastDrawOfferSoo = 0;

				adjustBoardSize();

				// Starting play ends the search overlay.
				g_bAutoMatching = false;

                emoticonMe.bVisible = false;
                emoticonOpp.bVisible = false;

				g_iCursorX = 7;
				g_iCursorY = 7;

				// Friendly matches put no rating at stake. Otherwise the stake is
				// kFactor(myRating) times expectedScore(opponent, me), truncated and raised to at
				// least 1. For example, a factor of 32 and an expected score of 0.3 give 9.6, which
				// truncates to 9. The sign follows colour: plus when playing white, minus when
				// playing black.
				if (!board.bFriendlyMatch) {
					int myRating = GameActivity.mSaveGame.iGetRating();
					float myExpectedScore = ResourceUtil.expectedScore(board.opp.iRating, myRating);
					int iStake = (int) (ResourceUtil.ratingFactor(myRating) * myExpectedScore);
					if (iStake < 1) iStake = 1;
					if (board.me.bIsWhite) GameActivity.mSaveGame.iMinusRating = iStake;
					else GameActivity.mSaveGame.iMinusRating = -iStake;
					// The stake stays stored until onMultiFinished sets iMinusRating back to 0
					// while scoring, and an immediate backup is requested.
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

			// Rematch and exit for this mode are activated later, by processMultiEnding.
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

				// Counts guide visits and builds page 0.
				g_iGuideCount++;

                guidePage.cur = 0;

				goToGuideState();

				break;
			case 7:
                g_pad.ClearPad();

                // Each tab activates the other three tabs and the cancel-search pad, so a search
                // can be cancelled from any tab.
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
                // The list's scroll and selection are reset each time the tab opens.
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
				// Exit mode starts at 1.0 so renderExit's fade counts from 0.
				Collections.shuffle(sudAppList);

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

	/**
	 * LOADING_DONE marks finished setup; the SCREEN_ values equal the GAMEMODE_ values.
	 */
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

	/**
	 * Copies name, rating, streak and colour statistics from the saved profile into board.me and
	 * rebuilds its display strings.
	 */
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
		// The last ten results use 1 for a draw, 2 for a win and 3 for a loss, the codes
		// onMultiFinished pushes; other values are not counted.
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
			// The rank is copied only when it is positive.
			if (Assets.gpMyRank.rank > 0) {
				board.me.iRank = Assets.gpMyRank.rank;
			}
		}
	}


	/**
	 * Scores a finished online game once: sets both iResult values, updates the saved statistics,
	 * streak and rating, stores the record, and switches to the online result mode.
	 */
	void onMultiFinished(int iWinState) {
		// The switch to mode 4 at the end means a second finish in the same frame, such as a
		// timeout right after a resign, does nothing.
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
		// With no moves played, both sides get result 3 and no stats, record or rating change.
		// The backup and the room clear still happen below.
		boolean noRecord = board.iCurSoo < 1;
		// The pre-game stake is cleared whatever the outcome.
		GameActivity.mSaveGame.iMinusRating = 0;
		if (noRecord == true)    //no record
		{
			board.me.iResult = 3;
			board.opp.iResult = 3;
		} else {
			//win, lose rating acquire or lost
			int iMyRating = GameActivity.mSaveGame.iGetRating();
			// Gains start from kFactor*(1 - expected) and losses from kFactor*expected, both using
			// my stored rating against the opponent's.
			float myExpectedScore = ResourceUtil.expectedScore(board.opp.iRating, iMyRating);
			float kFactor = ResourceUtil.ratingFactor(iMyRating);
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
				// The base gain is kFactor*(1 - expected), truncated: a factor of 40 with an
				// expected score of 0.5 gives 20.
				iResult = (int) (kFactor * (1.0f - myExpectedScore));
				// In the first ten games, with no reset and under 16000, a win adds 30 per game
				// still to go plus 40 per win of the streak: at game 3 with a streak of 2 that is
				// 210 + 80. Otherwise, under 16000 it adds 1 from 12000 up or 17 below, plus 5 per
				// win of a streak above 1.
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
				// From 21000 each 1000 cuts the gain by a tenth, and from 20000 it loses 1 more:
				// 100 at 24000 becomes 90, 81, 72, 64 and then 63. The result is kept between 1
				// and 400, or 0 in a friendly match.
				if (iMyRating >= 24000) iResult = iResult * 9 / 10;
				if (iMyRating >= 23000) iResult = iResult * 9 / 10;
				if (iMyRating >= 22000) iResult = iResult * 9 / 10;
				if (iMyRating >= 21000) iResult = iResult * 9 / 10;
				if (iMyRating >= 20000) iResult = iResult - 1;
				if (iResult > 400) iResult = 400;
				if (iResult < 1) iResult = 1;
				if (board.bFriendlyMatch) iResult = 0;        //no rating change
				board.me.setRatingAcquired(iResult);
				// A win after losses restarts the streak at 1, and the best streak follows it
				// upward.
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
				// A loss costs kFactor*expected, only 1 below 6000, at least 1, and nothing below
				// 1000 or in a friendly match. A loss after wins restarts the streak at -1.
				iResult = (int) (kFactor * myExpectedScore);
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
			// The finished board's record is labelled with my colour and the opponent's details
			// and pushed into the saved profile.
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
			// Raises the achievement, info and score flags. The score text is
			// wins-losses-draws-country, such as 12-5-1 followed by my country code.
			g_bSendMyInfo = true;
			g_lSubmitHighScore = GameActivity.mSaveGame.iGetRating();
			g_strSubmitHighScore = Integer.toString(GameActivity.mSaveGame.iBWin + GameActivity.mSaveGame.iWWin)
					+ "-" + Integer.toString(GameActivity.mSaveGame.iBLose + GameActivity.mSaveGame.iWLose)
					+ "-" + Integer.toString(GameActivity.mSaveGame.iBDraw + GameActivity.mSaveGame.iWDraw)
					+ "-" + board.me.iCountry;
		}
		// The backup and the room clear are requested even when no move was played.
		g_bNeedBackUpNow = true;
		g_bClearFirebaseRoom = true;
		changeGameMode(SCREEN_MULTIFINISH);
	}


	void onOpponentPutStone(byte x, float fTimeLeft) {
		// Closes any info card even when the move is then ignored.
		g_iShowingInfo = 0; //remove info
		if (g_iGameMode != SCREEN_ONLINE) return;
		// The move is applied only in online mode while it is the opponent's turn.
		if (board.bTurnOnWhite == board.me.bIsWhite) return;
		putStone(false, x);
		// The opponent's reported time is capped at 50. If it rose since the last report, my clock
		// loses that rise, up to 3 seconds: stored 40 and reported 44 costs me 3.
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


	/**
	 * Recomputes the virtual size for a new surface. Pads, board size and font scale update only
	 * after loading, the font scale with the same formula as the constructor.
	 */
	void onSurfaceChanged() {
		int w = glGraphics.getWidth();
		int h = glGraphics.getHeight();
		g_fSW = w * 800.0f / h;
		g_fSH = 800.0f;
		g_fCW = g_fSW / 2;
		g_fCH = g_fSH / 2;
		if (guiCam != null) guiCam.setViewportAndMatrices();
		if (g_iLoadingState == LOADING_DONE) {
			setPads();
			adjustBoardSize();
			if (glText != null) {
				float letterSize = 1.3f / (float) Math.sqrt(Math.sqrt(h / glGame.getResources().getDisplayMetrics().ydpi / 1.28f));
				if (letterSize > 1.0f) letterSize = 1.0f;
				if (letterSize < 0.8f) letterSize = 0.8f;
				glText.fontScale = letterSize;
			}
		}
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int w = glGraphics.getWidth(), h = glGraphics.getHeight();
		int action = event.getActionMasked();
		// During loading any release raises g_bShowMoreApps, and all events are consumed.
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
				// getActionIndex picks the pointer that went down or up, so a second finger
				// reaches the right pad; a move reports every pointer.
				iDownPadIdx = event.getActionIndex();        //down and up need action index
				// Converts pixels to virtual units with the origin at the screen centre: x*800/h -
				// w*400/h and y*800/h - 400. On a 1080 by 1920 surface the centre maps to 0,0 and
				// the bottom edge to y 400.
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
		// Resets the text texture and the batcher's cached texture; resume does the same after
		// restoring GL state.
		if (glText != null) glText.invalidateTexture();
		if (batcher != null) batcher.lastTexture = null;
	}


	void prepareOfferDraw() {
		// Slides in the draw-offer panel; processOnline activates its buttons once it is fully in.
		if (infoDraw != null) infoDraw.generate();
	}


	@Override
	public void present(float fTimePassedSinceLastFrame) {
		// A frame longer than 0.1 seconds counts as 0.1, so a 0.5-second stall advances timers and
		// clocks by only 0.1.
		g_fDT = fTimePassedSinceLastFrame;
		if (g_fDT > 0.1f) //protecting from error
		{
			g_fDT = 0.1f;
		}
		g_fAppTime += g_fDT; //이것은 계속 간다.
		g_fModeTime += g_fDT;
		GL10 gl = glGraphics.getGL();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		//Process and draw
		switch (g_iGameMode) {
			// Each mode processes input before rendering, so a frame draws the state it has just
			// updated.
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
		// Drawn after the mode's own rendering, so it covers everything.
		if (g_bAutoMatching == true) {
			g_fSandWatchTime += g_fDT;
			renderSandWatch();
		}
		if (toast != null) {
			toast.update(g_fDT);
			// The rank toast keeps updating but shows only on the online result screen.
			if (g_iGameMode != SCREEN_MULTIFINISH) toast.bVisible = false;
			if (toast.bVisible) {
				batcher.beginBatch(Assets.texUI);
				gl.glColor4f(1.0f, 1.0f, 1.0f, 0.6f);
				batcher.drawSprite(0, -10, 180, 110, Assets.sprBlack);
				batcher.endBatch();
				gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
				batcher.drawSprite(0, -50, Assets.sprUI[33]);
				fontYellow.drawText(0, 10, Integer.toString(toast.iRankDisp), 0, 1.0f);
				batcher.endBatch();
			}
		}
		// Tab and cancel clicks are handled after the mode has run, and only fire where a mode
		// activated those pads. The community tab also asks for a fresh room list.
		if (g_pad != null && g_iLoadingState >= LOADING_DONE) {
			ScreenPad cancelPad = g_pad.m_ScreenPad[g_spCancelSearchIdx];
			if (cancelPad.isClicked) {
				cancelPad.isClicked = false;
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
		// Room data arriving while watching is dropped, so the list the watch mode reads is not
		// replaced.
		if (g_iGameMode != SCREEN_WATCH) {
			if (g_bDataChange == true && dataSnapshot != null) {
				tabinfoRoom.setRoomsData(dataSnapshot);
				// In debug builds using the list named RoomList, new data also raises
				// g_bDeleteRoomList.
				if (GameActivity.bDebug && GameActivity.ROOM_LIST.equals("RoomList")) {
					g_bDeleteRoomList = true;
				}
				g_bDataChange = false;
			} else if (g_bDataChange == true) {
				tabinfoRoom.clear();
				g_bDataChange = false;
			}
		} else {                        //watch game
			g_bDataChange = false;
		}
		// The signal is cleared before PrepareOnlineGame runs, so each startOnlineGame call starts
		// at most one game.
		if (g_iStartOnlineSignal > 0) {
			boolean bSendMyInfo = (g_iStartOnlineSignal == 1);
			g_iStartOnlineSignal = 0;
			PrepareOnlineGame(bSendMyInfo);
		}
	}


	@Override
	public void resume() {
		// Restores the camera, texturing and blending, and resets the cached textures as pause
		// does.
		guiCam.setViewportAndMatrices();
		glGraphics.getGL().glEnable(GL10.GL_TEXTURE_2D);
		glGraphics.getGL().glEnable(GL10.GL_BLEND);
		glGraphics.getGL().glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		if (glText != null) glText.invalidateTexture();
		if (batcher != null) batcher.lastTexture = null;
	}


	//Matching
	void startOnlineGame(boolean bSendMyInfo) {
		// Only records the request; present starts the game on its next frame.
		if (bSendMyInfo) g_iStartOnlineSignal = 1;
		else g_iStartOnlineSignal = 2;
	}

    void toggleMenu() {
        // method called on any "GameMode"s. So it should be handle all the "GameMode" conditions.
        g_bOnMenu = !g_bOnMenu;
        // Restarts the slide timer and closes any open emoticon group.
        g_fMenuToggleTime = 0;
        g_iEmoticonDepth = 0;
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
            // Put buttons return only in live play; the top controls only offline.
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
            g_pad.DeActivatePad(g_spPutIdx);
            g_pad.DeActivatePad(g_spPut2Idx);
            g_pad.ActivatePad(g_spBackToMenuIdx);
            // The menu shows the action and emoticon buttons online, only emoticons on the online
            // result screen, and give-up and take-back for both sides offline.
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
                g_pad.ActivatePad(g_spToggleMenuIdx);
                g_pad.ActivatePad(g_spToggleMenuTopIdx);
            }
        }
    }

    /**
     * Empty; all per-frame work happens in present.
     */
    @Override
    public void update(float deltaTime) {
    }


    /** In watching mode (game mode 13), plays the next recorded move if the viewer is at the latest move,
     * then updates the number of available moves. */
    synchronized void watchGameNext(boolean bForward) {
        // Does nothing outside watch mode or once the watched game has ended.
        if(g_iGameMode != 13) return;
        if(g_bWatchGameEnded) return;

        GameRecord gameRec = tabinfoRoom.roomList.get(nv.index).notation;
        if(nv.bChanged == false && nv.cur == nv.max) {
            // if it is not on viewing, just put the stone automatically
            board.iPutStone(gameRec.soo[nv.cur]);
            if(!GameActivity.mSaveGame.soundDisabled && !GameActivity.bPauseOrStop)
                Assets.soundFlip.play(1);
            nv.cur++;
        }
        // max is updated even while the viewer is looking back, so the counter shows moves
        // arriving in the meantime.
        nv.max = gameRec.getLength();
    }


    /** Replays the record from the start up to the given number of moves. */
    private void goBackToStateOnNotation(int iState, GameRecord gameRec) {
        // Clears the board first; nv.cur ends equal to iState.
        initGame();
        // Replays moves 0 to iState-2 with the extra flag and leaves only the final move to the
        // plain call. For iState 3, soo[0] and soo[1] are flagged, soo[2] is plain, and cur ends
        // at 3.
        for(nv.cur = 0; nv.cur < iState - 1; nv.cur++)
            board.iPutStone(gameRec.soo[nv.cur], true);
        // With iState 0, no stone is placed and cur stays 0.
        if(iState > 0) {
            board.iPutStone(gameRec.soo[nv.cur]);
            nv.cur++;
        }
        board.stopFlipping();
    }
}
