/*
 * Plain holder of a float time and an int counter, with no behavior of its own.
 */
package com.obvora.drgomoku.tool;

public class ShowingTimer {
    public float fShowingTime;
    public int cur;
}
