/*
 * Shows the player's bag as a grid of goods, with a detail panel, use and discard buttons and coin
 * counts. onCreate builds the widgets and then calls getBag, whose reply comes back through
 * getBagAfter. setgoodList sorts the goods into Item lists, and setList draws the list for the
 * selected tab, five slots per row. Clicking a slot sets the static currentGooditem and fills the
 * detail panel through refreshIntro. Use and discard go through Bag.useEquip and Bag.updateBag,
 * whose callbacks useEquip and updateBagSuccess trim the lists in updateList and redraw the grid.
 */
package com.evdevel.zekb.screens;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.bag.Bag;
import com.evdevel.gdx.gui.interfaces.ToastHelper;
import com.evdevel.gdxui.Adapter;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.ListView;
import com.evdevel.gdxui.TextButton;
import com.evdevel.resource.Res;
import com.evdevel.resource.ResManager;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;
import com.evdevel.zekb.dialogs.MessageDialog;
import com.evdevel.zekb.ui.CustomStage;
import com.evdevel.zekb.ui.SingleClickListener;
import com.evdevel.zekb.ui.TitleBar;
import com.evdevel.zekb.ui.TitleBarItem;
import com.evdevel.zekb.util.Singleton;

import java.util.ArrayList;
import java.util.List;

/**
 * 背包页面
 */
