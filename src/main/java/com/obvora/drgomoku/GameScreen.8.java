package com.obvora.drgomoku;

import gl.Font;
import gl.GLText;
import gl.SpriteBatcher;

import android.content.res.Resources;
import android.view.View;

import com.obvora.drgomoku.tool.NotationListScroll;
import com.obvora.drgomoku.tool.PlayerRecord;
import com.obvora.drgomoku.tool.ScreenPad;
import com.obvora.drgomoku.tool.ScreenPadManager;
import com.obvora.framework.ResourceUtil;
import com.obvora.framework.impl.GLScreen;

import javax.microedition.khronos.opengles.GL10;

/**
 * Renders the options tab, notation tab, profile tab and search sand watch. Each tab slides in
 * over the first 0.2 s of g_fModeTime and ends with renderBottomTab.
 */
public class GameScreen extends GLScreen implements View.OnTouchListener {

	// screen and board metrics
	float g_fSW;
	float g_fCW, g_fCH;
	float g_fBoardRatio;

    public ScreenPadManager g_pad;

    /**
     * Seconds since the current tab was entered. Every slide offset below derives from it and
     * reaches 0 at 0.2 s, or at 0.3 s for the rank panel.
     */
    float g_fModeTime;

	// tab variables
    float g_fSandWatchTime;
    boolean g_bLeftToRight;
    NotationListScroll tabinfoNotation;

	// main game variable
    Board board;

    // gameSetting Screen Pad 
    int g_spRateIdx;
    int g_spAchievementIdx;
    int g_spOfflineIdx;
    int g_spOnlineIdx;
    int g_spResetIdx;
    int g_spBoardSizeIdx;
    int g_spGameTimeIdx;
    int g_spSoundIdx;
    int g_spMusicIdx;
    int g_spNotationViewIdx;
    int g_spCancelSearchIdx;
    
    GLText glText;
	
	StringBuffer strBuffer;
	
    // OpenGL Helper
	SpriteBatcher batcher;
	
    Font fontYellow;

	private void renderOptions() {
    	float slide;
    	float trans;
    	ScreenPad sp;

		GL10 gl = glGraphics.getGL();
		// The column half-width is capped at 190, so on wide screens the credit columns stay at
		// ±190 instead of moving to the edges.
		float fCW = g_fCW > 190 ? 190 : g_fCW;

		// The offset is 600 at t=0, 300 at t=0.1 and 0 from t=0.2 on. g_bLeftToRight picks whether
		// the panel enters from +600 or -600.
		slide = g_fModeTime < 0.2f ? (g_bLeftToRight ? (600.0f-g_fModeTime*3000.0f) : (g_fModeTime*3000.0f-600.0f)) : 0;
		renderBackground();
        
        batcher.beginBatch(Assets.texUI);
        trans = 0.0f;
        batcher.drawSprite(slide+trans,-287.0f,Assets.sprUI[0x03]);
        batcher.drawSprite(slide+trans,291.0f,Assets.sprUI[0x01]);
        batcher.drawSpriteScaled(slide+trans, 2.0f, 1.0f, 268.0f, Assets.sprUI[0x02]);
        
       
        sp = g_pad.m_ScreenPad[g_spMusicIdx];
        // A pressed pad is drawn shifted by 3 on both axes so it looks pushed in.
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
		// The reset label is text, so it is drawn after the sprite batch ends. It uses the same
		// press offset and active check as its icon.
		sp = g_pad.m_ScreenPad[g_spResetIdx];
	    trans = sp.isOn ? 3.0f : 0.0f;
	    if (sp.isActive)
	       	glText.drawTextInWidth( slide+sp.x + 30 + trans, sp.y + trans, res.getString(R.string.title3), 0, 27, 100);

	    //
	    // Render Credits
        //
		glText.setBold(true);
		// The heading colour is (167, 202, 90) out of 255, and the row colour below is grey 226.
		gl.glColor4f(0.65490196f, 0.79215686f, 0.35294118f, 1);
		glText.drawTextSized(slide-fCW, 160, "CREDITS", 1, 27);
		gl.glColor4f(0.88627451f, 0.88627451f, 0.88627451f, 1);
		glText.drawTextSized(slide-fCW, 187, "Executive Producer", 1, 18);
		glText.drawTextSized(slide-fCW, 208, "Programmer", 1, 18);
		glText.drawTextSized(slide-fCW, 229, "Graphic Artist", 1, 18);
		glText.drawTextSized(slide+fCW, 187, "Alex Morgan", 2, 18);
		glText.drawTextSized(slide+fCW, 208, "Alex Morgan", 2, 18);
		glText.drawTextSized(slide+fCW, 229, "Jamie Rivers", 2, 18);
		glText.drawTextInWidth(slide+fCW+2, 277, "Copyright(c)2014 Example Studio Inc. All rights reserved.", 2, 15, fCW - 40);
		// Restore opaque white so later sprite and text draws are not tinted.
		gl.glColor4f(1, 1, 1, 1);
		glText.setBold(false);
		
		batcher.beginBatch(Assets.texLogo);
		batcher.drawSpriteAligned(slide-fCW-4, 267, 0.3f, 0.3f, 1, Assets.sprSmallSUD);
		batcher.endBatch();
		
		renderBottomTab();
	}

