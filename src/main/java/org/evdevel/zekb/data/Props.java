/*
 * Holds item records from a JSON array and offers filtered views of them. addItem copies each
 * element, stores it by id in propsMap, adds it to allLists and sorts it into type lists. The
 * getters pass one of those lists, with condition strings, to parse, which returns the matching
 * rows.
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

/**
 * 道具数据类.存储道具的属性值
 */
public class Props {
	/**
	 * key:道具编号 value JSONObject 道具信息
	 */
	public Map<Integer, JSONObject> propsMap = new HashMap<Integer, JSONObject>();
	
	/**
	 * Filled only by addItem: type 1 goes to duihuans and daojus, 2 to texiaos, 3 to chongzhis, 5
	 * to libaos and 6 only to daojus; every record goes to allLists.
	 */
	public List<JSONObject> duihuans = new ArrayList<JSONObject>();
	public List<JSONObject> texiaos = new ArrayList<JSONObject>();
	public List<JSONObject> chongzhis = new ArrayList<JSONObject>();
	public List<JSONObject> libaos = new ArrayList<JSONObject>();
	public List<JSONObject> allLists = new ArrayList<JSONObject>();
	public List<JSONObject> daojus=new ArrayList<JSONObject>();
	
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
			// Records with a repeated id all stay in the lists, while propsMap keeps only the last
			// one.
			int no = pp.getInt("id");//道具编号
			int type = pp.getInt("type");//道具类型
			switch (type) {
			case 1:
				this.duihuans.add(pp);
				break;
			case 2:
				this.texiaos.add(pp);
				break;
			case 3:
				this.chongzhis.add(pp);
				break;
			case 5:
				this.libaos.add(pp);
				break;
				//其余的先不加到集合中
			}
			if (type == 1 || type == 6) {
				this.daojus.add(pp);
			}
			this.allLists.add(pp);
			synchronized (propsMap) {
				propsMap.put(no, pp);
			}
		}
	}

	/**
	 * Called with no conditions, parse returns the whole list, as getAllListsByid does.
	 */
	public List<JSONObject> getAllLists(String... arry) {
		return this.parse(this.allLists, arry);
	}
	public  List<JSONObject> getAllListsByid(int... arry) {
		if (arry.length!=0) {//没有参数时返回全部
			String[] ml = new String[arry.length];
			for (int i = 0; i < arry.length; i++) {
				// For ids 3 and 7 the conditions are id~=3 and id~=7, so parse keeps rows whose id
				// is 3 or 7.
				ml[i] =  "id~=" + arry[i] ;
			}
			return this.getAllLists(ml);
		}else {
			return this.allLists;
		}
	}
	public List<JSONObject> getChongzhis(String... arry) {
		return this.parse(this.chongzhis, arry);
	}
	public List<JSONObject> getDaojus(String... arry) {
		return this.parse(this.daojus, arry);
	}
	public List<JSONObject> getDuihuans(String... arry) {
		return this.parse(this.duihuans, arry);
	}
	/**
	 * 获取装备道具对象
	 * @param id
	 * @return
	 */
	public JSONObject getEquipsProperty(int id) {
		// Uses level 1 by default.
		return getEquipsProperty(id, 1);
	}
	
	/**
	 * 获取装备道具对象
	 * @param id
	 * @return
	 */
	public JSONObject getEquipsProperty(int id,int level) {
		// Returns a new empty object for any id and level.
		return new JSONObject();
	}
	public List<JSONObject> getLibaos(String... arry) {
		return this.parse(this.libaos, arry);
	}
	public List<JSONObject> getTexiaos(String... arry) {
		return this.parse(this.texiaos, arry);
	}
	/**
	 * 按条件筛选，每个条件形如 键+比较符=值（如 id~=5），满足任一条件组即保留
	 */
	public List<JSONObject> parse(List<JSONObject> lists, String... arry) {
		// In this case the caller gets the internal list itself, so changes to it change the
		// stored data.
		if (arry == null || arry.length == 0) {//参数为null或没有条件时返回原列表
			return lists;
		}
		List<JSONObject> rlists = new ArrayList<JSONObject>();
		JSONObject[] arrys = new JSONObject[arry.length];
		for (int i = 0; i < arry.length; i++) {
			try {
				// Each condition becomes a one-key object; for id~=5 the key is id~, with the
				// operator as its last character, and the value is 5.
				arrys[i]= new JSONObject("{"+arry[i]+"}");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		for (JSONObject row : lists) {
			// A row is kept when any one condition object passes, and a condition passes only if
			// all of its keys pass, so conditions are ORed and keys inside one condition are
			// ANDed.
			for (JSONObject condition : arrys) {
				Iterator<?> itr = condition.keys();
				boolean b = true;
				while (itr.hasNext()) {
					try {
						String key = (String) itr.next();
						String keyValue = condition.getString(key);
						// Dropping the last character of the key gives the row field to read, for
						// example id from id~.
						String oldKeyValue = row.getString(key.substring(0, key.length() - 1));
						char s = key.charAt(key.length() - 1);// 键的最后一个字符是比较符
						switch (s) {
						case '<':
							// Both < and > compare as doubles when the row value is plain decimal
							// text such as -3 or 2.5, and otherwise compare as strings in
							// lexicographic order.
							if (oldKeyValue.matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$")) {//如果是数字就按数值比较
								if (new Double(oldKeyValue)>=new Double(keyValue)) {
									b = false;
									break;
								}
							}else if (oldKeyValue.compareTo(keyValue) >= 0) {
								b = false;
								break;
							}
							break;
						case '>':
							if (oldKeyValue.matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$")) {
								if (new Double(oldKeyValue)<=new Double(keyValue)) {
									b = false;
									break;
								}
							}else if (oldKeyValue.compareTo(keyValue) <= 0) {
								b = false;
								break;
							}
							break;
						case '!':// 不等于
							if (oldKeyValue.equals(keyValue)) {
								b = false;
								break;
							}
							break;
						case '~':// 等于
							if (!oldKeyValue.equals(keyValue)) {
								b = false;
								break;
							}
							break;
						case '%':// 包含
							if (!oldKeyValue.contains(keyValue)) {
								b = false;
								break;
							}
							break;
						default:// 未知的比较符视为不满足
							b = false;
							break;
						}
						// The break inside a case leaves only the switch; this break ends the key
						// loop at the first failed key.
						if (!b) {
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (b) {
					rlists.add(row);
					// Stops at the first passing condition so a row is added at most once.
					break;
				}
			}
		}
		return rlists;
	}

	/**
	 * Same as in Cars: each put overload and putOpt prints a stack trace from a caught exception
	 * and then writes anyway.
	 */
	class FinalJsonObject extends JSONObject {
		public FinalJsonObject(String x) throws JSONException {
			super(x);
		}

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
