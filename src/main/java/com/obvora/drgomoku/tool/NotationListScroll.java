/*
 * Resets scroll state for the saved-notation list and counts the leading non-null entries of
 * GameActivity.mSaveGame.notations, checking at most 20.
 */
package com.obvora.drgomoku.tool;

import com.obvora.drgomoku.GameActivity;

public class NotationListScroll {
	public int index;
	public int maxindex;
	public float scroll;
    public float scrollLast;
    public float scrollV;
    
    public void init(){
    	index = -1;
    	maxindex = 0;
    	scroll = 0;
    	scrollLast = 0;
    	scrollV = 0;
    	int i;
        for(i=0; i<20; i++) {
            if(GameActivity.mSaveGame.notations[i] == null) break;
        }
        maxindex = i;
        // With no saved notations, index stays -1; otherwise the first entry is selected.
        if(i > 0) index = 0;
    }
    
}
