/*
 * Shows a car shop: a row of offered cars fetched from the server, the selected car's stats and
 * description, the player's coins, stable capacity and refresh cards, and a countdown to the next
 * free refresh. onCreate builds every panel on the stage, then getCarList posts a request on a
 * worker thread and applies the reply on the render thread through Gdx.app.postRunnable. render
 * ticks the countdown each frame while isjishi is set. Refreshing the list is free once the
 * countdown reaches zero; otherwise it spends a refresh card through Bag.useEquip, and the
 * useEquip callback reloads the list. Buying goes through a confirm dialog, a coin check and a
 * capacity check before Shop.buyItem, and buySuccess then updates the owned-car count.
 */
package com.evdevel.zekb.screens;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.bag.Bag;
import com.evdevel.bag.Shop;
import com.evdevel.gdx.gui.interfaces.ToastHelper;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.TextButton;
import com.evdevel.resource.Res;
import com.evdevel.resource.ResManager;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;
import com.evdevel.zekb.dialogs.MessageDialog;
import com.evdevel.zekb.ui.CustomStage;
import com.evdevel.zekb.ui.SingleClickListener;
import com.evdevel.zekb.util.Singleton;

public class CarStoreScreen extends BaseScreen implements Shop.ShopInterface, Bag.BagInterface {
	private Res<TextureAtlas> homeRes, carRes;

	private Label carnamLabel;// 车辆名字
	private Image carGrade;// 车辆等级
	private Group carGroup;// 车辆
	private Label introLabel;// 车辆简介
	private Label speedL, accelerationL, brakeL, controlL;// 车辆信息
	private Label mcoinLabel, hcoinLabel;// 金币
	private Label cheweiLabel;// 车位
	/**
	 * Static, so the selection is shared by every instance; each click and each list load replaces
	 * it.
	 */
	public static Caritem currentCaritem;
	/**
	 * Number of cars the player owns, taken from getcarlist and raised by buySuccess; compared
	 * against chewei before buying.
	 */
	private int carcount;
	/**
	 * Refresh cards left; taken from the server and decremented locally in useEquip.
	 */
	private int cardcount;
	/**
	 * Stable capacity, set from the player level in onCreate.
	 */
	int chewei = 0;
	int level = 1;
	HorizontalGroup setCarlistGroup;
	/**
	 * While true, render recomputes the countdown each frame; setJishi clears it at zero and
	 * initTime sets it again.
	 */
	boolean isjishi = true;// 是否继续记时
	private int speed = 0, acceleration = 0, control = 0, brake = 0;
	Label remainCard;// 剩余刷新卡
	/**
	 * Holds the epoch-millisecond deadline at which the list may be refreshed for free.
	 */
	long startTime;
	private Label timeLabel;
	int limited = 600;
	/**
	 * Milliseconds left until startTime, recomputed by setJishi; zero once the countdown has
	 * expired, which lets the refresh button refresh without a card.
	 */
	long zaixian_shijian;
	/**
	 * Static flag raised when a refresh card is used during mission 9.
	 */
	public static boolean did = false;
	boolean isGoto;
	CustomStage stage;
	Image imgIndex;

	public CarStoreScreen(Game game) {
		super(game);
	}

	/**
	 * This constructor creates the stage, registers it for drawing and input, and sets the static
	 * whichScreen value on CustomStage.
	 */
	public CarStoreScreen(Game game, HomeScreen screen, boolean isgoto) {
		super(game);
		isGoto = isgoto;
		stage = new CustomStage();
		stage.setIsgoto(isgoto);
		addStage(stage);
		addProcessor(stage);
		stage.setAI(screen);
		CustomStage.whichScreen = 10;
	}

	/**
	 * The item at index 0 becomes the selection, highlighted and shown in the detail panel. The
	 * selection panel is built only while carGroup is still null, so later list loads reuse it,
	 * and refreshCar, which needs carGroup, only swaps the picture.
	 */
	private void addCarItem(int carid, int index) {
		Caritem citem = new Caritem(carid);
		setCarlistGroup.addActor(citem);
		if (index == 0) {
			currentCaritem = citem;
			citem.setClick();
			if (carGroup == null) {
				Group selectCarGroup = setSelectCarGroup(citem.carid - 5000);
				selectCarGroup.setPosition(10, 215);
				stage.addActor(selectCarGroup);
			}
			refreshCar(citem.carid);// 刷新界面车辆信息
		}
	}

