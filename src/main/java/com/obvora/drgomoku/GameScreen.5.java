package com.obvora.drgomoku;

import gfx.Font;
import gfx.GLText;
import gfx.Sprite;
import gfx.SpriteBatcher;

import android.content.res.Resources;
import android.view.View;

import com.obvora.drgomoku.tool.RoomInfo;
import com.obvora.drgomoku.tool.RoomListManager;
import com.obvora.drgomoku.tool.ScreenPad;
import com.obvora.drgomoku.tool.ScreenPadManager;
import com.obvora.framework.ResourceUtil;
import com.obvora.framework.impl.GLScreen;

import javax.microedition.khronos.opengles.GL10;

/**
 * Screen that draws the game dashboard, the community room list and the bottom tabs.
 */
public class GameScreen extends GLScreen implements View.OnTouchListener {
	
	Board board;
	boolean g_bLeftToRight;
	float g_fModeTime;
	int g_iGameMode;
	int g_iOffDraw;
	int g_iOffLose;
	int g_iOffWin;
	int g_spChannelIdx;
	int g_spCommunityTabIdx;
	int g_spMyInfoIdx;
	int g_spNotationAskIdx;
	int g_spNotationTabIdx;
	int g_spOptionsTabIdx;
	int g_spProfileTabIdx;
	int g_spPut2Idx;
	int g_spPutIdx;
	int g_spToggleMenuIdx;
	String g_strD;
	String g_strL;
	String g_strW;
	int gameState;
	StringBuffer strBuffer;
	RoomListManager tabinfoRoom;
	public ScreenPadManager g_pad;
	SpriteBatcher batcher;
	Font fontYellow;
	float g_fCW;
	GLText glText;
	
	private void renderBottomTab(){
		// Tab scale follows the half-width g_fCW at 0.005 per unit, capped at 0.88; e.g. 160 gives
		// 0.8, and 176 or more gives 0.88.
		float fScale = this.g_fCW * 0.005F;
		if(fScale > 0.88F)
			fScale = 0.88F;
		
		batcher.beginBatch(Assets.texUI);
		float fCW = this.g_fCW;
		// Side decorations appear only when the half-width exceeds 270.
		if(fCW > 270.0F){
			batcher.drawSprite(-fCW + 25.0F, 54.0F, Assets.sprUI[15]);
			batcher.drawSprite(this.g_fCW - 27.0F, 42.0F, Assets.sprUI[14]);
		}
		Sprite[] sprUI = Assets.sprUI;
		
		// a pressed tab is drawn slightly shifted
		ScreenPad profileTab = g_pad.m_ScreenPad[g_spProfileTabIdx];
		float fProfilePress = profileTab.isOn ? 3.0F : 0.0F;
		// The tab whose mode is current (7, 9, 10, 11) gets background 39 instead of 26; its icon
		// is drawn on top.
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
	
	private void renderCommunity(){
		GL10 gl = glGraphics.getGL();
		Resources resources = glGame.getResources();
		float fCW = this.g_fCW;
		// Row layout is capped at a half-width of 190 so wide screens keep the same columns.
		if(fCW > 190.0F)
			fCW = 190.0F;
		
		renderBackground();
		batcher.beginBatch(Assets.texUI);
		
		// slide-in offset while switching tabs
		float fSlide;
		// During the first 0.2 s of a mode the panel slides in linearly from ±600 to 0, since 0.2
		// × 3000 = 600; e.g. at 0.1 s the offset is ±300.
		if(g_fModeTime < 0.2F){
			if(g_bLeftToRight)
				fSlide = 600.0F - g_fModeTime * 3000.0F;
			else
				fSlide = g_fModeTime * 3000.0F - 600.0F;
		}else{
			fSlide = 0.0F;
		}
		float fCenterX = fSlide + 0.0F;
		batcher.drawSprite(fCenterX, 291.0F, Assets.sprUI[1]);
		batcher.drawSpriteScaled(fCenterX, 47.0F, 1.0F, 223.0F, Assets.sprUI[2]);
		batcher.endBatch();
		
		// room list
		for(int i = 0;i < tabinfoRoom.maxindex;i ++){
			RoomInfo room;
			// maxindex can exceed the list's real size, so a failed get ends the loop instead of
			// throwing.
			try{
				room = tabinfoRoom.roomList.get(i);
			}catch(Exception e){
				break;
			}
			if(room == null)
				continue;
			
			// Rows are 70 apart, with row 0 at -140 minus the scroll; e.g. row 3 at scroll 0 sits
			// at 70. Rows below -210 are skipped, and the loop stops above 330 because later rows
			// only sit higher.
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
			// Restore white after the yellow labels.
			gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
			
			float nameX = fLeft + 125.0F + fSlide;
			float nameWidth = fCW - 90.0F;
			glText.drawTextClipped(nameX, whiteY, room.cWhiteName, 1, 20, nameWidth);
			glText.drawTextClipped(nameX, blackY, room.cBlackName, 1, 20, nameWidth);
			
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
				glText.drawTextClipped(nameX, -252.0F, room.cWhiteName, 1, 21, nameWidth);
				glText.drawTextClipped(nameX, -211.0F, room.cBlackName, 1, 21, nameWidth);
				glText.setBold(false);
			}
		}catch(Exception e){
		}
		
		glText.drawTextClipped(askPad.x + fSlide + fAskPress, askPad.y + 44.0F + fAskPress, resources.getString(2131493227), 0, 20, 40.0F);
		glText.drawTextClipped(channelPad.x + fSlide + fChannelPress, channelPad.y + 44.0F + fChannelPress, resources.getString(2131492908), 0, 20, 40.0F);
		
		renderBottomTab();
	}
	
