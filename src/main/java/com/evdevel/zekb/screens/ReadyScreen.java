/*
 * Builds the pre-race lobby: a car picker, up to four opponent rows, a scrolling list of owned
 * props and a wheel that starts the race. onCreate assembles the scene2d actors, then getCar
 * fetches cars and items on a worker thread and applies them on the render thread through
 * Gdx.app.postRunnable, filling carList, result and the prop list. Tapping a prop moves it into or
 * out of propList, at most three at a time, with count tracking how many are chosen. Turning the
 * wheel sends one "consume" per chosen prop, then by user state either requests a story race,
 * starts a race against friJsonObject, or toggles PK readiness. Bag callbacks rebuild the prop
 * list from server data, and the readyPK and canclePK handlers flip the opponent row's ready
 * label.
 */
package com.evdevel.zekb.screens;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.SrcParam;
import com.evdevel.bag.Bag;
import com.evdevel.gdx.gui.interfaces.ToastHelper;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.TextButton;
import com.evdevel.resource.Res;
import com.evdevel.resource.ResManager;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;
import com.evdevel.zekb.data.Constant;
import com.evdevel.zekb.data.PlayerCarData;
import com.evdevel.zekb.ui.CustomStage;
import com.evdevel.zekb.ui.SingleClickListener;
import com.evdevel.zekb.util.ScrollGroup;
import com.evdevel.zekb.util.Singleton;
import com.evdevel.zekb.util.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements Bag.BagInterface so that useEquip, updateBagSuccess and getBagAfter route bag results
 * back into the prop list.
 */
public class ReadyScreen extends BaseScreen implements Bag.BagInterface {
	Image btn_bisai;
	private Res<TextureAtlas> homeRes;
	private Res<TextureAtlas> propRes;
	private Res<TextureAtlas> carRes;
	private Group goodlistGroup;
	private Group carGroup;
	private Image zhuanImage;
	private int count = 0;// 已选中道具数
	/**
	 * Index of the shown car in carList and also the row read from result, so both lists must stay
	 * in the same order.
	 */
	private int currentpos = 0;
	public Image imgIndex;
	public int exterAdd = 0;
	/**
	 * Bonuses of the shown car, copied by refreshCar from the result row at currentpos.
	 */
	public int speedAdd = 0;
	public int accAdd = 0;
	public int controlAdd = 0;
	public int brakeAdd = 0;
	public int initProperty = 0;
	private int currentID;
	public String nameString;
	/**
	 * Cars parsed from "carsArray" by getCar; appended to and never cleared in this class.
	 */
	List<PlayerCarData> carList = new ArrayList<PlayerCarData>();
	/**
	 * Cleared and refilled on every setgoodList call, so the list handed to ScrollUse is always
	 * this same instance.
	 */
	private List<Item> duihuanList = new ArrayList<Item>();
	/**
	 * Base stats of the shown car, set by refreshCar.
	 */
	private int speed =0;
	private int acceleration= 0;
	private int control= 0;
	private int brake= 0;
	int  limited =600;
	/**
	 * Story opponents, one JSON copy per racer row; setPlayerListGroup sets it to null and refills
	 * it only in states 0 and 1.
	 */
	private JSONArray jysUsers;
	/**
	 * User state captured by setBottomGroup; the wheel's switch uses it to pick the race path.
	 */
	int state = 0;
	/**
	 * The "carsArray" from getFightCars, indexed in parallel with carList.
	 */
	JSONArray result;
	/**
	 * Current prop scroller; null until setList runs, which the bottom arrows check.
	 */
	ScrollUse su;
	private CustomStage stage;
	/**
	 * Opponent row that readyPK and canclePK update; created only in states 2 and 3 when an
	 * opponent name is present.
	 */
	Playeritem playeritem;
	/**
	 * Car shown in the picker and handed to GameScreen; stays null until refreshCar accepts a car
	 * with a non-zero id.
	 */
	PlayerCarData playerCarData;
	public ReadyScreen(Game game) {
		super(game);
	}
	/**
	 * Set only by the second constructor; begin does nothing while it is null.
	 */
	JSONObject friJsonObject;
	public ReadyScreen(Game game,JSONObject friJsonObject){
		super(game);
		this.friJsonObject=friJsonObject;
	}

