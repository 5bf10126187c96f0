/*
 * Drives a pop-in number display: generate starts it, and each update grows the size, wobbles it,
 * holds it and pulses it, then hides it after 3 seconds.
 */
package com.obvora.drgomoku.tool;

public class NumberEffect {
    public boolean bVisible;
    public int m_iValue;
    public float fsize;
    float fAliveTime;
    public NumberEffect(){
        bVisible = false;
        fAliveTime = 0;
    }
    /**
     * Numbers outside 1..9 are ignored and leave any running effect as it was.
     */
    public void generate(int nNumber){
        if(nNumber < 1 || nNumber > 9)
            return;
        // Stored zero-based, so generate(5) keeps 4.
        m_iValue = nNumber-1;
        fAliveTime = 0;
        bVisible = true;
        fsize = 0.1f;
    }
    public void update(float fDeltaTime){
        if(!bVisible)
            return;
        fAliveTime += fDeltaTime;

        // The size is piecewise linear: 0.1 to 1.1 over the first 0.5 s, down to 0.9 at 0.6 s, up
        // to 1.1 at 0.7 s, down to 0.9 at 0.8 s, then 1.0 until 2.7 s, then 1.2 at 2.8 s, 1.0 at
        // 2.9 s and 1.2 at 3.0 s.
        if(fAliveTime < 0.5f)
            fsize = 0.1f + fAliveTime * 2.0f;
        else if(fAliveTime < 0.6f)
            fsize = 2.1f - fAliveTime * 2.0f;
        else if(fAliveTime < 0.7f)
            fsize = -0.3f + fAliveTime * 2.0f;
        else if(fAliveTime < 0.8f)
            fsize = 2.5f - fAliveTime * 2.0f;
        else if(fAliveTime < 2.7f)
            fsize = 1.0f;
        else if(fAliveTime < 2.8f)
            fsize = -4.4f + fAliveTime * 2.0f;
        else if(fAliveTime < 2.9f)
            fsize = 6.8f - fAliveTime * 2.0f;
        else fsize = -4.8f + fAliveTime * 2.0f;

        // Resetting the timer here means later updates do nothing until generate runs again.
        if(fAliveTime > 3.0f)
        {
            bVisible = false;
            fAliveTime = 0;
        }
    }
}
