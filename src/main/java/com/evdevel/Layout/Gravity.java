/*
 * Alignment flags, each a distinct bit, so they combine: TOP | LEFT is 10.
 */
package com.evdevel.Layout;

public class Gravity {
	public static final int CENTER = 1;
	public static final int TOP = 8;
	public static final int LEFT = 2;
	public static final int BOTTOM = 16;
	public static final int RIGHT = 4;
}
