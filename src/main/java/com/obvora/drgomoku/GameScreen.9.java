package com.obvora.drgomoku;

import gl.Font;
import gl.GLText;
import gl.SpriteBatcher;
import gl.Sprite;

import android.content.res.Resources;
import android.view.View;

import com.obvora.drgomoku.tool.NumberHintState;
import com.obvora.drgomoku.tool.RoomInfo;
import com.obvora.drgomoku.tool.RoomListManager;
import com.obvora.drgomoku.tool.ScreenPad;
import com.obvora.drgomoku.tool.ScreenPadManager;
import com.obvora.framework.impl.GLScreen;

import javax.microedition.khronos.opengles.GL10;

/**
 * Game screen that draws the board and its overlays and also receives touch events as a
 * View.OnTouchListener.
 */
public class GameScreen extends GLScreen implements View.OnTouchListener {
	float g_fBoardRatio;
	
	float g_fCW;
	float g_fModeTime;

	GLText glText;
	Font fontWhite, fontYellow;

	//Pads
	public ScreenPadManager g_pad;
	/**
	 * Indices into g_pad for the five notation buttons; each one is looked up with GetPadInfo on
	 * every frame.
	 */
	int g_spNotationFirstIdx, g_spNotationPrevIdx, g_spNotationNextIdx, g_spNotationLastIdx, g_spNotationExitIdx;
	
	//SpriteBatcher
	SpriteBatcher batcher;

	NumberHintState nv;
	RoomListManager tabinfoRoom;
	boolean g_bWatchGameEnded;

	/**
	 * Draws the spectator view for the room at nv.index. If the index is outside roomList, or the
	 * lookup throws, it returns before drawing anything, including the board. Sprites from texUI
	 * and from world are drawn in separate batches, with text drawn between them.
	 */
	private void renderWatchGame(){
		GL10 gl = glGraphics.getGL();
		int index = nv.index;
		// The index is read once into a local, so the bounds check and the lookup below see the
		// same value.
		if(index < 0 || index >= tabinfoRoom.roomList.size()) return;
		RoomInfo room;
		try{
			// Any exception from get skips the whole frame's watch rendering rather than drawing
			// it half-finished.
			room = tabinfoRoom.roomList.get(nv.index);
		}catch(Exception e){
			return;
		}
		// The board is drawn only after a room was found, so an invalid index leaves nothing from
		// this view on screen.
		renderBoard();
		
		batcher.beginBatch(Assets.texUI);
		Sprite[] sprUI = Assets.sprUI;
		batcher.drawSprite(0, 344, sprUI[9]);
		// The same banner sprite is drawn again, turned 180 degrees and mirrored to the bottom
		// edge at y = -344.
		batcher.drawSpriteRotated(0, -344, 180, sprUI[9]);
		
		// notation buttons shift a little while pressed
		ScreenPad pad = g_pad.GetPadInfo(g_spNotationFirstIdx);
		// Pressed buttons move 3 units along both x and y, for example a pad at (100, 300) is
		// drawn at (103, 303).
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
		// The current move number sits just left of centre and the total sits just right of it.
		// The current number turns yellow while nv.bChanged is set.
		if(nv.bChanged) fontYellow.drawString(-10, 348, Integer.toString(nv.cur), 2, 0.5f);
		else fontWhite.drawString(-10, 348, Integer.toString(nv.cur), 2, 0.5f);
		fontWhite.drawString(10, 348, Integer.toString(nv.max), 1, 0.5f);
		batcher.drawSprite(0, -326, sprUI[47]);
		batcher.endBatch();
		
		// Name width is half of g_fCW minus 15, clamped to 50..97. For example, g_fCW 200 gives
		// 85, 100 gives 35 and is raised to 50, and 300 gives 135 and is cut to 97.
		float nameWidth = g_fCW*0.5f-15;
		if(nameWidth < 50) nameWidth = 50;
		if(nameWidth > 97) nameWidth = 97;
		// glText uses the current GL colour, so it is set before each side's text. The black
		// player's name is dark grey and the white player's name is white.
		gl.glColor4f(0.1f, 0.1f, 0.1f, 1);
		// The black side at x = -28/-64 and the white side at x = 28/64 mirror each other around x
		// = 0.
		glText.drawTextFitted(-28, -312, room.cBlackName, 2, 20, nameWidth);
		glText.drawText(-64, -340, room.cBlackLabel, 2, 20);
		// This also leaves the colour opaque white for the flag sprites below, so they are not
		// tinted.
		gl.glColor4f(1, 1, 1, 1);
		glText.drawTextFitted(28, -312, room.cWhiteName, 1, 20, nameWidth);
		glText.drawText(64, -340, room.cWhiteLabel, 1, 20);
		
		batcher.beginBatch(Assets.world);
		Sprite[] g_sprWorld = Assets.g_sprWorld;
		// iBlackCountry and iWhiteCountry are used directly as indices into g_sprWorld. They must
		// lie inside that array, or this throws during rendering.
		batcher.drawSpriteScaled(-44, -340, 0.65f, 0.65f, g_sprWorld[room.iBlackCountry]);
		batcher.drawSpriteScaled(44, -340, 0.65f, 0.65f, g_sprWorld[room.iWhiteCountry]);
		batcher.endBatch();
		
		// The end-of-game banner appears only when the game has ended, the viewer is at the last
		// move, and the move number is not marked as changed.
		if(g_bWatchGameEnded && nv.cur == nv.max && !nv.bChanged){
			// A 0.7 alpha makes the black strip behind the banner text translucent. The strip is
			// g_fBoardRatio*320 wide and 40 high, centred at y = -204.
			gl.glColor4f(1, 1, 1, 0.7f);
			batcher.beginBatch(Assets.texUI);
			batcher.drawSpriteScaled(0, -204, g_fBoardRatio*320, 40, Assets.sprBlack);
			batcher.endBatch();
			// The colour is reset to opaque white before any text, so the banner text is not drawn
			// translucent.
			gl.glColor4f(1, 1, 1, 1);
			// blinking text: shown for 70% of every second
			if(g_fModeTime-(int)g_fModeTime < 0.7f){
				Resources res = glGame.getResources();
				// The text is centred on the strip and fitted to g_fCW in width.
				glText.drawTextFitted(0, -204, res.getString(2131493199), 0, 27, g_fCW);
			}
		}
	}

	/**
	 * Country names indexed by country number, from 0 to 236; setCountryName fills every slot.
	 */
	String[] g_strCountryName;
	/**
	 * Fills g_strCountryName from string resources. The array index is the key, so an entry must
	 * never be moved to another index. Several indices share the My2Name string rather than having
	 * a name of their own. Each call builds a new array from the current Resources.
	 */
	private void setCountryName(){
		Resources res = glGame.getResources();
		// The size must stay one more than the highest index assigned below. Adding a country
		// means growing this and assigning the new index.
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
		// Index 236 is the last slot; the array has exactly 237 entries.
		g_strCountryName[236]=res.getString(R.string.world);
	}
}
