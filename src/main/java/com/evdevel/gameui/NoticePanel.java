/*
 * A sliding notice with a translucent background and a PrintLabel that types out its text. show
 * slides the panel down by its height and then starts printing. When printing ends, onEnd waits
 * three seconds and calls hide, which slides the panel back up and hides it. close does the same
 * at once. flag marks a slide in progress and blocks other calls, and show records whether the
 * panel is down.
 */
package com.evdevel.gameui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.evdevel.Action.RunnableAction;
import com.evdevel.gdxui.Group;
import com.evdevel.gdxui.Image;
import com.evdevel.resource.SkinFactory;

public class NoticePanel extends Group implements PrintLabel.PrintCallback {
	private boolean showmsg = true;
	private boolean flag = false;
	/**
	 * It starts true, so show does nothing until hide or close has run once.
	 */
	private boolean show = true;

	SkinFactory factory = SkinFactory.getSkinFactory();
	private PrintLabel label;

	public NoticePanel(String bg) {
		Image image = new Image(factory.getDrawable(bg));
		addActor(image);
		this.setSize(350, 120);
		image.setSize(350, 120);
		image.getColor().a = 0.8f;
		Group tesGroup = new Group();
		label = new PrintLabel("");
		label.setAlignment(10);
		label.setWrap(true);
		label.setWidth(550);
		// At the group's 0.6 scale the 550 by 166.67 label becomes 330 by 100, which fits the 350
		// by 120 background at offset 20, 10.
		label.setHeight(166.66667f);
		label.setPosition(20, 10);

		label.setColor(Color.BLACK);

		tesGroup.addActor(label);
		label.setCallback(this);

		tesGroup.setScale(0.6f);
		addActor(tesGroup);
	}

	public void close() {
		if (!flag && show) {
			show = false;
			// Moves the panel up by one height, like hide, so the next show can slide it back
			// down.
			setY(getY() + getHeight());
			setVisible(false);
		}
	}
	
	public void hide() {
		if (!flag && show) {
			flag = true;
			addAction(Actions.sequence(Actions.moveTo(getX(), getY()
					+ getHeight(), 0.3f, Interpolation.circleIn),
					new RunnableAction(new Runnable() {
						@Override
						public void run() {
							flag = false;
							show = false;
							setVisible(false);
						}

					})));
		}
	}

	@Override
	public void onEnd(PrintLabel label) {
		addAction(Actions.delay(3, Actions.run(new Runnable() {
			
			@Override
			public void run() {
				// hide does nothing if a slide is running or the panel is already up.
				hide();
			}
		})));
	}
	
	public void show(final   String msg) {
		if (!flag && !show) {
			flag = true;
			this.setVisible(true);
			// The old text is cleared before the slide so it does not show during the move. The
			// new text is set only when the panel arrives, which starts printing.
			label.setText("");
			addAction(Actions.sequence(Actions.moveTo(getX(), getY()
					- getHeight(), 0.3f, Interpolation.circleIn),
					new RunnableAction(new Runnable() {

						@Override
						public void run() {
							flag = false;
							show = true;
							label.setText( msg);
						}
					})));
		}
	}

}
