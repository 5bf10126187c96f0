/*
 * Animates a displayed rank from an old value to a new one: it holds the old rank until 0.5 s,
 * counts toward the new rank until 2.5 s, then holds the new rank until it hides after 4.5 s.
 */
package com.obvora.drgomoku.tool;

public class RankChangeEffect {
    public boolean bVisible;
    public int iRankLast;
    public int iRankNew;
    public int iRankDisp;
    public float fAliveTime;
    public RankChangeEffect(){
        bVisible = false;
        fAliveTime = 0;
    }
    public void generate(int iRankLast, int iRankNew){
        this.iRankLast = iRankLast;
        this.iRankNew = iRankNew;
        iRankDisp = iRankLast;

        fAliveTime = 0;
        bVisible = true;
    }
    public void update(float fDeltaTime){
        if(!bVisible)
            return;
        fAliveTime += fDeltaTime;


        if(fAliveTime > 4.5f) {
            bVisible = false;
            fAliveTime = 0;
        }else if(fAliveTime > 2.5f) {
            iRankDisp = iRankNew;
        }else if(fAliveTime > 0.5f) {
            // The value moves linearly from iRankLast at 0.5 s to iRankNew at 2.5 s, and +0.5
            // rounds a positive result. From 10 to 2 at t = 1.5 this gives (int)(2 + 8*1.0*0.5 +
            // 0.5) = 6.
            iRankDisp = (int)(iRankNew + (iRankLast - iRankNew) * (2.5f - fAliveTime) * 0.5f + 0.5f);
        }else{
            iRankDisp = iRankLast;
        }
    }
}