public class BagScreen extends BaseScreen implements TitleBar.TitleBarListener,
		Bag.BagInterface {
	private TitleBar titleBar;
	private Res<TextureAtlas> homeRes, propRes;

	/**
	 * The same Item instance is added to allList and to at most one of daojuList or libaoList, so
	 * a count change made through one list shows in the other.
	 */
	private List<Item> allList = new ArrayList<Item>();// 全部链表
	private List<Item> duihuanList = new ArrayList<Item>();// 兑换链表
	private List<Item> texiaoList = new ArrayList<Item>();// 特效链表
	private List<Item> libaoList = new ArrayList<Item>();// 礼包链表
	private List<Item> daojuList = new ArrayList<Item>();// 道具链表

	/**
	 * Static, so it is shared by every BagScreen and by each Gooditem click listener; it is set
	 * when row 0 is built and on each slot click.
	 */
	private static Gooditem currentGooditem;// 当前选中的物品，就是所点击的物品图标。此成员供此类内部类使用
	private static int currentGoodid;// 当前选中时物品的编号
	public static boolean did = false;

	private TextButton btn_shiyong, btn_diuqi;
	private Label nameLabel, introLabel;// 名称和介绍
	private Image iconImage;//物品图标
	Image bk;
	private Label mcoinLabel, hcoinLabel;// 钱币
	private Group goodlistGroup;
	Image imgIndex;
	private CustomStage stage;

	/**
	 * Set false while a use or discard request is pending; updateList and getBagAfter set it back
	 * to true.
	 */
	private boolean isclick = true;//点击标识，为了防止频繁点击操作按钮
	boolean isGoto;

	/**
	 * Leaves stage null; onCreate then builds it.
	 */
	public BagScreen(Game game) {
		super(game);
	}

	/**
	 * Builds the stage here, so onCreate skips its own stage setup; the given HomeScreen is handed
	 * to the stage.
	 */
	public BagScreen(Game game, HomeScreen screen, boolean isGoto) {
		super(game);
		this.isGoto = isGoto;
		stage = new CustomStage();
		stage.setIsgoto(isGoto);
		stage.setTitle("", "105");
		addStage(stage);
		addProcessor(stage);
		stage.setAI(screen);
		CustomStage.whichScreen = 3;
	}

	/** 获取背包 */
	private void getBag() {
		// The reply arrives through getBagAfter, not as a return value.
		Bag.getBag(this);
	}

	/** 更新全部链表 */
	private void minusAll(int goodid, boolean isAll) {
		// Use (isAll false) lowers the matching count by one and removes the entry when the count
		// is 1 or less; discard removes it whatever the count. Because the Item is shared, this
		// change is also what minusDaoju and minusLibao read.
		for (int i = 0; i < allList.size(); i++) {
			if (allList.get(i).goodid == goodid) {
				int count = allList.get(i).getCount();
				if (isAll == false) {// 区分是使用还是丢弃，使用则把表中该物品数量减1
					if (count <= 1) {
						allList.remove(i);
					} else {
						allList.get(i).setCount(count - 1);
					}
				} else {// 丢弃直接删除表中的该物品
					allList.remove(i);
				}
			}
		}
	}

	/** 更新道具链表 */
	private void minusDaoju(int goodid, boolean isAll) {
		for (int i = 0; i < daojuList.size(); i++) {
			if (daojuList.get(i).goodid == goodid) {
				int count = daojuList.get(i).getCount();
				if (isAll == false) {// 区分是使用还是丢弃
					// Relies on minusAll having run first. Either the shared Item was already
					// decremented and stays, or it was removed from allList and goes here too. For
					// count 3, minusAll leaves 2 and this keeps it; for count 1, minusAll drops it
					// from allList and this drops it as well.
					if (count <= 1 && !allList.contains(daojuList.get(i))) {
						daojuList.remove(i);
					}
				} else {
					daojuList.remove(i);
				}
			}
		}
	}

	/** 更新兑换链表 */
	private void minusDuihuan(int goodid, boolean isAll) {
		// Removes the entry when its count is 1 or less, or on discard; unlike minusDaoju it
		// doesn't check allList.
		for (int i = 0; i < duihuanList.size(); i++) {
			if (duihuanList.get(i).goodid == goodid) {
				int count = duihuanList.get(i).getCount();
				System.out.println("兑换数量" + count);
				if (isAll == false) {// 区分是使用还是丢弃
					if (count <= 1) {
						duihuanList.remove(i);
					}
				} else {
					duihuanList.remove(i);
				}
			}
		}
	}

	/** 更新礼包链表 */
	private void minusLibao(int goodid, boolean isAll) {
		for (int i = 0; i < libaoList.size(); i++) {
			if (libaoList.get(i).goodid == goodid) {
				int count = libaoList.get(i).getCount();
				if (isAll == false) {// 区分是使用还是丢弃
					// Same rule as minusDaoju, and it also depends on minusAll running first.
					if (count <= 1 && !allList.contains(libaoList.get(i))) {
						libaoList.remove(i);
					}
				} else {
					libaoList.remove(i);
				}
			}
		}

		// 使用物品后更新钱或者人物血量
		if (goodid >= 1061 && goodid <= 1068) {// 钱回
			int delQian = 0;
			switch (goodid) {
			case 1061:
				delQian = 10000;
				break;
			case 1062:
				delQian = 30000;
				break;
			case 1063:
				delQian = 50000;
				break;
			case 1064:
				delQian = 100000;
				break;
			case 1065:
				delQian = 150000;
				break;
			case 1066:
				delQian = 200000;
				break;
			case 1067:
				delQian = 250000;
				break;
			case 1068:
				delQian = 300000;
				break;

			}
			Singleton.getIntance().getUserData().setQian(0, 0 - delQian, 1);// 塞钱
			// 钱更新后，血量也会跟着变
			int hp = Singleton.getIntance().getUserData().getUser_hp();// 血量
			Singleton.getIntance().getUserData().setUser_hp(hp);
			getBag();
		} else if (goodid == 1060 || goodid == 1059) {// 血瓶或者血包
			// These two ids only trigger a bag reload.
			getBag();
		}

	}

	/** 更新特效列表 */
	private void minusTexiao(int goodid, boolean isAll) {
		// Same removal rule as minusDuihuan, applied to texiaoList.
		for (int i = 0; i < texiaoList.size(); i++) {
			if (texiaoList.get(i).goodid == goodid) {
				int count = texiaoList.get(i).getCount();
				if (isAll == false) {
					if (count <= 1) {
						texiaoList.remove(i);
					}
				} else {
					texiaoList.remove(i);
				}
			}
		}
	}

	/** 刷新介绍栏 */
	private void refreshIntro(int goodid) {

		int pos = 0;
		// goodid 0 means no selection: the else branch clears both texts and hides the icon frame,
		// the icon and both buttons.
		if (goodid != 0) {
			bk.setVisible(true);
			try {
				// This maps the goods id to its index in the props list. An id not listed here has
				// no row there, so its name and intro stay empty.
				switch (goodid) {
				case 1001:
					pos = 0;
					break;
				case 1006:
					pos = 1;
					break;
				case 1011:
					pos = 2;
					break;
				case 1016:
					pos = 3;
					break;
				case 1021:
					pos = 4;
					break;
				case 1037:
					pos = 5;
					break;
				case 1038:
					pos = 6;
					break;
				case 1039:
					pos = 7;
					break;
				case 1040:
					pos = 8;
					break;
				case 1041:
					pos = 9;
					break;
				case 1042:
					pos = 10;
					break;
				case 1043:
					pos = 11;
					break;
				case 1053:
					pos = 12;
					break;
				case 1057:
					pos = 13;
					break;
				case 1058:
					pos = 14;
					break;
				case 1061:
					pos = 15;
					break;
				case 1062:
					pos = 16;
					break;
				case 1063:
					pos = 17;
					break;
				case 1069:
					pos = 18;
					break;
				default:
					pos = -1;
					break;
				}
				System.out.println("all goods = "
						+ Singleton.getIntance().props.getAllLists(""));
				System.out.println("index = " + pos);
				// An unmapped id gives an empty name and intro instead of a props lookup; a mapped
				// id reads that row of the props list, so 1038 reads row 6.
				JSONObject goods = pos < 0 ? new JSONObject().put("name", "").put("intro", "")
						: Singleton.getIntance().props.getAllLists("").get(pos);
				System.out.println("goods = " + goods);
				// Branch order matters: 1043 matches the scroll branch before the 1043–1052 range,
				// and 1061–1068 is tested before that range. Ids that match no branch get both
				// buttons.
				if (goodid >= 1001 && goodid <= 1036) {
					btn_shiyong.setVisible(false);
					btn_diuqi.setVisible(true);
				} else if (goodid == 1037 || goodid == 1042 || goodid == 1043) {// 经验卷，技能卷
					btn_shiyong.setVisible(false);
					btn_diuqi.setVisible(true);
				} else if (goodid >= 1061 && goodid <= 1068) {
					btn_diuqi.setVisible(false);
					btn_shiyong.setVisible(true);
				} else if (goodid >= 1043 && goodid <= 1052) {// 装备只能丢弃，不能使用
					btn_shiyong.setVisible(false);
					btn_diuqi.setVisible(true);
				}else if(goodid == 1069){//藏宝图
					btn_shiyong.setVisible(false);
					btn_diuqi.setVisible(true);
				}else {// 其他物品可以使用和丢弃
					btn_diuqi.setVisible(true);
					btn_shiyong.setVisible(true);
				}

				nameLabel.setText(goods.getString("name"));
				introLabel.setText(goods.getString("intro"));
				iconImage.setVisible(true);
				int pic = goodid;
				// 同一系列的物品共用一个图标
				if (pic >= 1001 && pic <= 1005) {// 道具
					pic = 1001;
				} else if (pic >= 1006 && pic <= 1010) {
					pic = 1006;
				} else if (pic >= 1011 && pic <= 1015) {
					pic = 1011;
				} else if (pic >= 1016 && pic <= 1020) {
					pic = 1016;
				} else if (pic >= 1021 && pic <= 1025) {
					pic = 1021;
				} else if (pic >= 1026 && pic <= 1030) {
					pic = 1026;
				} else if (pic >= 1031 && pic <= 1035) {
					pic = 1031;
				} else if (pic >= 1061 && pic <= 1068) {
					pic = 1060;
				} else if (pic >= 1043 && pic <= 1052) {
					pic = 1043;
				}
				// Atlas regions are named by id, so 1064 loads region "1060" after the mapping
				// above.
				iconImage.setDrawable(new TextureRegionDrawable(propRes.res
						.findRegion(pic + "")));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {// 没有物品
			nameLabel.setText("");
			introLabel.setText("");
			System.out.println("物品编号" + goodid);
			bk.setVisible(false);
			iconImage.setVisible(false);
			btn_diuqi.setVisible(false);
			btn_shiyong.setVisible(false);
		}
	}

	// 刷新体力，钱币
	private void refreshUser() {
		// Reads both coin values from the shared user data; called when the screen is built and on
		// each reshow.
		mcoinLabel.setText(Singleton.getIntance().getUserData().getUser_mcoin()
				+ "");
		hcoinLabel.setText(Singleton.getIntance().getUserData().getUser_hcoin()
				+ "");
	}

	/**
	 * Rebuilds the grid from scratch on each call, five slots per row. hang counts the rows that
	 * hold goods, and leftcount adds blank rows after them. With size 7, hang is 2 and leftcount
	 * 2: row 0 holds items 0–4, row 1 holds items 5–6 and three blanks, and rows 2–3 are blank.
	 */
	private void setList(final List<Item> goodList) {
		goodlistGroup.clear();
		ListView listView = new ListView(550, 320, 18);
		listView.getScrollPane().setScrollingDisabled(true, false);

		final int size = goodList.size();//获取链表长度
		final int hang, leftcount;
		// An empty list clears the detail panel now, because no row 0 item will be built to select
		// anything.
		if (size == 0) {// 若背包中的物品为0
			hang = 0;
			leftcount = 4;
			refreshIntro(0);
		} else if (size > 0 && size <= 5) {
			hang = 1;
			leftcount = 3;
		} else if (size > 0 && size <= 10) {
			hang = 2;
			leftcount = 2;
		} else {
			// Size 12 gives hang 3 and leftcount 1. Size 15 gives hang 4, so the last goods row
			// holds 15 - 15 = 0 items and five blanks.
			hang = size / 5 + 1;
			leftcount = 1;
		}
		listView.setAdapter(new Adapter<Group>() {

			@Override
			public int getCount() {
				return hang + leftcount;
			}

			@Override
			public Actor getView(int position) {
				HorizontalGroup group = new HorizontalGroup();
				group.setMargin(10);
				// Rows before the last goods row are full, reading items position*5 through
				// position*5+4.
				if (position < hang - 1) {
					for (int x = 0; x < 5; x++) {
						Item goodItem = goodList.get(position * 5 + x);
						Gooditem goodi = new Gooditem(goodItem.getGoodid(),
								goodItem.getCount());
						group.addActor(goodi);
						// Building row 0 selects its first item and fills the detail panel from
						// it.
						if (position == 0 && x == 0) {
							currentGooditem = goodi;
							currentGooditem.setClick();
							currentGoodid = goodItem.goodid;
							System.out.println("currentGoodid 0 = "
									+ currentGoodid);
							// 第一个链表第一个物品得到焦点同时刷新介绍栏
							refreshIntro(currentGoodid);
						}
					}
				} else {
					// The last goods row takes the remainder, size - 5*(hang-1); with size 7 that
					// is 2 items, then 3 empty slots pad the row to five.
					if (position == hang - 1) {
						System.out.println("goodList.size() - 5 * (hang - 1) = "
								+ (goodList.size() - 5 * (hang - 1)));
						for (int x = 0; x < goodList.size() - 5 * (hang - 1); x++) {// 物品链表
							System.out.println("position = " + position);
							Item goodItem = goodList.get(position * 5 + x);
							Gooditem goodi = new Gooditem(goodItem.getGoodid(),
									goodItem.getCount());
							group.addActor(goodi);
							if (position == 0 && x == 0) {
								currentGooditem = goodi;
								currentGooditem.setClick();
								currentGoodid = goodItem.goodid;
								System.out.println("currentGoodid = "
										+ currentGoodid);
								// 第一个链表第一个物品得到焦点同时刷新介绍栏
								refreshIntro(currentGoodid);
							}

						}
						for (int y = 0; y < 5 - (goodList.size() - 5
								* (hang - 1)); y++) {
							group.addActor(new Gooditem(0, 0));// 剩下的空格
						}
					} else {
						// Rows past hang are filled with five empty slots.
						for (int x = 0; x < 5; x++) {// 空行
							group.addActor(new Gooditem(0, 0));
						}
					}

				}
				return group;
			}
		});
		listView.setPosition(10, 40);
		goodlistGroup.addActor(listView);

	}

	/** 钱币部分 */
	private Group setMoneyGroup() {
		// Builds the coin strip. hcoinLabel sits next to region "38" and mcoinLabel next to region
		// "39"; their starting text is replaced by refreshUser at the end.
		Group group = new Group();
		group.setSize(960, 50);
		Image sliver = new Image(homeRes.res.findRegion("38"));
		Image gold = new Image(homeRes.res.findRegion("39"));
		sliver.setPosition(60, 70);
		gold.setPosition(300, 70);
		group.addActor(sliver);
		group.addActor(gold);

		hcoinLabel = new Label("10000", Res.skin.res, "brown");
		hcoinLabel.setPosition(105, 70);
		group.addActor(hcoinLabel);
		mcoinLabel = new Label("9999", Res.skin.res, "brown");
		mcoinLabel.setPosition(345, 70);
		group.addActor(mcoinLabel);

		TextButton btn_add = new TextButton(
				homeRes.res.findRegion("99"), "red");
		// Needs stage to exist, which onCreate ensures before calling this.
		btn_add.setPosition(stage.getWidth() / 2
				- btn_add.getWidth() / 2, 5);
		group.addActor(btn_add);

		btn_add.addListener(new SingleClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				game.push(new StoreScreen(game));

			}
		});
		refreshUser();

		return group;
	}

	/**
	 * Rebuilds allList, daojuList and libaoList from the server array; a missing goods_id or count
	 * reads as 0. Ids 1001–1046 and 1069 go to daojuList, and 1061–1068 go to libaoList. Tag 3 and
	 * unmatched ids have no case in the switch, so those items land only in allList.
	 */
	private void setgoodList(JSONArray goodsList) {
		libaoList.clear();
		daojuList.clear();
		allList.clear();
		try {
			for (int j = 0; j < goodsList.size(); j++) {
				JSONObject goods = goodsList.getJSONObject(j);
				int goodid = 0;
				int count = 0;
				if (goods.has("goods_id"))
					goodid = goods.getInt("goods_id");
				if (goods.has("count"))
					count = goods.getInt("count");
				int tag = 0;// 1道具，2礼包，3特效
				if (goodid >= 1001 && goodid <= 1046) {// 道具
					tag = 1;
				} else if (goodid >= 1053 && goodid <= 1058) {// 特效礼包
					tag = 3;
				} else if (goodid >= 1070 && goodid <= 1073) {// 宝石
					tag = 3;
				}else if (goodid ==1069) {
					tag = 1;
				} else if (goodid >= 1061 && goodid <= 1068) {
					tag = 2;
				}
				Item item = new Item(goodid, count);
				switch (tag) {
				case 1:
					daojuList.add(item);
					break;
				case 2:
					libaoList.add(item);
					break;
				}
				allList.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void changeTitleBarItem(Actor actor) {
		Singleton.getIntance().getUserData().getUser_missionId();
		// Tab names are the digits set in setTitleBar: "0" shows daojuList and "1" shows
		// libaoList.
		int type = Integer.parseInt(actor.getName());

		switch (type) {
		case 0:
			setList(daojuList);
			break;
		case 1:
			setList(libaoList);
			break;
		}
	}

	@Override
	public void getBagAfter(JSONObject jsonObj) {
		try {
			// Code 0 rebuilds the lists, redraws the selected tab and re-enables the buttons; code
			// 1 shows a toast; any other code is ignored.
			int ret = jsonObj.getInt("code");
			switch (ret) {
			case 0:
				setgoodList(jsonObj.getJSONArray("arrayE"));
				switch (Integer.parseInt(titleBar.getCurrentTitleBar().getName())) {
				case 0:
					setList(daojuList);
					break;
				case 1:
					setList(libaoList);
					break;
				}
				isclick = true;
				break;
			case 1:
				ToastHelper.make().showWithAction("获取背包失败,请重试",  Color.GREEN);
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate() {

		// The widgets are built before getBag is called, because the reply path uses
		// goodlistGroup, nameLabel, bk and the buttons through setList and refreshIntro.
		if (stage == null) {
			stage = new CustomStage();
			stage.setTitle("", "105");
			stage.setIsgoto(isGoto);
			addStage(stage);
			addProcessor(stage);
		}

		stage.addActor(setTitleBar());
		Group listGroup = setListGroup();// 物品列表
		listGroup.setPosition(0, 50);
		stage.addActor(listGroup);

		Group introGroup = setIntroGroup();// 物品说明
		introGroup.setPosition(516, 50);
		stage.addActor(introGroup);

		Group moneyGroup = setMoneyGroup();// 钱币部分
		moneyGroup.setPosition(0, 0);
		stage.addActor(moneyGroup);

		// 引导
		imgIndex = new Image(homeRes.res.findRegion("440"));
		imgIndex.setOrigin(0, imgIndex.getHeight() / 2);
		imgIndex.setTouchable(Touchable.disabled);
		imgIndex.setRotation(-90);
		imgIndex.addAction(Actions.forever(Actions.sequence(
				Actions.alpha(0.2f, 1f), Actions.alpha(1f, 1f))));
		imgIndex.setScale(0.6f);

		// In mission 7 the blinking arrow is shown, and the second tab is preselected so the reply
		// draws libaoList. The stage.disappear call below is reversed by the use button.
		if (Singleton.getIntance().getUserData().getUser_missionId() == 7) {
			imgIndex.setPosition(670, 170);
		} else {
			imgIndex.setVisible(false);
		}

		stage.addActor(imgIndex);
		TitleBar.flag = 1;
		if (titleBar != null
				&& Singleton.getIntance().getUserData().getUser_missionId() == 7) {
			for (Actor child : titleBar.getChildren()) {
				if (child.getName().equals("1")) {
					titleBar.currentTitleBar = (TitleBarItem) child;
					((TitleBarItem) child).setSelected(true);
				} else {
					((TitleBarItem) child).setSelected(false);
				}
			}
			stage.disappear();
		}
		getBag();

	}

	@Override
	protected boolean onLoadResource(ResManager resM) {
		super.onLoadResource(resM);
		// Takes the atlas handles from LoadingScreen's static fields instead of loading its own.
		homeRes = LoadingScreen.homeRes;
		propRes = LoadingScreen.propRes;
		return false;
	}

	@Override
	protected void onReshow() {
		super.onReshow();
		// Reloads the bag and the coin labels each time the screen is shown again.
		getBag();
		// 更新体力，钱币
		refreshUser();
	}

	/** 物品说明 */
	public Group setIntroGroup() {
		// Builds the detail panel and its two buttons; both buttons act on the static
		// currentGooditem.
		Group gr = new Group();
		gr.setSize(444, 400);

		nameLabel = new Label("", Res.skin.res);
		nameLabel.setColor(Color.BLACK);
		nameLabel.setPosition(250, 270);
		gr.addActor(nameLabel);

		introLabel = new Label("", Res.skin.res);
		introLabel.setPosition(100, 150);
		introLabel.setColor(Color.valueOf("bd7421"));
		introLabel.setWidth(400);
		introLabel.setWrap(true);
		introLabel.setFontScale(0.8f);
		gr.addActor(introLabel);

		btn_shiyong = new TextButton(
				homeRes.res.findRegion("96"), "red");
		btn_shiyong.setPosition(100, 50);
		btn_shiyong.addListener(new SingleClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// For 1061–1068, isclick is left as it is. Other goods set it false until useEquip
				// or getBagAfter restores it.
				if (isclick == true) {
					if (currentGooditem.goodid >= 1061
							&& currentGooditem.goodid <= 1068) {// 回复物品
						Singleton.getIntance().getUserData().getUser_level();
						Bag.useEquip(currentGooditem.goodid, BagScreen.this);
						// In mission 7 the arrow moves to a new spot, did records the step, and
						// stage.appear reverses the disappear from onCreate.
						if (Singleton.getIntance().getUserData()
								.getUser_missionId() == 7) {
							imgIndex.setRotation(0);
							imgIndex.setPosition(800, 430);
							did = true;
							stage.appear();
						}
					} else {// 道具和其他物品
						isclick = false;
						Bag.useEquip(currentGooditem.goodid, BagScreen.this);
					}
				}
			}
		});

		btn_diuqi = new TextButton(
				homeRes.res.findRegion("97"), "red");
		btn_diuqi.setPosition(300, 50);
		btn_diuqi.addListener(new SingleClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// The confirm text uses the name currently shown in nameLabel, which refreshIntro
				// set for the current selection.
				MessageDialog dialog = MessageDialog.make(homeRes.res
						.findRegion("156"), homeRes.res.findRegion("155"), "是否确定丢弃" + nameLabel.getText() + "?");
				dialog.show(stage);
				dialog.setLeftClickListener(new SingleClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						// The discard request locks the buttons until updateBagSuccess runs
						// updateList.
						if (isclick == true) {
							isclick = false;
							Bag.updateBag(currentGooditem.goodid,
									BagScreen.this);
						}
					}
				});

			}
		});

		gr.addActor(btn_shiyong);
		gr.addActor(btn_diuqi);

		Group iconGroup = new Group();
		bk = new Image(homeRes.res.findRegion("40"));
		iconGroup.addActor(bk);
		iconGroup.setPosition(120, 230);
		gr.addActor(iconGroup);

		// Starts on region "1001"; refreshIntro swaps the drawable for each selection.
		iconImage = new Image(propRes.res.findRegion("1001"));// 名称等于编号
		iconImage.setScale(0.95f);
		// Centres the icon in bk at 0.95 scale: each offset is (frame size - icon size * 0.95) /
		// 2.
		iconImage.setPosition(
				(bk.getWidth() - iconImage.getWidth() * 0.95f) / 2,
				(bk.getHeight() - iconImage.getHeight() * 0.95f) / 2);
		iconGroup.addActor(iconImage);

		return gr;
	}

	public Group setListGroup() {// 这是整个物品列表部分
		// Creates goodlistGroup, the container that setList clears and refills.
		Group groupAll = new Group();
		groupAll.setSize(516, 400);

		// 背景
		Image nine = new Image(new NinePatch(homeRes.res.findRegion("62"), 40,
				40, 40, 40));
		nine.setSize(580, 380);
		nine.setPosition(20, 0);
		groupAll.addActor(nine);

		goodlistGroup = new Group();
		groupAll.addActor(goodlistGroup);
		goodlistGroup.setPosition(15, 10);

		return groupAll;
	}

	public void setShiyong(boolean show) {
		btn_shiyong.setVisible(show);
	}

	public TitleBar setTitleBar() {
		// Builds two tabs from regions "88" and "89", named "0" and "1". Those names are parsed in
		// changeTitleBarItem, getBagAfter and updateList.
		titleBar = new TitleBar(true);
		for (int i = 0; i < 2; i++) {
			TextureRegion t = homeRes.res.findRegion((88 + i) + "");
			TitleBarItem item = new TitleBarItem(t, Res.skin.res);
			item.setName(i + "");
			titleBar.addTitleBarItem(item, false, -30);
		}
		titleBar.setTitleBarListener(this);
		titleBar.setSize(370, 45);
		titleBar.setPosition(20, 440);
		return titleBar;
	}

	@Override
	public void updateBagSuccess(int goodid) {
		// Discard succeeded: updateList with isAll true removes the item outright.
		updateList(goodid, true);
	}

	void updateList(int goodid, boolean isAll) {
		// minusAll must run before minusDaoju and minusLibao, because those two decide removal by
		// whether the shared Item is still in allList. The method then redraws the selected tab
		// and re-enables the buttons.
		minusAll(goodid, isAll);
		minusDaoju(goodid, isAll);
		minusLibao(goodid, isAll);

		switch (Integer.parseInt(titleBar.getCurrentTitleBar().getName())) {
		case 0:
			setList(daojuList);
			break;
		case 1:
			setList(libaoList);
			break;
		}
		isclick = true;
	}

	@Override
	public void useEquip(int goodid) {
		// Use succeeded: one unit is taken off the item.
		updateList(goodid, false);
	}

	/**
	 * Plain id and count pair; the outer class reads goodid directly.
	 */
	public class Item {
		private int goodid;
		private int count;

		public Item(int goodid, int count) {
			this.goodid = goodid;
			this.count = count;
		}

		public int getCount() {
			return count;
		}

		public int getGoodid() {
			return goodid;
		}

		public void setCount(int count) {
			this.count = count;
		}
	}

	/**
	 * One grid slot. Id 0 makes an empty slot with only the frame and no click listener.
	 */
	public class Gooditem extends Group {
		private int goodid;
		private Image iconImage, light;// 图标、点击
		private int count = 1;
		private Label lLeveLabel, countLabel;

		public Gooditem(int goodId, int count) {// id为物品的编号
			this.goodid = goodId;
			this.count = count;
			Image bg = new Image(homeRes.res.findRegion("40"));// 物品链表背景(图标)
			addActor(bg);

			light = new Image(homeRes.res.findRegion("42"));
			addActor(light);
			// The highlight starts hidden; setClick shows it.
			setNonClick();

			if (goodId != 0) {// 有物品
				int level = 1;
				// Ids 1043–1046 share icon "1043" and add a badge "lv1" to "lv4" from goodId -
				// 1042; ids 1061–1068 share icon "1060".
				if (goodId >= 1043 && goodId <= 1046) {// 技能卷（包括精炼石）
					iconImage = new Image(
							propRes.res.findRegion(1043 + ""));
					level = goodId - 1042;
				} else if (goodId >= 1061 && goodId <= 1068) {
					iconImage = new Image(
							propRes.res.findRegion(1060 + ""));
					// Gives 5 for 1061, 10 for 1062 and 70 for 1068.
					level = goodId == 1061 ? 5 : (goodId - 1061) * 10;
				} else {
					iconImage = new Image(
							propRes.res.findRegion(goodId + ""));
				}
				iconImage.setScale(0.95f);
				iconImage.setPosition(
						(bg.getWidth() - iconImage.getWidth() * 0.95f) / 2,
						(bg.getHeight() - iconImage.getHeight() * 0.95f) / 2);
				addActor(iconImage);

				if (goodId >= 1043 && goodId <= 1046) {// 技能卷（包括精炼石）
					Image light = new Image(
							propRes.res.findRegion("lv" + level));
					light.setScale(0.95f);
					light.setPosition(10, 5);
					addActor(light);
				}

				// A click moves the highlight from the previous static selection to this slot and
				// refreshes the detail panel.
				addListener(new SingleClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						if (currentGooditem != null)
							currentGooditem.setNonClick();
						setClick();

						currentGooditem = Gooditem.this;
						currentGoodid = goodid;
						refreshIntro(goodid);
					}
				});
			}
			// The count badge is drawn only for a nonzero count, so the empty slots built with
			// count 0 have none.
			if (count != 0) {
				Group group = new Group();
				Image csBg = new Image(homeRes.res.findRegion("391"));// 数量背景
				csBg.setScale(1.2f);
				group.setWidth(csBg.getWidth());
				group.addActor(csBg);
				countLabel = new Label(count + "", Res.skin.res, "default");
				countLabel.setFontScale(0.6f);
				countLabel.setX(csBg.getWidth() / 2 - countLabel.getWidth() / 2
						+ 10);
				countLabel.setY(3);
				group.setPosition(bg.getWidth() - 25, -5);
				group.addActor(countLabel);
				addActor(group);
			}
			// Takes the frame's size, since adding children does not size a scene2d Group.
			setSize(bg.getWidth(), bg.getHeight());
		}

		public void setClick() {
			light.setVisible(true);
		}

		public void setNonClick() {
			light.setVisible(false);
		}

	}

}