	/**
	 * Relies on homeRes, propRes and carRes having been taken from LoadingScreen in
	 * onLoadResource.
	 */
	@Override
	protected void onCreate() {
		stage = new CustomStage();
		addStage(stage);
		addProcessor(stage);

		stage.setIsgoto(true);
		
		imgIndex= new Image(homeRes.res.findRegion("440"));
		imgIndex.setOrigin(imgIndex.getWidth()/2, imgIndex.getHeight()/2);
		// Pulses forever between alpha 0.2 and 1, one second each way; it stays hidden unless the
		// mission check at the end shows it.
		imgIndex.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.2f,1),Actions.alpha(1.0f,1))));
		imgIndex.setScale(0.8f);
		imgIndex.setVisible(false);


		System.out.println(Singleton.getIntance().getUserData().getUser_missionId());

		// 背包、改装、商店按钮
		Group buttonGroup = setButtonGroup();
		buttonGroup.setPosition(5,5);
		stage.addActor(buttonGroup);

		VerticalGroup playerGroup = setPlayerListGroup();
		playerGroup.setPosition(755, 60);

		stage.addActor(playerGroup);

		// 选择赛车的左右箭头背景条
		Group carSelectGroup = setSelectCarGroup();
		carSelectGroup.setPosition(20, 200);
		stage.addActor(carSelectGroup);

		// Returns at once; the parsed lists arrive later through Gdx.app.postRunnable, and setList
		// there needs goodlistGroup, which setBottomGroup below creates.
		getCar();// 车属性赋值
		getBag();
		stage.setTitle("","154");
		// Added after the car picker and before the bottom group, so scene2d draws it above the
		// picker and beneath the bottom row.
		stage.addActor(imgIndex);

		// 下边物品列表和开始按钮
		Group bottomGroup = setBottomGroup();
		bottomGroup.setPosition(20, 50);
		stage.addActor(bottomGroup);
		
		System.out.println("user_fuben:" + Singleton.getIntance().getUserData().getUser_fuben());
		// Mission id 2 shows the pulsing hint at (620, 90); every other id keeps it hidden.
		if (Singleton.getIntance().getUserData().getUser_missionId()==2) {
			imgIndex.setPosition(620, 90);
			imgIndex.setVisible(true);
			stage.disappear();
		} else {
			imgIndex.setVisible(false);
		}
	}

	/**
	 * Starts a race against friJsonObject with the shown car, the chosen props, the current round
	 * as city, a best time of 0 and the user state as type; the wheel listener is not re-attached
	 * here.
	 */
	private void begin(PlayerCarData mycar) {
		if (friJsonObject != null) {
			int city = Singleton.getIntance().getUserData().getCurrent_round();
			try {
				int type = Singleton.getIntance().getUserData().getState();
				GameScreen gs = new GameScreen(mycar, game,friJsonObject, propList, city,0,type);
				game.setScreen(gs);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * game.post returns the server reply directly, so the "startGame" request runs on a worker
	 * thread and the reply is handled back on the render thread.
	 */
	private void startStory(final int type, final PlayerCarData mycar) {
		// Needs at least one racer, which only states 0 and 1 put into jysUsers.
		if (jysUsers.size() > 0) {
			new Thread() {
				@Override
				public void run() {
					JSONObject sobj = new JSONObject();
					final int currenround = Singleton.getIntance().getUserData().getCurrent_round();
					try {
						sobj.put("city", currenround);
						sobj.put("type", type);

						try {
							final JSONObject rs = (JSONObject) game.post("startGame", sobj);
							Gdx.app.postRunnable(new Runnable() {

								@Override
								public void run() {
									try {
										// A true "rs" switches to GameScreen with jysUsers as the
										// opponents; false shows a toast and re-attaches the wheel
										// listener.
										if (rs.getBoolean("rs")) {
											try {
												int besttime = rs.getInt("besttime");
												// user_hp is optional in the reply and is stored
												// only when present.
												if (rs.has("user_hp")) {
													int hp = rs.getInt("user_hp");
													Singleton.getIntance().getUserData().setUser_hp(hp);
												}
												GameScreen gs = new GameScreen(mycar, game, jysUsers, propList, currenround,besttime,type);
												game.setScreen(gs);
											} catch (JSONException e) {
												e.printStackTrace();
											}
										} else {
											ToastHelper.make().showWithAction("行动点不足,请补充燃油", Color.BLACK);
											// Lets the player turn the wheel again; props were
											// already consumed, and propsConsumed keeps a second
											// turn from sending them twice.
											zhuanImage.addListener(clickListener);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
						} catch (TimeroutException e1) {
							e1.printStackTrace();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		} else {
			ToastHelper.make().showWithAction("没有对手,不能进行游戏", Color.BLACK);
			zhuanImage.addListener(clickListener);
		}
	}

	/**
	 * Server-pushed "readyPK" marks the opponent row ready; it has no effect when no opponent row
	 * was created.
	 */
	@Request("readyPK")
	public void readyPK(@SrcParam JSONObject sobj) {
		if (playeritem != null) {
			playeritem.setReady();
		}
	}

	/**
	 * Counterpart of readyPK that clears the ready label.
	 */
	@Request("canclePK")
	public void canclePK(@SrcParam JSONObject sobj) {
		if (playeritem != null) {
			playeritem.setNonReady();
		}
	}

	/**
	 * Takes the shared atlases already loaded by LoadingScreen rather than loading its own.
	 */
	@Override
	protected boolean onLoadResource(ResManager resManager) {

		super.onLoadResource(resManager);
		homeRes = LoadingScreen.homeRes;
		propRes = LoadingScreen.propRes;
		carRes = LoadingScreen.carRes;
		return false;
	}



	@Override
	protected void onReshow() {
		super.onReshow();
		getBag();
	}

	/**
	 * Builds the car picker: a background, two arrows that step currentpos through carList, and
	 * carGroup, which refreshCar refills. A hidden placeholder car fills carGroup until getCar
	 * answers.
	 */
	private Group setSelectCarGroup() {
		Group selectCargroup = new Group();

		Image bgImage = new Image(homeRes.res.findRegion("48"));
		bgImage.setPosition(0, -120);
		bgImage.setTouchable(Touchable.disabled);
		selectCargroup.addActor(bgImage);

		TextButton left = new TextButton("", "leftjiantou");
		TextButton right = new TextButton("", "rightjiantou");
		left.setPosition(0, 60);
		right.setPosition(440, 60);
		selectCargroup.addActor(left);
		selectCargroup.addActor(right);
		// 前一辆
		left.addListener(new SingleClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Taps before getCar has filled carList do nothing.
				if (carList.isEmpty()) {
					return;
				}
				// Steps back but stops at 0, and the next check pulls currentpos inside the list.
				// Example: 3 cars at position 0, a left tap keeps 0 and redraws the first car.
				if (currentpos > 0) {
					currentpos--;
				} else {
					currentpos = 0;
				}
				if (currentpos >= carList.size()) {
					currentpos = carList.size() - 1;
				}
				refreshCar(carList.get(currentpos));
			}

		});
		// 下一辆
		right.addListener(new SingleClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (carList.isEmpty()) {
					return;
				}
				// Steps forward but stops at the last car. Example: 3 cars at position 2, a right
				// tap keeps 2 and redraws the last car.
				if (currentpos < carList.size() - 1) {
					currentpos++;
				} else {
					currentpos = carList.size() - 1;
				}
				if (currentpos < 0) {
					currentpos = 0;
				}
				refreshCar(carList.get(currentpos));

			}
		});
		carGroup = new Group();

		Image carImage = new Image(carRes.res.findRegion("1"));
		carImage.setScale(0.8f);
		carImage.setVisible(false);
		carGroup.addActor(carImage);
		carGroup.setPosition(55, -20);
		selectCargroup.addActor(carGroup);
		return selectCargroup;
	}

	/**
	 * Draws the given car and copies its stats, plus the bonus row at currentpos in result, into
	 * the fields; a car with id 0 changes nothing.
	 */
	private void refreshCar(PlayerCarData playerCarData) {
		try {
			if (playerCarData.carId != 0) {
				carGroup.clear();
				// The atlas region is the car id minus 5000; for example, carId 5003 draws region
				// "3".
				Image carImage = new Image(carRes.res.findRegion(playerCarData.carId - 5000 + ""));
				carImage.setScale(0.8f);
				carImage.setPosition(50, -10);
				carImage.setVisible(true);

				carGroup.addActor(carImage);

				// Bonuses come from result at currentpos, not from the passed car, so callers must
				// pass carList.get(currentpos).
				speedAdd = result.getJSONObject(currentpos).getInt("speed_add");
				accAdd = result.getJSONObject(currentpos).getInt("acc_add");
				controlAdd = result.getJSONObject(currentpos).getInt("control_add");
				brakeAdd = result.getJSONObject(currentpos).getInt("brake_add");

				currentID = playerCarData.carId;
				nameString = playerCarData.carName;

				speed = playerCarData.carSpeed;
				acceleration = playerCarData.carAcc;
				control = playerCarData.carControl;
				brake = playerCarData.carBrake;

				this.playerCarData = playerCarData;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 底部初始化
	 */
	private Group setBottomGroup() {
		// A 960 by 120 row holding the wheel on the right and the prop scroller with its arrows on
		// the left.
		Group Bottomgroup = new Group();
		Bottomgroup.setSize(960, 120);

		Group zhuanGroup = new Group();

		// Origin at the centre, so the 360-degree spin turns the wheel in place.
		zhuanImage = new Image(homeRes.res.findRegion("29"));
		zhuanImage.setOrigin(zhuanImage.getWidth() / 2, zhuanImage.getHeight() / 2);
		zhuanGroup.addActor(zhuanImage);
		zhuanGroup.setSize(zhuanImage.getWidth(), zhuanImage.getHeight());
		
		// The state read here decides which branch the wheel takes on every tap.
		state = Singleton.getIntance().getUserData().getState();
		switch (state) {
		case 0:
		case 1:
		case 3:
			isready = false;
			break;
		case 2:
			break;

		default:
			break;
		}
		
		btn_bisai = new Image(homeRes.res.findRegion("290"));
		btn_bisai.setTouchable(Touchable.disabled);// 点击交给下方转盘处理
		// Centred horizontally over the wheel; the PK branch swaps its drawable between "306" and
		// "305".
		btn_bisai.setPosition(zhuanImage.getWidth() / 2 - btn_bisai.getWidth() / 2, 22);
		
		zhuanGroup.addActor(btn_bisai);
		
		zhuanImage.addListener(clickListener);
		
		// Puts the wheel 110 px in from the right edge of the 960-wide row.
		zhuanGroup.setPosition(Bottomgroup.getWidth() - zhuanGroup.getWidth() - 110, 5);
		
		Bottomgroup.addActor(zhuanGroup);
		
		goodlistGroup = new Group();
	
		// Space for the four prop slots; setList places the scroller in here.
		goodlistGroup.setSize(530, 120);
		Bottomgroup.addActor(goodlistGroup);

		goodlistGroup.setPosition(50, 5);

		TextButton left = new TextButton("", "leftjiantou");
		left.setPosition(15, 30);
		left.addListener(new SingleClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// su is null until prop data has arrived.
				if (su != null) {
					su.left();
				}

			}

		});
		Bottomgroup.addActor(left);
		TextButton right = new TextButton("", "rightjiantou");
		right.setPosition(500, 30);
		right.addListener(new SingleClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (su != null) {
					su.right();
				}

			}

		});
		Bottomgroup.addActor(right);

		return Bottomgroup;
	}



	/**
	 * 增加道具
	 */
	private void addProplist(int id, int currentcount, String iconImageName) {
		// count stops at 3; Gooditem calls this only when count is at most 2, so propList gets at
		// most three entries between resets.
		if (count <= 2) {
			count++;
		}
		PropItem pi = new PropItem(id, currentcount);
		pi.image = iconImageName;
		propList.add(pi);
	}

	/**
	 * 移除道具
	 */
	private void removeProplist(int id) {
		propList.remove(Integer.valueOf(id));
		// Removes only the first PropItem with this id, and count drops by one but never below 0.
		for (int i = 0; i < propList.size(); i++) {
			if (propList.get(i).getPropid() == id) {
				propList.remove(i);
				if (count >= 1) {
					count--;
				}
				break;
			}
		}
	}

	/**
	 * 转动按钮
	 */
	SingleClickListener clickListener = new SingleClickListener() {
		@Override
		public void clicked(InputEvent event, float x, float y) {

			super.clicked(event, x, y);
			// Detached before the spin so that further taps on the wheel don't queue more consume
			// and start requests. PK mode and a refused or opponent-less start add it back.
			zhuanImage.removeListener(clickListener);
			LoadingScreen.soundPool.play(Constant.sound_majiao);
			// Spins the wheel once in 0.3 s and runs the race logic only after the spin ends.
			zhuanImage.addAction(Actions.sequence(Actions.rotateBy(360, 0.3f),Actions.run(new Runnable() {
				@Override
				public void run() {

					// Sends one "consume" per selected prop before the race starts, whichever
					// state branch follows, once however often the wheel is turned again.
					if (propList != null && !propsConsumed) {
						propsConsumed = true;
						int propCount = propList.size();

						for (int i = 0; i < propCount; i++) {

							PropItem propItem = propList.get(i);
							game.send("consume", propItem.propid);
							System.out.println("sfasdfasdfasfdasd" + "consume/n");
						}
					}
					// State 0 starts a story race of type 1 and state 1 one of type 0; states 2, 3
					// and any other value except 4 go to begin, and 2 and unknown values send
					// "updateTime" first.
					switch (state) {
					case 0:
						startStory(1, playerCarData);
						break;
					case 1:
						startStory(0, playerCarData);
						break;
					case 2:
						// The sent time is now plus 15 × 60 × 1000 = 900000 ms, that is, 15
						// minutes ahead.
						game.send("updateTime", System.currentTimeMillis() + 15 * 60 * 1000);
						begin(playerCarData);
						break;
					case 3:
						begin(playerCarData);
						break;
					case 4:
						// pk模式
						JSONObject obj = new JSONObject();
						// The PK target is the user's stored enemy id.
						int pkAttention = Singleton.getIntance().getUserData().getEnery_id();
						try {
							obj.put("att_id", pkAttention);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						/** 切换按钮风格 */
						if (!isready) {
							// Alternates on each tap: the first sends "readyPK" and shows "306",
							// the next sends "canclePK" and shows "305".
							game.send("readyPK", obj);
							btn_bisai.setDrawable(new TextureRegionDrawable(homeRes.res.findRegion("306")));
							isready=true;
						} else {
							game.send("canclePK", obj);
							btn_bisai.setDrawable(new TextureRegionDrawable(homeRes.res.findRegion("305")));
							isready=false;
						}
						// PK keeps the wheel active so readiness can be toggled again and again.
						zhuanImage.addListener(clickListener);
						break;

					default:
						System.err.println("()()5555555555()()");
						game.send("updateTime", System.currentTimeMillis() + 15 * 60 * 1000);
						begin(playerCarData);
						break;
					}
				}
			})));
		}
	};
	/**
	 * PK readiness shown on the wheel; setBottomGroup sets it false for states 0, 1 and 3.
	 */
	private boolean isready=false;
	/**
	 * Set once the consume messages have gone out; nothing in this class resets it.
	 */
	private boolean propsConsumed = false;

	/**
	 * Fills up to four rows for the current state and, in states 0 and 1, rebuilds jysUsers in the
	 * same order as the rows.
	 */
	private VerticalGroup setPlayerListGroup() {
		jysUsers = null;
		VerticalGroup verticalgroup = new VerticalGroup();
		verticalgroup.setSize(200, 350);
		
		String counterName = Singleton.getIntance().getUserData().getEnery_name();// 敌人name

		// This local shadows the state field; both read the same user state.
		int state = Singleton.getIntance().getUserData().getState();
		System.err.println("state" + state);
		switch (state) {
		case 0: {// 普通进行
			int missId = Singleton.getIntance().getUserData().getUser_missionId();// 当前在那个城市
			System.err.println("mimisssss" + missId);
			int currentRound = Singleton.getIntance().getUserData().getCurrent_round();
			// Every entry whose "city" equals the current round adds "count" racers.
			List<JSONObject> list = Singleton.getIntance().roundJYs.getAllLists("");
			int len = list.size();
			int hasRoles = 0;
			jysUsers = new JSONArray();
			for (int i = 0; i < len; i++) {
				try {
					int round = list.get(i).getInt("city");
					if (round == currentRound) {
						String jyname = list.get(i).getString("name");
						int jycount = list.get(i).getInt("count");
						for (int j = 0; j < jycount; j++) {
							hasRoles++;
							// The first racer uses the entry's name and later ones use
							// Tools.names[j - 1]. Example: count 3 gives the entry name,
							// Tools.names[0] and Tools.names[1], then one empty row pads to four.
							if (j != 0) {
								jyname = Tools.names[j - 1];
							}
							Playeritem playeritem1 = new Playeritem(1, jyname);
							playeritem1.setReady();
							verticalgroup.addActor(playeritem1);

							// Each racer gets its own copy of the entry, re-parsed from its text,
							// so jysUsers holds one element per row.
							JSONObject obj = new JSONObject(list.get(i).toString());
							jysUsers.add(obj);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Pads to four rows, and more than four racers get no padding; empty rows use id 0, so
			// setNonhave clears the name passed in.
			for (int i = 0; i < 4 - hasRoles; i++) {
				verticalgroup.addActor(new Playeritem(0, "天龙八部"));
			}
		}
			break;
		// Builds exactly the same list as state 0.
		case 1:// 普通进行
		{
			int missId = Singleton.getIntance().getUserData().getUser_missionId();// 当前在那个城市
			System.err.println("mimisssss" + missId);
			int currentRound = Singleton.getIntance().getUserData().getCurrent_round();
			List<JSONObject> list = Singleton.getIntance().roundJYs.getAllLists("");
			int len = list.size();
			int hasRoles = 0;
			jysUsers = new JSONArray();
			for (int i = 0; i < len; i++) {
				try {
					int round = list.get(i).getInt("city");
					if (round == currentRound) {
						String jyname = list.get(i).getString("name");
						int jycount = list.get(i).getInt("count");
						for (int j = 0; j < jycount; j++) {
							hasRoles++;
							if (j != 0) {
								jyname = Tools.names[j - 1];
							}
							Playeritem playeritem1 = new Playeritem(1, jyname);
							playeritem1.setReady();
							verticalgroup.addActor(playeritem1);

							JSONObject obj = new JSONObject(list.get(i).toString());
							jysUsers.add(obj);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			for (int i = 0; i < 4 - hasRoles; i++) {
				verticalgroup.addActor(new Playeritem(0, "天龙八部"));
			}
		}

			break;
		case 2:
		case 3:

			// With an opponent name: one named row, kept in playeritem for the ready handlers,
			// plus three empty rows; otherwise four empty rows.
			if (!"".equals(counterName)) {// 有对手数据
				playeritem = new Playeritem(1, counterName);
				verticalgroup.addActor(playeritem);
				for (int i = 0; i < 3; i++) {
					verticalgroup.addActor(new Playeritem(0, "天龙八部"));
				}
			} else {
				for (int i = 0; i < 4; i++) {
					verticalgroup.addActor(new Playeritem(0, "天龙八部"));
				}
			}
			break;
		// PK state 4 leaves the list empty.
		case 4:

			break;
		}

		return verticalgroup;
	}

	/**
	 * 按钮（背包、改装、商店）初始化
	 */
	private Group setButtonGroup() {
		Group group = new Group();

		TextButton bag_Button = new TextButton(homeRes.res.findRegion("284"), "red");
		TextButton set_Button = new TextButton(homeRes.res.findRegion("281"), "red");
		TextButton cang_Button = new TextButton(homeRes.res.findRegion("282"), "red");

		// Three buttons across the bottom at x 40, 420 and 800.
		bag_Button.setPosition(800, 0);
		cang_Button.setPosition(420, 0);
		set_Button.setPosition(40, 0);

		group.addActor(set_Button);
		group.addActor(cang_Button);
		group.addActor(bag_Button);
		bag_Button.addListener(new SingleClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// The button at x 800 opens StoreScreen only once user_fuben is non-zero; before
				// that it shows a toast.
				if (Singleton.getIntance().getUserData().getUser_fuben() == 0) {
					ToastHelper.make().showWithAction("功能暂未开放", Color.BLACK);
				} else {
					game.push(new StoreScreen(game));
				}
			}
		});
		cang_Button.addListener(new SingleClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				game.push(new ModifyScreen(game));
			}
		});
		set_Button.addListener(new SingleClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				game.push(new BagScreen(game));
			}
		});
		return group;
	}

	/**
	 * Props chosen, in tap order; they are passed to GameScreen and sent as "consume" on the first
	 * spin.
	 */
	private List<PropItem> propList = new ArrayList<PropItem>();// 存储选中的道具

	/**
	 * Replaces the scroller with a new one showing four slots per page, 15 px apart; goodlistGroup
	 * must already exist from setBottomGroup.
	 */
	private void setList(List<Item> list) {
		if (goodlistGroup != null) {
			goodlistGroup.clear();
		}
		su = new ScrollUse(list);
		su.setMargin(15);
		su.setNum(4);
		su.layout();
		su.setPosition(10, 0);
		goodlistGroup.addActor(su);
	}

	/**
	 * One Gooditem per Item, padded with empty slots up to four; for example, one item gives one
	 * filled slot and three empty ones.
	 */
	public class ScrollUse extends ScrollGroup {
		int size;

		ScrollUse(List<Item> duihuanList) {
			size = duihuanList.size();
			for (int i = 0; i < size; i++) {
				addActor(new Gooditem(duihuanList.get(i).goodid, duihuanList.get(i).count));
			}
			if (size < 4) {
				for (int i = 0; i < 4 - size; i++) {
					addActor(new Gooditem(0, 0));
				}
			}
		}
	}

	/**
	 * 背包内已有配件item项
	 */
	public class Gooditem extends Group {
		private int goodid;
		private int count = 1;
		private Image light;
		private boolean isselect = false;
		private Image iconImage;
		private Label countLabel;

		public Gooditem( int id, int count) {
			this.goodid = id;
			this.count = count;
			Image bgImage = new Image(homeRes.res.findRegion("40"));
			addActor(bgImage);
			// Id 0 makes an empty slot, with no icon and no click listener.
			if (goodid != 0) {
				int ii = goodid;
				// Ids 1001–1035 come in blocks of five that share the icon of the block's first
				// id. Example: 1017 lies in 1016–1020 and uses region "1016"; other ids, such as
				// 1036, use their own id.
				if (goodid >= 1001 && goodid <= 1005) {
					ii = 1001;
					int jg = goodid - 1000;// 计算阶数 
				} else if (goodid >= 1006 && goodid <= 1010) {
					ii = 1006;
					int jg = goodid - 1005;// 计算阶数 

				} else if (goodid >= 1011 && goodid <= 1015) {
					ii = 1011;
					int jg = goodid - 1010;// 计算阶数 

				} else if (goodid >= 1016 && goodid <= 1020) {
					ii = 1016;
					int jg = goodid - 1015;// 计算阶数 

				} else if (goodid >= 1021 && goodid <= 1025) {
					ii = 1021;
					int jg = goodid - 1020;// 计算阶数 

				} else if (goodid >= 1026 && goodid <= 1030) {
					ii = 1026;
					int jg = goodid - 1025;// 计算阶数 

				} else if (goodid >= 1031 && goodid <= 1035) {
					ii = 1031;
					int jg = goodid - 1030;// 计算阶数 

				}
				
				iconImage = new Image(propRes.res.findRegion(""+ii));
				
				iconImage.setScale(0.95f);
				// Centres the icon, scaled to 95%, inside the background.
				iconImage.setPosition((bgImage.getWidth() - iconImage.getWidth()*0.95f) / 2, (bgImage.getHeight() - iconImage.getHeight()*0.95f) / 2);
				addActor(iconImage);

				final String iconImageName = ii+"";
				addListener(new SingleClickListener() {
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						// getCount() resolves to ReadyScreen.getCount(), the number of props
						// already chosen, because Gooditem has none; count below is this slot's
						// own stack count.
						if (!isselect) {
							if (getCount() <= 2) {
								setClick();
								addProplist(goodid, count, iconImageName);
							} else {
								ToastHelper.make().showWithAction("您只能选3种道具带入赛场", Color.BLACK);
							}
						} else {
							setNonClick();
							removeProplist(goodid);
						}
					}
				});

			}
			// The stack badge appears only for a non-zero count.
			if (count != 0) {
				Group countGroup = new Group();
				Image countBg = new Image(homeRes.res.findRegion("391"));
				countBg.setScale(1.2f);
				countGroup.setWidth(countBg.getWidth());
				countGroup.addActor(countBg);
				countLabel = new Label(count + "", Res.skin.res, "default");
				countLabel.setFontScale(0.6f);
				countLabel.setX(countBg.getWidth() / 2 - countLabel.getWidth() / 2 + 10);
				countLabel.setY(3);
				countGroup.setPosition(bgImage.getWidth() - 25, -5);
				countGroup.addActor(countLabel);
				addActor(countGroup);
			}

			// Highlight marking a chosen slot, hidden by setNonClick until the slot is tapped.
			light = new Image(homeRes.res.findRegion("285"));
			light.setPosition(60, 60);
			addActor(light);
			setNonClick();

			// The extra 10 px of height spaces the slots apart.
			setSize(bgImage.getWidth(), bgImage.getHeight() + 10);
		}

		public void setClick() {
			light.setVisible(true);
			isselect = true;
		}

		public void setNonClick() {
			light.setVisible(false);
			isselect = false;
		}

	}

	/**
	 * Bag entry as read by setgoodList: the goods id and its stack count.
	 */
	public class Item {
		private int goodid;
		private int count;

		public int getGoodid() {
			return goodid;
		}

		public Item(int goodid, int count) {
			this.goodid = goodid;
			this.count = count;

		}

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}
	}

	public class Playeritem extends Group {
		private int user_id;
		private String user_name;
		private Label nameLabel;
		private Image bg;
		private Label readyLabel;
	
		private boolean is=false;
		public Playeritem(int id, String user_name) {
			this.user_id = id;
			this.user_name = user_name;

			bg = new Image(homeRes.res.findRegion("289"));
			addActor(bg);

			nameLabel = new Label("", Res.skin.res, "default");
			nameLabel.setPosition(30, 20);
			addActor(nameLabel);

			// Created with its ready text so its width can right-align it 30 px from the edge;
			// setNonReady clears the text at once, and setReady restores it.
			readyLabel = new Label("已准备", Res.skin.res, "default");
			readyLabel.setFontScale(0.8f);
			readyLabel.setPosition(bg.getWidth() - readyLabel.getWidth() - 30, 5);
			addActor(readyLabel);

			// A non-zero id shows the name on background "289"; id 0 shows background "288" with
			// no text.
			if (user_id != 0) {
				setHave();
			} else {
				setNonhave();
			}
			setNonReady();

			setSize(bg.getWidth(), bg.getHeight() + 10);
		}

		public void setHave() {
			nameLabel.setText(user_name);
			bg.setDrawable(new TextureRegionDrawable(homeRes.res.findRegion("289")));
		}

		public void setNonhave() {
			nameLabel.setText("");
			readyLabel.setText("");
			bg.setDrawable(new TextureRegionDrawable(homeRes.res.findRegion("288")));
		}

		public void setReady() {
			readyLabel.setText("已准备");
		}

		public void setNonReady() {
			readyLabel.setText("");
		}

	}

	/** 选中道具 **/
	public static class PropItem extends Group {
		/**
		 * The prop id sent with "consume"; count is the stack size from the bag.
		 */
		private int propid;
		private int count;
		/**
		 * Icon region name taken from Gooditem.
		 */
		public String image;
		public String levImage;
		public PropItem(int id,int count){
			this.propid = id;
			this.count = count;
		}
		public int getCount() {
			return count;
		}
		public int getPropid() {
			return propid;
		}
	}


	/**
	 * Number of props chosen, checked by Gooditem before it selects another.
	 */
	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}



	/**
	 * After an item was used or dropped the bag is read again, so the list shows the new counts.
	 */
	@Override
	public void useEquip(int prop) {
		Bag.getBag(this);
	}

	/**
	 * Same bag reload as useEquip, after a bag update.
	 */
	@Override
	public void updateBagSuccess(int goodsId) {
		Bag.getBag(this);
	}

	/**
	 * The "arrayE" list replaces the prop slots; setgoodList also resets count and currentpos to
	 * 0.
	 */
	@Override
	public void getBagAfter(JSONObject obj) {
		try {
			JSONArray result = obj.getJSONArray("arrayE");
			setList(setgoodList(result));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void getBag() {
	
	}

	/**
	 * Keeps only goods with ids 1001–1036; missing keys count as 0, and count and currentpos are
	 * reset before the list is refilled.
	 */
	private List<Item> setgoodList(JSONArray result) {
		count = 0;
		currentpos = 0;
		duihuanList.clear();
		try {
			for (int i = 0; i < result.size(); i++) {
				JSONObject item = result.getJSONObject(i);

				int goods_id = 0;// 配件id
				int goods_count = 0;// 配件数

				if (item.has("goods_id")) {
					goods_id = item.getInt("goods_id");
				}

				if (item.has("count")) {
					goods_count = item.getInt("count");
				}

				int thinkType = 0;// 根据物品id判断类型
				// Example: goods_id 1040 gets type 2, which the switch ignores, so it is not
				// shown.
				if (goods_id >= 1001 && goods_id <= 1036) {
					thinkType = 1;
				} else if (goods_id >= 1037 && goods_id <= 1044) {
					thinkType = 2;
				}

				Item thinkItem = new Item(goods_id, goods_count);
				switch (thinkType) {
				case 1:
					duihuanList.add(thinkItem);
					break;
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return duihuanList;
	}

	/**
	 * Fetches cars and items with "getFightCars" on a worker thread and applies the JSON on the
	 * render thread, since it creates and changes actors.
	 */
	public void getCar() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final JSONObject obj = (JSONObject) game.post("getFightCars", 1);// 获得赛车属性列表
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							try {
								if (obj != null) {
									JSONArray itemaJsonArray = obj.getJSONArray("itemArray");// 道具列表
									// setgoodList runs first and resets currentpos to 0, so
									// refreshCar(carList.get(0)) below reads result row 0.
									setList(setgoodList(itemaJsonArray));

									result = obj.getJSONArray("carsArray");// 赛车可显示数据
									for (int i = 0; i < result.size(); i++) {
										PlayerCarData thinkItem = new PlayerCarData();
										thinkItem.setCarObj(result.getJSONObject(i));

										carList.add(thinkItem);
									}
									if (carList.size() > 0) {
										// Shows the first car; with no cars refreshCar gets null,
										// and its catch handles that.
										refreshCar(carList.get(0));
									} else {
										refreshCar(null);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
				} catch (TimeroutException e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	
}
