/*
 * A full-screen confirmation dialog built through make from a left, a right and a content object.
 * Each one is either a TextureRegion, shown as an image, or any other object, shown as text via
 * toString. Either button hides the dialog when clicked, and the left one also forwards its first
 * click to leftClickListener. A dialog made without a left button counts down instead and hides
 * itself 20 seconds after show. show and hide keep isShow in step with whether the dialog is
 * visible.
 */
package com.evdevel.zekb.dialogs;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.evdevel.gdxui.TextButton;
import com.evdevel.resource.Res;
import com.evdevel.zekb.screens.LoadingScreen;
import com.evdevel.zekb.ui.Division;
import com.evdevel.zekb.ui.SingleClickListener;

public class MessageDialog extends BaseDialog {

	private boolean istime = false;// 是否倒计时
	private long lasttime;// 记录时间
	private SingleClickListener leftClickListener, rightClickListener;// 左右响应
	private boolean isclick=true;
	/**
	 * Passes BaseDialog's shared background to the parent dialog and makes it fill its parent, so
	 * it covers the whole stage.
	 */
	private MessageDialog() {
		super(BaseDialog.getBackgroud());
		setFillParent(true);
	}

	public static MessageDialog make(Object left, Object right, Object content) {
		return new MessageDialog(left, right, content);
	}

	private MessageDialog(Object left, Object right, Object content) {
		
		this();
		init(left, right, content);
	}
	@Override
	public void act(float delta) {
		super.act(delta);

		if (istime) {
			// lasttime is set in show, so the count starts there: a dialog shown at time t hides
			// on the first frame after t + 20000 ms.
			if (System.currentTimeMillis() - lasttime > 20000) {
				hide();
			}
		}
	}
	private boolean isShow;
	@Override
	public void hide() {
		// Cleared before the parent hide runs, so isShow reads false as soon as hide is called.
		isShow = false;
		super.hide();
	}

	Actor left_division = null, right_division = null;

	public void init(Object _left, Object _right, Object _content) {
		Division body = new Division(LoadingScreen.homeRes.res.findRegion("153"));

		add(body);
		
		Division divsion = new Division();
		Widget content = null;
		// A TextureRegion becomes an image; anything else becomes a darkblue label of its
		// toString, so content must not be null.
		if (_content instanceof TextureRegion) {
			content = new Image((TextureRegion) _content);
		} else {
			content = new Label(_content.toString(), Res.skin.res ,"darkblue");
			((Label)content).setFontScale(0.9f);
			// 1: 居中
			((Label)content).setAlignment(1);
		}

		if (_left != null) {
			if (_left instanceof TextureRegion) {
				// Image buttons use the "ytx" style; a text left button uses "red", while a text
				// right button uses "ytx".
				left_division = new TextButton((TextureRegion) _left, "ytx");
			} else {
				left_division = new TextButton(_left.toString(), "red");
			}
					
		} else {
			// Having no left button switches on the 20-second auto-hide checked in act.
			istime = true;
		}

		if (_right != null) {
			if (_right instanceof TextureRegion) {
				right_division = new TextButton((TextureRegion) _right, "ytx");
			} else {
				right_division = new TextButton(_right.toString(), "ytx");
			}
		}

		// A single button is added alone; with both, each gets 30 of padding on its inner side, 60
		// in all between them.
		if (left_division == null)
			divsion.add(right_division);
		else if (right_division == null)
			divsion.add(left_division);
		else {
			divsion.add(left_division).padRight(30f);
			divsion.add(right_division).padLeft(30f);
		}

		body.add(content).padTop(100).padLeft(-50).row();

		body.row().height(150);
		body.add(divsion).padBottom(30).padRight(20);

		if (left_division != null) {
			left_division.addListener(new SingleClickListener() {

				@Override
				public void clicked(InputEvent event, float x, float y) {
					// hide runs before anything is forwarded, and isclick lets leftClickListener
					// receive only the first click.
					hide();
					super.clicked(event, x, y);
					if (isclick) {
						if (leftClickListener != null)
							leftClickListener.clicked(event, x, y);
						isclick=false;
					}
					
				}
			});
		}
		if (right_division != null) {
			right_division.addListener(new SingleClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					hide();
					super.clicked(event, x, y);
				}
			});
		}
	}

	public boolean isShow() {
		return isShow;
	}

	/**
	 * Requires a non-null left argument at make, since left_division exists only then; the given
	 * listener is added next to the one from init, so a click both hides the dialog and reaches
	 * it.
	 */
	public void setLeftClickListener(SingleClickListener listener) {
		left_division.removeListener(this.leftClickListener);
		left_division.addListener(listener);
	}

	/**
	 * Requires a non-null right argument at make; as with the left button, the given listener runs
	 * alongside the hide listener from init.
	 */
	public void setRightClickListener(SingleClickListener listener) {
		right_division.removeListener(this.rightClickListener);
		right_division.addListener(listener);
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

	@Override
	public Dialog show(Stage stage) {
		// Records the show time that the auto-hide countdown in act measures from.
		isShow = true;
		this.lasttime = System.currentTimeMillis();
		return super.show(stage);
	}
}
