/*
 * Plain holder of public number-hint fields; it has no methods, so callers set and read every
 * field.
 */
package com.obvora.drgomoku.tool;

public class NumberHintState {
	public int cur;
	public int max;
	public int index;
	public int lastOriginal;
	public boolean bChanged;
	public boolean bHideNumber;
}
