/*
 * Challenge invitation from another player, showing the challenger's name with accept and reject
 * buttons. show stamps the current time. Once more than 15 seconds pass, act sends a "pkrej"
 * message carrying att_id and hides the dialog. Either button hides the dialog and forwards the
 * click to its own listener, and the shared isclick flag lets only the first of the two forward.
 */
package com.evdevel.zekb.dialogs;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.gdxui.Stage;
import com.evdevel.gdxui.TextButton;
import com.evdevel.resource.Res;
import com.evdevel.screens.Game;
import com.evdevel.zekb.screens.LoadingScreen;

public class RecPKDialog extends com.evdevel.game.Dialogs.BaseDialog {
	private Game game;
	private Res<TextureAtlas> homeRes;
	private ClickListener leftClickListener;
	private ClickListener rightClickListener;
	private boolean istime = false;
	/**
	 * Set in show; act measures the timeout from it.
	 */
	private long lasttime;

	/**
	 * Identifies the challenge in the automatic rejection message.
	 */
	private int att_id = 0;
	private boolean isclick = true;

	public RecPKDialog(Game game, String name, int att_id) {
		this.game = game;
		this.att_id = att_id;
		inin(name);
	}

	@Override
	public void act(float delta) {

		super.act(delta);
		// auto-reject the challenge after 15 seconds without an answer
		if ((System.currentTimeMillis() - lasttime) > 15000) {
			JSONObject obj = new JSONObject();
			try {
				// put can throw JSONException; then nothing is sent and the dialog is not hidden,
				// so the check runs again on the next act.
				obj.put("att_id", att_id);
				Game.getGame().send("pkrej", obj);
				this.hide();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void inin(String name) {
		homeRes = LoadingScreen.homeRes;
		Group group = new Group();
		Image image = new Image(homeRes.res.findRegion("153"));
		group.addActor(image);
		group.setSize(image.getWidth(), image.getHeight());

		Label la = new Label(name + "正在向您发起挑战邀请", Res.skin.res, "darkblue");
		la.setPosition(110, 120);
		group.addActor(la);
		TextButton accp = new TextButton(homeRes.res.findRegion("310"), "ytx");
		accp.setPosition(80, 40);
		group.addActor(accp);
		TextButton rej = new TextButton(homeRes.res.findRegion("311"), "ytx");
		rej.setPosition(230, 40);
		group.addActor(rej);
		// 480 and 270 center the group on a 960 by 540 layout.
		group.setPosition(480 - group.getWidth() / 2, 270 - group.getHeight() / 2);
		addActor(group);
		if (accp != null)
			accp.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					hide();
					super.clicked(event, x, y);
					if (isclick) {
						if (leftClickListener != null) {
							leftClickListener.clicked(event, x, y);
						}
						isclick = false;
					}
				}
			});
		if (rej != null)
			rej.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					hide();
					super.clicked(event, x, y);
					// Shared with the accept button, so once one button has forwarded its click
					// the other forwards nothing.
					if (isclick) {
						if (rightClickListener != null) {
							rightClickListener.clicked(event, x, y);
						}
						isclick = false;
					}
				}
			});
	}

	public void setLeftClickListener(ClickListener leftClickListener) {
		this.leftClickListener = leftClickListener;
	}

	public void setRightClickListener(ClickListener rightClickListener) {
		this.rightClickListener = rightClickListener;
	}

	/**
	 * Overrides the gdxui Stage variant of show, so each display restarts the timeout.
	 */
	@Override
	public void show(Stage stage) {
		lasttime = System.currentTimeMillis();
		super.show(stage);
	}

}
