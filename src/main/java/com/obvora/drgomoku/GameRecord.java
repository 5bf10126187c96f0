/*
 * Stores the moves of one game in soo, up to 225 of them and ended by an out-of-range value, along
 * with details of the opponent. It converts these moves to and from a two-byte-per-move save form.
 */
package com.obvora.drgomoku;

public class GameRecord{//save game format: two bytes per move, (value+112)/15 and (value+112)%15
	public byte[] soo;
	public String oppName;
	public int oppRating;
	public int oppCountry,iWin;
	public boolean bIamWhite, bKeep;
	
	public GameRecord() {
        bKeep=false;
		soo=new byte[225];
		for(int idx=0; idx<225; idx++)soo[idx]=-113;
	}

    // the record ends at the first value outside -112..113
    public int getLength() {
        for(int idx=0; idx<225; idx++) {
            if(soo[idx]<-112||soo[idx]>113)return idx;
        }
        return 225;
    }
	/**
	 * Example: a stored -97 is 15 after the offset, giving the bytes 1 and 0. readFromSaveGame
	 * turns them back into 1*15+0-112 = -97.
	 */
	public byte[] getSaveGame() {
        int len=getLength();
		byte[] game=new byte[len*2];
		for(int i=0; i<len; i++) {
			game[i*2]=
				(byte)((soo[i]+112)/15);
			game[i*2+1]=
				(byte)((soo[i]+112)%15);
		}
		return game;
	}
    public void init() {
        for(int idx=0; idx<225; idx++)soo[idx]=-113;
    }
	public void readFromSaveGame(byte[] game){
		final int iLen=game.length;
        for(int i=0; i<iLen; i+=2){
            // Slots after the decoded moves keep their old values, so call init() first for the
            // record to end there.
            soo[i/2]=(byte)(game[i]*15+game[i+1]-112);
        }
	}

}
