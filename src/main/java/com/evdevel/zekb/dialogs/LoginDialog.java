/*
 * Builds a login form with name and password fields, each capped at 10 characters, over images
 * from LoadingScreen.menuRes. btn1 reads both trimmed fields on the render thread. A worker thread
 * then passes them, with the iLogin callback, to Login.login and afterwards posts hide back to the
 * render thread. btn2 only hides the dialog. setloginListener supplies the callback and must be
 * called before btn1 is pressed for Login.login to receive it.
 */
package com.evdevel.zekb.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.gdxui.EditView;
import com.evdevel.gdxui.TextButton;
import com.evdevel.login.Login;
import com.evdevel.resource.Res;
import com.evdevel.screens.Game;
import com.evdevel.zekb.screens.LoadingScreen;
import com.evdevel.zekb.ui.SingleClickListener;

public class LoginDialog extends BaseDialog {
	/**
	 * 用户名/密码
	 */
	private EditView nameEditView, passwordEditView;
	private Res<TextureAtlas> menuRes;
	public LoginDialog(Game game) {
		super(game);
	}

	/**
	 * Stays null until setloginListener is called; it is read in the worker thread when that
	 * thread calls Login.login.
	 */
	private Login.ILogin iLogin;

	@Override
	public void build() {
		// A static from LoadingScreen; it must be loaded before build, since every image region
		// here is looked up in it.
		menuRes = LoadingScreen.menuRes;
		Group dialog = new Group();
		Image bg = new Image(menuRes.res.findRegion("150"));
		dialog.addActor(bg);
		dialog.setSize(bg.getWidth(), bg.getHeight());
		Image title = new Image(menuRes.res.findRegion("142"));
		title.setPosition(170, bg.getHeight() - 60);
		dialog.addActor(title);

		// 用户名/密码 图标
		Image icon1 = new Image(menuRes.res.findRegion("146"));
		Image icon3 = new Image(menuRes.res.findRegion("148"));
		icon1.setPosition(70, 220);
		icon3.setPosition(70, 140);
		dialog.addActor(icon1);
		dialog.addActor(icon3);
		// 用户名编辑
		nameEditView = new EditView("", Res.skin.res ,"blue",Game.getGame().keyBoardInterface);
		nameEditView.setSize(300, 40);
		nameEditView.setMaxLength(10);
		nameEditView.setPosition(190, 220);
		nameEditView.setHint("用户名不超过10字符");
		
		// 密码编辑
		passwordEditView = new EditView("", Res.skin.res ,"blue",Game.getGame().keyBoardInterface);
		passwordEditView.setPasswordCharacter('*');
		passwordEditView.setPasswordMode(true);
		passwordEditView.setSize(300, 40);
		passwordEditView.setMaxLength(10);
		passwordEditView.setPosition(190, 140);
		passwordEditView.setHint("密码不超过10字符");
		
		dialog.addActor(nameEditView);
		dialog.addActor(passwordEditView);
		// 取消/登入按钮
		TextButton btn1 = new TextButton(menuRes.res.findRegion("151"),
				"red");
		TextButton btn2 = new TextButton(menuRes.res.findRegion("141"),
				"red");
		btn1.setPosition(100, 30);
		btn2.setPosition(370, 30);
		dialog.addActor(btn1);
		dialog.addActor(btn2);
		btn1.addListener(new SingleClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// The texts are read here on the render thread and captured as finals, so the
				// worker thread never touches the widgets.
				final String name = nameEditView.getText().trim();
				final String password = passwordEditView.getText().trim();
				// Login.login runs on its own thread so a slow call does not stall rendering.
				new Thread(new Runnable() {
					@Override
					public void run() {
						Login.login(name, password,iLogin);
						// hide() is posted to the render thread right after login returns,
						// whatever the outcome.
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								hide();
							}
						});
					}
				}).start();
				
			}
		});
		// Closes the dialog without calling Login.
		btn2.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				hide();
			}
		});
		add(dialog);
	}

	/**
	 * Replaces any earlier callback; the value set when the worker thread runs is the one passed
	 * to Login.login.
	 */
	public void setloginListener(Login.ILogin iLogin) {
		this.iLogin = iLogin;
	}
}
