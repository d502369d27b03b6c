/*
 * Holds round records loaded from a JSON array and filters them with small text conditions.
 * addItem copies each element into a FinalJsonObject, appends it to allLists and indexes it in
 * roundJYMap by its "round" value. getAllLists and getAllListsByid both pass their conditions to
 * parse, which keeps each row that matches any one condition. The copies print a stack trace on
 * every put but still store the value.
 */
package org.evdevel.zekb.data;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RoundJY {
	/**
	 * Keyed by the "round" field; a later record with the same round replaces the earlier one
	 * here, while allLists keeps both.
	 */
	public Map<Integer, JSONObject> roundJYMap = new HashMap<Integer, JSONObject>();
	public List<JSONObject> allLists = new ArrayList<JSONObject>();

	public void addItem(JSONArray json) throws Exception {
		for (int i = 0; i < json.length(); i++) {
			// Reparses the element's text, so the stored object is a separate FinalJsonObject and
			// not the array's own element.
			JSONObject jo = new FinalJsonObject(json.getJSONObject(i).toString());
			int id = jo.getInt("round");
			allLists.add(jo);
			synchronized (roundJYMap) {
				roundJYMap.put(id, jo);
			}
		}
	}

	/**
	 * 获得所有的list
	 * 条件语句{where}: 等于~=  不等于!=   包含%=   小于 <=   大于 >=
	 * 一个条件内的各项都满足才算满足, 满足任意一个条件即保留
	 */
	public List<JSONObject> getAllLists(String... str) {
		// With no arguments this returns the whole list, as getAllListsByid does.
		return parse(allLists, str);
	}

	/**
	 * 通过id获得list
	 * @param ids
	 */
	public List<JSONObject> getAllListsByid(int... ids) {
		if(ids.length != 0){
			String[] strs = new String[ids.length];
			for(int i=0; i<ids.length; i++){
				// Builds equality conditions on the "id" field; ids 3 and 5 give "id~=3" and
				// "id~=5", so a row with either id is kept.
				strs[i] = "id~="+ids[i];
			}
			return getAllLists(strs);
		}
		return allLists;
	}

	/**
	 * Each string is one condition such as "lv>=10". Conditions are ORed and each row is kept at
	 * most once. A null or empty array returns jos unchanged.
	 */
	public List<JSONObject> parse(List<JSONObject> jos, String... str) {
		if (str != null && str.length != 0) {
			List<JSONObject> list = new ArrayList<JSONObject>();
			JSONObject[] jss = new JSONObject[str.length];
			for (int i = 0; i < str.length; i++) {
				String s = str[i];
				try {
					// Wrapping in braces lets the JSON parser split "lv>=10" at '=', giving key
					// "lv>" and value "10", so the key's last character is the operator.
					jss[i] = new JSONObject("{" + s + "}");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			label : for (JSONObject jo : jos) {
				condition : for (JSONObject js : jss) {
					Iterator<String> it =  js.keys();
					while (it.hasNext()) {
						try {
							String key = it.next();
							//条件的值
							String value = js.getString(key);
							// Drops the operator character to get the field name.
							String s = key.substring(0, key.length() - 1);
							String cS = jo.getString(s);
							boolean isSomething = true;
							char lastChar = key.charAt(key.length() - 1);
							switch (lastChar) {
							case '~':// 等于 ~=;
								if (!cS.equals(value))
									continue condition;
								break;
							case '!':// 不等于 !=;
								if (cS.equals(value))
									continue condition;
								break;
							case '%':// 包含 %=;
								if (!cS.contains(value))
									continue condition;
								break;
							case '<':// 小于 <=;
								// Only the row's value is tested as a number; a condition value
								// that is not numeric throws in new Double, and the catch below
								// fails the condition. Equal values fail, so "<=" keeps strictly
								// smaller values.
								if (cS.matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$"))
									isSomething = new Double(cS)>=(new Double(value)); //如果大于或等于 则 continue
								else //字符串比较大小
									isSomething = cS.compareTo(value) >= 0; //字符串比较大小如果>=  continue
								if (isSomething)
									continue condition;
								break;
							case '>':// 大于 >=;
								// Example: row lv "12" with "lv>=10" gives 12 <= 10, false, so the
								// check passes; with lv "10" it is true and the condition fails,
								// so this keeps strictly greater values.
								if (cS.matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$"))
									isSomething = new Double(cS)<=(new Double(value)); //如果小于或等于 则 continue
								else //字符串比较大小
									isSomething = cS.compareTo(value) <= 0; //字符串比较大小如果<=  continue
								if (isSomething)
									continue condition;
								break;
							default:
								continue condition;
							}
						} catch (Exception e) {
							// A key that throws, such as a missing field, fails the condition.
							e.printStackTrace();
							continue condition;
						}
					}
					// Reached only when every key of the condition held; continue label moves on
					// to the next row, so each row is added once.
					list.add(jo);
					continue label;
				}
			}
			return list;
		}
		return jos;
	}

	class FinalJsonObject extends JSONObject {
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
