package com.obvora.drgomoku;

import graphics.GLText;
import graphics.SpriteBatcher;

import android.content.res.Resources;
import android.view.View;

import com.obvora.drgomoku.tool.Emoticon;
import com.obvora.drgomoku.tool.InfoBox;
import com.obvora.drgomoku.tool.PadInfo;
import com.obvora.drgomoku.tool.TouchPad;
import com.obvora.framework.impl.GLScreen;

import javax.microedition.khronos.opengles.GL10;

/**
 * Game screen renderer: dash boards, the draw-offer panel, emoticon bubbles, the end-of-game
 * result and the exit dialog. Colour state set on the GL context is always reset to opaque white
 * before a method returns.
 */
public class GameScreen extends GLScreen implements View.OnTouchListener
{
	int g_iGameMode;
	Board board;

	Emoticon emoticonMe;
	Emoticon emoticonOpp;

	int g_spToggleMenuIdx;
	int g_spButtonLeftIdx;
	int g_spButtonRightIdx;
	int g_spTopLeftIdx;
	int g_spTopRightIdx;
	int g_spBottomLeftIdx;
	int g_spBottomRightIdx;
	int g_spRematchIdx;
	int g_spExitIdx;
	int g_spDrawYesIdx;
	int g_spDrawNoIdx;
	int g_spExitYesIdx;
	int g_spExitNoIdx;

	boolean g_bOnMenu;

	float g_fModeTime;
	float g_fMenuToggleTime;

	int g_iLastGameMode;
	int g_iEmoticonDepth;

	int g_spEmoticon1Idx;
	int g_spEmoticon2Idx;
	int g_spEmoticon3Idx;

	String[] g_strEmoticon;

	InfoBox infoDraw;
	public TouchPad g_pad;
	SpriteBatcher batcher;
	float g_fSW;
	float g_fCW;
	float g_fCH;
	GLText glText;

