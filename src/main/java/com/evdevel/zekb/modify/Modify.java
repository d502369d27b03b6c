/*
 * Static entry point for car-modification requests to the game server. ajust, upLevel,
 * getCarExternal, getBagExternal and getCardsCount each start a new thread running a task that
 * calls game.post. The reply comes back on the application thread through the given listener or,
 * for card counts, through the count field. The externals replies are kept as raw JSON arrays and
 * turned into ExItem lists by addBagExternal and addCarExternal, which clear and refill the shared
 * lists. Unlike the rest, getCream blocks the calling thread.
 */
package com.evdevel.zekb.modify;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.screens.Game;
import com.evdevel.zekb.screens.ModifyScreen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Modify {
	/**
	 * Set by LevelUpResult from the "levelup" reply; it stays 0 until the first reply arrives.
	 */
	static int count = 0;
	public static JSONArray carExternals = null;
	public static JSONArray bagExternals = null;
	public static List<ExItem> bagExItems = new ArrayList<ExItem>();
	public static List<ExItem> carExItems = new ArrayList<ExItem>();

	public static void ajust(int car_id, int t_speed, int t_accelera,
			int t_safe, int t_brake, int potential,int cream,
			final AdjustInterface in) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("car_id", car_id);
			jsonObject.put("tSpeed", t_speed);
			jsonObject.put("tAcc", t_accelera);
			jsonObject.put("tControl", t_safe);
			jsonObject.put("tBrake", t_brake);
			jsonObject.put("potential", potential);
			jsonObject.put("cream", cream);
			// Reached only if every put succeeded; a JSONException means no request is sent and no
			// callback runs.
			new Thread(new AdjustTask(jsonObject,in)).start();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	// 获取指定车辆的所有外企
	public static void getCarExternal(final int car_id, final ExternalInterface ex) {
		new Thread(new CarExternalsTask(car_id, ex)).start();
	}

	public static void addBagExternal() {
		try {
			// One try covers the whole loop, so an entry missing a key stops the rebuild and keeps
			// only the entries before it.
			Modify.bagExItems.clear();
			for (int i = 0; i < bagExternals.length(); i++) {
				JSONObject item = bagExternals.getJSONObject(i);
				int id = item.getInt("id");
				int ex_id = item.getInt("external_id");
				int level = item.getInt("external_level");
				int type = item.getInt("external_class");
				int position = item.getInt("position");// 这个修饰哪个位置;
				ExItem exItem = new ExItem(id, ex_id, level, type, position);
				
				Modify.bagExItems.add(exItem);
				}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public static void addCarExternal() {
		Modify.carExItems.clear();
		// Needs carExternals to be set first, as CarExternalsResult does. Here each entry has its
		// own try, so a bad entry is skipped and the rest are still added.
		for (int i = 0; i < carExternals.length(); i++) {
			try {
				JSONObject object = carExternals.getJSONObject(i);
				int ex_id = object.getInt("external_id");
				int level = object.getInt("external_level");
				int type = object.getInt("external_class");
				int position = object.getInt("position");// 这个在哪个位置;
				int id = object.getInt("id");
				ExItem exItem = new ExItem(id, ex_id, level, type, position);
				carExItems.add(exItem);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	// 获取玩家包裹里的所有外企
	public static void getBagExternal(final ExternalInterface ex) {
		new Thread(new BagExternalsTask(ex)).start();
	}

	// 回调接口

	public interface ExternalInterface {
		public void getBagExternals();

		public void getCarExternals(int carId);
	}

	public interface AdjustInterface {
		public void adjustSuccess();

		public void adjustFail();
	}

	//请求升级的接口；
	public static void upLevel(int car_id,int type,int level,int potential,int coin_count,int cards_count,UpInterface upInterface) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("which", type);
			jsonObject.put("whichlevel", level);
			jsonObject.put("car_id", car_id);
			jsonObject.put("coin", coin_count);
			jsonObject.put("reqCards", cards_count);
			jsonObject.put("potential", potential);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The thread starts even when a put failed, so the request then carries only the keys put
		// before the failure.
		new Thread(new UpLevelTask(jsonObject,upInterface)).start();
	}

	// 升级结果的接口
	public interface UpInterface {
		public void upSuccess();

		public void upFail();
	}
	
	// 获取玩家升级卡的数目；
		public static void getCardsCount(int itemid) {
			new Thread(new LevelUpTask(itemid)).start();
		}

	/**
	 * Set once at class load and shared by every task's post call.
	 */
	public static Game game = Game.getGame();
	
	public static int getCream(){
		try {
			// Blocks the calling thread; a reply without "count", or any exception including a
			// timeout, yields 0.
			JSONObject jsonObject  = (JSONObject) game.post("getCream", 0);
			if(jsonObject.has("count")){
				return jsonObject.getInt("count");
			}else{
				return 0;
			}
		} catch (Exception e) {
		}
		return 0;
	}


	public Map<String,JSONObject> exMaps = new HashMap<String,JSONObject>();
	public List<JSONObject> type1 = new ArrayList<JSONObject>();
	public List<JSONObject> type2 = new ArrayList<JSONObject>();
	public List<JSONObject> type3 = new ArrayList<JSONObject>();
	public List<JSONObject> type4 = new ArrayList<JSONObject>();
	public ModifyScreen mScreen;
}
