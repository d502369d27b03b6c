/*
 * Main menu, reached after loading. onLoadResource reuses atlas handles from LoadingScreen, loads
 * the menu background and fills the Singleton data tables. onCreate builds an animated background
 * and title and two horizontally scrolling button lists. It also switches the music and connects
 * to the server on a worker thread. Every menu button reports through menuClickListener, which
 * picks the action from the actor's numeric name. The "enter game" action calls login, which
 * either logs in with the stored account or quick-registers. The Login callbacks then open
 * HomeScreen or StoreScreen, or show SelectRoleDialog.
 */
package com.evdevel.zekb.screens;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.evdevel.gdx.gui.interfaces.ToastHelper;
import com.evdevel.gdxui.Adapter;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.Stage;
import com.evdevel.gdxui.TextButton;
import com.evdevel.login.Login;
import com.evdevel.login.MinGanCi;
import com.evdevel.resource.Res;
import com.evdevel.resource.ResManager;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;
import com.evdevel.zekb.data.Config;
import com.evdevel.zekb.data.Constant;
import com.evdevel.zekb.data.UserData;
import com.evdevel.zekb.dialogs.MessageDialog;
import com.evdevel.zekb.dialogs.SelectRoleDialog;
import com.evdevel.zekb.dialogs.SetDialog;
import com.evdevel.zekb.ui.ListViewH;
import com.evdevel.zekb.ui.SingleClickListener;
import com.evdevel.zekb.util.Singleton;
import com.evdevel.zekb.util.Tools;

