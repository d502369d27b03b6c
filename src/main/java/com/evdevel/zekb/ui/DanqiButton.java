/*
 * A skill button with a cooldown: a progress image steps through six frames while elapsed time
 * runs up to cd, after which the button becomes touchable. A click that the listener accepts
 * disables the button and restarts the count.
 */
package com.evdevel.zekb.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.gdxui.Group;
import com.evdevel.gdxui.Image;
import com.evdevel.interfaces.OnClickListener;
import com.evdevel.resource.SkinFactory;

public class DanqiButton extends Group {

	private String bt_disable = "271";// 禁用
	private String bt_enable = "272";// 启用
	private String[] progressNames = { "d0", "d1", "d2", "d3", "d4", "d5" };
	private int current = 0;
	private int cd = 10;
	/**
	 * Starting at 7 with cd 10, the first cooldown is already seven tenths done, so the first act
	 * call shows frame d3.
	 */
	private float elapsed = 7;
	private Image button;
	private SkinFactory factory = SkinFactory.getSkinFactory();
	private Image progress;
	private DanqiListener listener;

	public interface DanqiListener {
		boolean use(float kll, float ycqd);
	}

	public void setDanqiListener(DanqiListener listener) {
		this.listener = listener;
	}

	public DanqiButton() {
		super(SkinFactory.getSkinFactory().getDrawable("261"));
		progress = new Image(factory.getDrawable("p5"));
		// current matches the p5 image, so the first act call sees a different index and swaps in
		// a d frame.
		current = 5;
		addActor(progress);
		button = new Image(factory.getDrawable(bt_disable));
		button.setX(getWidth() - button.getWidth());
		addActor(button);
		button.setTouchable(Touchable.disabled);
		button.addListener(new OnClickListener() {

			@Override
			public void onClicked(InputEvent event, float x, float y) {
				if (listener != null) {

					// Only a true result disables the button and restarts the cooldown; false
					// leaves it clickable.
					if (listener.use(1f, 1f)) {// 检查是否可使用
						button.setTouchable(Touchable.disabled);
						button.setDrawable(factory.getDrawable(bt_disable));
						elapsed = 0;
					}
				}
			}
		});
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Once elapsed passes cd, updates stop until a click resets elapsed to 0.
		if (elapsed <= cd) {// 需要重新计算cd时间
			elapsed += delta;
			// Maps elapsed time to frames 0 to 5: with cd 10 and elapsed 4.1, 20.5 / 10 gives
			// index 2, and index 5 is reached at elapsed 10.
			int idx = (int) ((elapsed * 5) / cd);
			if (idx > 5)
				idx = 5;
			if (idx == 5){
				button.setDrawable(factory.getDrawable(bt_enable));
				button.setTouchable(Touchable.enabled);
			}
			if (idx != current) {
				Drawable drawable = factory.getDrawable(progressNames[idx]);
				progress.setDrawable(drawable);
				if (drawable != null)
					progress.setSize(drawable.getMinWidth(), drawable.getMinHeight());
				current = idx;
			}
		}
	}

	public void setCd(int cd) {
		this.cd = cd;
	}
}
