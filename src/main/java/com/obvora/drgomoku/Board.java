/*
 * Keeps a renju game's state and applies its rules. Moves come in through iPutStone, either as
 * packed bytes from a record or as board coordinates. Each placement checks black's forbidden
 * points, records the move, flips the turn, looks for a five and then refreshes every tile's mark
 * through workOutMarks. The rule checks (forbidden, fours, isThree, fiveSpots) all read and
 * briefly write the shared scratch array. That array must first be filled from the tiles by
 * loadStones, and each check leaves it as it found it. removeLast undoes one move using the
 * record.
 */
package com.obvora.drgomoku;

/**
 * The 15x15 renju board: stones, the move record, whose turn it is, the clocks and the marks on
 * the points where black may not play. Black moves first and has forbidden moves; white has none.
 */
class Board
{
	PlayerInfo me = new PlayerInfo(), opp = new PlayerInfo();
	Stone[][] tile = new Stone[15][15];
	// this game's moves, each packed as (x-7)*15+(y-7)
	GameRecord notation = new GameRecord();
	/**
	 * Number of stones placed so far, which is also the index of the next record slot.
	 */
	int iCurSoo = 0;
	boolean bTurnOnWhite = false;
	boolean bOnlineMode = false;
	boolean bFriendlyMatch = false;
	int iLastX = -1, iLastY = -1;

	// seconds added to the mover's clock after each move
	private int iIncrement = 0;
	// scratch copy of the stones, used by the rule checks so the tiles are never touched
	private final int[][] scratch = new int[15][15];
	/**
	 * The four lines are across, down and both diagonals. run and fiveSpots walk each line both
	 * ways, so all eight directions are covered.
	 */
	private static final int[][] DIR = {{1, 0}, {0, 1}, {1, 1}, {1, -1}};

	Board()
	{
		// Tiles are made once here and only cleared by init, so references to them stay valid
		// across games.
		for(int x = 0; x < 15; x++)
			for(int y = 0; y < 15; y++)
				tile[x][y] = new Stone();
	}

	/**
	 * Clears board, marks and record. Black is to move. bFriendlyMatch is left as it is.
	 */
	void init(boolean bOnline, boolean bMeWhite, int iIncrement_in)
	{
		bOnlineMode = bOnline;
		for(int x = 0; x < 15; x++)
			for(int y = 0; y < 15; y++)
				tile[x][y].clear();
		notation.init();
		iCurSoo = 0;
		bTurnOnWhite = false;
		iLastX = iLastY = -1;
		me.setPlayer(bMeWhite);
		opp.setPlayer(!bMeWhite);
		iIncrement = iIncrement_in;
	}

	int iPutStone(byte pos)
	{
		return iPutStone(pos, false);
	}

	/**
	 * A value outside -112..112 (such as -113, the end of a record) places nothing and returns 0.
	 */
	int iPutStone(byte pos, boolean bSkipMarks)
	{
		if(pos < -112 || pos > 112) return 0;
		// Unpacks (x-7)*15+(y-7). For example, pos 11 gives 123, so x = 8 and y = 3.
		return iPutStone((pos + 112) / 15, (pos + 112) % 15, bSkipMarks);
	}

	/**
	 * Returns 0 when the point is taken or forbidden for black, 3 when black made exactly five,
	 * 2 when white made five or more, 4 when the board is full, else 1. A point off the board
	 * (the guide uses 15,15) places nothing, only passes the turn and returns 1.
	 */
	int iPutStone(int x, int y, boolean bSkipMarks)
	{
		if(x < 0 || x > 14 || y < 0 || y > 14)
		{
			bTurnOnWhite = !bTurnOnWhite;
			if(!bSkipMarks) workOutMarks();
			return 1;
		}
		if(tile[x][y].stone != Stone.EMPTY) return 0;
		boolean bWhite = bTurnOnWhite;
		// forbidden reads scratch, so scratch has to mirror the tiles before the check.
		loadStones();
		// worked out here, since replays may have skipped the marks
		if(!bWhite && forbidden(x, y) != Stone.STATUS_OK) return 0;

		tile[x][y].putStone(bWhite);
		// Writes to the record stop at 225 entries, while iCurSoo keeps counting.
		if(iCurSoo < 225) notation.soo[iCurSoo] = (byte)((x - 7) * 15 + (y - 7));
		iCurSoo++;
		iLastX = x;
		iLastY = y;
		me.increaseTime(bWhite, iIncrement);
		opp.increaseTime(bWhite, iIncrement);
		bTurnOnWhite = !bWhite;

		int iColour = bWhite ? Stone.WHITE : Stone.BLACK;
		// scratch was loaded before the stone went down. Setting this point lets run see the new
		// stone without a full reload.
		scratch[x][y] = iColour;
		int iResult = 1;
		for(int[] d : DIR)
		{
			int n = run(x, y, d[0], d[1], iColour);
			// Black wins only with exactly five on some line, and white with five or more. A later
			// direction never resets a win found on an earlier one.
			if(bWhite ? n >= 5 : n == 5) iResult = bWhite ? 2 : 3;
		}
		// Only placed stones count toward 225, so passes never fill the board.
		if(iResult == 1 && iCurSoo >= 225) iResult = 4;
		if(!bSkipMarks) workOutMarks();
		return iResult;
	}

