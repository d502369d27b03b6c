/*
 * Shows a mission briefing strip: a portrait of the mission's NPC beside a talk box holding the
 * mission script's text. Clicking the box closes the dialog and opens the screen for that mission.
 * build reads the user's current mission id, loads its script into the static md and derives the
 * portrait region name. init then lays out the actors from those values, so it adds nothing unless
 * build has set nowPerson first. Mission ids of 19 or more get neither a script nor any actors.
 */
package com.evdevel.zekb.dialogs;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gdxui.Stage;
import com.evdevel.gdxui.TextButton;
import com.evdevel.resource.Res;
import com.evdevel.screens.Game;
import com.evdevel.zekb.screens.BagScreen;
import com.evdevel.zekb.screens.CarStoreScreen;
import com.evdevel.zekb.screens.CompetitionScreen;
import com.evdevel.zekb.screens.GarageScreen;
import com.evdevel.zekb.screens.HomeScreen;
import com.evdevel.zekb.screens.LoadingScreen;
import com.evdevel.zekb.screens.ModifyScreen;
import com.evdevel.zekb.screens.SponsorScreen;
import com.evdevel.zekb.ui.SingleClickListener;
import com.evdevel.zekb.util.Singleton;

import org.evdevel.zekb.data.MissionData;

public class MissionDialog extends BaseDialog {
	private Res<TextureAtlas> homeRes;
	private Res<TextureAtlas> roleRes;
	/**
	 * Static, so it is shared by all instances and holds the script of the most recently built
	 * dialog.
	 */
	public static MissionData md;
	TextButton lLeave, lContinue;
	String nowPerson;
	Image imgPerson;
	Label ltalk, lExp, lBonus;
	int nowCity = 0, missionid;
	Stage stage;
	public HomeScreen homescreen;

	public MissionDialog(Game game, Stage stage, HomeScreen homescreen) {
		super(game);
		this.stage = stage;
		this.homescreen=homescreen;
		// init is only called for mission ids below 19, the same bound build uses before loading a
		// script.
		if (Singleton.getIntance().userData.getUser_missionId() < 19) {
			init();

		}
	}

	@Override
	public void build() {
		super.build();
		homeRes = LoadingScreen.homeRes;

		roleRes = LoadingScreen.roleRes;
		missionid = Singleton.getIntance().userData.getUser_missionId();
		if (missionid < 19) {
			// The id is always padded to two digits after "script/1": id 5 gives "script/105.s"
			// and id 12 gives "script/112.s".
			if (missionid < 10) {
				md = new MissionData("script/10" + missionid + ".s");
			} else {
				md = new MissionData("script/1" + missionid + ".s");
			}
			// The portrait region name is "n00" followed by the script's npc value; init looks it
			// up in roleRes.
			nowPerson = "n00" + md.npc;
		}

	}

	@Override
	public void hide() {
		// remove detaches the dialog at once instead of running the base class hide.
		remove();
	}

	@Override
	public void init() {
		super.init();
		// nowPerson stays null if build has not run or the mission id is 19 or more, and then no
		// actors are added.
		if(nowPerson!=null){
			imgPerson = new Image(roleRes.res.findRegion(nowPerson));
			imgPerson.setPosition(0, 9);
			
			
			Group group = initBackground(md.talk);
			group.setPosition(100, 0);
			group.addListener(new SingleClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					MissionDialog.this.hide();
					// The id is read again from user data at click time rather than taken from the
					// field set in build.
					int missionid = Singleton.getIntance().getUserData().getUser_missionId();
					if (missionid == 1) {
						game.setScreen(new GarageScreen(game,homescreen, true));
					} else if (missionid == 4 || missionid == 6 || missionid == 8 || missionid == 12 || missionid == 14) {
						// The counter is only raised and saved when it is exactly one step behind
						// the value this mission expects. On mission 6, a stored 1 becomes 2, is
						// stored and is sent as "updateFuben". A stored 2 would give 3, match no
						// branch and be left unchanged. CompetitionScreen opens in every case.
						int fuben = Singleton.getIntance().getUserData().getUser_fuben();
						fuben += 1;
						if (missionid == 4 && fuben == 1) {
							Singleton.getIntance().getUserData().setUser_fuben(fuben);
							game.send("updateFuben", fuben);
						} else if (missionid == 6 && fuben == 2) {
							Singleton.getIntance().getUserData().setUser_fuben(fuben);
							game.send("updateFuben", fuben);
						} else if (missionid == 8 && fuben == 3) {
							Singleton.getIntance().getUserData().setUser_fuben(fuben);
							game.send("updateFuben", fuben);
						} else if (missionid == 12 && fuben == 4) {
							Singleton.getIntance().getUserData().setUser_fuben(fuben);
							game.send("updateFuben", fuben);
						} else if (missionid == 14 && fuben == 5) {
							Singleton.getIntance().getUserData().setUser_fuben(fuben);
							game.send("updateFuben", fuben);
						}

						game.setScreen(new CompetitionScreen(game, true));
					} else if (missionid == 2 || missionid == 10 || missionid == 11) {
						game.setScreen(new CompetitionScreen(game, true));
					}  else if (missionid == 3 || missionid == 5) {
						game.setScreen(new ModifyScreen(game,homescreen, true));
					}  else if (missionid == 7) {
						game.setScreen(new BagScreen(game,homescreen, true));
					} else if (missionid == 9) {
						game.setScreen(new CarStoreScreen(game, homescreen,true));
					} else if (missionid == 13) {
						game.setScreen(new SponsorScreen(game, homescreen,true));
					} else if (missionid == 15) {
						game.setScreen(new CompetitionScreen(game, true));
					} else if (missionid == 16) {
						game.setScreen(new CompetitionScreen(game, true));
					} else if (missionid == 17) {
						game.setScreen(new CompetitionScreen(game, true));
					} else if (missionid == 18) {
						game.setScreen(new CompetitionScreen(game, true));
					}
					// Cleared for every mission id, including ids with no matching screen, where
					// the dialog simply closes.
					HomeScreen.isGoOn=false;
				}
			});
			addActor(group);
			addActor(imgPerson);
		}

	}

	/**
	 * 弹出框背景
	 */
	public Group initBackground(String talk) {
		Group group = new Group();
		group.setSize(860, 150);

		// The region is stretched as a nine-patch with 30-pixel fixed borders, so its corners keep
		// their shape at 860 by 150.
		NinePatch np = new NinePatch(homeRes.res.findRegion("307"), 30, 30, 30, 30);
		Image greenBg = new Image(np);
		greenBg.setSize(860, 150);
		Label lTalk = new Label(talk, Res.skin.res, "default");
		lTalk.setFontScale(0.9f);
		lTalk.setWidth(780);
		// Wrap breaks long talk text into several lines at the 780-pixel width instead of one long
		// line.
		lTalk.setWrap(true);
		lTalk.setPosition(123, 55);

		group.addActor(greenBg);
		group.addActor(lTalk);
		return group;
	}
}
