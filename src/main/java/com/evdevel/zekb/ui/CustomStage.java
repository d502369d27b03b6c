/*
 * Full-screen stage with a background, a title row and a close button whose click either goes back
 * or, during the guided tutorial, grants mission rewards. The static whichScreen tells the close
 * handler which screen is showing, and the static ai receives the call to move to the next
 * tutorial step. setIsgoto chooses between popping the current screen and opening a new
 * HomeScreen. Callers build the stage, then call one of the setTitle overloads, which creates the
 * close button that appear and disappear toggle.
 */
package com.evdevel.zekb.ui;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evdevel.gdx.gui.interfaces.ToastHelper;
import com.evdevel.gdxui.Label;
import com.evdevel.gdxui.Stage;
import com.evdevel.gdxui.TextButton;
import com.evdevel.screens.Game;
import com.evdevel.zekb.data.Config;
import com.evdevel.zekb.data.UplevelData;
import com.evdevel.zekb.screens.BagScreen;
import com.evdevel.zekb.screens.CarStoreScreen;
import com.evdevel.zekb.screens.HomeScreen;
import com.evdevel.zekb.screens.LoadingScreen;
import com.evdevel.zekb.screens.ModifyScreen;
import com.evdevel.zekb.screens.SponsorScreen;
import com.evdevel.zekb.util.Singleton;

import org.evdevel.zekb.data.MissionData;

public class CustomStage extends Stage {

	/**
	 * This is read by the close handler of setTitle(String, String): the values 1 to 6 and 10 each
	 * select one reward branch there, and any other value grants nothing.
	 */
	public static int whichScreen = 0;

	TextButton btn_close, btn_close2;

	/**
	 * It is static, so setAI on any instance replaces the callback for every stage; each reward
	 * branch under isgoto calls it after paying out.
	 */
	public static AfterInterface ai;

	/**
	 * The close handler fills this from the current mission id; when the id is outside 1 to 18 it
	 * keeps its previous value.
	 */
	public MissionData mData;

	public ModifyScreen mScreen;

	/**
	 * When true, both close buttons open a new HomeScreen and the reward branches become
	 * reachable; when false, they just pop the screen stack.
	 */
	private boolean isgoto = false;

	public CustomStage() {
		super(Config.WIDTH, Config.HEIGHT, false);
		init();
	}

	public void appear() {
		if (btn_close != null)
			btn_close.setVisible(true);// 显示
		if (btn_close2 != null)
			btn_close2.setVisible(true);// 显示
	}

	public void disappear() {
		if (btn_close != null)
			btn_close.setVisible(false); // 隐藏
		if (btn_close2 != null)
			btn_close2.setVisible(false); // 隐藏
	}

	public void init() {
		// The background goes into its own group, added first, so every actor that setTitle adds
		// later draws above it.
		Group root = new Group();
		Image bg = new Image(LoadingScreen.homeRes.res.findRegion("63"));
		root.addActor(bg);
		addActor(root);
	}

	public void setAI(AfterInterface ai) {
		CustomStage.ai = ai;
	}

	public void setIsgoto(boolean isgoto) {
		this.isgoto = isgoto;
	}