	/**
	 * Takes back the last move and works the marks out again. Clocks are left alone.
	 */
	void removeLast()
	{
		if(iCurSoo <= 0) return;
		iCurSoo--;
		// Adding 112 to a packed move gives x*15+y.
		int pos = notation.soo[iCurSoo] + 112;
		// -113 marks the end of the record, and iPutStone(byte) ignores that value.
		notation.soo[iCurSoo] = -113;
		if(pos >= 0 && pos < 225)
		{
			Stone s = tile[pos / 15][pos % 15];
			// the turn goes back to the colour of the stone taken off
			bTurnOnWhite = (s.stone == Stone.WHITE);
			s.clear();
		}
		else
		{
			// An off-board entry has no stone whose colour can be read, so the turn is simply
			// flipped back.
			bTurnOnWhite = !bTurnOnWhite;
		}
		if(iCurSoo > 0)
		{
			// The new last move is read back from the record, because no history of iLastX and
			// iLastY is kept.
			int prev = notation.soo[iCurSoo - 1] + 112;
			iLastX = prev / 15;
			iLastY = prev % 15;
		}
		else
		{
			iLastX = iLastY = -1;
		}
		workOutMarks();
	}

	void stopFlipping()
	{
		for(int x = 0; x < 15; x++)
			for(int y = 0; y < 15; y++)
				tile[x][y].stopFlipping();
	}

	void update(float fDelta)
	{
		for(int x = 0; x < 15; x++)
			for(int y = 0; y < 15; y++)
				tile[x][y].update(fDelta);
	}

	// only the clock of the side to move drains
	void consumeTime(float fDelta)
	{
		me.update(bTurnOnWhite, fDelta);
		opp.update(bTurnOnWhite, fDelta);
	}

	// black stones less white stones
	int iGetStoneCountDifference()
	{
		int iDiff = 0;
		for(int x = 0; x < 15; x++)
			for(int y = 0; y < 15; y++)
			{
				if(tile[x][y].stone == Stone.BLACK) iDiff++;
				else if(tile[x][y].stone == Stone.WHITE) iDiff--;
			}
		return iDiff;
	}

	// marks every point: taken, fine, or forbidden for black (whoever is to move)
	private void workOutMarks()
	{
		// Each forbidden call leaves scratch as it was loaded, so one load serves the whole loop.
		loadStones();
		for(int x = 0; x < 15; x++)
			for(int y = 0; y < 15; y++)
				tile[x][y].iStatus = (scratch[x][y] != Stone.EMPTY) ? Stone.STATUS_TAKEN : forbidden(x, y);
	}

	private void loadStones()
	{
		for(int x = 0; x < 15; x++)
			for(int y = 0; y < 15; y++)
				scratch[x][y] = tile[x][y].stone;
	}

	private int at(int x, int y)
	{
		// OB is neither a colour nor EMPTY, so counts stop at the edge and off-board points are
		// never tried as five spots.
		if(x < 0 || x > 14 || y < 0 || y > 14) return Stone.OB;
		return scratch[x][y];
	}

	// stones of this colour in a row from (x,y) one way, (x,y) itself not counted
	private int count(int x, int y, int dx, int dy, int iColour)
	{
		// Counting stops at the first point holding anything else. For example, black at (x+1,y)
		// and (x+2,y) with (x+3,y) empty gives 2 for direction (1,0).
		int n = 0;
		while(at(x + (n + 1) * dx, y + (n + 1) * dy) == iColour) n++;
		return n;
	}

	// length of the row through (x,y) on this line
	private int run(int x, int y, int dx, int dy, int iColour)
	{
		// For example, two black stones one way and one the other give 1 + 2 + 1 = 4.
		return 1 + count(x, y, dx, dy, iColour) + count(x, y, -dx, -dy, iColour);
	}

