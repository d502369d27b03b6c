/*
 * Shows the player's friends, mailbox, recommended players and a player search as four tabs of one
 * screen. Each tab handler starts a new thread that calls game.post and blocks for the reply. It
 * then hands the JSON to the render thread through Gdx.app.postRunnable, where the reply is parsed
 * into Friitem lists and neirongGroup is rebuilt. The static currentFriitem and currentEmailitem
 * hold the selected row that the action buttons work on, and Frienditem reaches refreshCar through
 * the static instance. homeRes and carRes must be set by onLoadResource before any widget is
 * built, because every builder reads atlas regions from them.
 */
package com.evdevel.zekb.screens;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.SrcParam;
import com.evdevel.gdx.gui.interfaces.ToastHelper;
import com.evdevel.gdxui.Adapter;
import com.evdevel.gdxui.EditView;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.ListView;
import com.evdevel.gdxui.TextButton;
import com.evdevel.resource.Res;
import com.evdevel.resource.ResManager;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;
import com.evdevel.zekb.data.Constant;
import com.evdevel.zekb.dialogs.EmailDialog;
import com.evdevel.zekb.dialogs.MessageDialog;
import com.evdevel.zekb.ui.CustomStage;
import com.evdevel.zekb.ui.SingleClickListener;
import com.evdevel.zekb.ui.TitleBar;
import com.evdevel.zekb.ui.TitleBarItem;
import com.evdevel.zekb.util.Capities;
import com.evdevel.zekb.util.Singleton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 好友与信箱界面
 * 
 */
public class FriendScreen extends BaseScreen implements TitleBar.TitleBarListener {
	/**
	 * The selected mail row. It is set when the first row is built and whenever a row is clicked,
	 * and the reply, add/remove-friend and delete buttons of the mailbox act on it.
	 */
	public static Emailitem currentEmailitem;// 当前角色信箱的对象
	/**
	 * The selected player row, shared by the friend list, the recommend list and the search
	 * results; clicking a row unhighlights whichever row this held before.
	 */
	public static Frienditem currentFriitem;// 当前角色的对象
	/**
	 * Assigned in the constructor so that Frienditem click handlers can call refreshCar through
	 * getInstance.
	 */
	public static FriendScreen instance;
	private Label accelerationL; // 加速
	private Capities accelerationRatio; // 加速度
	private Label brakeL; // 刹车
	private Capities brakeRatio; // 刹车
	/**
	 * Level badge in the car preview; each setSelectCarGroup call replaces it, and refreshCar
	 * swaps its drawable.
	 */
	private Image carGrade; // 车等级
	/**
	 * Holds the previewed car image; refreshCar clears and refills it, and each setSelectCarGroup
	 * call replaces it with a new group.
	 */
	private Group carGroup; // 摆放车的组
	/**
	 * Car atlas taken from LoadingScreen; refreshCar looks up car images by the car id minus 5000.
	 */
	private Res<TextureAtlas> carRes;
	private Image carType; // 车类型
	private Label carnamLabel; // 车名字

	private Label controlL; // 控制
	private Capities controlRatio; // 控制力
	/**
	 * Removed, if set, when a challenge reply or an offline notice arrives.
	 */
	MessageDialog dialog;
	/**
	 * Mail entries, each keyed by its msgid.
	 */
	private List<Friitem> emailList; // 邮箱列表
	// 好友视图数据
	private List<Friitem> friendList; // 好友列表
	private Res<TextureAtlas> homeRes;
	/**
	 * Content area below the title bar; every tab clears it and fills it again.
	 */
	Group neirongGroup;
	/**
	 * Recommended players, keyed by user_id.
	 */
	private List<Friitem> recommendList;// 推荐
	/**
	 * Result area of the search tab; scanFriend creates it and setSearchResult refills it.
	 */
	Group searchGroup; // 显示结果的组

	private Label speedL; // 速度

	private Capities speedRatio;

	CustomStage stage;
	/**
	 * Created once in setFriendList and then reused; setFriList empties it before adding a new
	 * list view.
	 */
	Group userListGroup;

	public FriendScreen(Game game) {
		super(game);
		instance = this;
	}
	/**
	 * Stat bonuses written by every Frienditem constructor; refreshCar adds them to the car's base
	 * stats.
	 */
	public int externalAdd = 0;

	int speedAdd = 0;
	int accAdd = 0;
	int controlAdd = 0;
	int brakeAdd = 0;
	/** 车属性 */
	private int speed = 0;// 速度
	private int acceleration = 0;// 加速度
	private int control = 0;// 控制力
	private int brake = 0;// 刹车力
	int limited = 600;
	/** 车 */
	List<Integer> carList = new ArrayList<Integer>();

