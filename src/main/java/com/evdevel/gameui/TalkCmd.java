package com.evdevel.gameui;

import java.util.List;

/**
 * This is a plain data holder for one dialogue entry.
 */
public class TalkCmd {
	/**谁说的*/
	public String who;
	/**内容*/
	public List<String>contents;
	/**left or right*/
	public boolean left = true;
	
}
