/*
 * Per-pad state for a rectangular touch area: the centre x, y, the half-extents szx, szy, the
 * touch flags, and touch offsets measured from the centre.
 */
package com.obvora.drgomoku.tool;

public class ScreenPad{
    public final static  int MEPT_NONE=0;
    public final static  int MEPT_CLICK=1;

    public boolean isOn,isActive,isClicked;
    public float x, y, sx, sy, cx, cy, cpx, cpy;
    public float szx, szy;
    /**
     * MEPT_NONE marks a slot as free for ScreenPadManager.AddPad.
     */
    int Type;
    public ScreenPad(){
        isOn=false; isActive=false; isClicked=false;
        Type=MEPT_NONE;
    }
}
