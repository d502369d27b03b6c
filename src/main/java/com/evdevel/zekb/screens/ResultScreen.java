/*
 * Shows the race result screen: a ranking table of the finished cars, and for won normal races a
 * reward panel with three random drops and a claim button. Construction sorts the cars,
 * onLoadResource supplies the atlases, and onCreate builds the stage, triggers the mission
 * dialogue or arena report, and sends the "gettexiao" request. The table and reward panel are
 * built only when the @Request("gettexiao") reply arrives, using the two doubling flags it sets.
 * Claiming posts "gameWin" from a worker thread and applies the reply on the render thread through
 * Gdx.app.postRunnable. Closing the reward dialog opens HomeScreen and may advance the player's
 * mission.
 */
package com.evdevel.zekb.screens;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.SrcParam;
import com.evdevel.gdx.gui.interfaces.ToastHelper;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.Label;
import com.evdevel.gdxui.TextButton;
import com.evdevel.gdxui.VerticalGroup;
import com.evdevel.resource.Res;
import com.evdevel.resource.ResManager;
import com.evdevel.resource.SkinFactory;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;
import com.evdevel.sqlite.interfaces.Database;
import com.evdevel.sqlite.interfaces.SqliteHelper;
import com.evdevel.zekb.Cars.Car;
import com.evdevel.zekb.data.Constant;
import com.evdevel.zekb.data.UplevelData;
import com.evdevel.zekb.dialogs.JiangliDailog;
import com.evdevel.zekb.ui.CustomStage;
import com.evdevel.zekb.ui.SingleClickListener;
import com.evdevel.zekb.ui.TalkPanel;
import com.evdevel.zekb.util.Singleton;
import com.evdevel.zekb.util.Tools;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import org.evdevel.zekb.data.MissionData;

/**
 * Screen state lives partly in fields and partly in the shared user data from
 * Singleton.getIntance().getUserData(), which this screen reads and changes directly.
 */
public class ResultScreen extends BaseScreen {

	/**
	 * Created in onCreate; postResult, gettexiao and setjiangpinGroup all add actors to it, so
	 * none of them may run before onCreate.
	 */
	private CustomStage stage;
	/**
	 * Both atlases are copied from LoadingScreen in onLoadResource; homeRes is read by onCreate
	 * and every builder method.
	 */
	private Res<TextureAtlas> homeRes;
	private Res<TextureAtlas> propRes;
	/**
	 * Set to true by gettexiao when the reply lists a good_id of 1040 or 1041; setjiangpinGroup
	 * then doubles the money reward. Neither flag is ever reset.
	 */
	boolean isjinqian = false;
	boolean isjingyan = false;

	public static boolean did = false;
	public Image imgIndex;
	/**
	 * Holds the first duihua row for this city, set only when onCreate finds one; the claim
	 * payload sends its taskid, or -1 when it is still null.
	 */
	private JSONObject taskInfo;
	/**
	 * Assigned only in the reward dialog's onHide, from a script path built from the mission id.
	 */
	MissionData mData;

	/**
	 * The caller's list is sorted in place by Collections.sort, so the caller sees the new order
	 * as well.
	 */
	public ResultScreen(Game game, List<Car> cars, int city, int type, boolean win) {
		super(game);
		this.cars = cars;
		this.city = city;
		this.win = win;
		this.type = type;
		// Sorting by ascending time makes list position the finishing rank: setplayermsgGroup
		// prints index plus one as the rank. For example, times 52000 and 48000 put the 48000 car
		// first, ranked 1.
		Collections.sort(cars, new Comparator<Car>() {
			@Override
			public int compare(Car obj1, Car obj2) {
				return (int) (obj1.time - obj2.time);
			}
		});
	}

	/**
	 * Besides type 2, type 0 and type 1 both get rewards, but they read different reward columns,
	 * and only type 0 can trigger the mission dialogue.
	 */
	private List<Car> cars;
	private int city;
	private boolean win;
	private int type;// 2是竞技场

