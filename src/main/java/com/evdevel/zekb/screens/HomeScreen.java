/*
 * Lays out the hub on one Stage in onCreate, using the atlases that onLoadResource took from
 * LoadingScreen, so onLoadResource must have run first. Server calls for notices and the daily
 * sign-in run on their own threads and post UI changes back with Gdx.app.postRunnable, because
 * actors may only change on the render thread. Player data lives in the shared UserData:
 * refreshUser copies it into the labels, and render keeps fuel and the mail badge current every
 * frame. Two static flags carry state from one HomeScreen instance to the next.
 */
package com.evdevel.zekb.screens;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gameui.NoticePanel;
import com.evdevel.gdx.gui.interfaces.ToastHelper;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.Stage;
import com.evdevel.gdxui.TextButton;
import com.evdevel.resource.Res;
import com.evdevel.resource.ResManager;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;
import com.evdevel.zekb.data.Config;
import com.evdevel.zekb.data.UserData;
import com.evdevel.zekb.dialogs.MenuDialog;
import com.evdevel.zekb.dialogs.MissionDialog;
import com.evdevel.zekb.ui.CustomStage;
import com.evdevel.zekb.ui.SingleClickListener;
import com.evdevel.zekb.util.Singleton;

/**
 * 主界面: the hub after login. Shows the player's data and opens the mission, the menu and every
 * screen of the game.
 */
public class HomeScreen extends BaseScreen implements CustomStage.AfterInterface {
	/**
	 * Set when a mission step has been rewarded: the next HomeScreen opens the mission dialog by
	 * itself. MissionDialog clears it when its talk is clicked.
	 */
	public static boolean isGoOn;// 可以继续新手引导

	/** the server's notices are shown once a run */
	private static boolean noticeShown;

	/**
	 * These atlases are shared with LoadingScreen; this screen only reads regions from them.
	 */
	private Res<TextureAtlas> homeRes, homeBgRes, roleRes;
	private Stage stage;
	/**
	 * The labels are created in setUserGroup and setEntryGroup and stay null until onCreate has
	 * run.
	 */
	private Label nameLabel, levelLabel, hpLabel, mcoinLabel, hcoinLabel, mailLabel;

	public HomeScreen(Game game) {
		super(game);
	}

	/**
	 * Called by CustomStage after a mission reward, when a new HomeScreen is already on its way.
	 */
	@Override
	public void gotonext() {
		// This only sets the flag; this instance does not open the dialog itself.
		isGoOn = true;
	}

	/** 任务: missions run from 1 to 18 (script/101.s to script/118.s). */
	private void showMission() {
		// Example: a mission id of 18 opens the dialog, while 19 or more shows the all-done toast.
		if (Singleton.getIntance().getUserData().getUser_missionId() < 19) {
			new MissionDialog(game, stage, this).show(stage);
		} else {
			ToastHelper.make().showWithAction("任务已全部完成", Color.BLACK);
		}
	}

