/*
 * Shows an HP bar with a "now/max" label over it, starting at 50 of 100. update clamps now into
 * 0..max, then refreshes both the bar percent and the text.
 */
package com.evdevel.gdxui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.evdevel.gameui.LabelGroup;

public class Progess extends com.badlogic.gdx.scenes.scene2d.Group {

	public Progess(TextureRegion bg, TextureRegion bar) {
		// 添加背景
		hp = new HP(bg, bar, null);
		setSize(hp.getWidth(), hp.getHeight());
		addActor(hp);

		// Field initializers run before this body even though they appear below it, so the label
		// reads 50/100.
		label = new LabelGroup(now + "/" + max);
		hp.setPercent(now * 1f / max * 100);
		HorizontalGroup group = new HorizontalGroup();
		group.setSize(getWidth(), getHeight());
		// Shrinks the label only when it is taller than the bar; for example, a 20-high bar over a
		// 40-high label scales it by 0.5.
		float f = group.getHeight() / label.getHeight();
		if (f < 1)
			label.setScale(f);
		addActor(group);
		label.setFontColor(Color.BLUE);
		group.addActor(label);
	}

	private HP hp;
	private LabelGroup label;
	private int max = 100;
	private int now = 50;

	private void update() {
		if (now < 0) {
			now = 0;
		} else if (now > max) {
			now = max;
		}
		// With now 30 and max 60, this gives 30 * 1f / 60 * 100 = 50.
		hp.setPercent(now * 1f / max * 100);
		label.setText(now + "/" + max);
	}

	/** 设置的最大值 */
	public void setMax(int max) {
		this.max = max;
		update();
	}

	/** 设置 */
	public void setProgerss(int percent) {
		now = percent;
		update();
	}

}