	/**
	 * game.post blocks until the server answers, so it runs on a new thread, and the UI work is
	 * handed back to the render thread with Gdx.app.postRunnable. On a true reply the "after"
	 * dialogue text is shown in a TalkPanel and the mission status moves from 1 to 2. A
	 * TimeroutException is only printed, so no dialogue appears and the status stays at 1.
	 */
	private void postResult(final String msg, final int taskid) {
		new Thread(new Runnable() {
			@Override
			public void run() {

				try {
					final Boolean rs = (Boolean) game.post("subtask", taskid);
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							if (rs) {
								TalkPanel talkPanel = new TalkPanel(false);
								stage.addActor(talkPanel);
								talkPanel.say(msg, null);
								Singleton.getIntance().getUserData().setUser_missionStatus(2);
							}
						}
					});

				} catch (TimeroutException e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	public void getTexiao() {
		game.send("gettexiao", 1);
	}

	/**
	 * Handles the "gettexiao" reply, one JSON object per owned prop. Any entry whose good_id is
	 * 1038 or 1039 turns on double experience, and 1040 or 1041 turns on double money. Other ids
	 * are ignored, and an entry that fails to parse is skipped without stopping the loop. The
	 * whole result panel is then built with those flags and lifted 60 pixels.
	 */
	@Request("gettexiao")
	public void gettexiao(@SrcParam JSONArray jsonArray_props) {
		for (int i = 0; i < jsonArray_props.size(); i++) {
			try {
				JSONObject object = jsonArray_props.getJSONObject(i);
				int good_id = object.getInt("good_id");
				// No default branch is needed: an unlisted id leaves both flags as they were, and
				// a matching later entry can still set them.
				switch (good_id) {
				case 1038:
				case 1039:// 加经验
					isjingyan = true;
					break;
				case 1040:// 加金钱
				case 1041:
					isjinqian = true;
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		// Building the panel also runs the stage-unlock step in setResultGroup, so unlocking
		// happens when this reply arrives, not in onCreate.
		Group resultGroup = setResultGroup(isjingyan, isjinqian);
		stage.addActor(resultGroup);
		resultGroup.setPosition(0, 60);

	}

	@Override
	protected void onCreate() {
		// Reads homeRes, so onLoadResource must already have run.
		stage = new CustomStage();
		stage.setTitle("", "211");
		stage.setIsgoto(true);
		addStage(stage);
		addProcessor(stage);
		// A hint marker that pulses between 0.2 and full opacity every second, forever. It stays
		// hidden unless the player's mission id is 2, and the claim button hides it again.
		imgIndex = new Image(homeRes.res.findRegion("440"));
		imgIndex.setOrigin(imgIndex.getWidth() / 2, imgIndex.getHeight() / 2);
		imgIndex.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.2f, 1), Actions.alpha(1, 1))));
		imgIndex.setScale(0.8f);
		imgIndex.setVisible(false);
		stage.addActor(imgIndex);
		// Static, so whichever CustomStage code reads it sees this screen's value until another
		// screen changes it.
		CustomStage.whichScreen = 6;
		LoadingScreen.soundPool.play(Constant.sound_zhongdian);
		// Sent before the mission check, so the reward panel appears whenever the reply comes,
		// whatever branch runs below.
		getTexiao();
		// The story dialogue needs all four conditions: a win, race type 0, the player's stage
		// (fuben) equal to this city, and mission status 1. postResult moves the status to 2, so
		// the text is shown only once per mission.
		if (win && type == 0 && Singleton.getIntance().getUserData().getUser_fuben() == city
				&& Singleton.getIntance().getUserData().getUser_missionStatus() == 1) {
			Database sqliteHelper = SqliteHelper.getDatabase("zekb.db");
			// city is an int, so concatenating it yields a numeric literal. Only the first
			// matching row is used.
			JSONArray data = sqliteHelper.select("select * from duihua where city=" + city);
			if (data.size() > 0) {
				try {
					taskInfo = data.getJSONObject(0);
					// The row's task must be the player's current mission. The "after" text is
					// trimmed, and an empty text skips the server call.
					if (taskInfo.getInt("taskid") == Singleton.getIntance().getUserData().getUser_missionId()) {
						final String string = taskInfo.getString("after").trim();
						if (string.trim().length() > 0) {
							new Thread() {
								@Override
								public void run() {
									try {
										postResult(string, taskInfo.getInt("taskid"));
									} catch (Exception e) {
										e.printStackTrace();
									}

								}
							}.start();

						}

					}
				} catch (Exception e) {
					e.printStackTrace();

				}
			}

		} else if (type == 2) {
			// Arena races only report win or loss here; setResultGroup and setjiangpinGroup give
			// type 2 no reward.
			game.send("jjc", win);
		}

		// Reads the mission id at creation time; a later mission change does not move or show the
		// marker.
		if (Singleton.getIntance().getUserData().getUser_missionId() == 2) {
			imgIndex.setPosition(680, 90);
			imgIndex.setVisible(true);
		}
	}

	@Override
	protected boolean onLoadResource(ResManager Res) {
		super.onLoadResource(Res);

		homeRes = LoadingScreen.homeRes;
		propRes = LoadingScreen.propRes;

		return false;
	}

	/**
	 * Builds a background panel 930 by 230 at (17,140), the column header row at y 325, and the
	 * ranking rows. It adds the reward block only for a won type 0 or 1 race. The same call also
	 * performs the stage unlock, so calling it twice would repeat the unlock check and the
	 * "updateFuben" send.
	 */
	public Group setResultGroup(boolean isjingyan, boolean isjinqian) {

		Group resultGroup = new Group();
		// The 40-pixel insets on every side keep the corners of region "62" unstretched when it is
		// resized to 930 by 230.
		Image imgResultBg = new Image(new NinePatch(homeRes.res.findRegion("62"), 40, 40, 40, 40));
		imgResultBg.setSize(930, 230);
		imgResultBg.setPosition(17, 140);
		resultGroup.addActor(imgResultBg);

		// * 排名 车手 时间 马具
		NinePatch ninePatch2 = new NinePatch(homeRes.res.findRegion("209"), 15, 15, 15, 15);
		Image img_head = new Image(ninePatch2);
		img_head.setWidth(920);
		img_head.setPosition(20, 325);

		Image img_head_ph = new Image(homeRes.res.findRegion("203"));
		img_head_ph.setPosition(80, 325);

		Image img_head_ch = new Image(homeRes.res.findRegion("204"));
		img_head_ch.setPosition(255, 325);

		Image img_head_jg = new Image(homeRes.res.findRegion("215"));
		img_head_jg.setPosition(510, 325);

		Image img_head_myr = new Image(homeRes.res.findRegion("216"));
		img_head_myr.setPosition(715, 325);
		VerticalGroup playmsg = setplayermsgGroup();
		resultGroup.addActor(img_head);
		resultGroup.addActor(img_head_ph);
		resultGroup.addActor(img_head_ch);
		resultGroup.addActor(img_head_jg);
		resultGroup.addActor(img_head_myr);
		resultGroup.addActor(playmsg);

		/***
		 * 奖励内容
		 ***/
		if (win) {// 赢了才有
			if (type == 0 || type == 1) {

				Image img_jiliin = new Image(SkinFactory.getSkinFactory().getDrawable("445"));
				img_jiliin.setPosition(20, 100);
				resultGroup.addActor(img_jiliin);
				resultGroup.addActor(setjiangpinGroup(isjingyan, isjinqian));

				int missionId = Singleton.getIntance().getUserData().getUser_missionId();
				// For mission ids 2, 4, 6, 8 and 12 no stage is unlocked here. The onHide handler
				// ties those same ids, except 13 and up, to specific cities when advancing the
				// mission.
				if (missionId == 2 || (missionId == 4) || (missionId == 6) || (missionId == 8) || (missionId == 12)) {
					System.out.println("先不解锁了");
				} else if (Singleton.getIntance().getUserData().getUser_fuben() < 50) {
					int user_Fuben = Singleton.getIntance().getUserData().getUser_fuben() + 1;// 下一个待解锁的副本
					System.out.println(city);
					if (user_Fuben == city) {
						Singleton.getIntance().getUserData().setUser_fuben(city);
						game.send("updateFuben", city);
						System.out.println("解锁了下一关");
					}

				}
			}

		}

		return resultGroup;
	}

	/**
	 * Returns the reward block: three randomly rolled drop icons with names, the money and
	 * experience totals, and a claim button. Only one of the listed drops is actually claimed,
	 * picked at random when the block is built. If the chanchu row is missing or malformed, or the
	 * race is not a won type 0 or 1 race with a city other than 0, chanchu stays null and the
	 * returned group is empty.
	 */
	public Group setjiangpinGroup(boolean isJingyan, boolean isJinqian) {
		JSONObject chanchu = null;
		int jinqian = 0, jiangpin = 0, jinghua = 0, isweixuan_level = 0, kid = 0, kNum = 0;
		if (type == 0 || type == 1) {
			if (win && city != 0) {

				Database sqliteHelper = SqliteHelper.getDatabase("zekb.db");
				// Reads this city's reward row; type 0 uses the jinqian and jingyan columns and
				// type 1 uses jinqian2 and jingyan2. Despite its name, jiangpin holds the
				// experience amount.
				JSONArray data = sqliteHelper.select("select * from chanchu where id=" + city);
				try {
					chanchu = data.getJSONObject(0);
					if (type == 0) {
						jinqian = chanchu.getInt("jinqian");
						jiangpin = chanchu.getInt("jingyan");
					} else {
						jinqian = chanchu.getInt("jinqian2");
						jiangpin = chanchu.getInt("jingyan2");
					}
					jinghua = chanchu.getInt("jinghua");
					isweixuan_level = chanchu.getInt("daojusize");
					String ka = chanchu.getString("ka");
					// The "ka" column holds a card id and count joined by a literal asterisk, so a
					// value of "7*3" gives kid 7 and kNum 3. A value without an asterisk throws
					// here, and the catch then discards the whole row.
					String[] split = ka.split("\\*");
					kid = Integer.parseInt(split[0].trim());
					kNum = Integer.parseInt(split[1].trim());

				} catch (Exception e) {
					// Clearing chanchu makes any partly read row count as no reward at all, even
					// if some amounts were already parsed.
					chanchu = null;
					e.printStackTrace();
				}
			}
		}
		int f_jiangpin = 0;
		int f_jinqian = 0;
		// The doubling flags come from gettexiao. For example, 50 experience with double
		// experience on and 200 coins with it off shows 100 and 200.
		if (isJingyan) {
			f_jiangpin = jiangpin * 2;
		} else {
			f_jiangpin = jiangpin;
		}
		if (isJinqian) {// 双倍金钱道具
			f_jinqian = jinqian * 2;
		} else {
			f_jinqian = jinqian;
		}
		// Final copies are needed because the click listener and its worker thread capture these
		// amounts.
		final int f_jiangpin2 = f_jiangpin;
		final int f_jinqian2 = f_jinqian;

		Group group = new Group();

		// Seeded with the current time. The three slots roll independently, so duplicate drops are
		// possible.
		Random random = new Random(System.currentTimeMillis());
		final JSONArray array = new JSONArray();
		Database sqliteHelper = SqliteHelper.getDatabase("zekb.db");
		int[] diaoluo = new int[4];// 存放掉落道具
		if (chanchu != null) {
			// Slot i sits at x = i*130 + 50, so the icons land at 50, 180 and 310, each on an 80
			// by 80 frame from region "40".
			for (int i = 0; i < 3; i++) {
				// A roll of 0 to 99 picks the drop: 0-9 (10%) item 1042 counted by jinghua, 10-39
				// (30%) a two-way pick whose pair depends on daojusize, 40-69 (30%) a card from a
				// fixed list tagged lv1, 70-84 (15%) the row's ka card with its count, 85-89 (5%)
				// item 1069, and 90-99 (10%) item 1037.
				int nextInt = random.nextInt(100);
				String name = null;
				if (nextInt < 10) {
					Image img_pro1 = new Image(SkinFactory.getSkinFactory().getDrawable(1042 + ""));
					img_pro1.setSize(80, 80);
					Image item2 = new Image(homeRes.res.findRegion("40"));
					item2.setSize(80, 80);
					item2.setPosition(i * 130 + 50, 20);
					img_pro1.setPosition(i * 130 + 50, 20);
					group.addActor(item2);
					group.addActor(img_pro1);

					Label jiangpinName = new Label("培育精华", Color.BLACK);
					jiangpinName.setFontScale(.6f);
					// The label is drawn at 0.6 font scale, so its width is scaled by 0.6 before
					// centring it under the 80-pixel icon, 25 pixels below.
					jiangpinName.setPosition(img_pro1.getX() + (img_pro1.getWidth() - jiangpinName.getWidth() * .6f) / 2,
							img_pro1.getY() - 25);
					group.addActor(jiangpinName);

					diaoluo[i] = 1042;
					JSONObject object = new JSONObject();
					try {
						object.put("id", 1042);
						object.put("count", jinghua);
						object.put("name", "培育精华");
						array.add(object);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (nextInt >= 10 && nextInt < 40) {

					int propid = 1038;
					// When daojusize is 0 the pick is between 1038 and 1040; any other value picks
					// between 1039 and 1041.
					if (isweixuan_level == 0) {
						// 双倍药水，
						int[] peiyu = new int[] { 1038, 1040 };
						propid = peiyu[random.nextInt(peiyu.length)];
					} else {
						int[] peiyu = new int[] { 1039, 1041 };
						propid = peiyu[random.nextInt(peiyu.length)];
					}

					Image img_pro1 = new Image(SkinFactory.getSkinFactory().getDrawable(propid + ""));
					img_pro1.setSize(80, 80);

					Image item2 = new Image(homeRes.res.findRegion("40"));
					item2.setSize(80, 80);
					item2.setPosition(i * 130 + 50, 20);
					img_pro1.setPosition(i * 130 + 50, 20);
					group.addActor(item2);
					group.addActor(img_pro1);
					diaoluo[i] = propid;
					JSONObject object = new JSONObject();
					try {
						object.put("id", propid);
						object.put("count", 1);

						// The drop joins the claimable array and gets a name label only if the
						// props table has a row for it. Without one, the icon is still drawn but
						// can never be the claimed item.
						JSONArray data = sqliteHelper.select("select name from props where id=" + propid);
						if (data.size() > 0) {
							JSONObject object2 = data.getJSONObject(0);
							name = object2.getString("name");
							object.put("name", name);
							array.add(object);
							Label jiangpinName = new Label(name, Color.BLACK);
							jiangpinName.setFontScale(.6f);
							jiangpinName.setPosition(
									img_pro1.getX() + (img_pro1.getWidth() - jiangpinName.getWidth() * .6f) / 2,
									img_pro1.getY() - 25);
							group.addActor(jiangpinName);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (nextInt >= 40 && nextInt < 70) {
					// A second time-seeded generator picks the card, independent of the slot roll
					// above.
					Random rand = new Random(System.currentTimeMillis());
					int[] cards = new int[] { 1001, 1006, 1011, 1016, 1021 };
					int propid = cards[rand.nextInt(cards.length)];
					String resourceid = String.valueOf(propid);
					Image img_pro1 = new Image(propRes.res.findRegion(resourceid));
					img_pro1.setSize(80, 80);
					Image item2 = new Image(homeRes.res.findRegion("40"));
					item2.setSize(80, 80);
					item2.setPosition(i * 130 + 50, 20);
					img_pro1.setPosition(i * 130 + 50, 20);
					group.addActor(item2);
					group.addActor(img_pro1);

					diaoluo[i] = propid;
					JSONObject object = new JSONObject();
					try {
						object.put("id", propid);
						object.put("count", 1);
						// Only card drops carry "lev", which the claim dialog later reads with
						// has("lev").
						object.put("lev", "lv1");

						JSONArray data = sqliteHelper.select("select name from props where id=" + propid);
						if (data.size() > 0) {
							JSONObject object2 = data.getJSONObject(0);
							name = object2.getString("name");
							object.put("name", name);
							array.add(object);
							Label jiangpinName = new Label(name, Color.BLACK);
							jiangpinName.setFontScale(.6f);
							jiangpinName.setPosition(
									img_pro1.getX() + (img_pro1.getWidth() - jiangpinName.getWidth() * .6f) / 2,
									img_pro1.getY() - 25);
							group.addActor(jiangpinName);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (nextInt >= 70 && nextInt < 85) {
					// 马卡
					Image img_pro1 = new Image(SkinFactory.getSkinFactory().getDrawable(kid + ""));
					// Uses kid and kNum from the row's ka column. The fixed name is written into
					// the entry without a props lookup, so this drop is always claimable.
					img_pro1.setSize(80, 80);
					Image item2 = new Image(homeRes.res.findRegion("40"));
					item2.setSize(80, 80);
					item2.setPosition(i * 130 + 50, 20);
					img_pro1.setPosition(i * 130 + 50, 20);
					group.addActor(item2);
					group.addActor(img_pro1);
					diaoluo[i] = kid;
					JSONObject object = new JSONObject();
					try {
						object.put("id", kid);
						object.put("count", kNum);

						String name2 = "马具升级卡";

						object.put("name", name2);
						array.add(object);
						Label jiangpinName = new Label(name2, Color.BLACK);
						jiangpinName.setFontScale(.6f);
						jiangpinName
								.setPosition(img_pro1.getX() + (img_pro1.getWidth() - jiangpinName.getWidth() * .6f) / 2,
										img_pro1.getY() - 25);
						group.addActor(jiangpinName);

					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (nextInt >= 85 && nextInt < 90) {
					// 赞助卡
					Image img_pro1 = new Image(SkinFactory.getSkinFactory().getDrawable(1069 + ""));
					img_pro1.setSize(80, 80);
					img_pro1.setPosition(i * 130 + 50, 20);
					Image item2 = new Image(homeRes.res.findRegion("40"));
					item2.setSize(80, 80);
					item2.setPosition(i * 130 + 50, 20);
					group.addActor(item2);
					group.addActor(img_pro1);
					diaoluo[i] = 1069;
					JSONObject object = new JSONObject();
					try {
						object.put("id", 1069);
						object.put("count", 1);

						String name2 = "马行赞助卡";

						object.put("name", name2);
						array.add(object);
						Label jiangpinName = new Label(name2, Color.BLACK);
						jiangpinName.setFontScale(.6f);
						jiangpinName
								.setPosition(img_pro1.getX() + (img_pro1.getWidth() - jiangpinName.getWidth() * .6f) / 2,
										img_pro1.getY() - 25);
						group.addActor(jiangpinName);

					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					// 刷新卡
					Image img_pro1 = new Image(SkinFactory.getSkinFactory().getDrawable(1037 + ""));
					img_pro1.setSize(80, 80);
					img_pro1.setPosition(i * 130 + 50, 20);
					Image item2 = new Image(homeRes.res.findRegion("40"));
					item2.setSize(80, 80);
					item2.setPosition(i * 130 + 50, 20);
					group.addActor(item2);
					group.addActor(img_pro1);

					diaoluo[i] = 1037;
					JSONObject object = new JSONObject();
					try {
						object.put("id", 1037);
						object.put("count", 1);

						String name2 = "马行刷新卡";
						Label jiangpinName = new Label(name2, Color.BLACK);
						jiangpinName.setFontScale(.6f);
						jiangpinName
								.setPosition(img_pro1.getX() + (img_pro1.getWidth() - jiangpinName.getWidth() * .6f) / 2,
										img_pro1.getY() - 25);
						group.addActor(jiangpinName);

						object.put("name", name2);
						array.add(object);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
			// The "奖励" caption is placed 10 pixels above the top of the money and experience row,
			// so the row is positioned first and the caption is measured from it.
			HorizontalGroup horizontalGroup = new HorizontalGroup();
			Label label = new Label("奖励: ", Color.BLACK);
			horizontalGroup.addActor(label);

			Label jinqianlabel = new Label("金币: " + f_jinqian2, Color.BLACK);
			Label jingyanlabel = new Label("经验: " + f_jiangpin2, Color.BLACK);

			// A fixed 150-pixel width on the money label keeps the experience label at the same x
			// whatever the coin amount.
			jinqianlabel.setWidth(150);
			HorizontalGroup horizontalGroup2 = new HorizontalGroup();
			horizontalGroup2.addActor(jinqianlabel);
			horizontalGroup2.addActor(jingyanlabel);
			horizontalGroup2.setMargin(5);
			group.addActor(horizontalGroup2);
			horizontalGroup2.setPosition(550, 0);

			horizontalGroup.setPosition(550, horizontalGroup2.getTop() + 10);

			group.addActor(horizontalGroup);
		}
		// The claim button appears only when at least one drop was recorded; an empty array would
		// make the random index below invalid.
		if ((type == 0 || type == 1) && win && array.size() > 0) {
			stage.disappear();
			TextButton button = new TextButton(SkinFactory.getSkinFactory().getDrawable("218"), "red");
			button.setPosition(800, 50);
			group.addActor(button);
			// The claimed reward is one random entry of the recorded drops. With three entries the
			// index is 0, 1 or 2, so two of the three shown drops are never granted.
			int index = new Random(System.currentTimeMillis()).nextInt(array.size());
			JSONObject jsonObject = null;
			try {
				jsonObject = array.getJSONObject(index);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			final JSONObject o = jsonObject;
			button.addListener(new SingleClickListener() {
				// Blocks a second claim request while one is in flight; it is cleared when the
				// worker thread finishes, whether the post succeeded or failed.
				private boolean lock = false;

				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					imgIndex.setVisible(false);
					if (!lock) {
						lock = true;
						new Thread() {
							@Override
							public void run() {
								// Experience and money are sent as new totals, not increments. For
								// example, 1200 current experience plus a 100 reward sends 1300,
								// and the level is computed from that total and the current level.
								JSONObject object = new JSONObject();
								int user_level = Singleton.getIntance().getUserData().getUser_level();

								int newExp = 0;
								int newMoney = 0;
								newExp = Singleton.getIntance().getUserData().getUser_exp() + f_jiangpin2;
								newMoney = Singleton.getIntance().getUserData().getUser_mcoin() + f_jinqian2;
								int lev = UplevelData.getLevel(newExp, user_level);
								try {
									object.put("propid", o.getInt("id"));
									object.put("count", o.getInt("count"));
									object.put("jingyan", newExp);
									object.put("jinqian", newMoney);
									object.put("type", type);
									// The task id goes with the claim only when onCreate found a
									// dialogue row for this city.
									object.put("task", taskInfo == null ? -1 : taskInfo.getInt("taskid"));
									object.put("lev", lev);
									// The server gets city + 1, the stage after this one, not the
									// raced city.
									object.put("city", city + 1);

								} catch (Exception e2) {
									e2.printStackTrace();
								}
								try {

									// Blocks this worker thread until the reply or a timeout;
									// everything that changes actors or user data afterwards runs
									// in postRunnable on the render thread.
									final JSONObject rsp = (JSONObject) game.post("gameWin", object);
									Gdx.app.postRunnable(new Runnable() {
										@Override
										public void run() {
											try {
												// Only rs true applies the reward; any other value
												// shows the failure toast.
												if (rsp.getBoolean("rs")) {
													try {

														// When the reply carries "info", the server's exp,
														// coin and level values overwrite the local ones,
														// replacing the totals computed before the post.
														if (rsp.has("info")) {
															JSONObject jsonObject = rsp.getJSONObject("info");
															Singleton.getIntance().getUserData()
																	.setUser_exp(jsonObject.getInt("user_exp"));
															Singleton.getIntance().getUserData()
																	.setUser_mcoin(jsonObject.getInt("user_mcoin"));
															Singleton.getIntance().getUserData()
																	.setUser_level(jsonObject.getInt("user_level"));

														}

														String lev2 = null;
														if (o.has("lev")) {
															lev2 = o.getString("lev");
														}
														// The dialog shows the claimed item plus the money
														// and experience amounts; closing it triggers
														// everything in onHide.
														JiangliDailog jiangliDailog = new JiangliDailog(o.getInt("id"),
																o.getInt("count"), o.getString("name"), lev2, f_jinqian2,
																f_jiangpin2, homeRes) {

															@Override
															protected void onHide() {
																// The screen switch is requested first, and the
																// mission bookkeeping below still runs in the same
																// call.
																game.change(new HomeScreen(game));
																final int user_missionId = Singleton.getIntance()
																		.getUserData().getUser_missionId();
																// Builds a three-digit script number: mission 3
																// gives "script/103.s" and mission 12 gives
																// "script/112.s".
																if (user_missionId < 10) {
																	mData = new MissionData("script/10"
																			+ user_missionId + ".s");
																} else {
																	mData = new MissionData("script/1" + user_missionId
																			+ ".s");
																}
																// State 1 advances the mission only for listed
																// mission and city pairs, for example mission 2 only
																// after winning city 1. State 2 advances it in round
																// 1. State 0 advances it only for mission 11 in
																// round 1.
																if (Singleton.getIntance().getUserData()
																		.getState() == 1) {
																	System.out.println("CCCCCCCCCCCCCC:" + city);
																	System.out.println("BBBBBBBBBBB" + user_missionId);

																	if ((user_missionId == 2 && city == 1)
																			|| (user_missionId == 4 && city == 2)
																			|| (user_missionId == 6 && city == 3)
																			|| (user_missionId == 8 && city == 4)
																			|| (user_missionId == 12 && city == 5)
																			|| (user_missionId == 13 && city == 6)
																			|| (user_missionId == 14 && city == 10)
																			|| (user_missionId == 15 && city == 20)
																			|| (user_missionId == 16 && city == 30)
																			|| (user_missionId == 17 && city == 40)
																			|| (user_missionId == 18 && city == 50)) {
																		// Each advancing branch does the same steps: it
																		// flags HomeScreen to continue, increments the
																		// mission id, sends "updateMissionId", and adds the
																		// script's experience and money locally and to the
																		// server.
																		HomeScreen.isGoOn = true;
																		Singleton.getIntance().getUserData()
																				.setUser_missionId(user_missionId + 1);
																		game.send("updateMissionId", 0);
																		JSONObject object = new JSONObject();
																		try {
																			object.put("exp", mData.experience);
																			object.put("money", mData.money);
																		} catch (Exception e) {
																			e.printStackTrace();
																		}

																		int user_level = Singleton.getIntance()
																				.getUserData().getUser_level();
																		// The script's experience is added to the local
																		// total before the level is recomputed, so the level
																		// reflects the bonus as well as the race reward.
																		int exp = Singleton.getIntance().getUserData()
																				.getUser_exp() + mData.experience;

																		Singleton.getIntance().getUserData()
																				.setUser_exp(exp);
																		int level = UplevelData.getLevel(exp,
																				user_level);
																		Game.getGame().send("updateLevel", level);
																		Singleton.getIntance().getUserData()
																				.setUser_level(level);
																		game.send("addMoneyExp", object);
																		Singleton.getIntance()
																				.getUserData()
																				.setUser_mcoin(
																						Singleton.getIntance()
																								.getUserData()
																								.getUser_mcoin()
																								+ (mData.money));
																		ToastHelper.make().showWithAction(
																				"获得了经验" + mData.experience
																						+ "金币" + mData.money,
																				Color.BLACK);

																	}
																} else if (Singleton.getIntance().getUserData()
																		.getState() == 2) {
																	if (Singleton.getIntance().getUserData()
																			.getCurrent_round() == 1) {
																		HomeScreen.isGoOn = true;
																		Singleton.getIntance().getUserData()
																				.setUser_missionId(user_missionId + 1);
																		game.send("updateMissionId", 0);
																		JSONObject object = new JSONObject();
																		try {
																			object.put("exp", mData.experience);
																			object.put("money", mData.money);
																		} catch (Exception e) {
																			e.printStackTrace();
																		}

																		int user_level = Singleton.getIntance()
																				.getUserData().getUser_level();
																		int exp = Singleton.getIntance().getUserData()
																				.getUser_exp() + mData.experience;

																		Singleton.getIntance().getUserData()
																				.setUser_exp(exp);
																		int level = UplevelData.getLevel(exp,
																				user_level);
																		Game.getGame().send("updateLevel", level);
																		Singleton.getIntance().getUserData()
																				.setUser_level(level);
																		game.send("addMoneyExp", object);

																		Singleton.getIntance()
																				.getUserData()
																				.setUser_mcoin(
																						Singleton.getIntance()
																								.getUserData()
																								.getUser_mcoin()
																								+ mData.money);
																		ToastHelper.make().showWithAction(
																				"获得了经验" + mData.experience
																						+ "金币" + mData.money,
																				Color.BLACK);

																	}
																} else if (Singleton.getIntance().getUserData()
																		.getState() == 0) {
																	if (user_missionId == 11) {
																		if (Singleton.getIntance().getUserData()
																				.getCurrent_round() == 1) {
																			HomeScreen.isGoOn = true;
																			Singleton.getIntance().getUserData()
																					.setUser_missionId(user_missionId + 1);
																			game.send("updateMissionId", 0);
																			JSONObject object = new JSONObject();
																			try {
																				object.put("exp", mData.experience);
																				object.put("money", mData.money);
																			} catch (Exception e) {
																				e.printStackTrace();
																			}

																			int user_level = Singleton.getIntance()
																					.getUserData().getUser_level();
																			int exp = Singleton.getIntance()
																					.getUserData().getUser_exp()
																					+ mData.experience;

																			Singleton.getIntance().getUserData()
																					.setUser_exp(exp);
																			int level = UplevelData.getLevel(exp,
																					user_level);
																			Game.getGame().send("updateLevel", level);
																			Singleton.getIntance().getUserData()
																					.setUser_level(level);
																			game.send("addMoneyExp", object);

																			Singleton.getIntance()
																					.getUserData()
																					.setUser_mcoin(
																							Singleton.getIntance()
																									.getUserData()
																									.getUser_mcoin()
																									+ mData.money);
																			ToastHelper.make()
																					.showWithAction(
																							"获得了经验" + mData.experience
																									+ "金币" + mData.money,
																							Color.BLACK);

																		}
																	}
																}
															}
														};
														showDialog(jiangliDailog);
													} catch (Exception e) {
														e.printStackTrace();
													}
												} else {
													// Shown when the server answers but rs is not true;
													// no user data is changed.
													ToastHelper.make().show("领取失败!");
												}

											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									});
								} catch (TimeroutException e) {
									// A timeout is only printed: no toast, no dialog, and the lock
									// is cleared below so the player can press again.
									e.printStackTrace();
								} catch (Exception e) {
									// Any other failure from the post shows the failure toast.
									ToastHelper.make().show("领取失败!");
								}

								// Clearing the lock comes after the post returns, so a second
								// press only works once this request has finished.
								lock = false;
							}
						}.start();
					}
				}
			});
		}
		return group;
	}

	/***
	 * 玩家信息
	 */
	public VerticalGroup setplayermsgGroup() {
		// All rows are added to one Group with absolute y positions, 297 - row*30, giving 297,
		// 267, 237 and so on down from the header.
		VerticalGroup verticalGroup = new VerticalGroup();
		Group group;
		group = new Group();
		int row = 0;// 当前行
		for (int i = 0; i < cars.size(); i++) {
			Car car = cars.get(i);
			// 排名
			Label img_player_rank = new Label((i + 1) + "", Color.BLACK);
			// The rank is just list position plus one, so it relies on the constructor's sort by
			// time.
			img_player_rank.setPosition(90, 297 - row * 30);
			// 车手
			Label img_player_name = new Label(car.getMashiName() + "", Color.BLACK);
			img_player_name.setPosition(250, 297 - row * 30);
			// 时间
			Label img_player_time = new Label(Tools.getTimeEx(car.time) + "", Color.BLACK);
			// Tools.getTimeEx formats the car's raw time for display.
			img_player_time.setPosition(480, 297 - row * 30);

			// 马具
			Label img_player_desc = new Label(car.data.carName + "", Color.BLACK);
			img_player_desc.setPosition(700, 297 - row * 30);

			group.addActor(img_player_rank);
			group.addActor(img_player_name);
			group.addActor(img_player_time);
			group.addActor(img_player_desc);
			verticalGroup.addActor(group);
			row++;
		}

		return verticalGroup;
	}
}