	/**
	 * Status of an empty point for black on the scratch board: STATUS_OK, or the forbidden shape.
	 * Exactly five is never forbidden; then overline, double four, double three.
	 */
	private int forbidden(int x, int y)
	{
		// The candidate stone is put down for the checks and taken off at the end, so callers get
		// scratch back unchanged.
		scratch[x][y] = Stone.BLACK;
		boolean bFive = false, bOver = false;
		for(int[] d : DIR)
		{
			int n = run(x, y, d[0], d[1], Stone.BLACK);
			if(n == 5) bFive = true;
			else if(n > 5) bOver = true;
		}
		int iStatus = Stone.STATUS_OK;
		// A five anywhere wins outright, so no other shape is examined.
		if(!bFive)
		{
			int[] iFours = new int[4];
			int iFourTotal = 0;
			for(int i = 0; i < 4; i++)
			{
				iFours[i] = fours(x, y, DIR[i][0], DIR[i][1]);
				iFourTotal += iFours[i];
			}
			// Overline is checked first, then double four, then double three.
			if(bOver) iStatus = Stone.STATUS_YUKMOK;
			else if(iFourTotal >= 2) iStatus = Stone.STATUS_SASA;
			else
			{
				// Lines that already hold a four are not counted again as threes.
				int iThrees = 0;
				for(int i = 0; i < 4; i++)
					if(iFours[i] == 0 && isThree(x, y, DIR[i][0], DIR[i][1])) iThrees++;
				if(iThrees >= 2) iStatus = Stone.STATUS_SAMSAM;
			}
		}
		// The restore matters because isThree calls forbidden on other points while this check
		// still has its own stone placed.
		scratch[x][y] = Stone.EMPTY;
		return iStatus;
	}

	/**
	 * Offsets along the line of the empty points where one more black stone makes exactly five
	 * together with the black stone at (x,y). Returns how many were found.
	 */
	private int fiveSpots(int x, int y, int dx, int dy, int[] out)
	{
		// out needs room for at most eight offsets: -4 to 4, leaving out 0.
		int n = 0;
		for(int k = -4; k <= 4; k++)
		{
			int qx = x + k * dx, qy = y + k * dy;
			if(k == 0 || at(qx, qy) != Stone.EMPTY) continue;
			// Tries the spot, counts the run through (x,y) both ways, then undoes it.
			scratch[qx][qy] = Stone.BLACK;
			int iUp = count(x, y, dx, dy, Stone.BLACK), iDown = count(x, y, -dx, -dy, Stone.BLACK);
			// The tried stone must join the run through (x,y). With black at 0..3 and empty points
			// at -1 and 4, k = 4 gives iUp 4 and iDown 0, which is a five. But k = -2, with -1
			// empty, leaves iDown 0 and is skipped.
			boolean bCovers = k > 0 ? k <= iUp : -k <= iDown;
			if(bCovers && 1 + iUp + iDown == 5) out[n++] = k;
			scratch[qx][qy] = Stone.EMPTY;
		}
		return n;
	}

	// fours through (x,y) on this line; a straight four (two spots five apart) counts once
	private int fours(int x, int y, int dx, int dy)
	{
		int[] k = new int[8];
		int n = fiveSpots(x, y, dx, dy, k);
		// Two spots five apart are the two ends of one open four, such as offsets -1 and 4, so
		// that line holds one four, not two. Any other line may return 2, which forbidden counts
		// as a double four by itself.
		if(n == 2 && Math.abs(k[1] - k[0]) == 5) return 1;
		return n;
	}

	/**
	 * A three: one more black stone on this line, on a point not itself forbidden, makes a
	 * straight four through (x,y).
	 */
	private boolean isThree(int x, int y, int dx, int dy)
	{
		int[] k = new int[8];
		for(int i = -4; i <= 4; i++)
		{
			int qx = x + i * dx, qy = y + i * dy;
			// (x,y) already holds black, placed by the calling forbidden.
			if(i == 0 || at(qx, qy) != Stone.EMPTY) continue;
			scratch[qx][qy] = Stone.BLACK;
			int n = fiveSpots(x, y, dx, dy, k);
			// The tried stone is removed before forbidden(qx, qy), which places and clears that
			// same point itself.
			scratch[qx][qy] = Stone.EMPTY;
			// Checking the extension point recurses into forbidden, so a three counts only if
			// black may really play there.
			if(n == 2 && Math.abs(k[1] - k[0]) == 5 && forbidden(qx, qy) == Stone.STATUS_OK) return true;
		}
		return false;
	}
}