public class MenuScreen extends BaseScreen implements Login.ILogin, Login.IRegist, Login.IQuickRegist {
	private Res<TextureAtlas> homeRes;
	public Res<TextureAtlas> menuRes;
	private Res<TextureAtlas> menuBgRes;
	private Stage stage;
	/**
	 * Both groups sit at (200, 90), and jixuGroup is hidden when created, so only the dengluGroup
	 * list shows by default.
	 */
	Group jixuGroup, dengluGroup;
	private Login.ILogin iLogin;
	private Login.IQuickRegist iQuickRegist;
	private boolean ischongzhi = false;// 点充值事件是否要登陆
	/**
	 * The action comes from the actor's name parsed as an int. The denglu list names its buttons
	 * 0, 3, 4, 5 and 6, and the jixu list names its buttons 7 to 11, which hit the default case
	 * and do nothing.
	 */
	public SingleClickListener menuClickListener = new SingleClickListener() {

		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			int type = Integer.parseInt(event.getListenerActor().getName());
			System.out.println(type);
			switch (type) {

			case 0:// 进入游戏
				ischongzhi = false;
				login(false);
				break;
			case 3:// 帮助

				game.push(new HelpScreen(game));
				break;
			case 4:// 关于

				game.push(new AboutScreen(game));
				break;
			case 5:// 设置
				new SetDialog(game, false).show(stage);
				break;
			case 6:// 离开
				// A yes/no confirmation, where only the left button has a listener and it exits
				// the application.
				final MessageDialog dia = MessageDialog.make(homeRes.res.findRegion("156"), homeRes.res.findRegion("155"), "是否退出游戏?");
				dia.show(stage);
				dia.setLeftClickListener(new SingleClickListener() {
					public void clicked(InputEvent event, float x, float y) {

						Gdx.app.exit();
					};
				});
				break;
			default:
				break;
			}
		}
	};

	public MenuScreen(Game game) {
		super(game);

	}

	// 游戏登陆
	private void login(boolean chongzhi) {
		Singleton.getIntance().getUid();
		// Entry 0 is used as the login name and entry 1 as the password.
		final String []userAccount = Singleton.getIntance().getAccount();
		// 先判断是否有账号 有采取执行登陆操作否则需要进行快速注册
		if (userAccount != null && userAccount.length != 0) {
			new Thread(new Runnable() {
				@Override
				public void run() {
				 
					 try {
							final JSONObject params = new JSONObject();
							params.put("user_loginname", userAccount[0]);
							params.put("user_password",  userAccount[1]);
							
							
							
							// The blocking post runs on this worker thread, and its response is
							// handled on the render thread through postRunnable.
							final JSONObject obj= (JSONObject) Game.getGame().post("login", params);
							Gdx.app.postRunnable(new Runnable() {
								@Override
								public void run() {
									try {
										// Code 0 maps data.user into UserData, stores it and calls
										// Login_Success with an empty object. Code 1 passes the
										// data object to Login_Fail, which reads its "info". Any
										// other code is ignored.
										switch (obj.getInt("code")) {
										case 0:
											JSONObject json = obj.getJSONObject("data");
											JSONObject userObj = json.getJSONObject("user");
											Singleton.getIntance().setUserData((UserData) Tools.getObjectByMap(userObj, UserData.class));
											Login_Success(new JSONObject());
											break;

										case 1:
											Login_Fail(obj.getJSONObject("data"));
											break;

										default:
											break;
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
						}
				}
			}).start();
		} else {// 快速注册
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Registers this screen as the callback target and runs quickRegist off the
					// render thread.
					iQuickRegist = MenuScreen.this;
					Login.quickRegist(iQuickRegist);
				}
			}).start();
		}
	}

	private void setYidong() {
		// 左右箭头
		final TextButton left = new TextButton("", "leftjiantou");
		final TextButton right = new TextButton("", "rightjiantou");
		left.setPosition(120, 100);
		right.setPosition(750, 100);
		stage.addActor(left);
		stage.addActor(right);

		dengluGroup = new Group();
		jixuGroup = new Group();

		// 创建悬浮按钮：进入游戏，帮助，关于，设置，离开
		final ListViewH dengluListView = new ListViewH(500, 50, 30);
		dengluListView.setName("dengluListView");
		dengluListView.getScrollPane().setStyle(Res.skin.res.get("default1", ScrollPane.ScrollPaneStyle.class));
		dengluListView.getScrollPane().setScrollingDisabled(false, true);
		dengluListView.setAdapter(new Adapter<TextButton>() {

			@Override
			public int getCount() {
				return 5;
			}

			@Override
			public Actor getView(int position) {
				// Maps positions 0 to 4 onto action ids 0, 3, 4, 5 and 6. For example, position 2
				// becomes 4, which gives region "378" and opens AboutScreen.
				if (position > 0) {
					position += 2;
				}
				TextButton textButton = new TextButton(menuRes.res.findRegion((374 + position) + ""), "ytx");
				textButton.setName(position + "");
				textButton.addListener(menuClickListener);
				return textButton;
			}
		});
		dengluGroup.addActor(dengluListView);

		// 创建继续游戏的悬浮按钮
		final ListViewH jixuListView = new ListViewH(500, 50, 30);
		jixuListView.setName("jixuListView");
		jixuListView.getScrollPane().setStyle(Res.skin.res.get("default1", ScrollPane.ScrollPaneStyle.class));
		jixuListView.getScrollPane().setScrollingDisabled(false, true);
		jixuListView.setAdapter(new Adapter<TextButton>() {

			@Override
			public int getCount() {
				return 5;
			}

			@Override
			public Actor getView(int position) {
				// Positions 0 to 4 use regions "381" to "385" and action names 7 to 11.
				TextButton textButton = new TextButton(menuRes.res.findRegion((381 + position) + ""), "ytx");
				textButton.setName((position + 7) + "");
				textButton.addListener(menuClickListener);
				return textButton;
			}
		});
		//向右移动
		right.addListener(new SingleClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				float ymdengluScrollX = dengluListView.getScrollPane().getScrollX();
				float ymjixuScrollX = jixuListView.getScrollPane().getScrollX();
				if (dengluListView.isVisible()) {
					// Caps the starting offset at 540 before adding 180, so the denglu target is
					// at most 720. A scroll of 600 becomes 540 + 180 = 720. The jixu list has no
					// such cap.
					if (ymdengluScrollX > 540) {
						ymdengluScrollX = 540;
					}
					dengluListView.getScrollPane().setScrollX(ymdengluScrollX + 180);
				}
				if (jixuListView.isVisible()) {
					jixuListView.getScrollPane().setScrollX(ymjixuScrollX + 180);
				}
			}
		});
		//向左移动
		left.addListener(new SingleClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				float ymdengluScrollX = dengluListView.getScrollPane().getScrollX();
				float ymjixuScrollX = jixuListView.getScrollPane().getScrollX();
				if (dengluListView.isVisible()) {
					// Each arrow click moves the visible list by 180 px in the opposite direction
					// to the right arrow.
					dengluListView.getScrollPane().setScrollX(ymdengluScrollX - 180);
				}
				if (jixuListView.isVisible()) {
					jixuListView.getScrollPane().setScrollX(ymjixuScrollX - 180);
				}
			}
		});
		jixuGroup.addActor(jixuListView);
		jixuGroup.setPosition(200, 90);
		stage.addActor(jixuGroup);
		jixuGroup.setVisible(false);
		dengluGroup.setPosition(200, 90);
		stage.addActor(dengluGroup);

	}

	@Override
	public void Login_Fail(JSONObject object) {
		try {
			ischongzhi = false;
			ToastHelper.make().showWithAction(object.getString("info"), Color.BLACK);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void Login_Success(JSONObject object) {

		// A login started from enter game replaces the menu with HomeScreen. Otherwise StoreScreen
		// is pushed on top, so the menu stays underneath.
		if (!ischongzhi) {// 登陆按钮触发的登陆
			HomeScreen homeScreen = new HomeScreen(game);
			game.setScreen(homeScreen);
		} else {// 充值按钮触发的登陆 跳转充值页面
			com.evdevel.zekb.screens.StoreScreen storeScreen = new com.evdevel.zekb.screens.StoreScreen(game);
			game.push(storeScreen);
		}

	}

	@Override
	public void QuickRegist_Fail(JSONObject object) {
		try {
			ToastHelper.make().showWithAction(object.getString("info"), Color.BLACK);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void QuickRegist_Success(JSONObject object) {
		// Saves the returned login name and password so that the next login call takes the
		// stored-account path. If either key is missing, the exception is printed and the role
		// dialog is not shown.
		Singleton.getIntance().setUserData((UserData) Tools.getObjectByMap(object, UserData.class));// 保存UserData对象
		try {
			String user_loginname = object.getString("user_loginname");
			String user_password = object.getString("user_password");
			Singleton.getIntance().setAccount(user_loginname, user_password);
			SelectRoleDialog s=new SelectRoleDialog(game);
			s.show(stage);
		} catch (JSONException e) {
			e.printStackTrace();

		}
	}

	@Override
	public void Regist_Fail(JSONObject object) {
		try {
			ToastHelper.make().showWithAction(object.getString("info"), Color.BLACK);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void Regist_Success(JSONObject object) {
		// Unlike quick registration, this path stores no account credentials.
		Singleton.getIntance().setUserData((UserData) Tools.getObjectByMap(object, UserData.class));// 保存UserData对象
		new SelectRoleDialog(game).show(stage);
	}

	@Override
	protected void onCreate() {
		// Applies the volumes kept in Game, which take over from the 0.3 set in
		// LoadingScreen.onInited.
		LoadingScreen.mainscreenMusic.res.setVolume(Game.volume);
		LoadingScreen.soundPool.setVolume(Game.sound);
		System.out.println(MinGanCi.isMinGan2("maozedongd"));
		System.out.println(MinGanCi.isMinGan2("maozedongd"));
		stage = new Stage(Config.WIDTH, Config.HEIGHT, false);
		this.addStage(stage);
		addProcessor(stage);

		// 背景部分
		Image bk = new Image(menuBgRes.res.findRegion("menubk"));
		stage.addActor(bk);

		final Image title = new Image(menuRes.res.findRegion("title"));
		stage.addActor(title);
		stage.addActor(title);
		// The origin is centred so the scaling below grows and shrinks around the middle of the
		// title.
		title.setOrigin(title.getWidth() / 2, title.getHeight() / 2);
		title.setPosition(200, bk.getHeight() - title.getHeight());
		title.setScale(3);
		title.getColor().a = 0;
		// Starts at scale 3 and alpha 0. After 2 s it shrinks to 1 over 0.2 s while fading in over
		// 0.18 s, then waits 0.3 s and pulses forever between 1.15 and 1 in 0.8 s steps.
		title.addAction(Actions.delay(2, Actions.sequence(Actions.parallel(Actions.scaleTo(1, 1, 0.2f), Actions.alpha(1, 0.18f)), Actions.delay(0.3f),
				Actions.forever(Actions.sequence(Actions.scaleTo(1.15f, 1.15f, 0.8f), Actions.scaleTo(1, 1, 0.8f))))));

		bk.getColor().a = 0;
		RunnableAction runna = new RunnableAction();
		// The background fades in over 2 s before the runnable plays a sound. The runnable is set
		// on the next lines, before any frame runs the sequence.
		bk.addAction(Actions.sequence(Actions.alpha(1, 2), runna));
		runna.setRunnable(new Runnable() {

			@Override
			public void run() {
				LoadingScreen.soundPool.play(Constant.sound_anjianhuaru);
			}
		});

		setYidong();

		// Stops the loading-screen music if it is still playing, and stops the menu track before
		// play so it restarts from the beginning.
		if (LoadingScreen.backgroudMusic.res.isPlaying())
			LoadingScreen.backgroudMusic.res.stop();
		LoadingScreen.mainscreenMusic.res.stop();
		LoadingScreen.mainscreenMusic.res.setLooping(true);
		LoadingScreen.mainscreenMusic.res.play();
		// 连接服务器
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Connects on a worker thread so that onCreate returns without waiting for the
				// server.
				game.connect("");
			}
		}).start();

	}

	@Override
	protected boolean onLoadResource(ResManager resManager) {
		super.onLoadResource(resManager);
		// Reuses the handles that LoadingScreen already loaded, so only the menu background is
		// requested from this manager.
		this.homeRes = LoadingScreen.homeRes;
		this.menuRes = LoadingScreen.menuRes;
		this.menuBgRes = resManager.loadRes("data/menubg.atlas", TextureAtlas.class);
		// These tables are built only when still null, so returning to the menu does not rebuild
		// them. initLimit runs on every load.
		if (Singleton.getIntance().props == null) {
			Singleton.getIntance().initEquips();
		}
		if (Singleton.getIntance().cars == null) {
			Singleton.getIntance().initCars();
		}
		if (Singleton.getIntance().roundJYs == null) {
			Singleton.getIntance().initRoundJY();
		}
		Singleton.getIntance().initLimit();
		return false;

	}
}
