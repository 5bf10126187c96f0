package com.obvora.drgomoku;

import gl.Font;
import gl.GLText;
import gl.SpriteBatcher;

import android.content.res.Resources;
import android.view.View;

import com.obvora.drgomoku.tool.LeaderboardScroll;
import com.obvora.drgomoku.tool.NumberHintState;
import com.obvora.drgomoku.tool.PlayerRecord;
import com.obvora.drgomoku.tool.ScreenPad;
import com.obvora.drgomoku.tool.ScreenPadManager;
import com.obvora.drgomoku.tool.ShowingTimer;
import com.obvora.framework.ResourceUtil;
import com.obvora.framework.impl.GLScreen;

import javax.microedition.khronos.opengles.GL10;

public class GameScreen extends GLScreen implements View.OnTouchListener {
	SpriteBatcher batcher;
	
	// Font
	Font fontWhite;
	Font fontYellow;
	
	// GLText for writing text
	GLText glText;
	
	// camera width/height
	float g_fCW;
	float g_fCH;
	
	float g_fModeTime;
	
	// game state
	int gameState;
	int g_iCurApps;
	String g_strCurApps;
	
	// board related
	Board board;
	float g_fBoardRatio;
	public ScreenPadManager g_pad;
	
	boolean g_bLeftToRight;
	
	int g_spGuideExitIdx;
	int g_spNotationFirstIdx, g_spNotationPrevIdx, g_spNotationNextIdx, g_spNotationLastIdx, g_spNotationKeepIdx, g_spNotationExitIdx, g_spNotationNumberIdx;

	// prebuilt components
	ShowingTimer gv;
	NumberHintState nv;
	LeaderboardScroll tabinfoLeaderboard;
	
	StringBuffer strBuffer;
	String[] g_strCountryName;
	String g_strW, g_strL;	// suffixes for win and loss counts
	
	int g_iShowingInfo;
	
	private void renderGuide() {
		renderBoard();
		
		batcher.beginBatch(Assets.texUI);
		batcher.drawSprite(0, 344, Assets.sprUI[9]);
		batcher.drawSpriteRotated(0, -344, 180, Assets.sprUI[9]);
		ScreenPad pad = g_pad.GetPadInfo(g_spNotationPrevIdx);
		// A pressed pad is drawn 3 units off its position as press feedback.
		batcher.drawSprite(pad.x + (pad.isOn ? 3.0f : 0), pad.y + (pad.isOn ? 3.0f : 0), Assets.sprUI[70]);
		pad = g_pad.GetPadInfo(g_spNotationNextIdx);
		batcher.drawSprite(pad.x + (pad.isOn ? 3.0f : 0), pad.y + (pad.isOn ? 3.0f : 0), Assets.sprUI[69]);
		pad = g_pad.GetPadInfo(g_spGuideExitIdx);
		batcher.drawSprite(pad.x + (pad.isOn ? 3.0f : 0), pad.y + (pad.isOn ? 3.0f : 0), Assets.sprUI[67]);
		batcher.drawSprite(0, 348.0f, Assets.sprUI[59]);
		
		// gv.cur is zero-based but shown one-based, out of a fixed total of 3 pages.
		fontWhite.drawText(-12, 346.0f, Integer.toString(gv.cur + 1), 2, 0.5f);
		fontWhite.drawText(12, 346.0f, "3", 1, 0.5f);
		
		batcher.endBatch();
		
		Resources r = glGame.getResources();
		glText.draw(0, -346.0f, "About Renju");
		switch (gv.cur) {
		case 1:
			// The three lines sit 32 units apart, measured from a board-relative height.
			glText.drawTextFit(0, g_fBoardRatio * 240 - 80, r.getString(2131493019), 0, 21, g_fCW);
			glText.drawTextFit(0, g_fBoardRatio * 240 - 48, r.getString(2131493020), 0, 21, g_fCW);
			glText.drawTextFit(0, g_fBoardRatio * 240 - 16, r.getString(2131493021), 0, 21, g_fCW);
			break;
		case 2:
			glText.drawTextFit(0, g_fBoardRatio * 240 - 80, r.getString(2131493022), 0, 21, g_fCW);
			glText.drawTextFit(0, g_fBoardRatio * 240 - 48, r.getString(2131493023), 0, 21, g_fCW);
			glText.drawTextFit(0, g_fBoardRatio * 240 - 16, r.getString(2131493024), 0, 21, g_fCW);
			break;
		// Any page index other than 1 or 2, including 0, shows the first set of lines.
		default :
			glText.drawTextFit(0, g_fBoardRatio * 240 - 80, r.getString(2131493016), 0, 21, g_fCW);
			glText.drawTextFit(0, g_fBoardRatio * 240 - 48, r.getString(2131493017), 0, 21, g_fCW);
			glText.drawTextFit(0, g_fBoardRatio * 240 - 16, r.getString(2131493018), 0, 21, g_fCW);
			break;
		}
	}

