/*
 * Dialog for sending a short message to the user given by user_id. build runs from the superclass
 * constructor and builds a panel with an edit box, a heading label, and send and close buttons.
 * Send checks the text and posts {to, context} to "sendEmail" on a worker thread. It then shows
 * the outcome as a toast on the render thread through Gdx.app.postRunnable.
 */
package com.evdevel.zekb.dialogs;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gdx.gui.interfaces.ToastHelper;
import com.evdevel.gdxui.EditView;
import com.evdevel.gdxui.TextButton;
import com.evdevel.login.MinGanCi;
import com.evdevel.resource.Res;
import com.evdevel.screens.Game;
import com.evdevel.zekb.screens.LoadingScreen;
import com.evdevel.zekb.ui.SingleClickListener;

public class EmailDialog extends BaseDialog {
	private Res<TextureAtlas> homeRes;
	/**
	 * Holds the most recently constructed dialog.
	 */
	public static EmailDialog instance;
	Label sendtoLabel;

	public EmailDialog(Game game,int user_id) {
		super(game);
		instance = this;
		// build has already run by this point; user_id is read only when send is clicked, so the
		// value set here is the one posted.
		this.user_id = user_id;
	}

	public static EmailDialog getInstance() {
		return instance;
	}

	private int user_id;
	private String user_name;

	private Group setEmail() {
		Group group = new Group();
		// The ninepatch keeps 120-unit left/right and 50-unit top/bottom borders unstretched while
		// scaling to 610x267.
		Image bg = new Image(new NinePatch(homeRes.res.findRegion("307"), 120,
				120, 50, 50));
		bg.setWidth(610);
		bg.setHeight(267);
		group.addActor(bg);
		group.setSize(bg.getWidth(), bg.getHeight());

		final EditView emailEdit = new EditView("", Res.skin.res, "lightblue",
				Game.getGame().keyBoardInterface);
		emailEdit.setWidth(530);
		emailEdit.setHeight(120);
		emailEdit.setPosition(40, 70);
		// The 20-character cap matches the hint text, which asks for at most twenty characters.
		emailEdit.setMaxLength(20);
		emailEdit.setHint("请输入内容,不超过二十");
		group.addActor(emailEdit);

		 // Built while user_name still holds its default value; setNameLabel rewrites this text
		 // afterwards.
		 sendtoLabel = new Label("发送给" + user_name + "的消息",
				Res.skin.res, "default");
		sendtoLabel.setPosition(80, 200);
		group.addActor(sendtoLabel);

		TextButton sendBtn = new TextButton((homeRes.res.findRegion("309")),
				"red");
		sendBtn.setPosition(40, 22);
		group.addActor(sendBtn);

		sendBtn.addListener(new SingleClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Trimmed text that is empty gives an "empty content" toast. Text that
				// MinGanCi.isMinGan flags gives a "sensitive words" toast. Only other text is
				// sent.
				String string = emailEdit.getText().trim();
				if (string.equals("")) {
					ToastHelper.make().showWithAction(
							"发送内容不能为空",Color.BLACK);
				} else if(MinGanCi.isMinGan(string)){
					ToastHelper.make().showWithAction(
							"发送内容不能含有敏感词", Color.BLACK);
				} else {
					// The request runs off the render thread so game.post's network wait doesn't
					// freeze the UI.
					new Thread(new Runnable() {

						@Override
						public void run() {
							try {
								JSONObject jsonObject = new JSONObject();
								try {
									jsonObject.put("to", user_id);
									// The text is read again from the edit view here rather than
									// reusing the checked string.
									jsonObject.put("context",
											emailEdit.getText().trim());
									final JSONObject resultJsonObject = (JSONObject) game
											.post("sendEmail",
													jsonObject);
									// Toasts and hide() touch scene2d, so they are queued back
									// onto the render thread.
									Gdx.app.postRunnable(new Runnable() {

										@Override
										public void run() {
											if (resultJsonObject != null) {
												try {
													// Code 0 shows success and code 1 shows a failure
													// toast, and both close the dialog. Any other code,
													// or a null result, leaves the dialog open with no
													// message.
													switch (resultJsonObject
															.getInt("code")) {
													case 0:
														ToastHelper.make()
																.showWithAction(
																		"发送信息成功",
																		Color.BLACK);
														hide();
														break;
													case 1:
														ToastHelper.make()
																.showWithAction(
																		"发送信息失败,请重试",
																		Color.BLACK);
														hide();
														break;
													}
												} catch (JSONException e1) {
													e1.printStackTrace();
												}
											}
										}
									});
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).start();
				}
			}
		});

		TextButton closebt = new TextButton("", "close2");
		closebt.setPosition(525, 195);
		group.addActor(closebt);
		closebt.addListener(new SingleClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				hide();
			};
		});
		return group;
	}

	@Override
	public void build() {

		homeRes = LoadingScreen.homeRes;
		Group screenGroup = new Group();
		screenGroup.setSize(960, 540);

		Group emailGroup = setEmail();
		emailGroup.setPosition(screenGroup.getWidth() / 2
				- emailGroup.getWidth() / 2, 90);
		screenGroup.addActor(emailGroup);
		add(screenGroup);
	}

	/**
	 * sendtoLabel exists only after build, which the constructor has already run, so this is safe
	 * to call on any constructed instance.
	 */
	public void setNameLabel(String nick_name) {
		sendtoLabel.setText("发送给" + nick_name + "的消息");
	}

}
