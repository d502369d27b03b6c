/*
 * An item slot that stacks a background, a centre group holding the item's cooldown image, a
 * frame, and a red count label at the bottom right. The frame and label ignore touches, so input
 * reaches the layers below them.
 */
package com.evdevel.zekb.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.evdevel.gdxui.CDImage;
import com.evdevel.gdxui.Group;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.Label;
import com.evdevel.resource.SkinFactory;

/**
 * 
 * 道具按钮 显示CD图标和数量
 * 
 *
 */
public class DaojuButton extends Group {

	private Group center;
	private Label count;

	public DaojuButton() {
		super(SkinFactory.getSkinFactory().getDrawable("264"));

		center = new Group();
		center.setSize(getWidth(), getHeight());
		addActor(center);
		Image frame = new Image(SkinFactory.getSkinFactory().getDrawable("263"));// 边框
		frame.setSize(getWidth(), getHeight());
		addActor(frame);
		frame.setTouchable(Touchable.disabled);

		count = new Label("", Color.RED);
		count.setAlignment(16);// 右对齐
		count.setWidth(getWidth() - 5);
		count.setY(5);
		addActor(count);
		count.setTouchable(Touchable.disabled);
	}

	/**
	 * 更换道具图标
	 * 
	 * @param im
	 */
	public void setCDImage(CDImage im) {
		center.clear();
		if (im != null) {
			// The icon is inset by 3 units on every side of the centre group.
			im.setSize(center.getWidth() - 6, center.getHeight() - 6);
			im.setPosition(3, 3);
			center.addActor(im);
		}
	}

	public void setCount(int num) {
		// A negative count blanks the label, while zero still shows 0.
		if (num < 0)
			count.setText("");
		else {
			count.setText(num + "");
			count.setWidth(getWidth() - 5);
		}
	}
}
