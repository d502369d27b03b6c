/*
 * Keeps vehicle records from a JSON array in a map keyed by each record's integer id. addItem
 * copies every element into a FinalJsonObject by reparsing its text, so stored records are
 * separate objects from the input array. A later record with the same id replaces the earlier one.
 * The inner class lets writes go through but prints a stack trace on each one.
 */
package org.evdevel.zekb.data;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 车辆数据类.
 */
public class Cars {
	/**
	 * key: 车辆id value: 车辆信息
	 * 
	 */
	public Map<Integer, JSONObject> carMap = new HashMap<Integer, JSONObject>();

	/**
	 * 添加数据，这边先默认数据是对的
	 * 
	 * @param array
	 * @throws Exception
	 */
	public void addItem(JSONArray array) throws Exception {
		for (int i = 0; i < array.length(); i++) {
			JSONObject pp = new FinalJsonObject(array.getJSONObject(i)
					.toString());
			int no = pp.getInt("id");
			// Only the put itself is synchronized on the map; reads of the public map take no lock
			// here.
			synchronized (carMap) {
				carMap.put(no, pp);
			}
		}
	}

	/**
	 * 调用put时打印警告堆栈，但仍然写入
	 */
	class FinalJsonObject extends JSONObject {

		public FinalJsonObject(String x) throws JSONException {
			super(x);
		}

		/**
		 * Every put overload and putOpt throws and catches an exception only to print its stack
		 * trace, which shows where the write came from, then still delegates to JSONObject.
		 */
		public JSONObject put(java.lang.String key, double value)
				throws JSONException {
			try {
				throw new Exception("不能这样用");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return super.put(key, value);
		}

		public JSONObject put(java.lang.String key, int value)
				throws JSONException {
			try {
				throw new Exception("不能这样用");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return super.put(key, value);
		}

		public JSONObject put(java.lang.String key, long value)
				throws JSONException {
			try {
				throw new Exception("不能这样用");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return super.put(key, value);
		}

		public JSONObject put(java.lang.String key, java.lang.Object value)
				throws JSONException {
			try {
				throw new Exception("不能这样用");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return super.put(key, value);
		}

		public JSONObject put(java.lang.String key, boolean value)
				throws JSONException {
			try {
				throw new Exception("不能这样用");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return super.put(key, value);
		}

		public JSONObject putOpt(java.lang.String key, java.lang.Object value)
				throws JSONException {
			try {
				throw new Exception("不能这样用");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return super.putOpt(key, value);
		}
	}
}
