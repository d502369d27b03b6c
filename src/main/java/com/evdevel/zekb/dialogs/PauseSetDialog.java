/*
 * In-match pause menu with buttons to resume, open settings or quit to the home screen. show sets
 * the shared flags isPause and isFightPause and keeps the stage for the quit confirmation; hide
 * clears both flags unless settings were opened. The settings button replaces this menu with a
 * SetDialog whose hide calls onBack, so play stays paused until that dialog closes. onBack and
 * onExit are protected, so subclasses can change what resuming and quitting do.
 */
package com.evdevel.zekb.dialogs;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gdxui.TextButton;
import com.evdevel.resource.Res;
import com.evdevel.screens.Game;
import com.evdevel.zekb.screens.HomeScreen;
import com.evdevel.zekb.screens.LoadingScreen;
import com.evdevel.zekb.ui.SingleClickListener;
import com.evdevel.zekb.util.Singleton;

public class PauseSetDialog extends BaseDialog {

	private Res<TextureAtlas> homeRes;
	private Stage stage;
	
	private boolean clickSetting;
	
	/**
	 * Set by every constructor, so getInstance returns the most recently created menu.
	 */
	private static PauseSetDialog instance;
	public PauseSetDialog(Game game) {
		super(game);
		instance = this;
	}
	
	public static PauseSetDialog getInstance(){
		return instance;
	}

	@Override
	public void build() {
		homeRes = LoadingScreen.homeRes;
		Group group = new Group();
		Image bg = new Image(homeRes.res.findRegion("176"));
		group.addActor(bg);
		group.setSize(bg.getWidth(), bg.getHeight());
		
		//页头
		Label ltitle = new Label("游戏暂停", Res.skin.res, "green");
		ltitle.setFontScale(1.2f);
		ltitle.setPosition(group.getWidth()/2-ltitle.getWidth()/2-10, 320);
		group.addActor(ltitle);
		
		
		//返回游戏
		TextButton back = new TextButton(homeRes.res.findRegion("405"), "ytx");
		back.setPosition(group.getWidth()/2-back.getWidth()/2, 145);
		group.addActor(back);
		back.addListener(new SingleClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				hide();
				onBack();
			}
		});
		
		//设置
		TextButton setting = new TextButton(homeRes.res.findRegion("379"), "ytx");
		// All three buttons center on back's width, so they share one x position.
		setting.setPosition(group.getWidth()/2-back.getWidth()/2, 218);
		group.addActor(setting);
		setting.addListener(new SingleClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				SetDialog setDialog = new SetDialog(game, true) {
					@Override
					public void build() {
						// Setting clickSetting as the SetDialog is built makes the hide call below
						// skip clearing the pause flags.
						PauseSetDialog.this.clickSetting = true;
						super.build();
					}
					@Override
					public void hide() {
						super.hide();
						// Closing settings clears only isPause; isFightPause is not touched here.
						PauseSetDialog.this.onBack();
					}
				};
				// The SetDialog goes into this menu's parent while the menu is still attached,
				// before hide runs.
				PauseSetDialog.getInstance().getParent().addActor(setDialog);
				hide();
			}
		});
		
		//退出比赛
		TextButton quit = new TextButton(homeRes.res.findRegion("406"), "ytx");
		quit.setPosition(group.getWidth()/2-back.getWidth()/2, 78);
		group.addActor(quit);
		quit.addListener(new SingleClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				onExit();
			}
		});
		// 960 is used as the layout width to center the background horizontally.
		group.setPosition((960-bg.getWidth())/2, 100);
		addActor(group);
	}
	
	@Override
	public void hide() {
		if (!clickSetting) {
			Singleton.getIntance().isPause = false;
			Singleton.getIntance().isFightPause = false;
		}
		super.hide();
	}
	
	protected void onBack() {
		Singleton.getIntance().isPause = false;
	}
	
	protected void onExit() {
		// The confirmation appears on the stage saved by show. Only its left button gets a
		// listener, which replaces the screen with a new HomeScreen; the pause menu stays open
		// behind it.
		MessageDialog messageDialog = MessageDialog.make("确定", "取消", "您确定退出比赛?");
		messageDialog.show(stage);
		messageDialog.setLeftClickListener(new SingleClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				game.change(new HomeScreen(game));
			}
		});
	}
	
	@Override
	public Dialog show(Stage stage) {
		Singleton.getIntance().isPause = true;
		Singleton.getIntance().isFightPause = true;
		this.stage = stage;
		return super.show(stage);
	}
}