	/** 消息解析添加 */
	private void addFriList(JSONObject obj, List<Friitem> list, String key) {
		Friitem friitem = new Friitem(obj, key);
		list.add(friitem);

	}
	/** 消息解析删除 */
	private void delFriList(int id, List<Friitem> list) {
		for (int i = 0; i < list.size(); i++) {
			Friitem friitem0 = list.get(i);
			if (friitem0.getId() == id) {
				list.remove(i);
				break;
			}
		}
	}
	/** 获取好友 */
	private void getFriend(final boolean isshow) {
		JSONObject obj = new JSONObject();
		try {
			final JSONObject friendlist = (JSONObject) game.post("getfriend", obj);
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					if (friendlist != null) {
						try {
							if (friendlist.getInt("code") == 0) {
								// Cleared first because setFriList with show true adds a fresh
								// panel on top of whatever is already there.
								neirongGroup.clear();
								// 获取成功,解析
								JSONArray array = friendlist.getJSONArray("friendlist");
								initFriList(array, friendList, "user_id");
								if (isshow) {
									setFriList(friendList, false, true);
								}
							} else {
								ToastHelper.make().showWithAction("获取好友列表失败", Color.BLACK);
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

	public static FriendScreen getInstance() {
		return instance;
	}
	/** 获取邮箱 */
	private void getMail(final boolean isshow) {
		try {
			final JSONObject friendlist = (JSONObject) game.post("getMails", new JSONObject());
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					if (friendlist != null) {
						try {
							switch (friendlist.getInt("code")) {
							case 0:
								JSONArray array = friendlist.getJSONArray("emaillist");
								initFriList(array, emailList, "msgid");
								if (isshow) {
									setMailList(emailList);
								}
								break;
							case 1:
								ToastHelper.make().showWithAction("获取信箱失败,请重试", Color.BLACK);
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
		} catch (TimeroutException e) {
			e.printStackTrace();
		}
	}

	/** 获取推荐好友 */
	private void getRecommendFriend(final boolean isshow) {
		JSONObject obj = new JSONObject();
		try {

			final JSONObject friendlist = (JSONObject) game.post("getrecomfri", obj);
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					if (friendlist != null) {
						try {
							switch (friendlist.getInt("code")) {
							case 0:
								neirongGroup.clear();
								// 获取成功,解析
								JSONArray array = friendlist.getJSONArray("friendlist");
								initFriList(array, recommendList, "user_id");
								if (isshow) {
									setFriList(recommendList, true, true);
								}
								break;
							case 1:
								ToastHelper.make().showWithAction("获取推荐好友列表失败", Color.BLACK);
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
		} catch (TimeroutException e) {
			e.printStackTrace();
		}
	}
	/** 初始化数据列表 */
	private void initFriList(JSONArray array, List<Friitem> list, String key) {
		list.clear();
		for (int i = 0; i < array.size(); i++) {
			try {
				Friitem friitem = new Friitem(array.getJSONObject(i), key);
				list.add(friitem);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/** 是否为好友 */
	private boolean isFri(int id) {
		for (int i = 0; i < friendList.size(); i++) {
			Friitem friitem0 = friendList.get(i);
			if (friitem0.getId() == id) {
				return true;
			}

		}
		return false;

	}
	/** 绘制车 */
	private void refreshCar(int carid) {
		// 创建车
		JSONObject carJson = Singleton.getIntance().cars.carMap.get(carid);
		carGroup.clear();

		// Placed at y = -50, while the image from setSelectCarGroup sits at y = 50.
		Image car = new Image(carRes.res.findRegion(carid - 5000 + ""));
		car.setScale(0.8f);
		car.setPosition(50, -50);
		carGroup.addActor(car);
		try {
			// The base stat plus the bonus most recently written by a Frienditem constructor.
			speed = carJson.getInt("speed") + speedAdd;
			acceleration = carJson.getInt("acc") + accAdd;
			control = carJson.getInt("control") + controlAdd;
			brake = carJson.getInt("brake") + brakeAdd;
			carnamLabel.setText(carJson.getString("name"));
			int level = carJson.getInt("level");
			// The badge region is 6 - level + 244, added as integers before becoming a string;
			// level 1 gives "249" and level 6 gives "244".
			carGrade.setDrawable(new TextureRegionDrawable(homeRes.res.findRegion(6 - level + 244 + "")));
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/** 发送添加好友 */
	private boolean sendAddFri(final int friendId, final boolean isshow, final List<Friitem> list) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("friid", friendId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			// A TimeroutException or a null reply ends with false and shows no toast.
			JSONObject friendlist = (JSONObject) game.post("addFri", obj);
			if (friendlist != null) {// 成功
				try {
					switch (friendlist.getInt("code")) {
					case 0:
						ToastHelper.make().showWithAction("添加好友成功", Color.BLACK);
						final int userid = friendlist.getInt("friid");
						final JSONObject res = friendlist.getJSONObject("friinfro");
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								if (isshow) {
									delFriList(userid, recommendList);
									setFriList(list, false, false);
								} else {
									addFriList(res, list, "user_id");
								}
							}
						});
						return true;
					case 1:
						// Code 1 shows the retry toast, and every code other than 0 returns false.
						ToastHelper.make().showWithAction("添加好友失败，请重试", Color.BLACK);
						break;
					default:
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (TimeroutException e) {
			e.printStackTrace();
		}
		return false;
	}
	/** 发送删除好友 */
	private void sendDelFri(final int friid, final boolean isshow, final TextButton btn, final List<Friitem> list) {
		// The confirm dialog is created on the render thread, although the callers use a
		// background thread. The network request itself runs on its own thread only after
		// the left button is confirmed.
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
		MessageDialog dialog = MessageDialog.make(homeRes.res.findRegion("156"), homeRes.res.findRegion("155"), "是否删除此好友?");
		dialog.show(stage);
		dialog.setLeftClickListener(new SingleClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The delete request blocks, so it runs on its own thread, and the list update is
				// posted back to the render thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						JSONObject obj = new JSONObject();
						try {
							obj.put("friid", friid);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						try {
							final JSONObject result = (JSONObject) game.post("deleteFri", obj);
							if (result != null) {
								try {
									switch (result.getInt("code")) {
									case 0:
										ToastHelper.make().showWithAction("删除好友成功", Color.BLACK);
										Gdx.app.postRunnable(new Runnable() {
											@Override
											public void run() {
												// If the reply lacks friid, userid stays 0 and
												// delFriList removes nothing unless some entry has
												// id 0.
												int userid = 0;
												try {
													userid = result.getInt("friid");
												} catch (JSONException e) {
													e.printStackTrace();
												}
												delFriList(userid, list);
												if (isshow) {
													setFriList(list, false, false);
												}
												if (btn != null) {
													setBtnImage(btn, "121");
												}
											}
										});
										break;
									case 1:
										ToastHelper.make().showWithAction("删除好友失败，请重试", Color.BLACK);
										break;
									default:
										break;
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						} catch (TimeroutException e) {
							e.printStackTrace();
						}
					}
				}).start();

			}
		});
			}
		});
	}
	/** 设置按钮图片 */
	private void setBtnImage(TextButton btn, String name) {
		btn.setImageText(homeRes.res.findRegion(name));
	}
	/** 设置好友列表显示 */
	private void setFriList(final List<Friitem> frilist, final boolean isAdd, boolean show) {
		if (frilist.size() != 0) {
			if (show)
				neirongGroup.addActor(setFriendList(isAdd));
			if (userListGroup != null)
				userListGroup.clear();
			// Scrolling is turned off horizontally and left on vertically.
			ListView listView = new ListView(430, 350, 5);
			listView.getScrollPane().setScrollingDisabled(true, false);
			listView.setAdapter(new Adapter<Group>() {
				@Override
				public int getCount() {
					return frilist.size();

				}

				@SuppressWarnings({ "rawtypes", "unchecked" })
				@Override
				public Actor getView(int position) {
					// getView builds a new row actor from the stored JSON on every call.
					final Frienditem frienditem = new Frienditem(frilist.get(position).getObject());

					// 默认显示第一个
					if (position == 0) {
						// Selecting the first row gives the action buttons a target and fills the
						// car preview before any click.
						currentFriitem = frienditem;
						frienditem.setClick();
						refreshCar(frienditem.carid);
					}

					return frienditem;
				}
			});
			userListGroup.addActor(listView);
		} else {
			neirongGroup.clear();
			// Placed 150 px left of the content area's horizontal center, at y 320.
			Label nullLabel = new Label("暂     无", Res.skin.res, "blue");
			nullLabel.setFontScale(2);
			nullLabel.setPosition(neirongGroup.getWidth() / 2 - 150, 320);
			neirongGroup.addActor(nullLabel);
		}
	}

	/** 设置好友界面 */
	private Group setFriendList(final boolean isadd) {
		Group group = new Group();

		Group carGroup0 = setSelectCarGroup();
		carGroup0.setPosition(10, 190);
		group.addActor(carGroup0);

		// Reused so that setFriList can refresh the rows without rebuilding the panel; the
		// existing group is moved into each new panel.
		if (userListGroup == null) {
			userListGroup = new Group();
		}
		userListGroup.setPosition(510, 70);
		group.addActor(userListGroup);

		TextButton btn_mail = new TextButton(homeRes.res.findRegion("112"), "red");
		btn_mail.setPosition(50, 5);
		group.addActor(btn_mail);

		TextButton btn_pk = new TextButton(homeRes.res.findRegion("113"), "red");
		btn_pk.setPosition(420, 5);
		group.addActor(btn_pk);

		TextButton btn_del;
		if (!isadd) {
			btn_del = new TextButton(homeRes.res.findRegion("114"), "red");
		} else {
			btn_del = new TextButton(homeRes.res.findRegion("121"), "red");
		}
		btn_del.setPosition(800, 5);
		group.addActor(btn_del);

		btn_mail.addListener(new SingleClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (currentFriitem != null) {
					EmailDialog emailDialog = new EmailDialog(game, currentFriitem.getUserid());
					emailDialog.setNameLabel(currentFriitem.getNameString());
					emailDialog.show(stage);
				}
			}
		});
		btn_pk.addListener(new SingleClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);

				JSONObject json = new JSONObject();
				try {
					json.put("friid", currentFriitem.getUserid());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The reply is handled by the method annotated with the same request name, which
				// switches to ReadyScreen.
				game.send("pkFrifalse", json);

			}
		});
		btn_del.addListener(new SingleClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (currentFriitem != null) {
					if (!isadd) {
						// The add and delete calls block on the network, so they run on new
						// threads; sendDelFri returns its confirmation dialog to the render
						// thread.
						new Thread(new Runnable() {
							@Override
							public void run() {
								sendDelFri(currentFriitem.getUserid(), true, null, friendList);
							}
						}).start();
					} else {
						new Thread(new Runnable() {
							@Override
							public void run() {
								sendAddFri(currentFriitem.getUserid(), true, recommendList);
							}
						}).start();
					}

				}
			}
		});

		return group;
	}
	/** 设置邮箱 */
	private void setMailList(final List<Friitem> maillist) {
		neirongGroup.clear();
		final TextButton btn_add = new TextButton(homeRes.res.findRegion("121"), "red");
		btn_add.setPosition(300, 5);
		neirongGroup.addActor(btn_add);
		ListView listView = new ListView(950, 360, 5);
		listView.getScrollPane().setScrollingDisabled(true, false);
		listView.setAdapter(new Adapter<Group>() {
			@Override
			public int getCount() {
				return maillist.size();
			}

			@Override
			public Actor getView(int position) {
				// Each row is built from the stored JSON of the mail entry.
				final Emailitem item = new Emailitem(maillist.get(position).getObject());

				item.setLeftClickListener(new SingleClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						// By the time this runs, the row's own click handler has already made it
						// currentEmailitem, so the button image follows the new selection.
						if (isFri(item.getUserid())) {
							btn_add.setImageText(homeRes.res.findRegion("114"));
						} else {
							btn_add.setImageText(homeRes.res.findRegion("121"));
						}
					}
				});
				// 默认显示第一个
				if (position == 0) {
					currentEmailitem = item;
					item.setClick();
					if (isFri(item.getUserid())) {
						btn_add.setImageText(homeRes.res.findRegion("114"));
					} else {
						btn_add.setImageText(homeRes.res.findRegion("121"));
					}
				}
				return item;
			}
		});
		listView.setPosition(5, 60);
		neirongGroup.addActor(listView);

		TextButton btn_reply = new TextButton(homeRes.res.findRegion("119"), "red");
		btn_reply.setPosition(20, 5);
		neirongGroup.addActor(btn_reply);

		TextButton btn_del = new TextButton(homeRes.res.findRegion("120"), "red");
		btn_del.setPosition(800, 5);
		neirongGroup.addActor(btn_del);

		btn_reply.addListener(new SingleClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (currentEmailitem != null) {
					EmailDialog emailDialog = new EmailDialog(game, currentEmailitem.getUserid());
					emailDialog.setNameLabel(currentEmailitem.getNameString());
					emailDialog.show(stage);
				}
			}
		});

		btn_add.addListener(new SingleClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (currentEmailitem != null) {
					if (isFri(currentEmailitem.getUserid())) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								// btn_add is passed so that a successful removal resets it to the
								// add image.
								sendDelFri(currentEmailitem.getUserid(), false, btn_add, friendList);
							}
						}).start();
					} else {
						new Thread(new Runnable() {
							@Override
							public void run() {
								// The image changes to "114" only when the add succeeds; on
								// failure it stays as it was.
								if (sendAddFri(currentEmailitem.getUserid(), false, friendList)) {
									btn_add.setImageText(homeRes.res.findRegion("114"));
								}
							}
						}).start();
					}

				}
			}
		});
		btn_del.addListener(new SingleClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (currentEmailitem != null) {
					// Asks for confirmation before the selected mail is deleted.
					MessageDialog dialog = MessageDialog.make(homeRes.res.findRegion("156"), homeRes.res.findRegion("155"), "是否删除此信件?");
					dialog.show(stage);
					dialog.setLeftClickListener(new SingleClickListener() {
						@Override
						public void clicked(InputEvent event, float x, float y) {
							new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										JSONObject obj = new JSONObject();
										obj.put("msgid", currentEmailitem.getMsgid());
										final JSONObject result = (JSONObject) game.post("deleteMail", obj);
										Gdx.app.postRunnable(new Runnable() {
											@Override
											public void run() {
												if (result != null) {
													try {
														switch (result.getInt("code")) {
														case 0:
															ToastHelper.make().showWithAction("删除信件成功", Color.GREEN);
															// The server returns the deleted msgid; it is
															// removed from maillist and the whole mailbox is
															// redrawn from the remaining entries.
															final int userid = result.getInt("msgid");
															delFriList(userid, maillist);
															setMailList(maillist);
															break;
														case 1:
															ToastHelper.make().showWithAction("删除信件失败，请重试", Color.GREEN);
															break;
														default:
															break;
														}
													} catch (Exception e1) {
														e1.printStackTrace();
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
				}
			}
		});
	}
	/** 设置搜索结果 */
	private void setSearchResult(final JSONArray array) {
		searchGroup.clear();
		final TextButton btn_add = new TextButton(homeRes.res.findRegion("124"), "red");
		btn_add.setPosition(750, 5);
		searchGroup.addActor(btn_add);
		ListView listView = new ListView(950, 320, 10);
		listView.getScrollPane().setScrollingDisabled(true, false);
		listView.setAdapter(new Adapter<HorizontalGroup>() {
			@Override
			public int getCount() {
				// Rows needed to hold two players each, rounded up; 5 results give 5 / 2 + 5 % 2 =
				// 3 rows.
				return array.size() / 2 + array.size() % 2;
			}
			@Override
			public Actor getView(int position) {
				HorizontalGroup group = new HorizontalGroup();
				group.setMargin(40);
				for (int i = 0; i < 2; i++) {
					// Array index of this slot; row 2, slot 1 gives k = 5.
					int k = position * 2 + i;
					try {
						if (k < array.size()) {
							final Frienditem item = new Frienditem(array.getJSONObject(k));
							item.setLeftClickListener(new SingleClickListener() {
								@Override
								public void clicked(InputEvent event, float x, float y) {
									super.clicked(event, x, y);
									if (isFri(item.getUserid())) {
										btn_add.setImageText(homeRes.res.findRegion("114"));
									} else {
										btn_add.setImageText(homeRes.res.findRegion("121"));
									}
								}
							});
							// 默认显示第一个
							if (position == 0 && i == 0) {
								currentFriitem = item;
								item.setClick();
								if (isFri(item.getUserid())) {
									btn_add.setImageText(homeRes.res.findRegion("114"));
								} else {
									btn_add.setImageText(homeRes.res.findRegion("121"));
								}
							}
							group.addActor(item);

						} else {
							// An empty 410x100 spacer fills the second slot of a last row when the
							// result count is odd.
							Group group1 = new Group();
							group1.setSize(410, 100);
							group.addActor(group1);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return group;
			}
		});
		listView.setPosition(-10, 50);
		searchGroup.addActor(listView);

		TextButton btn_fight = new TextButton(homeRes.res.findRegion("113"), "red");
		btn_fight.setPosition(50, 5);
		searchGroup.addActor(btn_fight);

		btn_fight.addListener(new SingleClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);

				JSONObject json = new JSONObject();
				try {
					json.put("friid", currentFriitem.getUserid());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				game.send("pkFrifalse", json);
			}
		});

		btn_add.addListener(new SingleClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (currentFriitem != null) {
					if (isFri(currentFriitem.getUserid())) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								sendDelFri(currentFriitem.getUserid(), false, btn_add, friendList);
							}
						}).start();
					} else {
						new Thread(new Runnable() {
							@Override
							public void run() {
								// The image follows the outcome: "114" after a successful add,
								// "121" after a failure.
								if (sendAddFri(currentFriitem.getUserid(), false, friendList)) {
									btn_add.setImageText(homeRes.res.findRegion("114"));
								} else {
									btn_add.setImageText(homeRes.res.findRegion("121"));
								}
							}
						}).start();
					}

				}
			}
		});
	}
	/** 显示车的Group */
	private Group setSelectCarGroup() {
		Group selectCarGroup = new Group();
		selectCarGroup.setSize(200, 100);

		Image carT = new Image(homeRes.res.findRegion("48"));
		carT.setPosition(20, -120);
		carT.setTouchable(Touchable.disabled);
		selectCarGroup.addActor(carT);

		carGroup = new Group();
		Image car = new Image(carRes.res.findRegion("1"));
		car.setScale(0.8f);
		car.setPosition(50, 50);
		carGroup.addActor(car);
		carGroup.setPosition(45, -5);
		selectCarGroup.addActor(carGroup);

		Image carGrade0 = new Image(homeRes.res.findRegion("57"));
		carGrade0.setPosition(10, 200);
		selectCarGroup.addActor(carGrade0);

		carGrade = new Image(homeRes.res.findRegion("244"));
		carGrade.setScale(0.8f);
		carGrade.setPosition(20, 170);
		selectCarGroup.addActor(carGrade);

		carnamLabel = new Label("", Res.skin.res,"default");
		carnamLabel.setPosition(140, 220);
		selectCarGroup.addActor(carnamLabel);
		return selectCarGroup;
	}

	/**
	 * Expects the clicked item's name to be its tab index; a name that is not a number makes
	 * parseInt throw. Tabs 0 to 2 fetch on a new thread, and tab 3 builds the search form directly
	 * because it needs no request.
	 */
	@Override
	public void changeTitleBarItem(Actor actor) {
		/** 106-109 */
		int sele = Integer.parseInt(actor.getName());
		switch (sele) {
		case 0:
			new Thread(new Runnable() {
				@Override
				public void run() {
					getFriend(true);
				}
			}).start();
			break;
		case 1:
			new Thread(new Runnable() {
				@Override
				public void run() {
					getMail(true);
				}
			}).start();
			// The new-mail count is reset as soon as the tab is chosen, without waiting for the
			// fetch to finish.
			Singleton.getIntance().getUserData().setNewmailcount(0);
			break;
		case 2:
			new Thread(new Runnable() {
				@Override
				public void run() {
					getRecommendFriend(true);
				}
			}).start();
			break;
		case 3:
			scanFriend();
			break;
		default:
			break;
		}
	}
	/**
	 * Returns a group holding one Emailitem built from fixed literal values. With no msgid key,
	 * that item's msgid remains 0.
	 */
	public Group friendMail() {
		Group g = new Group();
		JSONObject o = new JSONObject();
		try {
			o.put("user_nickname", "dddddd");
			o.put("user_level", 5);
			o.put("user_capacity", 6200);
			o.put("user_carid", 5039);
			o.put("user_id", 1);
			o.put("user_iconid", 6);
			o.put("context", "罪恶狂飙");
			o.put("time", System.currentTimeMillis());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Emailitem f = new Emailitem(o);
		g.addActor(f);
		return g;
	}

	/**
	 * Closes the pending dialog, if any, and tells the user that the challenged player is offline.
	 */
	@Request("frioffline")
	public void frioffline(@SrcParam JSONObject msg) {
		if (dialog != null)
			dialog.remove();
		ToastHelper.make().showWithAction("挑战用户不在线,无法挑战", Color.BLACK);
	}

	/**
	 * Creates the three lists before any fetch can fill them, registers the stage for drawing and
	 * input, and builds the content area and title bar. It then loads the friend list on a new
	 * thread.
	 */
	@Override
	protected void onCreate() {
		super.onCreate();

		stage = new CustomStage();

		friendList = new ArrayList<Friitem>();
		emailList = new ArrayList<Friitem>();
		recommendList = new ArrayList<Friitem>();

		addStage(stage);
		addProcessor(stage);

		stage.addActor(setTitleBar());
		neirongGroup = new Group();
		neirongGroup.setSize(960.0f, 540f);
		stage.addActor(neirongGroup);

		TitleBar titleBar = setTitleBar();
		stage.addActor(titleBar);
		stage.setTitle("", "110");
		new Thread(new Runnable() {
			@Override
			public void run() {
				getFriend(true);
			}
		}).start();
	}

	/**
	 * Takes the shared atlases that LoadingScreen has already loaded.
	 */
	@Override
	protected boolean onLoadResource(ResManager rm) {
		super.onLoadResource(rm);
		homeRes = LoadingScreen.homeRes;
		carRes = LoadingScreen.carRes;
		return false;
	}

	/**
	 * Marks the user data as in a challenge and records the opponent's id and name, then opens
	 * ReadyScreen with the message. A missing key stops the code before the screen changes, but
	 * the state has already been set.
	 */
	@Request("pkFrifalse")
	public void pkFrifalse(@SrcParam JSONObject msg) {
		Singleton.getIntance().getUserData().setState(Constant.pkA);
		try {
			Singleton.getIntance().getUserData().setEnery_id(msg.getInt("user_id"));
			Singleton.getIntance().getUserData().setEnery_name(msg.getString("user_nickname"));
			game.setScreen(new ReadyScreen(game, msg));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads all four fields first, so if any key is missing, nothing is stored and the screen does
	 * not change. The challenged side (atted) is recorded as the opponent.
	 */
	@Request("pkrec")
	public void pkrec(@SrcParam JSONObject msg) {
		if (dialog != null)
			dialog.remove();
		int attid = 0, attedid = 0;
		String att_name = "", atted_name = "";
		try {
			attid = msg.getInt("att_id");
			attedid = msg.getInt("atted_id");
			att_name = msg.getString("att_name");
			atted_name = msg.getString("atted_name");

			Singleton.getIntance().getUserData().setEnery_name(atted_name);
			Singleton.getIntance().getUserData().setEnery_id(attedid);
			Singleton.getIntance().getUserData().setState(Constant.pkA);

			game.setScreen(new ReadyScreen(game));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Closes the pending dialog, if any, and reports that the challenge was refused.
	 */
	@Request("pkrej")
	public void pkrej(@SrcParam JSONObject msg) {
		if (dialog != null)
			dialog.remove();
		ToastHelper.make().showWithAction("挑战邀请被拒绝", Color.BLACK);
	}

	/**
	 * Returns an empty group.
	 */
	public Group recFriend() {
		Group g = new Group();
		return g;
	}

	@Override
	public void render(float deltaTime) {
		super.render(deltaTime);
	}

	/**
	 * Clears the content area and builds a search field of at most 20 characters with a search
	 * button, then creates a fresh searchGroup for results. A search posts "searchFri" on a new
	 * thread and handles the reply on the render thread. A null reply or an empty result list
	 * shows a toast, and a non-zero code does nothing.
	 */
	public void scanFriend() {
		neirongGroup.clear();
		Group group = new Group();
		final EditView emailEdit = new EditView("", Res.skin.res, "blue", Game.getGame().keyBoardInterface);
		emailEdit.setWidth(760);
		emailEdit.setHeight(40);
		emailEdit.setPosition(40, 380);
		emailEdit.setMaxLength(20);
		emailEdit.setHint("请输入内容,不超过二十");
		group.addActor(emailEdit);

		TextButton btn_search = new TextButton(homeRes.res.findRegion("122"), "red");
		btn_search.setPosition(820, 380);
		group.addActor(btn_search);

		btn_search.addListener(new SingleClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				final String name = emailEdit.getText().trim();
				// A blank input, after trimming, is rejected locally and no request is sent.
				if (name.equals("")) {
					ToastHelper.make().showWithAction("搜索内容不能为空", Color.BLACK);
					searchGroup.clear();
				} else {
					JSONObject obj = new JSONObject();
					try {
						obj.put("name", name);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					try {
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									final JSONObject result = (JSONObject) game.post("searchFri", obj);
									Gdx.app.postRunnable(new Runnable() {
										@Override 
										public void run() {
											if (result != null) {
												try {
													if (result.getInt("code") == 0) {
														JSONArray array = null;
														try {
															array = result.getJSONArray("result");
														} catch (JSONException e) {
															e.printStackTrace();
														}

														if (array.size() != 0) {
															setSearchResult(array);
														} else {
															searchGroup.clear();
															ToastHelper.make().showWithAction("没有符合条件的玩家", Color.BLACK);
														}
													}
												} catch (JSONException e) {
													e.printStackTrace();
												}
											} else {
												searchGroup.clear();
												ToastHelper.make().showWithAction("没有符合条件的玩家", Color.BLACK);
											}
										}
									});
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}).start();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		});
		neirongGroup.addActor(group);

		// The click listener reads this field when a click happens, so creating the group after
		// wiring the button still gives results a place to go.
		searchGroup = new Group();
		neirongGroup.addActor(searchGroup);
	}
	/**
	 * Four tab items use regions 106 + i, that is "106" to "109", and this screen receives the tab
	 * changes.
	 */
	public TitleBar setTitleBar() {
		TitleBar titlebar = new TitleBar(true);
		for (int i = 0; i < 4; i++) {
			titlebar.addTitleBarItem(new TitleBarItem(homeRes.res.findRegion((106 + i) + ""), Res.skin.res), false, -30f);
		}
		titlebar.setSize(740f, 45);
		titlebar.setTitleBarListener(this);
		titlebar.setPosition(0, 440);
		return titlebar;
	}

	/**
	 * A selectable mailbox row, 900x100 as set by its highlight image, showing the sender's
	 * portrait, name, level, strength tier, message text and date. A click unhighlights the
	 * previous currentEmailitem, highlights this row, makes it current and then calls the optional
	 * leftClickListener.
	 */
	public class Emailitem extends Group {
		private SingleClickListener leftClickListener;
		private Image light;// 选中高亮，背景图
		private String nameString = "";// 名字
		private int userid;
		private int iconid;
		private int msgid;

		public Emailitem(JSONObject o) {
			{
				// 背景
				Image bg = new Image(new NinePatch(homeRes.res.findRegion("62"), 40, 40, 40, 40));
				bg.setSize(380, 100);
				bg.setPosition(0, 0);
				addActor(bg);
			}
			int level = 0, capacity = 0;
			String context = "";
			long time = 0;
			// Keys are read in order; the first missing key stops the rest, so later fields keep
			// their defaults of 0 or "".
			try {
				nameString = o.getString("user_nickname");
				level = o.getInt("user_level");
				capacity = o.getInt("user_capacity");
				userid = o.getInt("user_id");
				iconid = o.getInt("user_iconid");
				context = o.getString("context");
				time = o.getLong("time");
				msgid = o.getInt("msgid");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			{
				light = new Image(new NinePatch(homeRes.res.findRegion("116"), 28, 28, 28, 28));
				light.setSize(900, 100);
				light.setPosition(0, 0);
				addActor(light);
				// The highlight starts hidden until the row is selected.
				setNonClick();
			}

			{
				// 底背景
				Image bottom = new Image(homeRes.res.findRegion("40"));
				bottom.setScale(0.8f);

				Image role = new Image(homeRes.res.findRegion("41"));
				role.setScale(0.8f);

				// The portrait region is "t00" followed by the icon id; iconid 6 gives "t006".
				Image roleimg = new Image(LoadingScreen.roleRes.res.findRegion("t00" + iconid));
				roleimg.setSize(role.getWidth() * 0.7f, role.getHeight() * 0.7f);
				roleimg.setPosition(15, 15);

				bottom.setPosition(10, 12);
				role.setPosition(10, 12);

				addActor(bottom);
				addActor(roleimg);
				addActor(role);

			}
			Image icon;
			{
				icon = new Image(homeRes.res.findRegion("115"));
				icon.setPosition(300, 20);
				addActor(icon);
			}
			{ // 名字等级,
				Label nameL = new Label(nameString, Res.skin.res);
				nameL.setColor(Color.BLACK);
				Label levelL = new Label("LV." + level, Res.skin.res, "pink");
				Label capacityL = new Label("实 力 值 : " + capacity, Res.skin.res, "brown");

				String grade = "";// 等级
				// Strength tiers: capacity 6200 falls in the 5000–7999 band and gets the third
				// title. A negative capacity leaves the title empty.
				if (capacity >= 0 && capacity < 3000) {
					grade = "新手上路";
				} else if (capacity >= 3000 && capacity < 5000) {
					grade = "崭露头角";
				} else if (capacity >= 5000 && capacity < 8000) {
					grade = "功成名就";
				} else if (capacity >= 8000 && capacity < 10000) {
					grade = "威风八面";
				} else if (capacity >= 10000 && capacity < 15000) {
					grade = "称霸一方";
				} else if (capacity >= 15000) {
					grade = "极速天王";
				}

				Label gradeL = new Label(grade, Res.skin.res, "brown");

				nameL.setPosition(100, 60);
				levelL.setPosition(305, 42);
				capacityL.setPosition(100, 15);
				gradeL.setPosition(180, 55);
				addActor(nameL);
				addActor(levelL);
				addActor(capacityL);
				addActor(gradeL);
			}
			{
				Image firmDescBg = new Image(new NinePatch(homeRes.res.findRegion("118"), 50, 50, 20, 20));

				firmDescBg.setWidth(500);
				firmDescBg.setHeight(100);
				firmDescBg.setPosition(405, -2);
				addActor(firmDescBg);

				Label title = new Label(context, Res.skin.res);
				title.setColor(Color.BLACK);
				title.setFontScale(0.8f);
				title.setWidth(500);
				title.setWrap(true);
				title.setPosition(450, 50);
				addActor(title);
			}

			{
				Label timeL = new Label(getTimeY(time), Res.skin.res);
				timeL.setFontScale(0.7f);
				timeL.setColor(Color.BLACK);
				timeL.setWrap(true);
				timeL.setPosition(790, 10);
				addActor(timeL);
			}

			// A row whose iconid is 0 gets no click listener, so touching it cannot select it.
			if (iconid != 0) {
				addListener(new SingleClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						if (currentEmailitem != null) {
							currentEmailitem.setNonClick();
						}
						setClick();
						currentEmailitem = Emailitem.this;
						if (leftClickListener != null) {
							leftClickListener.clicked(event, x, y);
						}
					}
				});
			}

			// The row takes its size from the highlight, so the whole 900x100 area reacts to
			// touch.
			this.setSize(light.getWidth(), light.getHeight());
		}

		public int getMsgid() {
			return msgid;
		}
		public String getNameString() {
			return nameString;
		}

		// 获取时间
		public String getTimeY(long time) {
			SimpleDateFormat time_format = new SimpleDateFormat("yyyy-MM-dd");
			return time_format.format(new Date(time));
		}

		public int getUserid() {
			return userid;
		}

		public void setClick() {
			light.setVisible(true);
		}

		public void setLeftClickListener(SingleClickListener leftClickListener) {
			this.leftClickListener = leftClickListener;
		}

		public void setNonClick() {
			light.setVisible(false);
		}
	}

	/**
	 * A selectable player card, 377x97, showing portrait, name, level and strength tier. Its
	 * constructor also writes the player's stat bonuses into the screen's shared bonus fields. A
	 * click makes it currentFriitem and, when the player has a car, refreshes the car preview.
	 */
	public class Frienditem extends Group {
		private SingleClickListener leftClickListener;
		private Image light;// 选中高亮，背景图
		private String nameString = "";// 名字
		private int userid;// 好友id
		private int iconid;
		private int carid = 0;

		public Frienditem(JSONObject o) {
			// 背景
			Image bg = new Image(new NinePatch(homeRes.res.findRegion("62"), 40, 40, 40, 40));
			bg.setSize(380, 100);
			bg.setTouchable(Touchable.disabled);
			addActor(bg);
			int level = 0, capacity = 0;
			try {
				nameString = o.getString("user_nickname");
				level = o.getInt("user_level");
				capacity = o.getInt("user_capacity");
				// user_carid is optional; without it carid stays 0 and a click does not touch the
				// preview.
				if (o.has("user_carid"))
					carid = o.getInt("user_carid");
				userid = o.getInt("user_id");
				iconid = o.getInt("user_iconid");

				// If any bonus key is missing, the bonus fields not yet written keep the values
				// left by an earlier card.
				speedAdd = o.getInt("speed_add");
				accAdd = o.getInt("acc_add");
				controlAdd = o.getInt("control_add");
				brakeAdd = o.getInt("brake_add");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			{
				light = new Image(new NinePatch(homeRes.res.findRegion("116"), 28, 28, 28, 28));
				light.setSize(377, 97);
				// Raised by 3 px against the background, inside its 380x100 frame.
				light.setPosition(bg.getX(), bg.getY() + 3);
				addActor(light);
				setNonClick();
			}

			{
				// 底背景
				Image bottom = new Image(homeRes.res.findRegion("40"));
				bottom.setScale(0.8f);

				Image role = new Image(homeRes.res.findRegion("41"));
				role.setScale(0.8f);

				Image roleimg = new Image(LoadingScreen.roleRes.res.findRegion("t00" + iconid));
				roleimg.setSize(role.getWidth() * 0.7f, role.getHeight() * 0.7f);
				roleimg.setPosition(15, 15);

				bottom.setPosition(10, 12);
				role.setPosition(10, 12);

				addActor(bottom);
				addActor(roleimg);
				addActor(role);

			}
			Image icon;
			{
				icon = new Image(homeRes.res.findRegion("115"));
				icon.setPosition(300, 25);
				addActor(icon);
			}
			{ // 名字等级,
				Label nameL = new Label(nameString, Res.skin.res);
				nameL.setColor(Color.BLACK);
				Label levelL = new Label("LV." + level, Res.skin.res, "pink");
				Label capacityL = new Label("实 力 值 : " + capacity, Res.skin.res, "brown");

				nameL.setPosition(100, 60);
				levelL.setPosition(310, 42);
				capacityL.setPosition(100, 15);

				String grade = "";// 等级
				if (capacity >= 0 && capacity < 3000) {
					grade = "新手上路";
				} else if (capacity >= 3000 && capacity < 5000) {
					grade = "崭露头角";
				} else if (capacity >= 5000 && capacity < 8000) {
					grade = "功成名就";
				} else if (capacity >= 8000 && capacity < 10000) {
					grade = "威风八面";
				} else if (capacity >= 10000 && capacity < 15000) {
					grade = "称霸一方";
				} else if (capacity >= 15000) {
					grade = "极速天王";
				}

				Label gradeL = new Label(grade, Res.skin.res, "brown");
				gradeL.setPosition(200, 55);

				addActor(nameL);
				addActor(levelL);
				addActor(capacityL);
				addActor(gradeL);
			}

			// As in Emailitem, a card whose iconid is 0 cannot be selected by touch.
			if (iconid != 0) {
				addListener(new SingleClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						if (currentFriitem != null) {
							currentFriitem.setNonClick();
						}
						setClick();
						currentFriitem = Frienditem.this;
						if (carid != 0)
							getInstance().refreshCar(carid);
						if (leftClickListener != null) {
							leftClickListener.clicked(event, x, y);
						}
					}
				});
			}

			this.setSize(light.getWidth(), light.getHeight());
		}

		public String getNameString() {
			return nameString;
		}
		public int getUserid() {
			return userid;
		}


		public void setClick() {
			light.setVisible(true);
		}

		public void setLeftClickListener(SingleClickListener leftClickListener) {
			this.leftClickListener = leftClickListener;
		}

		public void setNonClick() {
			light.setVisible(false);
		}

	}

	/**
	 * Pairs a raw JSON entry with the id read under the given key (user_id for players, msgid for
	 * mail), so that delFriList and isFri can match entries by number. A missing key leaves the id
	 * at 0.
	 */
	public class Friitem {
		private JSONObject object;
		private int id;

		public Friitem(JSONObject obj, String key) {
			try {
				id = obj.getInt(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			object = obj;

		}
		public int getId() {
			return id;
		}
		public JSONObject getObject() {
			return object;
		}

	}

}
