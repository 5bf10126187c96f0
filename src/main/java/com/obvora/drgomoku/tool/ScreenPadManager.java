/*
 * Owns a fixed pool of 60 ScreenPad slots and turns touch-down, move and up events into pressed
 * and clicked state for each pad. Callers reserve a slot with AddPad, place it with set, enable it
 * with ActivatePad, and then poll GetClicked. The touch handlers scan from slot 0 and stop at the
 * first free slot. No method here resets Type, and ClearPad only deactivates pads, so reserved
 * slots stay contiguous and are never reused.
 */
package com.obvora.drgomoku.tool;

import com.obvora.drgomoku.Assets;
import com.obvora.drgomoku.GameActivity;

public class ScreenPadManager {
    public final static  int DEF_MAX_SCREENPAD=60;
    public ScreenPad[]m_ScreenPad = new ScreenPad[DEF_MAX_SCREENPAD];
    public ScreenPadManager() {
        for(int i = 0;i < DEF_MAX_SCREENPAD;i++){
            m_ScreenPad[i]=new ScreenPad();
        }
    }

    /**
     * Clearing isOn and isClicked drops any touch state left over from before activation.
     */
    public void ActivatePad(int index){
        m_ScreenPad[index].isActive=true;
        m_ScreenPad[index].isOn=false;
        m_ScreenPad[index].isClicked=false;
    }
    // Takes the first free slot; returns -1 when all slots are used.
    public int AddPad(int type){
        for(int i = 0;i < DEF_MAX_SCREENPAD;i++){
            if(m_ScreenPad[i].Type == ScreenPad.MEPT_NONE){
                m_ScreenPad[i].Type = type;
                // New pads start inactive and do not respond to touches until ActivatePad is
                // called.
                m_ScreenPad[i].isActive = false;
                return i;
            }
        }
        return -1;
    }
    public void ClearPad(){
        for(int i = 0;i < DEF_MAX_SCREENPAD;i++) {
            m_ScreenPad[i].isActive = false;
            m_ScreenPad[i].isOn = false;
            m_ScreenPad[i].isClicked = false;
        }
    }
    public void DeActivatePad(int index){
        m_ScreenPad[index].isActive=false;
        m_ScreenPad[index].isOn=false;
        m_ScreenPad[index].isClicked=false;
    }

    /**
     * Reading consumes the click, so a second call returns false until another touch ends inside
     * the pad. The click sound plays only on a true result and only when sound is enabled.
     */
    public boolean GetClicked(int index){
        boolean bClicked = m_ScreenPad[index].isClicked;
        if(bClicked && !GameActivity.mSaveGame.soundDisabled)
            Assets.soundClick.play(0.4f);
        m_ScreenPad[index].isClicked=false;
        return bClicked;
    }
    public ScreenPad GetPadInfo(int index){return m_ScreenPad[index];}

