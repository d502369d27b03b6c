/*
 * Holds skill records from a JSON array, indexed in skillMap by their "id" field. addItem first
 * sets "sd" to 1 on each element of the given array and then copies it into a FinalJsonObject, so
 * both the caller's array and the stored copy carry that field. A later record with the same id
 * replaces the earlier one.
 */
package org.evdevel.zekb.data;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Skills {
	public Map<Integer,JSONObject> skillMap = new HashMap<Integer,JSONObject>();
	
	public void addItem(JSONArray json) throws Exception{
		for(int i=0;i<json.length();i++){
			json.getJSONObject(i).put("sd", 1);
			JSONObject jo = new FinalJsonObject(json.getJSONObject(i).toString());
			int id = jo.getInt("id");
			synchronized (skillMap) {
				skillMap.put(id, jo);
			}
		}
	}
	/**
	 * Every put and putOpt prints the stack trace of a newly made exception and then stores the
	 * value anyway, so writes still succeed.
	 */
	class FinalJsonObject extends JSONObject{
		public FinalJsonObject(String json) throws JSONException {
			super(json);
		}
		
		@Override
		public JSONObject put(String key, double value) throws JSONException {
			try {
				throw new Exception("不能这样用");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return super.put(key, value);
		}
		@Override
		public JSONObject put(String key, int value) throws JSONException {
			try {
				throw new Exception("不能这样用");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return super.put(key, value);
		}
		@Override
		public JSONObject put(String key, long value) throws JSONException {
			try {
				throw new Exception("不能这样用");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return super.put(key, value);
		}
		@Override
		public JSONObject put(String key, Object value) throws JSONException {
			try {
				throw new Exception("不能这样用");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return super.put(key, value);
		}
		@Override
		public JSONObject put(String key, boolean value) throws JSONException {
			try {
				throw new Exception("不能这样用");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return super.put(key, value);
		}
		@Override
		public JSONObject putOpt(String key, Object value) throws JSONException {
			try {
				throw new Exception("不能这样用");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return super.putOpt(key, value);
		}
	}
}
