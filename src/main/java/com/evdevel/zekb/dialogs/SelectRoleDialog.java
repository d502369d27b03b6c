/*
 * Lets the player pick one of four roles and saves the choice on the server. A left column of four
 * Roleitem entries sits beside a right panel showing the chosen role's portrait, description and a
 * confirm button. Clicking an entry calls setRole on the static instance, which updates
 * current_roleid, the portrait in roleGp and the description text, while the static
 * currentRoleitem tracks which entry is highlighted. Confirm posts roleid and uid to "setIcon" on
 * a background thread and handles the reply on the render thread: code 0 stores the icon id and
 * switches to HomeScreen, code 1 shows a toast. Because instance and roleGp are static, clicks
 * always update the most recently built dialog.
 */
package com.evdevel.zekb.dialogs;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gdx.gui.interfaces.ToastHelper;
import com.evdevel.gdxui.TextButton;
import com.evdevel.gdxui.VerticalGroup;
import com.evdevel.resource.Res;
import com.evdevel.screens.Game;
import com.evdevel.zekb.screens.HomeScreen;
import com.evdevel.zekb.screens.LoadingScreen;
import com.evdevel.zekb.ui.SingleClickListener;
import com.evdevel.zekb.util.Singleton;

public class SelectRoleDialog extends BaseDialog {
	private Res<TextureAtlas> menuRes, roleRes;
	private boolean isgoto = false;
	private static Group roleGp;

	/**
	 * Starts at 1 to match the first entry being highlighted and the r001 portrait shown by
	 * default.
	 */
	private int current_roleid = 1;

	Label introduceLabel;
	/**
	 * Indexed by roleid - 1, so roleids 1 to 4 select these four descriptions in order.
	 */
	private String[] distribe = { "有着中美混血血统的大叔，着装随意，深蓝的眸子里却透露出洒脱不羁。",
			"来自加国的贵族少女，金发碧眼，举止大方，彬彬有礼。", "从日本留学回国的热血正太，明朗可爱，是少女们心中的王子形象。",
			"来自中国的可爱少女，短发飞扬，温柔可爱" };
	/**
	 * Set in the constructor; Roleitem clicks reach the dialog through this field.
	 */
	public static SelectRoleDialog instance;

	public static SelectRoleDialog getInstance() {
		return instance;
	}

	public SelectRoleDialog(final Game game) {
		super(game);
		instance = this;
	}

	/**
	 * Holds the highlighted entry so the next click can un-highlight it before highlighting the
	 * new one.
	 */
	public static Roleitem currentRoleitem;

	/**
	 * 左侧 点击切换角色
	 * 
	 * @return
	 */
	private VerticalGroup setList() {
		VerticalGroup group = new VerticalGroup();
		group.setMargin(120);
		for (int i = 0; i < 4; i++) {
			Roleitem item = new Roleitem(i + 1);
			group.addActor(item);
			// Only the first entry (roleid 1) starts highlighted, matching current_roleid's
			// initial value.
			if (i == 0) {
				currentRoleitem = item;
				currentRoleitem.setClick();
			}
		}
		return group;
	}

