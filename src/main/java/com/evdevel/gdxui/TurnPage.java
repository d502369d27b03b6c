/*
 * A page selector laid out as a left arrow, a counter box and a right arrow in a HorizontalGroup.
 * The left arrow lowers count but never below 1. The right arrow raises it with no upper bound.
 * Each change updates the label and calls listener.change with the new count. setTouchable greys
 * both arrows when disabled and whitens them otherwise.
 */
package com.evdevel.gdxui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.evdevel.gdx.gui.interfaces.LongPressListener;
import com.evdevel.gdx.gui.interfaces.PageChangeLister;
import com.evdevel.resource.SkinFactory;

public class TurnPage extends HorizontalGroup {
	private Image left;
	private Image right;
	private Label countLabel;
	/**
	 * Starts at 1, and the label is built from this value.
	 */
	public int count = 1;
	public PageChangeLister listener;

	public TurnPage() {
		left = new Image(
				SkinFactory.getSkinFactory().getDrawable("lp120"));
		right = new Image(
				SkinFactory.getSkinFactory().getDrawable("p120"));
		HorizontalGroup countGroup = new HorizontalGroup(SkinFactory.getSkinFactory().getDrawable("p012"));
		countGroup.setSize(84, 36);
		countLabel = new Label(count + "", SkinFactory.getSkinFactory().getSkin("build/defaultskin.json"), "default-font", Color.BLACK);
		countGroup.addActor(countLabel);
		addActor(left);
		addActor(countGroup);
		addActor(right);
		left.addListener(new LongPressListener(0) {
			@Override
			public void onClicked(InputEvent event, float x, float y) {
				// At 1 the left arrow does nothing and the listener is not called.
				if (count > 1) {
					count--;
					countLabel.setText(count + "");
					if (listener != null)
						listener.change(count);
				}
			}
		});
		right.addListener(new LongPressListener(0) {
			@Override
			public void onClicked(InputEvent event, float x, float y) {
				// The right arrow has no upper limit.
				count++;
				countLabel.setText(count + "");
				if (listener != null)
					listener.change(count);
			}
		});

	}

	public int getCount() {
		return count;
	}

	public PageChangeLister getListener() {
		return listener;
	}

	public void setCount(int count) {
		// Neither countLabel nor the listener is updated, so the shown number stays old until the
		// next arrow press.
		this.count = count;
	}

	public void setLister(PageChangeLister listener) {
		this.listener = listener;
	}

	@Override
	public void setTouchable(Touchable touchable) {
		super.setTouchable(touchable);
		// Only disabled greys the arrows; enabled and childrenOnly both whiten them.
		if(touchable==Touchable.disabled){
			left.setColor(Color.GRAY);
			right.setColor(Color.GRAY);
		}else{
			left.setColor(Color.WHITE);
			right.setColor(Color.WHITE);
		}
	}

}