	/** 公告: the server's notices slide in at the top. */
	private void showNotice() {
		// The flag is set before the thread starts, so a failed or empty fetch is not retried by
		// later HomeScreens in this run.
		noticeShown = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// game.post runs here, on a worker thread. Its result is cast to JSONObject,
					// so any other type, like any missing key, ends in the catch below.
					JSONObject result = (JSONObject) game.post("getnotice", new JSONObject());
					JSONArray notices = result.getJSONArray("notice");
					final StringBuilder text = new StringBuilder();
					// Each notice's text goes on its own line. Example: notices "A" and "B" give
					// "A\nB\n".
					for (int i = 0; i < notices.size(); i++) {
						text.append(notices.getJSONObject(i).getString("notice")).append("\n");
					}
					// With no notices, no panel is built.
					if (text.length() == 0)
						return;
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							NoticePanel notice = new NoticePanel("62");
							// Example: a panel 100 high is placed at y 440, so its top edge sits
							// at 540, the top of the layout.
							notice.setPosition(305, 540 - notice.getHeight());
							stage.addActor(notice);
							notice.close();
							notice.show(text.toString());
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/** 签到: the gold of the day's streak, once a day. */
	private void sign() {
		// Every tap sends a request. The server's code decides the outcome: 0 credits the prize,
		// and anything else means the player has already signed in today.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final JSONObject result = (JSONObject) game.post("getDaily", new JSONObject());
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							try {
								if (result.getInt("code") == 0) {
									UserData user = Singleton.getIntance().getUserData();
									// The local UserData is raised by the prize so the labels
									// update without reloading the player. Example: 1200 coins and
									// a prize of 50 show 1250.
									user.setUser_mcoin(user.getUser_mcoin() + result.getInt("prize"));
									refreshUser();
									ToastHelper.make().showWithAction("签到成功,连续签到" + result.getInt("user_daily")
											+ "天,获得金币" + result.getInt("prize"), Color.BLACK);
								} else {
									ToastHelper.make().showWithAction("今天已经签到过了", Color.BLACK);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/** 刷新玩家信息 */
	private void refreshUser() {
		UserData user = Singleton.getIntance().getUserData();
		// A null nickname shows as an empty label.
		nameLabel.setText(user.getUser_nickname() == null ? "" : user.getUser_nickname());
		levelLabel.setText("等级:" + user.getUser_level() + "  经验:" + user.getUser_exp());
		hpLabel.setText("燃油:" + user.getUser_hp());
		mcoinLabel.setText(user.getUser_mcoin() + "");
		hcoinLabel.setText(user.getUser_hcoin() + "");
	}

	/** 玩家信息 */
	private Group setUserGroup() {
		Group group = new Group();
		// The 40-pixel borders are fixed, so stretching the nine-patch to 460x130 scales only its
		// middle.
		Image bg = new Image(new NinePatch(homeRes.res.findRegion("62"), 40, 40, 40, 40));
		bg.setSize(460, 130);
		group.addActor(bg);
		int iconid = Singleton.getIntance().getUserData().getUser_iconid();
		// Only a positive id gets an icon. Its region name is "t00" followed by the id, so id 3
		// gives "t003".
		if (iconid > 0) {
			Image icon = new Image(roleRes.res.findRegion("t00" + iconid));
			icon.setPosition(20, 15);
			group.addActor(icon);
		}
		nameLabel = new Label("", Res.skin.res, "brown");
		nameLabel.setPosition(130, 90);
		levelLabel = new Label("", Res.skin.res, "brown");
		levelLabel.setPosition(130, 60);
		hpLabel = new Label("", Res.skin.res, "brown");
		hpLabel.setPosition(330, 90);
		Image gold = new Image(homeRes.res.findRegion("39"));
		gold.setPosition(130, 15);
		mcoinLabel = new Label("", Res.skin.res, "brown");
		mcoinLabel.setPosition(175, 20);
		Image diamond = new Image(homeRes.res.findRegion("38"));
		diamond.setPosition(300, 15);
		hcoinLabel = new Label("", Res.skin.res, "brown");
		hcoinLabel.setPosition(345, 20);
		group.addActor(nameLabel);
		group.addActor(levelLabel);
		group.addActor(hpLabel);
		group.addActor(gold);
		group.addActor(mcoinLabel);
		group.addActor(diamond);
		group.addActor(hcoinLabel);
		// refreshUser needs every label above to exist, so it runs only after all of them are
		// created.
		refreshUser();
		return group;
	}

	/** 各功能入口, named 0 to 8 in the order of the switch below. */
	private Group setEntryGroup() {
		Group group = new Group();
		String[] names = { "马厩", "改装", "背包", "马行", "赞助", "赛事", "好友", "聊天", "商城" };
		SingleClickListener listener = new SingleClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Each button's name is its index as text, so parsing it maps a click back to the
				// array order. Example: the button at index 4 is named "4" and opens
				// SponsorScreen.
				switch (Integer.parseInt(event.getListenerActor().getName())) {
				// Cases 0 to 4 replace this screen and pass this hub along with true. Case 5
				// passes no hub. Cases 6 to 8 push over this screen instead of replacing it.
				case 0:
					game.setScreen(new GarageScreen(game, HomeScreen.this, true));
					break;
				case 1:
					game.setScreen(new ModifyScreen(game, HomeScreen.this, true));
					break;
				case 2:
					game.setScreen(new BagScreen(game, HomeScreen.this, true));
					break;
				case 3:
					game.setScreen(new CarStoreScreen(game, HomeScreen.this, true));
					break;
				case 4:
					game.setScreen(new SponsorScreen(game, HomeScreen.this, true));
					break;
				case 5:
					game.setScreen(new CompetitionScreen(game, true));
					break;
				case 6:
					game.push(new FriendScreen(game));
					break;
				case 7:
					game.push(new ChatScreen(game));
					break;
				case 8:
					game.push(new StoreScreen(game));
					break;
				}
			}
		};
		// Buttons fill three rows of three from the top left. Example: i = 4 sits at (520 + 145,
		// 330 − 110) = (665, 220), and i = 8 at (810, 110).
		for (int i = 0; i < names.length; i++) {
			TextButton button = new TextButton(names[i], "red");
			button.setName(i + "");
			button.addListener(listener);
			// Three rows of three, from the top left.
			button.setPosition(520 + (i % 3) * 145, 330 - (i / 3) * 110);
			group.addActor(button);
		}
		// 新邮件: shown on 好友 until the mail tab has been opened
		Actor friend = group.getChildren().get(6);
		mailLabel = new Label("新邮件", Res.skin.res, "red");
		// The friend button is child 6 because only the nine buttons are in the group at that
		// point. The badge is right-aligned with it and sits on its top edge.
		mailLabel.setPosition(friend.getRight() - mailLabel.getWidth(), friend.getTop());
		mailLabel.setVisible(false);
		group.addActor(mailLabel);
		return group;
	}

	@Override
	protected void onCreate() {
		// The title music stops. The background loop starts only when it is not already playing,
		// so coming back to the hub does not restart it.
		if (LoadingScreen.mainscreenMusic.res.isPlaying())
			LoadingScreen.mainscreenMusic.res.stop();
		if (!LoadingScreen.backgroudMusic.res.isPlaying()) {
			LoadingScreen.backgroudMusic.res.setVolume(Game.volume);
			LoadingScreen.backgroudMusic.res.setLooping(true);
			LoadingScreen.backgroudMusic.res.play();
		}
		stage = new Stage(Config.WIDTH, Config.HEIGHT, false);
		addStage(stage);
		// The same stage is registered both for drawing and as an input processor.
		addProcessor(stage);

		// The background is added first, so it is drawn beneath every later actor.
		Image bk = new Image(homeBgRes.res.findRegion("homebg"));
		stage.addActor(bk);

		Group userGroup = setUserGroup();
		userGroup.setPosition(20, 390);
		stage.addActor(userGroup);

		Group entryGroup = setEntryGroup();
		stage.addActor(entryGroup);

		TextButton missionBtn = new TextButton("任务", "red");// 任务
		missionBtn.setPosition(40, 40);
		stage.addActor(missionBtn);
		missionBtn.addListener(new SingleClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				showMission();
			}
		});

		TextButton signBtn = new TextButton("签到", "red");// 签到
		// The sign-in button sits 20 to the right of the mission button.
		signBtn.setPosition(missionBtn.getRight() + 20, 40);
		stage.addActor(signBtn);
		signBtn.addListener(new SingleClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				sign();
			}
		});

		TextButton menuBtn = new TextButton("菜单", "red");// 菜单
		// Example: a button 120 wide and 60 high lands at (820, 460), 20 in from the top-right
		// corner of the 960x540 layout.
		menuBtn.setPosition(960 - menuBtn.getWidth() - 20, 540 - menuBtn.getHeight() - 20);
		stage.addActor(menuBtn);
		menuBtn.addListener(new SingleClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				new MenuDialog(game).show(stage);
			}
		});

		// noticeShown is static, so only the first HomeScreen of a run fetches notices.
		if (!noticeShown)
			showNotice();

		// 继续新手引导
		if (isGoOn && Singleton.getIntance().getUserData().getUser_missionId() < 19) {
			// The flag alone is not enough: once the mission id reaches 19, no dialog opens even
			// while isGoOn is still set.
			showMission();
		}
	}

	@Override
	protected boolean onLoadResource(ResManager resManager) {
		super.onLoadResource(resManager);
		homeRes = LoadingScreen.homeRes;
		homeBgRes = LoadingScreen.homeBgRes;
		roleRes = LoadingScreen.roleRes;
		return false;
	}

	/** 燃油 and new mail follow the server's pushes while the hub is shown. */
	@Override
	public void render(float delta) {
		// hpLabel is null until onCreate runs, so earlier frames skip the updates. mailLabel is
		// made in the same onCreate, so checking hpLabel covers both.
		if (hpLabel != null) {
			UserData user = Singleton.getIntance().getUserData();
			hpLabel.setText("燃油:" + user.getUser_hp());
			// The badge shows for any positive mail count and hides at 0.
			mailLabel.setVisible(user.getNewmailcount() > 0);
		}
		super.render(delta);
	}

	@Override
	protected void onReshow() {
		// Coins and level come back only through refreshUser, because render refreshes just fuel
		// and mail.
		super.onReshow();
		// Back from a pushed screen (store, friends, chat): coins may have changed.
		refreshUser();
	}
}