	/**
	 * The blocking post runs on a new thread, and the reply is handled on the render thread where
	 * labels may be changed. Code 0 fills the counts and either shows the saved list with its
	 * remaining time or, if the server's deadline has passed, starts a fresh 30-minute countdown
	 * and requests a new list. Code 1 shows a toast; other codes or a null reply change nothing.
	 */
	private void getCarList() {
		final JSONObject params = new JSONObject();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final JSONObject response = (JSONObject) game.post("getcarlist", params);
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							if (response != null) {
								try {
									switch (response.getInt("code")) {
									case 0:
										long time = response.getLong("time");
										String carList = response.getString("user_carlist");
										carcount = response.getInt("carNum");
										cardcount = response.getInt("cardNum");
										remainCard.setText(cardcount + "");
										cheweiLabel.setText("我的马厩:" + carcount + "/"+ chewei);
										long currentTime = System.currentTimeMillis();
										// The saved list is kept only while the server's time lies
										// ahead of the local clock; the computed deadline comes
										// out to about that server time. The list is
										// comma-separated car ids, e.g. "5001,5003" gives two
										// items with the first selected.
										if (currentTime < time) {
											long elapseTime = System.currentTimeMillis() + (time - currentTime);
											initTime(elapseTime);
											String[] cars = carList.split(",");
											for (int i = 0; i < cars.length; i++) {
												addCarItem(Integer.parseInt(cars[i]), i);
											}

										} else {
											// 刷新并记时：30分钟
											initTime(System.currentTimeMillis() + 1800000);
											// setRefreshCarlist blocks on a network post, so it
											// runs off the render thread.
											new Thread(new Runnable() {
												@Override
												public void run() {
													setRefreshCarlist();
												}
											}).start();
										}

										break;
									case 1:
										ToastHelper.make().showWithAction("获取卡片数量失败",
												Color.BLACK);
										break;
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					});
				} catch (TimeroutException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * zaixian_shijian stays zero until the next render tick recomputes it; ticking is re-enabled
	 * and the red expired colour is reset.
	 */
	private void initTime(long time) {
		this.startTime = time;
		zaixian_shijian = 0;
		isjishi = true;
		timeLabel.setColor(Color.WHITE);
	}

	/**
	 * 刷车相关
	 * 
	 * @param carid
	 */
	private void refreshCar(int carid) {
		// Replaces the shown picture with the atlas region named carid minus 5000 and copies the
		// stats, name and description into the labels. If a key is missing, the exception is
		// printed and the stat labels keep the values the fields already held.
		JSONObject carJO = Singleton.getIntance().cars.carMap.get(carid);
		carGroup.clear();

		Image image = new Image(carRes.res.findRegion(carid - 5000 + ""));
		image.setScale(0.8f);
		image.setPosition(50, 0);
		carGroup.addActor(image);
		try {
			speed = carJO.getInt("speed");
			acceleration = carJO.getInt("acc");
			control = carJO.getInt("control");
			brake = carJO.getInt("brake");
			carnamLabel.setText(carJO.getString("name"));
			introLabel.setText(carJO.getString("intro"));
			// This local level shadows the field. The badge region number falls as the level
			// rises: level 1 gives region 249, level 5 gives 245.
			int level = carJO.getInt("level");
			carGrade.setDrawable(new TextureRegionDrawable(homeRes.res.findRegion((6 - level) + 244 + "")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		speedL.setText(speed + "");
		accelerationL.setText(acceleration + "");
		controlL.setText(control + "");
		brakeL.setText(brake + "");
	}

	/**
	 * 刷新金币与车位
	 */
	private void refreshUser() {
		// 百万的处理
		int mcoin = Singleton.getIntance().getUserData().getUser_mcoin();
		int hcoin = Singleton.getIntance().getUserData().getUser_hcoin();
		// Amounts of a million or more are shown as whole millions with a 百万 suffix, truncated:
		// 2,500,000 shows as 2百万, and 999,999 shows in full.
		if (mcoin >= 1000000) {
			String userMcoin = (mcoin / 1000000) + "百万";
			mcoinLabel.setText(userMcoin);

		} else {
			mcoinLabel.setText(mcoin + "");
		}
		if (hcoin >= 1000000) {
			String userHcoin = (hcoin / 1000000) + "百万";
			hcoinLabel.setText(userHcoin);

		} else {
			hcoinLabel.setText(hcoin + "");
		}

		cheweiLabel.setText("我的马厩:" + carcount + "/" + chewei);
	}

	/**
	 * 选择车
	 */
	private void sendSelectCar(final int type, final int lastprice) {
		// Only type 0 buys anything: one unit of the current car at the confirmed price. Shop
		// reports back through buySuccess or buyFail on this screen.
		JSONObject params = new JSONObject();
		try {
			params.put("goodid", currentCaritem.carid);
			if (type == 0) {
				Shop.buyItem(currentCaritem.carid, lastprice, type, 1, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 底部刷新计时与刷新按钮
	 */
	private Group setBottomGroup() {
		// Creates timeLabel; setJishi skips the label while it is still null.
		Group group = new Group();
		Label timePreLabel = new Label("剩余刷新时间 :", Res.skin.res, "default");// 记时
		timePreLabel.setFontScale(0.8f);
		timePreLabel.setPosition(450, 5);
		timeLabel = new Label("00:00", Res.skin.res, "default");// 记时
		timeLabel.setFontScale(0.8f);
		timeLabel.setPosition(600, 5);
		group.addActor(timePreLabel);
		group.addActor(timeLabel);
		TextButton reLBtn = new TextButton(homeRes.res.findRegion("474"),"red");// 刷新
		reLBtn.setPosition(750, 0);
		group.addActor(reLBtn);
		reLBtn.addListener(new SingleClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// While the countdown runs, a refresh costs one card of item 1037, and the list
				// reloads in the useEquip callback, not here. The toast covers only the no-cards
				// case, since the time check already passed.
				if (zaixian_shijian > 0) {
					if (cardcount > 0) {
						Bag.useEquip(1037, CarStoreScreen.this);
						// During mission 9, the guide arrow is turned upright and moved, and
						// stage.appear undoes the disappear call made in onCreate.
						if (Singleton.getIntance().getUserData().getUser_missionId() == 9) {
							did = true;
							stage.appear();
							imgIndex.setRotation(0);
							imgIndex.setPosition(800, 430);
						}
					} else {
						ToastHelper.make().showWithAction("刷新时间未到或者马行刷新卡用尽,无法刷新", Color.BLACK);
					}
				} else {// 记时归零
					// Once the countdown has reached zero, the refresh is free and restarts the
					// 30-minute countdown (1,800,000 ms).
					new Thread(new Runnable() {
						@Override
						public void run() {
							setRefreshCarlist();
							initTime(System.currentTimeMillis() + 1800000);
						}
					}).start();
				}
			}
		});

		return group;
	}

	/**
	 * 车辆列表
	 */
	private Group setCarlistGroup() {
		// Also stored in the field, so addCarItem and setRefreshCarlist can fill and clear it.
		setCarlistGroup = new HorizontalGroup();
		setCarlistGroup.setMargin(20);
		return setCarlistGroup;
	}

	/**
	 * 简介
	 */
	private Group setIntroGroup() {
		Group group = new Group();
		// A nine-patch with 40-pixel borders stretches to 450×120 without distorting its corners.
		NinePatch patch = new NinePatch(homeRes.res.findRegion("62"), 40, 40, 40, 40);
		Image bimg = new Image(patch);
		bimg.setSize(450, 120);
		bimg.setPosition(50, 0);
		group.addActor(bimg);
		
		Label introzhiLabel = new Label("简介", Res.skin.res);
		introzhiLabel.setColor(Color.valueOf("bd7421"));
		introzhiLabel.setPosition(60, 70);
		group.addActor(introzhiLabel);
		introLabel = new Label(" ", Res.skin.res);
		introLabel.setWidth(500);
		// Wrapping within the 500-pixel width lets long descriptions break onto several lines.
		introLabel.setWrap(true);
		introLabel.setFontScale(0.7f);
		introLabel.setColor(Color.valueOf("d952fa"));
		introLabel.setPosition(80, 30);
		group.addActor(introLabel);
		return group;
	}


	/**
	 * 记时
	 */
	private void setJishi() {
		// Remaining time is the deadline minus now: a deadline 90,500 ms ahead shows 01:30. At or
		// past the deadline, ticking stops, the label shows 00:00 in red, and the refresh button
		// switches to free refresh.
		long current = System.currentTimeMillis();
		zaixian_shijian = startTime - current;
		if (timeLabel != null) {
			if (zaixian_shijian > 0) {
				timeLabel.setText(getTime(zaixian_shijian));
			} else {
				isjishi = false;
				zaixian_shijian = 0;
				timeLabel.setText(getTime(zaixian_shijian));
				timeLabel.setColor(Color.RED);
			}
		}

	}

	/**
	 * 能力
	 */
	private Group setRatioGroup() {
		Group group = new Group();
		NinePatch patch = new NinePatch(homeRes.res.findRegion("62"), 40, 40,
				40, 40);
		Image bimg = new Image(patch);
		bimg.setSize(450, 120);
		bimg.setPosition(0, 20);
		group.addActor(bimg);

		Label sl = new Label("速度:", Res.skin.res);
		sl.setColor(Color.valueOf("bd7421"));
		Label acl = new Label("冲刺:", Res.skin.res);
		acl.setColor(Color.valueOf("bd7421"));
		Label cl = new Label("灵活:", Res.skin.res);
		cl.setColor(Color.valueOf("bd7421"));
		Label bl = new Label("耐力:", Res.skin.res);
		bl.setColor(Color.valueOf("bd7421"));

		sl.setPosition(50, 90);
		acl.setPosition(230, 90);
		cl.setPosition(50, 50);
		bl.setPosition(230, 50);

		group.addActor(sl);
		group.addActor(acl);
		group.addActor(cl);
		group.addActor(bl);

		// Built before any car is chosen, so these labels show the stat fields' initial zeros
		// until refreshCar overwrites them.
		speedL = new Label(speed + "", Res.skin.res);
		speedL.setColor(Color.valueOf("d952fa"));
		accelerationL = new Label(acceleration + "", Res.skin.res);
		accelerationL.setColor(Color.valueOf("d952fa"));
		controlL = new Label(control + "", Res.skin.res);
		controlL.setColor(Color.valueOf("d952fa"));
		brakeL = new Label(brake + "", Res.skin.res);
		brakeL.setColor(Color.valueOf("d952fa"));

		speedL.setPosition(120, 90);
		accelerationL.setPosition(300, 90);
		controlL.setPosition(120, 50);
		brakeL.setPosition(300, 50);

		group.addActor(speedL);
		group.addActor(accelerationL);
		group.addActor(controlL);
		group.addActor(brakeL);
		return group;
	}

	/**
	 * 刷新车辆列表
	 */
	private void setRefreshCarlist() {
		// Must be called off the render thread because the post blocks; the reply is applied on
		// the render thread. With code 0, the list is emptied and refilled with the ids first,
		// second and third, the first becoming the selection; any other code or a timeout leaves
		// the old list.
		try {
			final JSONObject result = (JSONObject) game.post(
					"getRefreshCarlist", new JSONObject());
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					if (result != null) {
						try {
							switch (result.getInt("code")) {
							case 0:
								setCarlistGroup.clear();
								int first = result.getInt("first");
								int second = result.getInt("second");
								int third = result.getInt("third");

								addCarItem(first, 0);
								addCarItem(second, 1);
								addCarItem(third, 2);
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
		} catch (TimeroutException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 车辆选择组
	 */
	private Group setSelectCarGroup(int defaultcar) {
		// Creates carGroup on first use and clears it otherwise, and creates carGrade and
		// carnamLabel, which refreshCar writes to, so it must run before refreshCar.
		Group group = new Group();
		Image cartop = new Image(homeRes.res.findRegion("48"));
		cartop.setY(-120);
		cartop.setTouchable(Touchable.disabled);
		group.addActor(cartop);

		Image carbottom = new Image(homeRes.res.findRegion("57"));
		carbottom.setPosition(20, 165);
		group.addActor(carbottom);
		if (carGroup == null) {
			carGroup = new Group();
		} else {
			carGroup.clear();
		}
		Image img = new Image(carRes.res.findRegion(defaultcar + ""));
		carGroup.addActor(img);
		carGroup.setPosition(45, -60);
		group.addActor(carGroup);
		carGrade = new Image(homeRes.res.findRegion("244"));
		carGrade.setPosition(20, 140);
		carGrade.setScale(0.8f);
		group.addActor(carGrade);
		carnamLabel = new Label("", Res.skin.res);
		carnamLabel.setPosition(120, 180);
		group.addActor(carnamLabel);
		return group;
	}

	/**
	 * 用户信息
	 */
	private Group setUserGroup() {
		// cheweiLabel shows 0 owned cars until getCarList reports the count.
		Group group = new Group();
		NinePatch patch = new NinePatch(homeRes.res.findRegion("62"), 40, 40,
				40, 40);
		Image img = new Image(patch);
		img.setSize(450, 120);
		img.setPosition(0, 0);
		group.addActor(img);

		Image peizhongIcon = new Image(homeRes.res.findRegion("39"));
		Image dibiIcon = new Image(homeRes.res.findRegion("38"));
		peizhongIcon.setPosition(50, 20);
		dibiIcon.setPosition(240, 20);
		group.addActor(peizhongIcon);
		group.addActor(dibiIcon);

		cheweiLabel = new Label(" ", Res.skin.res);
		cheweiLabel.setColor(Color.valueOf("d952fa"));
		mcoinLabel = new Label(" ", Res.skin.res);
		mcoinLabel.setColor(Color.valueOf("d952fa"));
		hcoinLabel = new Label(" ", Res.skin.res);
		hcoinLabel.setColor(Color.valueOf("d952fa"));
		cheweiLabel.setPosition(50, 70);
		mcoinLabel.setPosition(100, 20);
		hcoinLabel.setPosition(290, 20);
		group.addActor(cheweiLabel);
		group.addActor(mcoinLabel);
		group.addActor(hcoinLabel);

		Label tvLabel = new Label("马行刷新卡:", Res.skin.res);
		tvLabel.setColor(Color.valueOf("d952fa"));
		tvLabel.setPosition(230, 70);
		remainCard = new Label("0", Res.skin.res);
		remainCard.setColor(Color.valueOf("d952fa"));
		remainCard.setPosition(390, 70);
		group.addActor(tvLabel);
		group.addActor(remainCard);

		refreshUser();
		return group;
	}

	/**
	 * 车辆列表项
	 */
	public class Caritem extends Group {
		/**
		 * Highlight overlay, visible only while this item is the selection.
		 */
		private Image light;
		private Image iconImage;
		private int carid;

		public Caritem(int carid) {
			this.carid = carid;
			Image bg = new Image(homeRes.res.findRegion("132"));
			addActor(bg);
			light = new Image(homeRes.res.findRegion("131"));
			addActor(light);
			setNonClick();
			// An id of 0 makes an empty slot: background only, with no icon and no click handler.
			if (this.carid != 0) {
				iconImage = new Image(carRes.res.findRegion(carid - 5000 + ""));
				iconImage.setScale(0.20f);
				iconImage.setPosition(
						(bg.getWidth() - iconImage.getWidth() * 0.25f) / 2 + 5,
						(bg.getHeight() - iconImage.getHeight() * 0.25f) / 2 + 5);
				addActor(iconImage);
				this.addListener(new SingleClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						// Un-highlights the previous selection, which may belong to an earlier
						// list, before taking over the shared static selection.
						if (currentCaritem != null) {
							currentCaritem.setNonClick();
						}
						setClick();
						currentCaritem = Caritem.this;
						refreshCar(Caritem.this.carid);
					}
				});
			}
			// The item takes the background's size, so layout in the horizontal list and hit
			// testing follow the background image.
			this.setSize(bg.getWidth(), bg.getHeight());
		}

		public void setClick() {
			light.setVisible(true);
		}

		public void setNonClick() {
			light.setVisible(false);
		}

	}

	@Override
	protected boolean onLoadResource(ResManager resManager) {
		// Reuses the atlases LoadingScreen already holds; they must be loaded before onCreate
		// reads them.
		super.onLoadResource(resManager);
		this.homeRes = LoadingScreen.homeRes;
		this.carRes = LoadingScreen.carRes;
		return false;
	}

	/**
	 * Formats milliseconds as mm:ss and drops whole hours: 1,800,000 ms gives 30:00, and 3,725,000
	 * ms (1 h 2 min 5 s) gives 02:05.
	 */
	public String getTime(long time) {
		time = time / 1000;
		int hour = (int) (time / 3600);
		int min = (int) (time % 3600);
		return String.format("%02d:%02d", min / 60, min % 60);
	}

	@Override
	protected void onCreate() {
		// Capacity steps with level: 0–9 gives 5, 10–19 gives 7, 20–39 gives 10, 40–59 gives 13,
		// 60–79 gives 17, and 80 or more gives 20. A negative level leaves it at 0, so no purchase
		// passes the capacity check.
		level = Singleton.getIntance().getUserData().getUser_level();
		if (level >= 0 && level < 10) {
			chewei = 5;
		} else if (level >= 10 && level < 20) {
			chewei = 7;
		} else if (level >= 20 && level < 40) {
			chewei = 10;
		} else if (level >= 40 && level < 60) {
			chewei = 13;
		} else if (level >= 60 && level < 80) {
			chewei = 17;
		} else if (level >= 80) {
			chewei = 20;
		}
		Group setRatioGroup = setRatioGroup();// 属性
		setRatioGroup.setPosition(480, 155);
		stage.addActor(setRatioGroup);
		Group intro = setIntroGroup();
		intro.setPosition(430, 50);
		stage.addActor(intro);
		
		// Guide arrow for mission 9: turned a quarter turn clockwise about its left-middle point,
		// pulsing between 20% and full opacity each second, and hidden unless the mission is
		// active.
		imgIndex = new Image(homeRes.res.findRegion("440"));
		imgIndex.setOrigin(0, imgIndex.getHeight()/2);
		imgIndex.setRotation(-90);
		imgIndex.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.2f, 1), Actions.alpha(1, 1))));
		imgIndex.setScale(0.6f);
		imgIndex.setVisible(false);
		stage.addActor(imgIndex);

		// setUserGroup calls refreshUser, so it needs chewei computed above.
		Group userGroup = setUserGroup();// 用户基本栏
		userGroup.setPosition(480, 300);
		stage.addActor(userGroup);
		Group bottomGroup = setBottomGroup();// 底部资料
		bottomGroup.setPosition(0, 5);
		stage.addActor(bottomGroup);
		TextButton goCarBtn = new TextButton(homeRes.res.findRegion("125"),"red");// 选车
		goCarBtn.setPosition(330, 5);
		stage.addActor(goCarBtn);
		goCarBtn.addListener(new SingleClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Nothing is bought until a list item is selected.
				if (currentCaritem == null) {
					return;
				}
				// If the car entry lacks a name or value, the dialog shows an empty name and a
				// price of 0.
				JSONObject carJO = Singleton.getIntance().cars.carMap
						.get(currentCaritem.carid);
				String cartv = "";
				int carPrice = 0;
				try {
					cartv = carJO.getString("name");
					carPrice = carJO.getInt("value");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				MessageDialog dialog = MessageDialog
						.make((homeRes.res).findRegion("156"),
								((homeRes.res)).findRegion("155"), "\t\t是否购买" + cartv + "? \n 价格为:"
										+ carPrice);
				dialog.show(stage);
				final int lastprice = carPrice;
				dialog.setLeftClickListener(new SingleClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						// Coins are re-read at confirmation. Too few coins closes the whole screen
						// after the toast; a full stable only shows a toast.
						int mcoin = Singleton.getIntance().getUserData()
								.getUser_mcoin();
						if (lastprice > mcoin) {
							ToastHelper.make().showWithAction("拥有的金币不够,无法购买",
									Color.BLACK);
							CarStoreScreen.this.hide();
						} else {
							if (carcount < chewei) {
								sendSelectCar(0, lastprice);
							} else {
								ToastHelper.make().showWithAction("拥有车辆达到车位上限",
										Color.BLACK);
							}
						}
					}
				});
			}
		});

		// Added after the other panels, so it draws above them, and before getCarList, whose reply
		// fills it.
		Group setCarlistGroup = setCarlistGroup();// 车辆列表
		setCarlistGroup.setPosition(100, 50);
		stage.addActor(setCarlistGroup);

		getCarList();// 进页面
		this.stage.setTitle("", "129");
		// In mission 9, the arrow is shown at the bottom right and stage.disappear is called; the
		// refresh click later calls stage.appear.
		if (Singleton.getIntance().getUserData().getUser_missionId() == 9) {
			imgIndex.setPosition(800, 80);
			imgIndex.setVisible(true);
			stage.disappear();
		}
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		// Once the countdown expires, the label is no longer rewritten every frame.
		if (isjishi) {
			setJishi();
		}
	}

	@Override
	public void getBagAfter(JSONObject bag) {

	}

	@Override
	public void useEquip(int id) {
		// Runs after the refresh card is consumed: the card count drops by one locally, and a new
		// list is fetched on a worker thread because the post blocks.
		cardcount -= 1;
		remainCard.setText(cardcount + "");
		new Thread(new Runnable() {
			@Override
			public void run() {
				setRefreshCarlist();
			}
		}).start();
	}

	@Override
	public void updateBagSuccess(int id) {

	}

	@Override
	public void buySuccess(int goodid, int count) {
		// The owned-car count is raised locally, and the coin and stable labels are redrawn from
		// the user data.
		carcount += 1;
		refreshUser();
	}

	@Override
	public void buyFail() {
	}
}
