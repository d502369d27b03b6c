/*
 * An empty group adding nothing to its parent type.
 */
package com.evdevel.zekb.ui;

import com.evdevel.gdxui.Group;

public class RankGroup extends Group{

	public RankGroup() {
		super();
		
	}
}