	/**
	 * 右侧角色形象
	 * 
	 * @return
	 */
	private Group setRole() {
		Group group = new Group();
		Image image = new Image(menuRes.res.findRegion("150"));
		group.addActor(image);
		group.setSize(image.getWidth(), image.getHeight());

		Image light = new Image(menuRes.res.findRegion("160"));
		light.setPosition(120, image.getHeight() - 70);
		group.addActor(light);

		Image bg3 = new Image(menuRes.res.findRegion("161"));
		bg3.setPosition(group.getWidth() / 2 - bg3.getWidth() / 2, 15);
		group.addActor(bg3);

		// roleGp is the portrait holder whose children setRole(int) replaces; it starts with the
		// r001 image.
		roleGp = new Group();
		Image bg2 = new Image(roleRes.res.findRegion("r001"));
		roleGp.setPosition(160, 35);
		roleGp.addActor(bg2);
		group.addActor(roleGp);

		// The starting text is the same as distribe[0], matching role 1.
		introduceLabel = new Label("有着中美混血血统的大叔，着装随意，深蓝的眸子里却透露出洒脱不羁。", Res.skin.res);
		introduceLabel.setWidth(200);
		introduceLabel.setWrap(true);
		introduceLabel.setFontScale(0.9f);
		introduceLabel.setPosition(470, 265);
		introduceLabel.setColor(Color.valueOf("bd7421"));
		group.addActor(introduceLabel);

		TextButton textButton = new TextButton(menuRes.res.findRegion("157"),"red");
		textButton.setPosition(550, 40);
		group.addActor(textButton);

		textButton.addListener(new SingleClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				System.out.println("当前角色号码" + current_roleid);
				new Thread(new Runnable() {// 后台请求

					@Override
					public void run() {
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("roleid", current_roleid);
							jsonObject.put("uid", Singleton.getIntance().getUid());

							// Any exception from the request or from the cast to JSONObject is
							// caught by the outer catch, printed, and nothing else happens.
							final JSONObject resultJsonObject = (JSONObject) game.post("setIcon", jsonObject);

							// The result is handled through postRunnable so screen changes and the
							// toast run on the render thread.
							Gdx.app.postRunnable(new Runnable() {

								@Override
								public void run() {
									// A null reply is ignored without any message to the player.
									if (resultJsonObject != null) {
										try {

											// Only codes 0 and 1 get a response; any other code
											// does nothing.
											switch (resultJsonObject.getInt("code")) {
											case 0:
												// current_roleid is read again here, when the reply
												// is handled, rather than taken from the request.
												Singleton.getIntance().getUserData().setUser_iconid(current_roleid);
												HomeScreen homeScreen = new HomeScreen(game);
												game.setScreen(homeScreen);
												break;
											case 1:
												ToastHelper.make().showWithAction("选择人物失败,请重试", Color.BLACK);
												break;

											default:
												break;
											}

										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		});
		return group;
	}

	@Override
	public void build() {
		menuRes = LoadingScreen.menuRes;
		roleRes = LoadingScreen.roleRes;

		Group group = new Group();
		group.setSize(960, 540);

		// The right panel is built before the list so roleGp and introduceLabel exist before any
		// entry click calls setRole(int).
		Group roleGroup = setRole();
		// Centres the panel horizontally in the 960-wide group and drops it 10 pixels below the
		// bottom edge.
		roleGroup.setPosition(group.getWidth() / 2 - roleGroup.getWidth() / 2, -10);
		group.addActor(roleGroup);

		VerticalGroup verticalGroup = setList();
		verticalGroup.setPosition(50, 15);
		group.addActor(verticalGroup);

		add(group);
	}

	/**
	 * 左侧角色item
	 * 
	 * 
	 */
	public class Roleitem extends Group {
		private Image light;

		/**
		 * 1~4 ,0地占位
		 */
		private int roleid;

		private Image bg2, iconImage;

		/**
		 * Each entry draws both the plain and highlighted backgrounds and toggles their
		 * visibility; a roleid of 0 gets only the backgrounds, with no icon and no click listener.
		 */
		public Roleitem(int roleid) {
			this.roleid = roleid;

			bg2 = new Image(menuRes.res.findRegion("159"));
			addActor(bg2);

			light = new Image(menuRes.res.findRegion("160"));
			addActor(light);

			setNonClick();

			if (this.roleid != 0) {
				// Builds the region name by appending roleid to "t00", e.g. roleid 2 gives "t002".
				iconImage = new Image(roleRes.res.findRegion("t00" + roleid));

				addListener(new SingleClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						// No entry is highlighted only before setList runs, hence the null check.
						if (currentRoleitem != null) {
							currentRoleitem.setNonClick();
						}

						getInstance().setRole(roleid);
						setClick();
						currentRoleitem = Roleitem.this;
					}
				});

				iconImage.setScale(0.8f);
				iconImage.setPosition(100, 12);
				addActor(iconImage);
			}
		}

		/**
		 * Highlighting swaps the two backgrounds: the light image shows and the plain one hides,
		 * and setNonClick reverses this.
		 */
		public void setClick() {
			light.setVisible(true);
			bg2.setVisible(false);
		}

		public void setNonClick() {
			light.setVisible(false);
			bg2.setVisible(true);
		}
	}

	/**
	 * 更换形象
	 * 
	 * @param roleid
	 */
	public void setRole(int roleid) {
		// Clears the previous portrait and loads "r00" + roleid, e.g. 4 gives "r004".
		current_roleid = roleid;
		roleGp.clear();
		Image image = new Image(roleRes.res.findRegion("r00" + roleid));

		// roleid must be 1 to 4, since it indexes the four-entry distribe array at roleid - 1.
		introduceLabel.setText(distribe[roleid - 1] + "");

		switch (roleid) {
		// Role 3's portrait is shifted 15 pixels right inside roleGp; other roles keep x = 0.
		case 3:
			image.setX(15);
			break;
		case 5:
			image.setX(50);
			break;
		case 6:
			image.setX(20);
			break;
		default:
			break;
		}

		roleGp.addActor(image);
	}

}
