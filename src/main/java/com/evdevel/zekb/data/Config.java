/*
 * Fixed 960x540 layout size; S_WIDTH and S_HEIGHT are mutable and start at those values.
 */
package com.evdevel.zekb.data;

public class Config {

	public static final int WIDTH = 960 ;
	public static final int HEIGHT = 540;
	
	
	public static int S_WIDTH = WIDTH ;
	public static int S_HEIGHT = HEIGHT ;
	
	
}