	/**
	 * Overlay shown while a search runs, driven by g_fSandWatchTime. Nothing is drawn before 0.5
	 * s. Until 5.5 s it fades in with tips, until 6 s it moves to the corner, and after that a
	 * small icon stays parked there.
	 */
	private void renderSandWatch() {
		if (g_fSandWatchTime < 0.5f)
			return;
		
		float alpha;
		float dx, dy;
		float fSB;
		float fA;

		batcher.beginBatch(Assets.texUI);
		
		// The dim overlay alpha rises 0.75 per second from 0.5 s and caps at 0.8, reached near
		// 1.57 s. The icon grows from 0 to full size by 2.5 s.
		if (g_fSandWatchTime < 5.5f) {
			dx = 0;
			dy = 0;
			fSB = (g_fSandWatchTime-0.5f)*0.5f;
			if (fSB > 1.0f) fSB = 1.0f;
			// Rotation is 180 degrees per second in every phase, so the hourglass turns at the
			// same rate throughout.
			fA = g_fSandWatchTime*180;
			alpha = (g_fSandWatchTime-0.5f)*0.75f;
			if (alpha > 0.8f) alpha = 0.8f;
			// The tint is set before the batch ends and reset right after it, so only the overlay
			// is dimmed.
			glGraphics.getGL().glColor4f(1, 1, 1, alpha);
			batcher.drawSpriteScaled(0.0f, 0.0f, g_fCW+1, g_fCH+1, Assets.sprBlack);
			batcher.endBatch();
			glGraphics.getGL().glColor4f(1, 1, 1, 1);
		}
		else if (g_fSandWatchTime < 6) {
			// Over half a second the icon travels to ((g_fSW-60)*0.5, -280) and shrinks from 1 to
			// 0.5. At 6 s this matches the parked height and size of the last phase.
			dx = (g_fSW-60)*(g_fSandWatchTime-5.5f);
			dy = (5.5f-g_fSandWatchTime)*560;
			fSB = 1.0f-(g_fSandWatchTime-5.5f);
			fA = g_fSandWatchTime*180;
			alpha = 10.0f-(g_fSandWatchTime*2);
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
		// The cancel button appears only once the icon is parked and its pad is active.
		if (g_fSandWatchTime > 6.0f && g_pad.m_ScreenPad[g_spCancelSearchIdx].isActive)
			batcher.drawSpriteScaled(dx+20, dy-20, 0.6f, 0.6f, Assets.sprUI[0x4a]);
		batcher.endBatch();

        Resources res = glGame.getResources();

		// The title shows from 1.5 s until the icon starts moving.
		if (g_fSandWatchTime > 1.5f && g_fSandWatchTime < 5.5f) {
			glText.drawTextInWidth(0, 70, res.getString(2131493225), 0, 30, g_fCW);
		}
		if (g_fSandWatchTime > 0.5f && g_fSandWatchTime < 5.5f) {
			// Tips cycle with the game count: remainders 1 and 2 pick their own sets, and 0 falls
			// to the default set. The three lines sit 32 apart above g_fBoardRatio*240.
			switch (GameActivity.mSaveGame.getGameCount()%3) {
			case 1:
				glText.drawTextInWidth(0, g_fBoardRatio*240-80, res.getString(R.string.intro19), 0, 21, g_fCW);
				glText.drawTextInWidth(0, g_fBoardRatio*240-48, res.getString(R.string.intro20), 0, 21, g_fCW);
				glText.drawTextInWidth(0, g_fBoardRatio*240-16, res.getString(R.string.intro21), 0, 21, g_fCW);
				break;
			case 2:
				glText.drawTextInWidth(0, g_fBoardRatio*240-80, res.getString(R.string.intro22), 0, 21, g_fCW);
				glText.drawTextInWidth(0, g_fBoardRatio*240-48, res.getString(R.string.intro23), 0, 21, g_fCW);
				glText.drawTextInWidth(0, g_fBoardRatio*240-16, res.getString(R.string.intro24), 0, 21, g_fCW);
				break;
			default:
				glText.drawTextInWidth(0, g_fBoardRatio*240-80, res.getString(R.string.intro16), 0, 21, g_fCW);
				glText.drawTextInWidth(0, g_fBoardRatio*240-48, res.getString(R.string.intro17), 0, 21, g_fCW);
				glText.drawTextInWidth(0, g_fBoardRatio*240-16, res.getString(R.string.intro18), 0, 21, g_fCW);
			}
		}
	}
	
    /**
     * Scrollable list of up to 20 saved games, with details of the selected one.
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
		// The list is read as packed from index 0, so the first null ends it.
		for (i=0; i<20; i++) {
			gr = GameActivity.mSaveGame.notations[i];
			if (gr == null) break;
			// Rows are 70 apart and shifted by scroll. With scroll 0, row 0 sits at -140 and row 7
			// at 350. Rows below -210 are skipped, and since y grows with i, the first row past
			// 330 ends the loop.
			y = i*fRow-fRow*2-tabinfoNotation.scroll;
			if (y < -210.0f) continue;
			if (y > 330.0f) break;
			// Textures alternate within a row, so each one gets its own batch.
			batcher.beginBatch(Assets.texUI);
			batcher.drawSprite(slide+0, y, Assets.sprUI[i==tabinfoNotation.index ? 0x1f : 0x1e]);
			batcher.endBatch();
	        batcher.beginBatch(Assets.world);
	        batcher.drawSpriteScaled(slide+18-fCW , y+14, 0.75f, 0.75f, Assets.g_sprWorld[gr.oppCountry]);
	        batcher.endBatch();
	        glText.drawTextInWidth(slide-fCW, y-14, gr.oppName, 1, 24, g_fCW-72);
	        glText.drawText(slide-fCW+40, y+14, ResourceUtil.formatRating(gr.oppRating), 1);
	        batcher.beginBatch(Assets.texUI);
   	        // iWin offsets from sprite 0x4d, so each result value needs its own consecutive
   	        // sprite.
   	        batcher.drawSprite(slide+fCW-70, y, Assets.sprUI[0x4d + gr.iWin]);
   	        if (gr.bKeep) batcher.drawSprite(slide+40, y, Assets.sprUI[0x31]);
   	        batcher.endBatch();
		}
		
        batcher.beginBatch(Assets.texBoard);
        batcher.drawSprite(159, 347, Assets.sprBoard[2]);
        // An x scale of -1 mirrors the same sprite, giving a matching piece at -159.
        batcher.drawSpriteScaled(-159, 347, -1, 1, Assets.sprBoard[2]);
        batcher.endBatch();
        

        // Drawn after the list so the header bar and bottom panel cover rows scrolled past the
        // list area.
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

		// Details are drawn only for an in-range index whose slot holds a record, since the index
		// can point past the packed list.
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
	        // The rating is divided by 10 with integer division, so 1534 becomes 153.
	        strBuffer.append(g.oppRating/10);
	        glText.drawTextSized(slide-fCW+40, -214, strBuffer.toString(), 1, 24);
		}
		sp = g_pad.m_ScreenPad[g_spNotationViewIdx];
		trans = sp.isOn ? 3.0f : 0.0f;		// notation view
        glText.drawTextInWidth(slide+sp.x + trans, sp.y + 44 + trans, res.getString(R.string.notation4), 0, 21, 50);

		renderBottomTab();
	}
	
    /**
     * Profile tab with mode buttons, own stats, rating, streak and global rank.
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
		
		// Mode buttons always enter from the left (-600 to 0), and the panel below from the right
		// (600 to 0), regardless of g_bLeftToRight.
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
        // Capped at 167: g_fCW 240 gives 167, and g_fCW 180 gives 130.
        float fd = (g_fCW-50) > 167 ? 167 : (g_fCW-50);
		batcher.drawSprite(slideRank+fd+3, -290, Assets.sprUI[0x11]);  		// rank bar
		batcher.drawSprite(slideRank+fd+1, -144, Assets.sprUI[0x10]);		// icon
		batcher.endBatch();
		
        pr = Assets.gpMyRank;
        
        res = glGame.getResources();
 		// stats text
        glText.drawTextInWidth(slide-fCW, 99, board.me.strStatLast, 1, 24, 160);
        glText.drawTextInWidth(slide-fCW, 148, board.me.strStatAll, 1, 24, 160);
        glText.drawTextInWidth(slide-fCW, 215, board.me.strStatBlack, 1, 24, 160);
        glText.drawTextInWidth(slide-fCW, 264, board.me.strStatWhite, 1, 24, 160);

        // country flag and rating
        batcher.beginBatch(Assets.world);
		    batcher.drawSpriteScaled(slide-fCW+18, -32, 0.75f, 0.75f, Assets.g_sprWorld[board.me.iCountry]);
	        batcher.endBatch();
	        
	        int playerRating =  (int)(ps.iGetRating());
	        glText.drawTextSized(slide-fCW+40, -32, ResourceUtil.formatRating(playerRating), 1, 24);
	        strBuffer.setLength(0);
	        strBuffer.append(res.getString(R.string.msg_rating));
	        strBuffer.append(" ");
	        strBuffer.append(playerRating / 10);
			glText.drawTextSized(slide-fCW, -2, strBuffer.toString(), 1, 24);
	        
			glText.drawTextSized(slide-fCW, 28, board.me.cName, 1, 24);

	        gl.glColor4f(0.72f, 0.91f, 0.21f, 1.0f);
	        glText.drawTextSized(slide-fCW+30, 77, res.getString(R.string.rank07), 1, 18);
	        glText.drawTextSized(slide-fCW+30, 126, res.getString(R.string.rank08), 1, 18);
	        glText.drawTextSized(slide-fCW+30, 193, res.getString(R.string.rank09), 1, 18);
	        glText.drawTextSized(slide-fCW+30, 242, res.getString(R.string.rank10), 1, 18);
	        gl.glColor4f(1, 1, 1, 1);

	        batcher.beginBatch(Assets.texUI);
	        // Midway between fd and g_fCW, minus 32, capped at 167. For example, g_fCW 180 with fd
	        // 130 gives 123.
	        batcher.drawSprite(slideRank + ((fd+g_fCW)*0.5f - 32 > 167 ? 167 : (fd+g_fCW)*0.5f - 32), -276, Assets.sprUI[0x21]);
	        
	        int streak = ps.iStreak;
	        // A negative streak picks the other icon and shows its magnitude. Integer.MIN_VALUE
	        // stays negative when negated, so it prints with a minus sign at zoom 1.
	        int absStreak = streak < 0 ? -streak : streak;
	        float zom = 1;
	        // Zoom shrinks as the digit count grows so the number fits: 1.0 up to two digits, 0.8
	        // for three, 0.6 beyond.
	        if (absStreak < 100) zom = 1.0f;
	        else if (absStreak < 1000) zom = 0.80f;
	        else zom = 0.60f;
	        batcher.drawSprite(slideRank+((fd+g_fCW)*0.5f - 32 > 167 ? 167 : (fd+g_fCW)*0.5f - 32), -148, Assets.sprUI[streak < 0 ? 0x2c : 0x2b]);
	        fontYellow.drawText(slideRank+((fd+g_fCW)*0.5f - 32 > 167 ? 167 : (fd+g_fCW)*0.5f - 32), -84, Integer.toString(absStreak), 0, zom);
	        
	        // A missing rank record counts as 0. Any rank of 0 or less shows the placeholder
	        // sprite instead of a number.
	        int rank = pr == null ? 0 : pr.rank;
	        if (rank > 0) {
		        // Zoom steps down with each extra digit, from 1.2 for one digit to 0.32 for seven
		        // or more.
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

}