	public void setTitle(String sideName, Label label) {
		Image side = new Image(LoadingScreen.homeRes.res.findRegion(sideName));
		label.setPosition(110f, 490f);
		side.setPosition(60, 490);
		addActor(side);
		addActor(label);
		btn_close2 = new TextButton("", "close");
		// Subtracting the button's own size puts its top-right corner at the point 960, 540,
		// whatever the size of the button.
		btn_close2.setPosition(960 - btn_close2.getWidth(), 540 - btn_close2.getHeight());
		addActor(btn_close2);
		btn_close2.addListener(new SingleClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (!isgoto)
					Game.getGame().pop();
				else
					Game.getGame().setScreen(new HomeScreen(Game.getGame()));
			}
		});
	}

	public void setTitle(String sideName, String titleName) {
		// An empty side name skips the side image; the title is still centred horizontally on the
		// stage width.
		if (!"".equals(sideName)) {
			Image side = new Image(LoadingScreen.homeRes.res.findRegion(sideName));
			side.setPosition(60, 490);
			addActor(side);
		}
		Image title = new Image(LoadingScreen.homeRes.res.findRegion(titleName));
		title.setPosition(getWidth() / 2 - title.getWidth() / 2, 490);
		addActor(title);

		btn_close = new TextButton("", "close2");
		// This uses the same corner as the other overload, but 40 units lower.
		btn_close.setPosition(960 - btn_close.getWidth(), 540 - btn_close.getHeight() - 40);
		addActor(btn_close);

		btn_close.addListener(new SingleClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				int id = Singleton.getIntance().getUserData().getUser_missionId();
				// Only ids 1 to 18 load a script, and ids below 10 get an extra zero: id 7 reads
				// script/107.s and id 13 reads script/113.s.
				if (id < 19 && id > 0) {
					if (id < 10) {
						mData = new MissionData("script/10" + id + ".s");

					} else {
						mData = new MissionData("script/1" + id + ".s");
					}

				}

				// Pays the mission 10 reward on screen 6 when the user state is 2, whether or not
				// isgoto is set. None of the isgoto branches below matches id 10, and id still
				// holds the value read before the increment, so one click never pays twice.
				if (whichScreen == 6 && id == 10 && Singleton.getIntance().getUserData().getState() == 2) {
					JSONObject jo = new JSONObject();
					try {
						jo.put("exp", mData.experience);
						jo.put("money", mData.money);

					} catch (Exception e) {
						e.printStackTrace();
					}
					// The new level comes from UplevelData using the summed experience and the old
					// level, and it is stored locally only after the updateLevel message is sent.
					int ul = Singleton.getIntance().getUserData().getUser_level();
					int exp = Singleton.getIntance().getUserData().getUser_exp() + mData.experience;
					Singleton.getIntance().getUserData().setUser_exp(exp);
					int newlevel = UplevelData.getLevel(exp, ul);
					Game.getGame().send("updateLevel", newlevel);// 发送服务器
					Singleton.getIntance().getUserData().setUser_level(newlevel);
					Game.getGame().send("addMoneyExp", jo);
					ToastHelper.make().showWithAction("你获得了经验" + mData.experience + ",金币" + mData.money, Color.BLACK);
					Singleton.getIntance().getUserData().setUser_mcoin(Singleton.getIntance().getUserData().getUser_mcoin() + mData.money);
					// Advancing the mission id locally and then sending updateMissionId moves the
					// tutorial on to the next script.
					Singleton.getIntance().getUserData().setUser_missionId(id + 1);
					Game.getGame().send("updateMissionId", 0);
					HomeScreen.isGoOn = true;// 可以继续新手引导
				}

				// The HomeScreen is set first; the reward, if any, follows and ends with
				// ai.gotonext.
				if (isgoto) {
					Game.getGame().setScreen(new HomeScreen(Game.getGame()));

					// 获得金币和经验
					if (whichScreen == 1 && id == 1) {
						JSONObject jo = new JSONObject();
						try {
							jo.put("exp", mData.experience);
							jo.put("money", mData.money);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// These are the same reward steps as above: add experience, recompute and
						// send the level, send the JSON of experience and money, add money, show
						// the toast, then advance and send the mission id.
						int ul = Singleton.getIntance().getUserData().getUser_level();
						int exp = Singleton.getIntance().getUserData().getUser_exp() + mData.experience;
						Singleton.getIntance().getUserData().setUser_exp(exp);
						int newlevel = UplevelData.getLevel(exp, ul);
						Game.getGame().send("updateLevel", newlevel);// 发送服务器
						Singleton.getIntance().getUserData().setUser_level(newlevel);
						Game.getGame().send("addMoneyExp", jo);
						Singleton.getIntance().getUserData().setUser_mcoin(Singleton.getIntance().getUserData().getUser_mcoin() + mData.money);
						ToastHelper.make().showWithAction("你获得了经验" + mData.experience + ",金币" + mData.money, Color.BLACK);
						Singleton.getIntance().getUserData().setUser_missionId(id + 1);
						Game.getGame().send("updateMissionId", 0);
						ai.gotonext();

					} else if (whichScreen == 2 && (id == 3 || id == 5)) {

						// Clearing ModifyScreen.did after paying stops later closes from paying
						// again until that screen sets the flag once more.
						if (ModifyScreen.did) {
							JSONObject jo = new JSONObject();
							try {
								jo.put("exp", mData.experience);
								jo.put("money", mData.money);
							} catch (Exception e) {
								e.printStackTrace();
							}
							int ul = Singleton.getIntance().getUserData().getUser_level();
							int exp = Singleton.getIntance().getUserData().getUser_exp() + mData.experience;
							Singleton.getIntance().getUserData().setUser_exp(exp);
							int newlevel = UplevelData.getLevel(exp, ul);
							Game.getGame().send("updateLevel", newlevel);// 发送服务器
							Singleton.getIntance().getUserData().setUser_level(newlevel);
							Game.getGame().send("addMoneyExp", jo);
							Singleton.getIntance().getUserData().setUser_mcoin(Singleton.getIntance().getUserData().getUser_mcoin() + mData.money);
							ToastHelper.make().showWithAction("你获得了经验" + mData.experience + ",金币" + mData.money, Color.BLACK);
							Singleton.getIntance().getUserData().setUser_missionId(id + 1);
							Game.getGame().send("updateMissionId", 0);
							ai.gotonext();
							ModifyScreen.did = false;
						}

					} else if (whichScreen == 3 && id == 7) {

						if (BagScreen.did) {
							JSONObject jo = new JSONObject();
							try {
								jo.put("exp", mData.experience);
								jo.put("money", mData.money);
							} catch (Exception e) {
								e.printStackTrace();
							}
							int ul = Singleton.getIntance().getUserData().getUser_level();
							int exp = Singleton.getIntance().getUserData().getUser_exp() + mData.experience;
							Singleton.getIntance().getUserData().setUser_exp(exp);
							int newlevel = UplevelData.getLevel(exp, ul);
							Game.getGame().send("updateLevel", newlevel);// 发送服务器
							Singleton.getIntance().getUserData().setUser_level(newlevel);
							Game.getGame().send("addMoneyExp", jo);
							Singleton.getIntance().getUserData().setUser_mcoin(Singleton.getIntance().getUserData().getUser_mcoin() + mData.money);
							ToastHelper.make().showWithAction("你获得了经验" + mData.experience + ",金币" + mData.money, Color.BLACK);
							Singleton.getIntance().getUserData().setUser_missionId(id + 1);
							Game.getGame().send("updateMissionId", 0);
							ai.gotonext();
							BagScreen.did = false;
						}

					} else if (whichScreen == 4 && id == 9) {

						if (CarStoreScreen.did) {
							JSONObject jo = new JSONObject();
							try {
								jo.put("exp", mData.experience);
								jo.put("money", mData.money);
							} catch (Exception e) {
								e.printStackTrace();
							}
							int ul = Singleton.getIntance().getUserData().getUser_level();
							int exp = Singleton.getIntance().getUserData().getUser_exp() + mData.experience;
							Singleton.getIntance().getUserData().setUser_exp(exp);
							int newlevel = UplevelData.getLevel(exp, ul);
							Game.getGame().send("updateLevel", newlevel);// 发送服务器
							Singleton.getIntance().getUserData().setUser_level(newlevel);
							Game.getGame().send("addMoneyExp", jo);
							Singleton.getIntance().getUserData().setUser_mcoin(Singleton.getIntance().getUserData().getUser_mcoin() + mData.money);
							ToastHelper.make().showWithAction("你获得了经验" + mData.experience + ",金币" + mData.money, Color.BLACK);
							Singleton.getIntance().getUserData().setUser_missionId(id + 1);
							Game.getGame().send("updateMissionId", 0);
							ai.gotonext();
							CarStoreScreen.did = false;
						}

					} else if (whichScreen == 5 && id == 13) {

						if (SponsorScreen.did) {
							JSONObject jo = new JSONObject();
							try {
								jo.put("exp", mData.experience);
								jo.put("money", mData.money);
							} catch (Exception e) {
								e.printStackTrace();
							}
							int ul = Singleton.getIntance().getUserData().getUser_level();
							int exp = Singleton.getIntance().getUserData().getUser_exp() + mData.experience;
							Singleton.getIntance().getUserData().setUser_exp(exp);
							int newlevel = UplevelData.getLevel(exp, ul);
							Game.getGame().send("updateLevel", newlevel);// 发送服务器
							Singleton.getIntance().getUserData().setUser_level(newlevel);
							Game.getGame().send("addMoneyExp", jo);
							Singleton.getIntance().getUserData().setUser_mcoin(Singleton.getIntance().getUserData().getUser_mcoin() + mData.money);
							ToastHelper.make().showWithAction("你获得了经验" + mData.experience + ",金币" + mData.money, Color.BLACK);
							Singleton.getIntance().getUserData().setUser_missionId(id + 1);
							Game.getGame().send("updateMissionId", 0);
							ai.gotonext();

						}

					} else if (whichScreen == 10 && id == 9) {
						if (CarStoreScreen.did) {
							JSONObject jo = new JSONObject();
							try {
								jo.put("exp", mData.experience);
								jo.put("money", mData.money);
							} catch (Exception e) {
								e.printStackTrace();
							}
							int ul = Singleton.getIntance().getUserData().getUser_level();
							int exp = Singleton.getIntance().getUserData().getUser_exp() + mData.experience;
							Singleton.getIntance().getUserData().setUser_exp(exp);
							int newlevel = UplevelData.getLevel(exp, ul);
							Game.getGame().send("updateLevel", newlevel);// 发送服务器
							Singleton.getIntance().getUserData().setUser_level(newlevel);
							Game.getGame().send("addMoneyExp", jo);
							Singleton.getIntance().getUserData().setUser_mcoin(Singleton.getIntance().getUserData().getUser_mcoin() + mData.money);
							ToastHelper.make().showWithAction("你获得了经验" + mData.experience + ",金币" + mData.money, Color.BLACK);
							Singleton.getIntance().getUserData().setUser_missionId(id + 1);
							Game.getGame().send("updateMissionId", 0);
							ai.gotonext();
						}

					}
				} else {
					// Without isgoto the close button only pops the screen, and the screen 6
					// payout above is the only reward it can grant.
					Game.getGame().pop();
				}

			}
		});
	}

	/**
	 * gotonext is invoked after each isgoto reward.
	 */
	public interface AfterInterface {
		public void gotonext();
	}
}
