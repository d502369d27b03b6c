/*
 * Notice box that displays an account name and password passed to the constructor, with one
 * confirm button. Everything is built in the constructor through inin and centered on a 960 by 540
 * layout. A confirm click hides the box and forwards the click to the listener set with
 * setLeftClickListener.
 */
package com.evdevel.zekb.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.gdxui.TextButton;
import com.evdevel.resource.Res;
import com.evdevel.screens.Game;
import com.evdevel.zekb.screens.LoadingScreen;

public class QuickMesDialog extends com.evdevel.game.Dialogs.BaseDialog {
	private Game game;
	private Res<TextureAtlas> homeRes;
	private ClickListener leftClickListener;
	/**
	 * Lets the listener be forwarded at most once, even if the button is clicked again while the
	 * dialog is hiding.
	 */
	private boolean isclick=true;

	public QuickMesDialog(Game game,String account,String password) {
		this.game = game;
		inin(account,password);
	}

	public void inin(String account,String password) {
		homeRes = LoadingScreen.homeRes;
		Group group = new Group();
		Image image = new Image(homeRes.res.findRegion("153"));
		group.addActor(image);
		group.setSize(image.getWidth(), image.getHeight());
		Image reg=new Image(homeRes.res.findRegion("zhucechenggong"));
		reg.setPosition(150, group.getHeight()-reg.getHeight()-10);
		group.addActor(reg);
		Label laca=new Label("用户账号:"+account,Res.skin.res);
		// Both labels use the hex color bd7421.
		laca.setColor(Color.valueOf("bd7421"));
		laca.setPosition(100, 170);
		group.addActor(laca);
		Label lapass=new Label("用户密码:"+password,Res.skin.res);
		lapass.setColor(Color.valueOf("bd7421"));
		lapass.setPosition(100, 120);
		group.addActor(lapass);
		TextButton sure=new TextButton(homeRes.res.findRegion("156"), "ytx");
		sure.setPosition(150, 25);
		group.addActor(sure);
		// 480 and 270 are the center of the 960 by 540 layout, so the group's center lands there.
		group.setPosition(480-group.getWidth() / 2, 270- group.getHeight() / 2);
		addActor(group);
		if (sure != null)
			sure.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					hide();
					super.clicked(event, x, y);
					if(isclick){
						if (leftClickListener != null) {
							leftClickListener.clicked(event, x, y);
						}
						isclick=false;
					}
				}
			});
	}

	/**
	 * Only clicks made after this is set reach the listener, and only the first of them.
	 */
	public void setLeftClickListener(ClickListener leftClickListener) {
		this.leftClickListener = leftClickListener;
	}

}
