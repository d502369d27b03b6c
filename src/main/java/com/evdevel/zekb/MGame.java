/*
 * Game root for the client. It starts on LoadingScreen, supplies the SQLite settings and the
 * service classes found by a package scan, and builds the reconnect payload from the current user
 * id. Methods marked @Request handle named messages. "offline" shows a retry dialog. "rec_pk"
 * shows a challenge dialog whose buttons answer with "pkrec" or "pkrej". "userhp" and
 * "receivemail" update the shared user data in Singleton.
 */
package com.evdevel.zekb;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.SrcParam;
import com.evdevel.game.Games.NetGame;
import com.evdevel.gdx.gui.interfaces.KeyBoardInterface;
import com.evdevel.refect.utils.ClassFind;
import com.evdevel.screens.Game;
import com.evdevel.zekb.data.Constant;
import com.evdevel.zekb.dialogs.RecPKDialog;
import com.evdevel.zekb.dialogs.RetryDialog;
import com.evdevel.zekb.screens.LoadingScreen;
import com.evdevel.zekb.screens.ReadyScreen;
import com.evdevel.zekb.util.Singleton;

import java.util.Set;

public class MGame extends NetGame {

	/**
	 * Overwritten by every constructor call, so getIntance returns the most recently built MGame,
	 * or null before the first.
	 */
	private static MGame intance;

	/**
	 * Once onKeyBack sets this it is never cleared, so exit is requested only once.
	 */
	private boolean isback = false;
	boolean ispause = false;

	public MGame(KeyBoardInterface e) {
		super(e);
		intance = this;
	}

	public static MGame getIntance() {
		return intance;
	}

	@Override
	public void create() {
		super.create();
		setScreen(new LoadingScreen(this));
	}

	@Override
	public Set<Class<?>> getClassSet() {
		Set<Class<?>> classes = ClassFind
				.getClasses("com.evdevel.server.com.evdevel.zekb.services");
		return classes;
	}

	@Override
	protected Object getReconnectInfo() {
		// The JSONObject is always replaced. User id 42 gives the string "{user_id:42}", and id 0
		// gives "".
		Object reconnectInfo = new JSONObject();
		if (Singleton.getIntance().getUserData().getUser_id() != 0) {
			reconnectInfo = "{" + "user_id:"
					+ Singleton.getIntance().getUserData().getUser_id() + "}";
		} else {
			reconnectInfo = "";
		}
		return reconnectInfo;
	}

	@Override
	public String getSqliteDriver() {
		return "org.sqlite.JDBC";
	}

	@Override
	public String getSqliteUrl() {
		return "jdbc:sqlite:msgj_server.sqlite";
	}

	@Request("offline")
	public void offline(@SrcParam JSONObject jsonobject) {
		RetryDialog retrydialog = new RetryDialog(Game.getGame());
		getScreen().showDialog(retrydialog);
	}

	@Override
	protected void onActorClicked(Actor actor) {
		try {
			// Any exception from playing the click sound is ignored, so a sound failure never
			// propagates out of the click handling.
			LoadingScreen.soundPool.play(Constant.sound_anjianyin);
		} catch (Exception e) {

		}

	}

	@Override
	public boolean onKeyBack() {
		System.err.println("返回");
		// Always returns true, consuming the back key even after the first exit request.
		if (!isback) {
			isback = true;
			Game.getGame().exit();
		}
		return true;
	}

	@Override
	public void pause() {
		super.pause();
	}

	String att_name = "";
	int att_id = 0;

	RecPKDialog recpkDialog;

	@Request("rec_pk")
	public void rec_pk(@SrcParam JSONObject json) {
		try {
			// If either key is missing, the exception is only logged and the fields keep their
			// earlier values: "" and 0 at first, or those of a previous challenge.
			att_name = json.getString("att_name");
			att_id = json.getInt("att_id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		recpkDialog = new RecPKDialog(Game.getGame(), att_name, att_id);
		getScreen().showDialog(recpkDialog);
		// The listeners read att_id, att_name and recpkDialog when clicked, not when created. A
		// newer challenge arriving before the click changes what is sent and which dialog is
		// hidden.
		recpkDialog.setLeftClickListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				JSONObject msg = new JSONObject();
				try {
					int atted_id = Singleton.getIntance().getUserData()
							.getUser_id();
					String atted_name = Singleton.getIntance().getUserData()
							.getUser_nickname();
					// att_* identify the challenger, and atted_* the local user who accepts.
					msg.put("att_id", att_id);
					msg.put("att_name", att_name);
					msg.put("atted_id", atted_id);
					msg.put("atted_name", atted_name);
					Game.getGame().send("pkrec", msg);
					recpkDialog.hide();
					Singleton.getIntance().getUserData().setEnery_name(att_name);
					Singleton.getIntance().getUserData().setEnery_id(att_id);
					// The opponent and the pkAed state are stored before the switch to
					// ReadyScreen.
					Singleton.getIntance().getUserData().setState(Constant.pkAed);
					Game.getGame().setScreen(new ReadyScreen(Game.getGame()));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		recpkDialog.setRightClickListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				JSONObject msg1 = new JSONObject();
				try {
					msg1.put("att_id", att_id);
					Game.getGame().send("pkrej", msg1);
					recpkDialog.hide();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Request("userhp")
	public void userhp(@SrcParam JSONObject json) {
		try {
			// Adds the message's "add" value to the user's hp; a missing key leaves hp unchanged.
			Singleton.getIntance().getUserData().addUser_hp(json.getInt("add"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Request("receivemail")
	public void receivemail(@SrcParam JSONObject json) {
		// Sets the count to 1 rather than adding to it, so several mails still give 1.
		Singleton.getIntance().getUserData().setNewmailcount(1);
	}

}
