/*
 * Builds a password-change form over a background image: a read-only name field whose hint shows
 * the logged-in user's login name, plus old, new and repeat password fields, each capped at 10
 * characters. Pressing the confirm button starts a worker thread. That thread reads the three
 * password fields, puts the old password into a JSON parameter and calls Login.FixPwd with the
 * login name and the iFix callback. setloginListener must be called before the confirm press for
 * that callback to reach Login.FixPwd. The close button only hides the dialog.
 */
package com.evdevel.zekb.dialogs;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evdevel.gdxui.EditView;
import com.evdevel.gdxui.TextButton;
import com.evdevel.login.Login;
import com.evdevel.resource.Res;
import com.evdevel.screens.Game;
import com.evdevel.zekb.screens.LoadingScreen;
import com.evdevel.zekb.ui.SingleClickListener;
import com.evdevel.zekb.util.Singleton;

public class FixpwdDialog extends BaseDialog {
	/**
	 * 用户名/旧密码/新密码/重复密码
	 */
	private EditView nameEditView,oldPasswordEditView,passwordEditView,passwordEditView2;
	/**
	 * Taken from LoadingScreen.homeRes on each build, so that static must be set before build
	 * runs, as every image region here is looked up in it.
	 */
	private Res<TextureAtlas> homeRes;
	public FixpwdDialog(Game game) {
		super(game);
	}

	/**
	 * Stays null until setloginListener is called; it is read inside the worker thread when that
	 * thread calls Login.FixPwd.
	 */
	private Login.IFix iFix;
	@Override
	public void build() {
		homeRes = LoadingScreen.homeRes;
		Group dialog = new Group();
		Image bg = new Image(homeRes.res.findRegion("150"));
		dialog.addActor(bg);
		dialog.setSize(bg.getWidth(), bg.getHeight());
		Image title = new Image(homeRes.res.findRegion("gerenzhongxin"));
		// The x position is fixed at 160, and y sits 65 below the top of the background, so the
		// title follows the background's height.
		title.setPosition(160, bg.getHeight() - 65);
		dialog.addActor(title);

		// 用户名/密码 图标
		Image icon1 = new Image(homeRes.res.findRegion("458"));
		Image icon2 = new Image(homeRes.res.findRegion("459"));
		Image icon3 = new Image(homeRes.res.findRegion("460"));
		Image icon4 = new Image(homeRes.res.findRegion("464"));
		icon1.setPosition(70, 265);
		icon2.setPosition(70, 210);
		icon3.setPosition(50, 155);
		icon4.setPosition(50, 100);
		dialog.addActor(icon1);
		dialog.addActor(icon2);
		dialog.addActor(icon3);
		dialog.addActor(icon4);
		// 用户名编辑
		nameEditView = new EditView("", Res.skin.res ,"blue",Game.getGame().keyBoardInterface);
		nameEditView.setSize(300, 40);
		nameEditView.setMaxLength(10);
		nameEditView.setPosition(210, 265);
		nameEditView.setHint(Singleton.getIntance().getUserData().getUser_loginname());
		// Touch is disabled so the field cannot be edited; the name that is sent always comes from
		// user data, never from this field's text.
		nameEditView.setTouchable(Touchable.disabled);
		
		// 旧密码编辑
		oldPasswordEditView = new EditView("", Res.skin.res ,"blue",Game.getGame().keyBoardInterface);
		oldPasswordEditView.setSize(300, 40);
		oldPasswordEditView.setPasswordMode(true);
		oldPasswordEditView.setMaxLength(10);
		oldPasswordEditView.setPosition(210, 210);
		oldPasswordEditView.setHint("密码不超过10字符");

		// 密码编辑
		passwordEditView = new EditView("", Res.skin.res ,"blue",Game.getGame().keyBoardInterface);
		passwordEditView.setPasswordCharacter('*');
		passwordEditView.setPasswordMode(true);
		passwordEditView.setMaxLength(10);
		passwordEditView.setSize(300, 40);
		passwordEditView.setPosition(210, 155);
		passwordEditView.setHint("密码不超过10字符");

		
		passwordEditView2 = new EditView("", Res.skin.res ,"blue",Game.getGame().keyBoardInterface);
		passwordEditView2.setPasswordCharacter('*');
		passwordEditView2.setPasswordMode(true);
		passwordEditView2.setMaxLength(10);
		passwordEditView2.setSize(300, 40);
		passwordEditView2.setPosition(210, 100);
		passwordEditView2.setHint("重复密码");
		
		dialog.addActor(nameEditView);
		dialog.addActor(oldPasswordEditView);
		dialog.addActor(passwordEditView);
		dialog.addActor(passwordEditView2);
		// 确认修改按钮
		TextButton btn1 = new TextButton(homeRes.res.findRegion("461"),
				"red");
		btn1.setPosition(260, 30);
		dialog.addActor(btn1);
		btn1.addListener(new SingleClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				
				// Runs off the render thread so the Login.FixPwd call does not block drawing; the
				// field texts are read inside this thread when it runs, not at click time.
				new Thread(new Runnable() {
					@Override
					public void run() {
						// The same login name that is shown as the name field's hint, read from
						// the user data held by Singleton.
						String name = Singleton.getIntance().getUserData().getUser_loginname();
						String password = passwordEditView.getText().trim();
						String oldPassword = oldPasswordEditView.getText().trim();
						String password2 = passwordEditView2.getText().trim();
						JSONObject param = new JSONObject();
						try {
							// A JSONException here is only printed; FixPwd is still called, and
							// param may then lack user_oldpassword.
							param.put("user_oldpassword", oldPassword);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The three trimmed passwords are passed as typed; this code does not
						// compare password with password2 before the call.
						Login.FixPwd(name, oldPassword, password,password2,param,iFix);
					}
				}).start();

			}
		});

		// 关闭按钮
		TextButton closeBtn = new TextButton("", "close2");
		// Places the close button in the top-right corner, 10 in from the right edge and 5 down
		// from the top.
		closeBtn.setPosition(dialog.getWidth() - closeBtn.getWidth() - 10,
				dialog.getHeight() - closeBtn.getHeight() - 5);
		dialog.addActor(closeBtn);
		closeBtn.addListener(new SingleClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				hide();
			}
		});
		add(dialog);
	}

	/**
	 * Replaces any earlier callback; a later confirm press uses whichever callback was set last.
	 */
	public void setloginListener(Login.IFix iFix) {
		this.iFix = iFix;
	}
}
