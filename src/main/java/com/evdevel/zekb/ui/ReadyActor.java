/*
 * A countdown sequence: each run shows the next image, shrinking it and then raising it, and that
 * image's action chain calls run again before removing it, so one start plays the whole list.
 * After the last image, run removes this group and calls go; update receives the count shown so
 * far.
 */
package com.evdevel.zekb.ui;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.evdevel.gdxui.Group;
import com.evdevel.gdxui.Image;
import com.evdevel.resource.SkinFactory;

public class ReadyActor extends Group implements Runnable {
	private int index = 0;
	private SkinFactory factory = SkinFactory.getSkinFactory();
	private String[] imgs = new String[] { "433", "432", "431", "434" };

	public ReadyActor() {

	}
	
	public ReadyActor(String[] imgs) {
		this.imgs = imgs;

	}

	protected void go() {

	}

	@Override
	public void run() {

		if (index < imgs.length) {

			Image im = new Image(factory.getDrawable(imgs[index]));
			index++;

			im.setPosition(-im.getWidth() / 2, -im.getHeight() / 2 + 20);
			im.setOrigin(im.getWidth() / 2, im.getHeight() / 2);
			im.setScale(1.2f);
			im.addAction(Actions.moveTo(im.getX(), im.getY() - 20f, 0.1f));
			// The last image rises for 0.5 seconds, every earlier one for 0.75.
			float h = 0.5f;
			if (index < imgs.length) {
				h = 0.75f;
			}
			im.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.1f), Actions.delay(0.05f), Actions.moveTo(im.getX(), im.getY() + 100, h),
					Actions.run(this), Actions.removeActor()));

			this.addActor(im);
			update(index);

		} else {
			this.remove();
			this.go();
		}
	}

	public void start() {
		run();
	};

	protected void update(int i) {

	};
}