	/**
	 * Draws both players' bars, timers, names, flags, records and put buttons; fOffset pushes my
	 * side up and the opponent's side down.
	 */
	private void renderDashBoard(float fOffset){
		float x = g_pad.m_ScreenPad[g_spMyInfoIdx].x;
		// Times are truncated to whole seconds, and negatives show as 0.
		int iMyTime = (int)board.me.fTimeDisp;
		int iOppTime = (int)board.opp.fTimeDisp;
		if(iMyTime < 0)
			iMyTime = 0;
		if(iOppTime < 0)
			iOppTime = 0;
		
		float fCW = this.g_fCW;
		// Dashboard width is capped at 208.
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
		// The opponent's bar mirrors mine through the origin and is drawn rotated 180°.
		float oppBarY = -344.0F - fOffset;
		batcher.drawSpriteRotated(0.0F, oppBarY, 180.0F, sprUI[9]);
		
		// The time bar sits midway between x and fCW - 10. Its 392-wide sprite is stretched to
		// fBarWidth + 11; e.g. fCW 208 and x -150 give a scale of 369 / 392 ≈ 0.94.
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
			// In mode 1 the opponent's time and menu button are drawn upside down, so they face
			// the other side of the device.
			if(g_iGameMode == 1)
				fontYellow.drawTextFlipped(timeX, oppTimeY, Integer.toString(iOppTime), 2, 0.35F, true);
			else
				fontYellow.drawText(timeX, oppTimeY, Integer.toString(iOppTime), 2, 0.35F);
		}
		
		// remaining time bars
		float fMyRatio;
		// Only modes 1 and 2 are timed; the fill is the remaining time over 50 s, e.g. 25 s fills
		// half. Other modes show a full bar. A zero or negative ratio draws no fill.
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
		// The opponent's icon is rotated 180° only offline.
		batcher.drawSpriteRotated(x, oppIconY, board.bOnlineMode ? 0.0F : 180.0F, sprUI[board.opp.bIsWhite ? 10 : 11]);
		batcher.endBatch();
		
		// names
		if(!putPad.isActive)
			glText.drawTextClipped(x + 51.0F, fOffset + 349.0F, board.me.cName, 1, 27, g_fCW - 58.0F);
		if(!put2Pad.isActive){
			if(board.bOnlineMode){
				// Online, the opponent's name, flag and rating are shown only when gameState is
				// neither 0 nor 9.
				if(gameState != 0 && gameState != 9)
					glText.drawTextClipped(x + 51.0F, -349.0F - fOffset, board.opp.cName, 1, 27, g_fCW - 50.0F);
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
				batcher.drawSpriteScaledRotated(x + 73.0F, -318.0F - fOffset, 0.875F, 0.875F, 180.0F, Assets.g_sprWorld[board.me.iCountry]);
			}
		}
		batcher.endBatch();
		
		// rating or offline record
		strBuffer.setLength(0);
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
			glText.drawTextClipped(x + 95.0F, fOffset + 318.0F, strBuffer.toString(), 1, 27, g_fCW - 80.0F);
		
		if(!put2Pad.isActive){
			strBuffer.setLength(0);
			if(board.bOnlineMode){
				if(gameState != 0 && gameState != 9){
					strBuffer.append(ResourceUtil.formatNumber(board.opp.iRating));
					glText.drawTextClipped(x + 95.0F, -318.0F - fOffset, strBuffer.toString(), 1, 27, g_fCW - 80.0F);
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
			gl.glColor4f(0.5F, 0.5F, 0.5F, 0.5F);
			// When the turn colour matches my colour, the opponent's bar is dimmed; otherwise mine
			// is.
			if(board.bTurnOnWhite == board.me.bIsWhite)
				batcher.drawSpriteScaled(0.0F, oppBarY, 233.0F, 56.0F, Assets.sprBlack);
			else
				batcher.drawSpriteScaled(0.0F, myBarY, 233.0F, 56.0F, Assets.sprBlack);
			batcher.endBatch();
			// Reset to white so later sprites and text are not tinted.
			gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
		}
		
		if(putPad.isActive){
			float fPress = putPad.isOn ? 1.0F : 0.0F;
			gl.glColor4f(0.22F, 0.1F, 0.01F, 1.0F);
			// The label subtracts the same fShake, so it moves together with the button.
			glText.drawTextClipped(putPad.x + fPress, putPad.y - 10.0F + fPress * 3.0F + fOffset - fShake, resources.getString(2131493128), 0, 33, 72.0F);
			gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
		}
		if(put2Pad.isActive){
			float fPress = put2Pad.isOn ? 1.0F : 0.0F;
			gl.glColor4f(0.22F, 0.1F, 0.01F, 1.0F);
			// The second put label is upside down, so its press offsets are subtracted.
			glText.drawTextRotated(put2Pad.x - fPress, put2Pad.y + 10.0F - fPress * 3.0F - fOffset, resources.getString(2131493128), 0, 33, 180.0F);
			gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
		}
	}
}