	private void renderInfo() {
		// Only 1 (own panel) and 2 (opponent panel) draw anything; every other value shows no
		// panel.
		if (g_iShowingInfo < 1 || g_iShowingInfo > 2) return;

		PlayerInfo info;
		if (g_iShowingInfo == 1) {
			info = board.me;
		} else {
			// No opponent panel is drawn in game states 9 and 0.
			if (gameState == 9 || gameState == 0) return;
			info = board.opp;
		}
		
		float ciw = g_fCW;
		// The panel half-width follows the camera but never exceeds 176.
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
		// The rating is stored at ten times its shown value and integer-divided, so 15437 shows as
		// 1543.
		strBuffer.append(info.iRating / 10);
		strBuffer.append(")");
		glText.drawText(-ciw, -54, strBuffer.toString(), 1, 21);
		glText.drawTextFit(-ciw, -6, info.strStatLast, 1, 21, 176);
		glText.drawTextFit(-ciw, 40, info.strStatAll, 1, 21, 176);
		glText.drawTextFit(-ciw, 86, info.strStatBlack, 1, 21, 176);
		glText.drawTextFit(-ciw, 132, info.strStatWhite, 1, 21, 176);
		// GL colour state carries over into later draws, so it is reset to white after the yellow
		// labels.
		gl.glColor4f(1, 0.8f, 0, 1);
		glText.drawText(-ciw + 38, -27, r.getString(2131493056), 1, 18);
		glText.drawText(-ciw + 38, 19, r.getString(2131493110), 1, 18);
		glText.drawText(-ciw + 38, 65, r.getString(2131492953), 1, 18);
		glText.drawText(-ciw + 38, 111, r.getString(2131493063), 1, 18);
		gl.glColor4f(1, 1, 1, 1);
	}
	
	private void renderLeaderboard() {
		float ciw = g_fCW;
		if (ciw > 190) ciw = 190;
		
		float dl = 0;
		
		renderBackground();

		batcher.beginBatch(Assets.texUI);
		if (g_fModeTime < 0.2f) {
			if (g_bLeftToRight) {
				// Panels slide in during the first 0.2 s, from a 600-unit offset down to 0. At
				// t=0.1 the offset is +300 or -300, depending on g_bLeftToRight.
				dl = 600 - g_fModeTime * 3000;
			} else {
				dl = g_fModeTime * 3000 - 600;
			}
		}
		batcher.drawSprite(0 + dl, 291, Assets.sprUI[1]);
		batcher.drawSpriteScaled(0 + dl, 47, 1, 223, Assets.sprUI[2]);
		batcher.endBatch();
		
		// At most 100 rows are drawn (i <= 99), even if maxindex is larger. Rows are 70 apart: at
		// i=3 with scroll 100, y = -140 + 210 - 100 = -30.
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
		// A mirrored copy is drawn with an x scale of -1.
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
			// The scale shrinks as the rank gains digits, so the number keeps to the same space. A
			// rank of 0 or less shows a sprite instead of a number.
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
		// Icon 0 is drawn separately, so the current app's icon is at g_iCurApps + 1.
		batcher.drawSpriteScaled(-g_fCW + 36, 364, 0.75f, 0.75f, Assets.sprAppIcons[g_iCurApps + 1]);
		batcher.endBatch();
		GL10 gl = glGraphics.getGL();
		gl.glColor4f(0, 0, 0, 1);
		glText.drawText(-g_fCW + 68, 348, "Sample Studio", 1, 18);
		glText.drawText(-g_fCW + 68, 376, g_strCurApps, 1, 22);
		gl.glColor4f(1, 1, 1, 1);
	}
	
	private void renderMultiEnding() {
		renderEndingMenu();
		
		GL10 gl = glGraphics.getGL();

		// A dim strip is drawn behind the result text only for states 7, 8 and 9.
		if (gameState == 7 || gameState == 8 || gameState == 9) {	// game result
			gl.glColor4f(1, 1, 1, 0.7f);
			batcher.beginBatch(Assets.texUI);
			batcher.drawSpriteScaled(0, -204, 240 * g_fBoardRatio, 40, Assets.sprBlack);
			batcher.endBatch();
			gl.glColor4f(1, 1, 1, 1);
		}
		
		// Blink: the result text is drawn for the first 0.7 s of each whole second and hidden for
		// the last 0.3 s. At g_fModeTime 3.5 the fraction is 0.5, so it is drawn; at 3.8 it is
		// hidden.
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
		
		// The move counter turns yellow once nv.bChanged is set.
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
		
		// Each name gets half the camera width minus 15, clamped to 80..97. For example, CW 240
		// gives 105, which is clamped to 97.
		float cw = g_fCW * 0.5f - 15;

		if (cw < 80) cw = 80;
		if (cw > 97) cw = 97;
		glGraphics.getGL().glColor4f(0.1f, 0.1f, 0.1f, 1);
		// The left name is the black player: the opponent if the saved notation has me as white,
		// otherwise me.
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

		if (g_fModeTime < 2.0f) {
			GL10 gl = glGraphics.getGL();
			gl.glColor4f(1, 1, 1, 0.7f);
			
			float dl = 0;
			if (g_fModeTime < 1) {
				// Bars ease in as CW*(1-t)^2. At t=0 the offset is a full CW, at t=0.5 it is CW/4,
				// and at t=1 it is 0. They then hold until 1.9 and slide out at 10*CW per second,
				// which is back to a full CW at t=2.0, when this block stops.
				dl = g_fCW * (1 - g_fModeTime) * (1 - g_fModeTime);
			} else if (g_fModeTime < 1.9f) {
				dl = 0;
			} else {
				dl = g_fCW * 10 * (g_fModeTime - 1.9f);
			}
			
			batcher.beginBatch(Assets.texUI);
			// The black half sits on the left and the white half on the right, so the flags and
			// names below put the black player left and the white player right, whichever side
			// "me" is.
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
}