	/**
	 * Draws the menu dash board pushed DeltaY units off its resting place; 0 is fully in, 120 is
	 * the out position used by renderDashBoards. Top strip and bottom strip move in opposite
	 * directions.
	 */
	private void renderDashBoardMenu( float DeltaY)
	{
		SpriteBatcher batcher = this.batcher;
		batcher.beginBatch(Assets.texUI);

		batcher.drawSprite(0, 344+DeltaY, Assets.sprUI[9]);
		batcher.drawSpriteRotated(0, -344-DeltaY, 180, Assets.sprUI[9]);

		PadInfo pad;
		pad = g_pad.m_ScreenPad[g_spToggleMenuIdx];
		batcher.drawSprite(pad.x, 344+DeltaY, Assets.sprUI[46]);
		// Only mode 1 shows a second toggle button on the rotated bottom strip.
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
		pad = g_pad.m_ScreenPad[g_spEmoticon1Idx];
		if (pad.isActive)
		{
			float spriteOffset = 0.0f;
			if (pad.isOn)
				spriteOffset = 3.0f;

			// Depth 0 shows sprites 0, 4 and 8. Depth d of 1 or more shows a row of three
			// consecutive sprites, 3d-3 to 3d-1, e.g. depth 2 gives 3, 4 and 5, so sprEmoticon
			// must hold at least 3*depth entries.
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
		// Text colour persists on the GL context, so it is reset to white after the labels.
		gl.glColor4f(0.3f, 0.1f, 0, 1);
		pad = g_pad.m_ScreenPad[g_spButtonLeftIdx];
		if (pad.isActive)
		{
			float textOffset = 0;
			// A pressed button moves its label 1 unit right and 3 units up, matching the 3-unit
			// shift of pressed sprites.
			if (pad.isOn) textOffset = 1;
			// In mode 2 the left and right buttons carry different labels from the other modes.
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
			// The top pads use the flipped text path and a 180-unit wrap width instead of 70.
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
		// Entry slide: offset runs from 120 at time 0 to 0 at 0.5 s. Modes 3 and 4 show the board
		// in place at once.
		if (g_fModeTime < 0.5f)
		{
			if (g_iGameMode != 3 && g_iGameMode != 4)
				renderDashBoard(120 - g_fModeTime * 240);
			else
				renderDashBoard(0);
			return;
		}

		if (g_bOnMenu)
		{
			// Menu switch: the outgoing board leaves for 0.1 s (offset 0 to 120). The incoming
			// board then arrives by 0.22 s (220 - 0.1*1000 = 120 down to 0), so the two stages
			// meet at 120 with no jump.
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
    
	private void renderDrawOffer()
	{
		if (this.infoDraw == null)
			return;
		
		// Above y 495 the panel is fully off screen, so nothing is drawn.
		if (infoDraw.y > 495)
			return;

		PadInfo[] m_ScreenPad = g_pad.m_ScreenPad;
		PadInfo padYes = m_ScreenPad[g_spDrawYesIdx];
		PadInfo padNo = m_ScreenPad[g_spDrawNoIdx];
		float yesOffset = 0;
		if (padYes.isOn) yesOffset = 3;
		float noOffset = 0;
		if (padNo.isOn) noOffset = 3;

		this.batcher.beginBatch(Assets.texUI);
		// Panel made of a bottom cap at -71, a top cap at +71 and a middle piece stretched 60
		// times vertically between them.
		this.batcher.drawSprite(0, -71+infoDraw.y, Assets.sprUI[3]);
		this.batcher.drawSprite(0, 71+infoDraw.y, Assets.sprUI[1]);
		this.batcher.drawSpriteScaled(0, 0+infoDraw.y, 1, 60, Assets.sprUI[2]);
		this.batcher.drawSprite(padYes.x, padYes.y+infoDraw.y, Assets.sprUI[(padYes.isOn?28:27)]);
		this.batcher.drawSprite(padNo.x, padNo.y+infoDraw.y, Assets.sprUI[(padNo.isOn?28:27)]);
		this.batcher.endBatch();

		this.glText.drawAligned(padYes.x + yesOffset, padYes.y + yesOffset+infoDraw.y, "YES", 0, 24);
		this.glText.drawAligned(padNo.x + noOffset, padNo.y + noOffset+infoDraw.y, "NO", 0, 24);

		Resources resource = glGame.getResources();
		glText.drawWrapped(0,-50+infoDraw.y,resource.getString(R.string.game_959),0,24,g_fCW);
	}

	private void renderEmoticon()
	{
		if (emoticonMe.bVisible == false && emoticonOpp.bVisible == false)
			return;

		this.batcher.beginBatch(Assets.world);
		if (emoticonMe.bVisible)
		{
			// My bubble sits at the top with the popup mirrored vertically; the opponent's sits at
			// the bottom unmirrored.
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
			glText.drawAligned( -164, 281, g_strEmoticon[emoticonMe.m_iValue], 1, 24 );
		if( emoticonOpp.bVisible)
			glText.drawAligned( -164, -281, g_strEmoticon[emoticonOpp.m_iValue], 1, 24 );
		glGraphics.getGL().glColor4f(1,1,1, 1);
	}
    
	private void renderEndingMenu()
	{
		renderBoard();
		renderDashBoards();

		GL10 gl = glGraphics.getGL();
		this.batcher.beginBatch(Assets.texUI);

		// Timeline: nothing before 0.5 s, bands slide in until 1.0, the result grows and then
		// shrinks, and it flies off from 1.7. Buttons appear after 2.0.
		if (g_fModeTime < 0.5f);
		else if (g_fModeTime < 1.0f)
		{
			float t = g_fModeTime - 0.5f;
			gl.glColor4f(1, 1, 1, 0.5f);
			// With t from 0 to 0.5 the two bands move from x = SW and x = -SW to 0 from opposite
			// sides.
			this.batcher.drawSpriteScaled(g_fSW - g_fSW * t * 2, 6, g_fCW, 80, Assets.sprBlack);
			this.batcher.drawSpriteScaled(g_fSW * t * 2 - g_fSW, -6, g_fCW, 80, Assets.sprBlack);
			this.batcher.endBatch();

			gl.glColor4f(1, 1, 1, 1);
			// Result sprites are consecutive from index 77, offset by iResult.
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
			// Scale grows from 1 to 1.6 over 0.4 s (0.4 * 1.5 = 0.6).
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
			// Scale shrinks from 1.6 back to 1 over 0.3 s (0.3 * 2 = 0.6).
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
			float t = g_fModeTime - 1.7f;
			// Band alpha fades from 0.5 to 0 over 0.3 s (5 * 0.3 / 3 = 0.5).
			gl.glColor4f(1, 1, 1, 0.5f - 5 * t / 3);
			this.batcher.drawSpriteScaled(0, 6, g_fCW, 80, Assets.sprBlack);
			this.batcher.drawSpriteScaled(0, -6, g_fCW, 80, Assets.sprBlack);
			this.batcher.endBatch();

			gl.glColor4f(1, 1, 1, 1);
			// At t = 0.3 the result reaches (144, 336). The rating text reaches (-30, 336): 296 +
			// 40 = 336.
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

			PadInfo pad = this.g_pad.GetPadInfo(g_spRematchIdx);
			if (pad.isActive)
			{
				float spriteOffset = 0.0f;
				if (pad.isOn)	spriteOffset = 3.0f;

				this.batcher.drawSprite(pad.x + spriteOffset, pad.y + spriteOffset, Assets.sprUI[26]);
				this.batcher.drawSprite(pad.x + spriteOffset, pad.y + spriteOffset, Assets.sprUI[24]);
			}

			// Exit is drawn whenever the buttons show; Rematch only while its pad is active.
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

			PadInfo pad = this.g_pad.GetPadInfo(g_spRematchIdx);
			if (pad.isActive)
			{
				float spriteOffset = 0.0f;
				if (pad.isOn)	spriteOffset = 3.0f;

				// Labels sit 56 units above their button and shift with it when pressed.
				this.glText.drawAligned(pad.x + spriteOffset, pad.y + 56 + spriteOffset,
								resource.getString(R.string.game_77), 0, 24);
			}
			pad = this.g_pad.GetPadInfo(g_spExitIdx);
			float spriteOffset = 0;
			if (pad.isOn)	spriteOffset = 3.0f;
			this.glText.drawAligned(pad.x + spriteOffset, pad.y + 56 + spriteOffset,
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
		float elapsed = g_fModeTime-1;
		// Cover alpha ramps as elapsed * 3 and holds at 0.9 from 0.3 s. The dialog appears at that
		// same moment.
		float alpha = elapsed > 0.3f ? 0.9f : elapsed * 3;
		gl.glColor4f(1,1,1, alpha);

		this.batcher.beginBatch(Assets.texUI);
		// One unit wider and taller than the screen in each dimension.
		this.batcher.drawSpriteScaled(0, 0, g_fCW +1, g_fCH +1, Assets.sprBlack);
		this.batcher.endBatch();
		gl.glColor4f(1, 1, 1, 1);

		// show dialog
		if( elapsed > 0.3f )
		{
			PadInfo pad;
			float spriteOffset = 0;
			pad = g_pad.m_ScreenPad[g_spExitYesIdx];
			if( pad.isOn ) spriteOffset = 3;
			this.batcher.drawSprite( pad.x + spriteOffset, pad.y + spriteOffset, Assets.sprUI[28]);
			pad = g_pad.m_ScreenPad[g_spExitNoIdx];
			// spriteOffset is shared with the Yes pad, so it must be reset here.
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
}