    /**
     * A touch more than 32 units outside a pad skips it and leaves its state unchanged; a touch in
     * the margin band but outside the pad clears isOn. For x = 100 and szx = 40, the pad spans
     * 60..140 and the band reaches 28..172, so a touch at 150 clears isOn and one at 180 changes
     * nothing.
     */
    public void OnBegan(float inPosX,float inPosY){
        final float TOUCHMARGIN = 32.0f;
        for(int i = 0;i < DEF_MAX_SCREENPAD;i++) {
            // Scanning stops at the first free slot, so any pad after it is never checked.
            if(m_ScreenPad[i].Type == ScreenPad.MEPT_NONE)
                break;
            if (m_ScreenPad[i].isActive) {
                if(inPosX < m_ScreenPad[i].x-m_ScreenPad[i].szx-TOUCHMARGIN) continue;
                if(inPosX > m_ScreenPad[i].x+m_ScreenPad[i].szx+TOUCHMARGIN) continue;
                if(inPosY < m_ScreenPad[i].y-m_ScreenPad[i].szy-TOUCHMARGIN) continue;
                if(inPosY > m_ScreenPad[i].y+m_ScreenPad[i].szy+TOUCHMARGIN) continue;

                if (inPosX > m_ScreenPad[i].x-m_ScreenPad[i].szx &&
                    inPosX < m_ScreenPad[i].x+m_ScreenPad[i].szx &&
                    inPosY > m_ScreenPad[i].y-m_ScreenPad[i].szy &&
                    inPosY < m_ScreenPad[i].y+m_ScreenPad[i].szy) {
                    m_ScreenPad[i].isOn = true;
                    // cpx and cpy are set only here on touch-down; sx and sy also hold the start
                    // point but are reset by OnMoved when a drag re-enters the pad.
                    m_ScreenPad[i].cpx = inPosX - m_ScreenPad[i].x;
                    m_ScreenPad[i].cpy = inPosY - m_ScreenPad[i].y;
                    m_ScreenPad[i].cx = inPosX - m_ScreenPad[i].x;
                    m_ScreenPad[i].cy = inPosY - m_ScreenPad[i].y;
                    m_ScreenPad[i].sx = inPosX - m_ScreenPad[i].x;
                    m_ScreenPad[i].sy = inPosY - m_ScreenPad[i].y;
                } else {
                    m_ScreenPad[i].isOn = false;
                }
            }
        }
    }
    /**
     * A release inside the pad sets isClicked even if the touch began elsewhere; a release in the
     * margin band only clears isOn.
     */
    public void OnEnded(float inPosX,float inPosY){
        final float TOUCHMARGIN = 32.0f;
        for(int i = 0;i < DEF_MAX_SCREENPAD;i++) {
            if(m_ScreenPad[i].Type == ScreenPad.MEPT_NONE)
                break;
            if (m_ScreenPad[i].isActive) {
                if(inPosX < m_ScreenPad[i].x-m_ScreenPad[i].szx-TOUCHMARGIN) continue;
                if(inPosX > m_ScreenPad[i].x+m_ScreenPad[i].szx+TOUCHMARGIN) continue;
                if(inPosY < m_ScreenPad[i].y-m_ScreenPad[i].szy-TOUCHMARGIN) continue;
                if(inPosY > m_ScreenPad[i].y+m_ScreenPad[i].szy+TOUCHMARGIN) continue;

                m_ScreenPad[i].isOn=false;
                if (inPosX > m_ScreenPad[i].x-m_ScreenPad[i].szx &&
                    inPosX < m_ScreenPad[i].x+m_ScreenPad[i].szx &&
                    inPosY > m_ScreenPad[i].y-m_ScreenPad[i].szy &&
                    inPosY < m_ScreenPad[i].y+m_ScreenPad[i].szy) {
                    m_ScreenPad[i].isClicked = true;
                    m_ScreenPad[i].cx = inPosX - m_ScreenPad[i].x;
                    m_ScreenPad[i].cy = inPosY - m_ScreenPad[i].y;
                }
            }
        }
    }
    /**
     * Dragging into a pad marks it pressed, and on entry, while isOn is still false, records the
     * entry point in sx and sy. Leaving into the margin band clears isOn, but moving past the
     * margin leaves isOn as it was.
     */
    public void OnMoved(float inPosX,float inPosY){
        final float TOUCHMARGIN = 32.0f;
        for(int i = 0;i < DEF_MAX_SCREENPAD;i++) {
            if(m_ScreenPad[i].Type == ScreenPad.MEPT_NONE)
                break;
            if (m_ScreenPad[i].isActive) {
                if(inPosX < m_ScreenPad[i].x-m_ScreenPad[i].szx-TOUCHMARGIN) continue;
                if(inPosX > m_ScreenPad[i].x+m_ScreenPad[i].szx+TOUCHMARGIN) continue;
                if(inPosY < m_ScreenPad[i].y-m_ScreenPad[i].szy-TOUCHMARGIN) continue;
                if(inPosY > m_ScreenPad[i].y+m_ScreenPad[i].szy+TOUCHMARGIN) continue;

                if (inPosX > m_ScreenPad[i].x-m_ScreenPad[i].szx &&
                    inPosX < m_ScreenPad[i].x+m_ScreenPad[i].szx &&
                    inPosY > m_ScreenPad[i].y-m_ScreenPad[i].szy &&
                    inPosY < m_ScreenPad[i].y+m_ScreenPad[i].szy) {
                    m_ScreenPad[i].cx = inPosX - m_ScreenPad[i].x;
                    m_ScreenPad[i].cy = inPosY - m_ScreenPad[i].y;
                    if(!m_ScreenPad[i].isOn){
                        m_ScreenPad[i].sx = inPosX - m_ScreenPad[i].x;
                        m_ScreenPad[i].sy = inPosY - m_ScreenPad[i].y;
                    }
                    m_ScreenPad[i].isOn=true;
                } else {
                    m_ScreenPad[i].isOn=false;
                }
            }
        }
    }

    /**
     * Out-of-range indices are ignored here, while the other index-taking methods index the array
     * directly and throw on them.
     */
    public void set(int index, float x, float y, float szx, float szy){
        if(index < 0 || index >= DEF_MAX_SCREENPAD)
            return;
        m_ScreenPad[index].x=x;
        m_ScreenPad[index].y=y;
        m_ScreenPad[index].szx=szx;
        m_ScreenPad[index].szy=szy;
    }

}
