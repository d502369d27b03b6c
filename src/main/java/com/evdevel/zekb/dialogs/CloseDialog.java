/*
 * Confirmation dialog asking whether to quit the game. init builds the panel from the home atlas
 * and centres it. It adds two buttons that each hide the dialog and then call an optional listener
 * supplied through the setters.
 */
package com.evdevel.zekb.dialogs;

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
import com.evdevel.zekb.ui.SingleClickListener;

public class CloseDialog extends com.evdevel.game.Dialogs.BaseDialog {

	private Game game;
	private Res<TextureAtlas> homeRes;
	private ClickListener leftClickListener;
	private ClickListener rightClickListener;
	private boolean isclick = true;
	public CloseDialog(Game game) {
		init();
	}


	@Override
	public void show(Stage stage) {
		super.show(stage);
	}


	@Override
	public void act(float delta) {
		super.act(delta);
	}



	/**
	 * Reads the home atlas from LoadingScreen, so that resource must be loaded before
	 * construction.
	 */
	public void init(){
		homeRes = LoadingScreen.homeRes;

		Group layout = new Group();

		Image img = new Image(homeRes.res.findRegion("153"));
		layout.addActor(img);
		layout.setSize(img.getWidth(), img.getHeight());

		Label label1 = new Label("是否退出游戏?", Res.skin.res, "darkblue");
		label1.setPosition(155, 140);
		layout.addActor(label1);

		TextButton btn3 = new TextButton(homeRes.res.findRegion("156"), "ytx");
		btn3.setPosition(70, 25);
		layout.addActor(btn3);
		TextButton btn4 = new TextButton(homeRes.res.findRegion("155"), "ytx");
		btn4.setPosition(250, 25);
		layout.addActor(btn4);


		// Centres the panel on the point (480, 270) by subtracting half its own width and height.
		layout.setPosition(480-layout.getWidth()/2,270-layout.getHeight()/2);
		addActor(layout);
		if(null != btn3){
			btn3.addListener(new SingleClickListener() {
				public void clicked(InputEvent event, float x, float y) {
					// The dialog hides before the callback runs. The listener fields are read at
					// click time, so setters called after construction still take effect.
					hide();
					super.clicked(event, x, y);
					if(leftClickListener!=null){
						leftClickListener.clicked(event, x, y);
					}
				}
			});
		}
		if(null != btn4){
			btn4.addListener(new SingleClickListener() {
				public void clicked(InputEvent event, float x, float y) {
					hide();
					super.clicked(event, x, y);
					if(rightClickListener != null){
						rightClickListener.clicked(event, x, y);
					}
				}

			});
		}

	}

	/**
	 * Either listener may stay null; that button then only hides the dialog.
	 */
	public void setLeftClickListener(ClickListener leftClickListener) {
		this.leftClickListener = leftClickListener;
	}
	public void setRightClickListener(ClickListener rightClickListener) {
		this.rightClickListener = rightClickListener;
	}
}
