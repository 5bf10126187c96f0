/*
 * Keeps the scroll position and velocity for a leaderboard list, and counts how many entries of
 * Assets.gpLeaderboards are filled before the first null, up to 100.
 */
package com.obvora.drgomoku.tool;

import com.obvora.drgomoku.Assets;

public class LeaderboardScroll {
	public float scroll;
    public float scrollLast;
    public float scrollV;
    public int maxindex;
    public void init(){
    	scroll = 0;
    	scrollLast = 0;
    	scrollV = 0;
    	maxindex = 0;
    	// The count stops at the first null, so entries after a gap are never counted; if none of
    	// the first 100 is null, maxindex is 100.
    	for(int i=0; i<100; i++) {
    		if(Assets.gpLeaderboards[i] == null) {
                maxindex = i;
                return;
            }
        }
    	maxindex = 100;
    }
    public void refreshMaxIndex(){
    	for(int i=0; i<100; i++) {
    		if(Assets.gpLeaderboards[i] == null) {
                maxindex = i;
                return;
            }
        }
    	maxindex = 100;
    }
}
