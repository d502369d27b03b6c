/*
 * Shows a horizontal row of children through a window as wide as the first num of them, clips
 * drawing and hits to that window, and pages the row one child at a time with animated moves.
 * layout places the children. setNum sizes the window and clip rectangle and counts how many
 * children lie past it. left and right shift every child by its own width plus margin over one
 * second.
 */
package com.evdevel.zekb.util;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.evdevel.gdxui.Group;

public class ScrollGroup extends Group {
	private final Rectangle widgetAreaBounds = new Rectangle();
	private final Rectangle scissorBounds = new Rectangle();
	public int margin = 50;
	private float nextX;
	private float maxChildHeight;

	public ScrollGroup() {
	}

	@Override
	public boolean addListener(EventListener listener) {
		return super.addListener(listener);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

	@Override
	protected void drawChildren(SpriteBatch batch, float parentAlpha) {
		// widgetAreaBounds stays empty until setNum runs, and an empty scissor makes pushScissors
		// return false, so no children are drawn before then.
		getStage().calculateScissors(widgetAreaBounds, scissorBounds);
		if (ScissorStack.pushScissors(scissorBounds)) {
			super.drawChildren(batch, parentAlpha);
			ScissorStack.popScissors();
		}
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// Points outside the window miss, so clipped children cannot be touched.
		if (x < 0 || x >= getWidth() || y < 0 || y >= getHeight())
			return null;
		return super.hit(x, y, touchable);
	}

	/**
	 * 横向排列子元素
	 */
	public void layout() {
		nextX = margin / 2;
		for (Actor actor : getChildren()) {// 遍历
			// maxChildHeight is never reset, so the height only grows across calls.
			if (actor.getHeight() > maxChildHeight) {
				maxChildHeight = actor.getHeight();
			}
			actor.setX(nextX);
			nextX += actor.getWidth() + margin;
		}

		nextX = getWidth();
		setHeight(maxChildHeight);
	}

	/**
	 * index is the current page, which left and right keep between 0 and size.
	 */
	int index = 0;
	int size = 0;

	public void left() {
		if (index < 1)
			return;
		index--;
		for (Actor actor : getChildren()) {// 遍历
			actor.addAction(Actions.moveBy(actor.getWidth() + margin, 0, 1,
					Interpolation.circle));
		}
	}

	public void right() {
		if (index >= size)
			return;
		index++;
		for (Actor actor : getChildren()) {// 遍历
			actor.addAction(Actions.moveBy(-actor.getWidth() - margin, 0, 1,
					Interpolation.circle));
		}
	}

	public void setMargin(int margin) {
		this.margin = margin;
	}

	public void setNum(int num) {
		float w = 0, h = 0;
		for (int i = 0; i < num; i++) {
			w += getChildren().get(i).getWidth() + margin;
			h = Math.max(h, getChildren().get(i).getHeight());
		}
		setSize(w, h);
		widgetAreaBounds.set(0, 0, getWidth(), getHeight());
		// Example: five children 100 wide, margin 50 and num 3 give width 450 and size 2, allowing
		// two right() steps.
		size = getChildren().size - num;
	}
}
