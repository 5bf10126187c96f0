/*
 * Holds one player's match-side state: result counters, rating change and a per-move countdown
 * clock. setPlayer assigns the side and resets the clock to 25 seconds. increaseTime and update
 * change the clock only when the given side matches this player, while update always eases the
 * displayed time toward the real one. setDisplayString turns the counters into localized summary
 * strings.
 */
package com.obvora.drgomoku;

import android.content.res.Resources;

class PlayerInfo
{
	int iRank, iRating, iLastWin, iLastDraw, iLastLose, iWWin, iWDraw, iWLose, iBWin, iBDraw, iBLose, iStreak;
	int iResult;
	String cName;
	int iRatingAcquired = 0;
	String strRatingAcquired;
	String strStatLast, strStatBlack, strStatWhite, strStatAll, strStatStreak;
	int iBlackMore;
	int iCountry;
	boolean bPreferLongMode = false;
	
	// move charge time related
	float fTimeLeft, fTimeDisp;
	
	boolean bIsWhite = false;
	
	PlayerInfo()
	{
		cName = "Player";
	}
	
	/**
	 * Adds time only for the matching side, then clamps to 25..50 seconds, so a clock of 40 given
	 * 15 becomes 50 and anything below 25 is raised to 25.
	 */
	void increaseTime(boolean bIsWhite_in, int iSeconds_in)
	{
		if(bIsWhite == bIsWhite_in)
		{
			fTimeLeft += iSeconds_in;
			if(fTimeLeft > 50.0f) {fTimeLeft = 50.0f;}
			if(fTimeLeft < 25.0f) {fTimeLeft = 25.0f;}
		}
	}
	
	void setDisplayString(Resources res)
	{
		if(iStreak < 0)
			strStatStreak = (-iStreak) + " " + res.getString(R.string.losesStreak);
		else
			strStatStreak = iStreak + " " + res.getString(R.string.winsStreak);
		
		int iLastTotal = iLastWin + iLastLose;
		int iWhiteTotal = iWWin + iWLose;
		int iBlackTotal = iBWin + iBLose;
		int iAllTotal = iBlackTotal + iWhiteTotal;
		
		// percentages rounded to the nearest integer
		int iLastWinPercent = 0;
		// Draws are left out of the denominator; times 1000, plus 5, over 10 rounds to the nearest
		// percent, e.g. 2 wins of 3 gives 2000/3=666, then 671/10=67.
		if(iLastTotal > 0) iLastWinPercent = (iLastWin * 1000 / iLastTotal + 5) / 10;
		strStatLast = (iLastTotal + iLastDraw) + res.getString(R.string.games) + " " + iLastWin + res.getString(R.string.win) + " " + iLastLose + res.getString(R.string.lose) + " " + iLastDraw
				+ res.getString(R.string.draw) + " (" + iLastWinPercent + "%)";
		
		int iAllWinPercent = 0;
		if(iAllTotal > 0) iAllWinPercent = ((iBWin + iWWin) * 1000 / (iBlackTotal + iWhiteTotal) + 5) / 10;
		strStatAll = (iAllTotal + iBDraw + iWDraw) + res.getString(R.string.games) + " " +
				(iBWin + iWWin) + res.getString(R.string.win) + " " + (iBLose + iWLose) + res.getString(R.string.lose) + " "
				+ (iBDraw + iWDraw) + res.getString(R.string.draw) + " (" + iAllWinPercent + "%)";
		
		int iBlackWinPercent = 0;
		if(iBlackTotal > 0) iBlackWinPercent = (iBWin * 1000 / iBlackTotal + 5) / 10;
		strStatBlack = (iBlackTotal + iBDraw) + res.getString(R.string.games) + " " + iBWin + res.getString(R.string.win) + " " + iBLose + res.getString(R.string.lose) + " " + iBDraw
				+ res.getString(R.string.draw) + " (" + iBlackWinPercent + "%)";

		int iWhiteWinPercent = 0;
		if(iWhiteTotal > 0) iWhiteWinPercent = (iWWin * 1000 / iWhiteTotal + 5) / 10;
		strStatWhite = (iWhiteTotal + iWDraw) + res.getString(R.string.games) + " " + iWWin + res.getString(R.string.win) + " " + iWLose + res.getString(R.string.lose) + " " + iWDraw
				+ res.getString(R.string.draw) + " (" + iWhiteWinPercent + "%)";
	}
	
	void setPlayer(boolean bIsWhite_in)
	{
		bIsWhite = bIsWhite_in;
		fTimeLeft = 25.0f; fTimeDisp = 25.0f;
		iRatingAcquired = 0;
	}

	/**
	 * The value is in tenths: 37 shows as Rating +3.7 and -5 as Rating -0.5. From 100 or -100 on
	 * the fraction is dropped, so 123 shows Rating +12, and zero gives an empty string.
	 */
	void setRatingAcquired(int iRatingAcquired_in)
	{
		iRatingAcquired = iRatingAcquired_in;
		if(iRatingAcquired < 0) 
		{
			if(iRatingAcquired > -10) strRatingAcquired = "Rating -0." + Integer.toString(-iRatingAcquired);
			else if(iRatingAcquired > -100) strRatingAcquired = "Rating " + Integer.toString(iRatingAcquired/10) + "." + Integer.toString(-iRatingAcquired%10);
			else strRatingAcquired = "Rating " + Integer.toString(iRatingAcquired/10);
		}
		else if(iRatingAcquired == 0) strRatingAcquired = "";
		else
		{
			if(iRatingAcquired < 10) strRatingAcquired = "Rating +0." + Integer.toString(iRatingAcquired);
			else if(iRatingAcquired < 100) strRatingAcquired = "Rating +" + Integer.toString(iRatingAcquired/10) + "." + Integer.toString(iRatingAcquired%10);
			else strRatingAcquired = "Rating +" + Integer.toString(iRatingAcquired/10);
		}
	}
	
	public void update(boolean bIsWhite_in, float fDelta) {
		if(bIsWhite == bIsWhite_in)
		{
			fTimeLeft -= fDelta;
		}
		// Outside a 0.1 second band the displayed time moves by 5 times the gap per second, e.g.
		// display 30, actual 25 and delta 0.02 give 29.5; inside the band it snaps to the actual
		// value.
		if (fTimeDisp > fTimeLeft + 0.1f || fTimeDisp < fTimeLeft - 0.1f)
		{
			fTimeDisp = fTimeDisp + 5 * (fTimeLeft - fTimeDisp) * fDelta;
		}
		else
		{
			fTimeDisp = fTimeLeft;
		}
	}
}
