/*
 * A group that clips its children's drawing to its own bounds, from its origin to its width and
 * height.
 */
package com.evdevel.zekb.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.evdevel.gdxui.Group;

/**
 * 只画 自己范围内的孩子
 * 
 */
public class GroupOnly extends Group {
	@Override
	protected void drawChildren(SpriteBatch batch, float parentAlpha) {
		clipBegin(0, 0, getWidth(), getHeight());
		super.drawChildren(batch, parentAlpha);
		clipEnd();
	}
}
