/*
 * Builds an in-game menu panel with close, help, sound-settings and return-to-menu buttons, placed
 * at a fixed horizontal centre. Help pushes a HelpScreen onto the game, and settings opens a
 * SetDialog on the same stage. Return asks for confirmation with a MessageDialog. Confirming posts
 * "offline" on a worker thread, then, on the render thread, resets the stored user id to 0 and
 * switches to a new MenuScreen when a result came back. Each constructor call records the new
 * dialog in a static field.
 */
package com.evdevel.zekb.dialogs;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gdxui.TextButton;
import com.evdevel.resource.Res;
import com.evdevel.screens.Game;
import com.evdevel.zekb.screens.HelpScreen;
import com.evdevel.zekb.screens.LoadingScreen;
import com.evdevel.zekb.screens.MenuScreen;
import com.evdevel.zekb.ui.SingleClickListener;
import com.evdevel.zekb.util.Singleton;

public class MenuDialog extends BaseDialog {
	/**
	 * Overwritten by every constructor call, so getInstance returns the most recently constructed
	 * dialog, or null before any has been made.
	 */
	private static MenuDialog instance;
	private Res<TextureAtlas> homeRes;

	private ClickListener fixClickListener;

	public MenuDialog(Game game) {
		super(game);
		instance = this;
	}

	public static MenuDialog getInstance() {
		return instance;
	}

	private boolean isclick=true;
	@Override
	public void build() {
		// A static from LoadingScreen; it must be loaded before build, since all regions here are
		// looked up in it.
		homeRes = LoadingScreen.homeRes;

		Group dialog = new Group();
		Image bg = new Image(homeRes.res.findRegion("176"));
		dialog.addActor(bg);
		dialog.setSize(bg.getWidth(), bg.getHeight());
		Image title = new Image(homeRes.res.findRegion("181"));
		title.setPosition(55, dialog.getHeight() - title.getHeight() - 15);
		dialog.addActor(title);
		
		// 关闭按钮
		TextButton closeBtn=new TextButton("", "close2");
		// Top-right corner: 5 in from the right edge and flush with the top.
		closeBtn.setPosition(dialog.getWidth()-closeBtn.getWidth()-5, dialog.getHeight()-closeBtn.getHeight());
		dialog.addActor(closeBtn);
		
		//游戏帮助
		TextButton helpBtn=new TextButton(homeRes.res.findRegion("377"), "ytx");
		helpBtn.setPosition(40,250);
		dialog.addActor(helpBtn);
		helpBtn.addListener(new SingleClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// A new HelpScreen is pushed on each click.
				game.push(new HelpScreen(game));
			}
		});
		//声音设置
		TextButton settBtn=new TextButton(homeRes.res.findRegion("379"), "ytx");
		settBtn.setPosition(40,185);
		dialog.addActor(settBtn);
		settBtn.addListener(new SingleClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
			    // A new SetDialog is built on every click and shown on the stage this dialog
			    // belongs to.
			    new SetDialog(game,false).show(getStage());
			}
		});
		
		//返回菜单
		TextButton menuBtn=new TextButton(homeRes.res.findRegion("180"), "ytx");
		menuBtn.setPosition(40,120);
		dialog.addActor(menuBtn);
		menuBtn.addListener(new SingleClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
			    // The left button uses region "156" and the right uses "155"; either button hides
			    // the confirmation, but only the left one gets the logout listener added below.
			    MessageDialog md = MessageDialog.make(homeRes.res.findRegion("156"), homeRes.res.findRegion("155"), "是否返回主菜单?");
			    md.show(getStage());
			    md.setLeftClickListener(new SingleClickListener(){
			    	@Override
			    		public void clicked(InputEvent event, float x, float y) {
			    			super.clicked(event, x, y);
			    			// The network call runs off the render thread, and only its outcome is
			    			// moved back with postRunnable, so the user-data and screen changes
			    			// happen on the render thread.
			    			new Thread(new Runnable() {
								
								@Override
								public void run() {
									try {
										JSONObject param = new JSONObject();
										// "offline" is sent with an empty JSON object; the cast
										// expects post to return a JSONObject or null.
										final JSONObject result = (JSONObject) game.post("offline", param);
										Gdx.app.postRunnable(new Runnable() {
											
											@Override
											public void run() {
												// The user id is reset whenever post returns, even
												// with a null result; the screen only changes when
												// result is not null.
												Singleton.getIntance().getUserData().setUser_id(0);
												if(result != null){
													MenuScreen ms = new MenuScreen(game);
													game.setScreen(ms);
												}
											}
										});
									} catch (TimeroutException e) {
										// On TimeroutException nothing is posted, so the user id
										// is kept and the screen stays as it is.
										e.printStackTrace();
									}
									
								}
							}).start();
			    			
			    	}
			    });
			}
		});
	
		closeBtn.addListener(new SingleClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				hide();
			}
		});
		// Centres the panel horizontally around x = 480; a 400-wide panel gives x = 480 - 200 =
		// 280, and y is fixed at 50.
		dialog.setPosition(480 -dialog.getWidth()/2, 50) ;
		
		addActor(dialog);
	}
	
	public void setFixClickListener(ClickListener listener) {
		this.fixClickListener = listener;
	}
}
