/*
 * Keeps shared game state in one eagerly created instance: data tables loaded from the zekb.db
 * SQLite file, pause flags, the user id and user data, plus login details saved in Preferences
 * under wzbt_info. Each init method selects one whole table and hands its JSON rows to the
 * matching container, printing failures rather than throwing them. The constructor reads
 * Preferences, so the class must first be used after Gdx.app is set.
 */
package com.evdevel.zekb.util;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.evdevel.sqlite.interfaces.SqliteHelper;
import com.evdevel.zekb.data.UserData;

import org.evdevel.zekb.data.Cars;
import org.evdevel.zekb.data.Props;
import org.evdevel.zekb.data.RoundJY;

public class Singleton {

	private static Singleton singleton = new Singleton();

	public Cars cars;
	public Props props;
	public RoundJY roundJYs;
	public boolean isPause;
	public boolean isFightPause;
	private String uid;
	public UserData userData;

	private Preferences preferences;

	public Singleton() {
		preferences = Gdx.app.getPreferences("wzbt_info");
		userData = new UserData();
	}

	public static Singleton getIntance() {
		// singleton is set at class load and not reassigned here, so the shared instance is
		// returned.
		return singleton == null ? new Singleton() : singleton;
	}

	public String[] getAccount() {
		String name = preferences.getString("loginname", null);
		String pwd = preferences.getString("password", null);
		// Returns null unless both keys are stored; otherwise it returns the trimmed name and
		// password.
		return (name == null) || (pwd == null) ? null : new String[] {
				name.trim(), pwd.toString().trim() };
	}

	public String getUid() {
		return uid;
	}

	public UserData getUserData() {
		return userData;
	}

	public void initCars() {
		// The container is replaced before loading, so a failed load still leaves a new container
		// in place of the old one.
		cars = new Cars();
		JSONArray jsonArray = SqliteHelper.getDatabase("zekb.db").select("select * from car");

		try {
			cars.addItem(jsonArray);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initEquips() {
		props = new Props();
		JSONArray jsonArray = null;
		jsonArray = SqliteHelper.getDatabase("zekb.db").select("select * from props");
		try {
			props.addItem(jsonArray);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initLimit() {
		JSONArray jsonArray = null;
		jsonArray = SqliteHelper.getDatabase("zekb.db").select("select * from level");
		try {
			// Only the first row's mission column is used; with no row or no such column, the
			// exception is printed and the limit stays unchanged.
			JSONObject jsonObject = jsonArray.getJSONObject(0);
			getUserData().setUser_levellimit(
					jsonObject.getInt("mission"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initRoundJY() {
		roundJYs = new RoundJY();
		JSONArray jsonArray = SqliteHelper.getDatabase("zekb.db").select("select * from roundjy");

		try {
			roundJYs.addItem(jsonArray);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isPause() {
		return isPause;
	}

	public void setAccount(String name, String pwd) {
		// clear drops every key in these preferences, not only the two written here, and flush
		// persists the result.
		preferences.clear();
		preferences.putString("loginname", name);
		preferences.putString("password", pwd);
		preferences.flush();
	}

	public void setPause(boolean isPause) {
		this.isPause = isPause;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUserData(UserData userData) {
		this.userData = userData;
	}

}
