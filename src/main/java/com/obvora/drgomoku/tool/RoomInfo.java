/*
 * Describes one watchable game room: player names, ratings, countries and the move record, plus
 * display strings derived from them.
 */
package com.obvora.drgomoku.tool;

import com.obvora.drgomoku.GameRecord;
import com.obvora.framework.ResourceUtil;

public class RoomInfo {
	public String strNotationCount;
	public String cWhiteRating;
	public String cBlackRating;
	public String cWhiteLabel;
	public String cBlackLabel;
	public GameRecord notation;
	public String cWhiteName = "P_White";
	public String cBlackName = "P_Black";
	public int iWhiteRating;
	public int iWhiteCountry;
	public int iBlackRating;
	public int iBlackCountry;
	public String cRoomName;
	
	public RoomInfo() {
		notation = new GameRecord();
	}
	/**
	 * Call this after the ratings and notation are filled. The shown rating is the stored value
	 * divided by 10 with integer division, so 1537 shows as "153", while the label is computed
	 * from the full value.
	 */
	public void setDisplayString(){
		cWhiteRating = Integer.toString(iWhiteRating/10);
		cBlackRating = Integer.toString(iBlackRating/10);
		cWhiteLabel = ResourceUtil.getRatingLabel(iWhiteRating);
		cBlackLabel = ResourceUtil.getRatingLabel(iBlackRating);
		
		strNotationCount = "" + notation.getLength();
	}

	@Override
	public String toString(){
		return cWhiteName + "  " +
				cBlackName + " \n " + 
				iWhiteCountry + "  " +
				iBlackCountry + " \n  " + 
				iWhiteRating + "  " + 
				iBlackRating;
	}
}
