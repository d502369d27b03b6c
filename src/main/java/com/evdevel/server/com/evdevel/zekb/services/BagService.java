/*
 * Handles bag and prop requests, each bound by its @Request name: listing a user's items, adding
 * items, removing items, using props and reading effects that are still active. Each handler gets
 * the caller with getUser_id, runs SQL strings through the inherited get, set, update and
 * getUniqueResult helpers, and sends one JSON or boolean reply under a fixed response name. All
 * state is kept in the bag, user and texiaoprop tables. contractprice is only read by the contract
 * branches of useEquip. Apart from goods_id 1070, useEquip spends one bag unit first and then
 * applies the item's effect.
 */
package com.evdevel.server.com.evdevel.zekb.services;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.anotation.HReq;
import com.evdevel.anotation.Param;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.Service;
import com.evdevel.anotation.SrcParam;
import com.evdevel.mina.handler.HRequset;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * contractprice holds 20 rewards, indexed by contract grade minus one. Grades above 20 are clamped
 * to the last entry, so grade 1 pays 7000 and grade 30 pays 1544000.
 */
@Service
public class BagService extends BaseService {
	// 合同价格表
	private Integer[] contractprice = { 7000, 9000, 12000, 17000, 22000, 29000,
			39000, 51000, 68000, 91000, 121000, 160000, 212000, 282000, 374000,
			497000, 660000, 876000, 1163000, 1544000 };

	@Request("getBag")
	public void getBag(@HReq HRequset requset) {
		int id = getUser_id(requset);
		JSONObject result = new JSONObject();
		// A user id of 0 means getUser_id found no usable user_id attribute, so the reply is code
		// 1 with no arrayE.
		if (id != 0) {
			// Only rows with a positive count and goods_id below 1074 are listed, and id is
			// renamed server_id. Every value arrives as a string, because get reads each column
			// with getString.
			JSONArray array = get("select id server_id,goods_id,goods_lev,count,user_id from bag where user_id="
					+ id + " and goods_id <1074 and count>0");
			try {
				result.put("code", 0);
				result.put("arrayE", array);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			try {
				result.put("code", 1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		requset.response("getBag", result);
	}

	@Request("gettexiao")
	public void gettexiao(@HReq HRequset requset) {
		int u_id = getUser_id(requset);
		JSONArray array = new JSONArray();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
		long mi = new Date().getTime();
		// Returns the user's effect rows whose time is still ahead of now. The time is compared as
		// a yyyy-MM-dd HH:mm:ss value, the same format useEquip writes.
		array = get("SELECT * from texiaoprop where user_id='" + u_id
				+ "' and time> '" + df.format(new Date(mi)) + "'");
		// The loop only logs each row's time to stderr; it does not change the array that is sent.
		for (int i = 0; i < array.size(); i++) {
			try {
				System.err.println(array.getJSONObject(i).getString("time"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			System.err.println("ok");
		}
		requset.response("gettexiao", array);
	}

	@Request("setuserbag")
	public void setuserbag(@HReq HRequset requset,
			@SrcParam JSONObject baginfo) {
		boolean isset = false;
		JSONObject resultobj = new JSONObject();
		int count = 0;
		try {
			int id = baginfo.getInt("id");
			// Ids below 1039 always get a fresh row with count 1, so adding one twice leaves two
			// rows. Ids from 1039 up are stacked per goods_id and goods_lev pair.
			if (id < 1039) {
				isset = set("insert into bag (user_id,goods_id,count,goods_lev) values ("
						+ getUser_id(requset)
						+ ","
						+ baginfo.getInt("id") + ",1,"+baginfo.getInt("goods_lev")+")");
			} else {
				JSONArray countarr = get("select count(*) count from bag where user_id="
						+ getUser_id(requset)
						+ " and goods_id="
						+ baginfo.getInt("id")+" and goods_lev = "+baginfo.getInt("goods_lev"));
				// count(*) comes back as a string and getInt parses it. If baginfo lacks id or
				// goods_lev, getInt throws JSONException, which the catch below only prints, so no
				// reply is sent.
				count = countarr.getJSONObject(0).getInt("count");
				if (count == 0) {
					isset = set("insert into bag (user_id,goods_id,count,goods_lev) values ("
							+ getUser_id(requset)
							+ ","
							+ baginfo.getInt("id") + ",1,"+baginfo.getInt("goods_lev")+")");
				} else {
					isset = set("update bag set count=count+1 where user_id="
							+ getUser_id(requset)
							+ " and goods_id="
							+ baginfo.getInt("id")+" and goods_lev = "+baginfo.getInt("goods_lev"));
				}
			}
			// set reports true whenever the statement ran without SQLException, even if the update
			// matched no row.
			if (isset) {
				resultobj.put("info", 1);
			} else {
				resultobj.put("info", 0);
			}
			requset.response("setuserbag", resultobj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 背包中有此物品时将其删除
	 */

	@Request("updateBag")
	public void updateBag(@HReq HRequset requset,
			@Param("goods_id") int goods_id) {
		try {
			boolean flag = false;
			JSONArray bagArr = get("select count from bag where user_id="
					+ getUser_id(requset) + " and goods_id =" + goods_id);
			// Removes every row of this goods_id for the user, whatever their counts or levels.
			// The reply is code 0 only when rows existed and the delete ran, and code 1 when there
			// were none or the delete failed.
			if (bagArr.size() > 0) {
				flag = set("delete from bag where user_id="
						+ getUser_id(requset) + " and goods_id =" + goods_id);
			}
			JSONObject object = new JSONObject();
			if (flag) {
				object.put("code", 0);// 能
			} else {
				object.put("code", 1);// 否
			}
			requset.response("updateBag", object);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Request("useProp") 
	public void useEquip(@HReq HRequset requset,
			@Param("goods_id") int goods_id) {
		// 抢劫和保护和开箱子
		int user_id = getUser_id(requset);
		boolean isok = false;
		// goods_id 1070 takes the else branch and is paid from user_hcoin. Every other id first
		// spends one unit from the bag.
		if (goods_id != 1070) {
			try {
				JSONObject result = new JSONObject();
				JSONArray bagArr = get("select id,count from bag where user_id="
						+ user_id + " and goods_id =" + goods_id + " and count>0");
				// With no row of positive count, the reply is code 1 and the method returns before
				// any effect is applied.
				if (bagArr.size() == 0) {
					result.put("code", 1);
					requset.response("useEquip", result);
					return;
				}
				int bagcount = 0;
				if (bagArr.getJSONObject(0).has("count")) {
					bagcount = bagArr.getJSONObject(0).getInt("count");
				}
				// Only the first matching row is spent, by its id. If the same goods_id has
				// several rows, for example with different goods_lev, just one of them loses a
				// unit.
				int bagid = bagArr.getJSONObject(0).getInt("id");
				// A count of 1 deletes the row instead of leaving a zero-count row behind.
				if (bagcount == 1) {
					isok = set("delete from bag where user_id=" + user_id
							+ " and id =" + bagid);
				} else {
					isok = set("update bag set count=count-1 where user_id="
							+ user_id + " and id =" + bagid);
				}
				// The effect branches below run whether or not the bag write succeeded; only the
				// 1069 branch checks isok.
				if (goods_id >= 1037 && goods_id <= 1058) { // 镖车效果缓存
					SimpleDateFormat df = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");// 设置日期格式
					Date d = new Date();
					long time = d.getTime();
					int times = 0; // 延长时间（小时）
					// 1038 and 1040 extend the effect by 1 hour, 1039 and 1041 by 3 hours. Other
					// ids from 1037 to 1058 keep times at 0, so their stored time is the current
					// moment. For example, using 1039 at 10:00:00 stores 13:00:00.
					switch (goods_id) {
					case 1038:
						times = 1;
						break;
					case 1040:
						times = 1;
						break;
					case 1039:
						times = 3;
						break;
					case 1041:
						times = 3;
						break;
					}
					time += times * 60 * 60 * 1000; // times小时以后
					// The expiry is written in the same format that gettexiao compares against.
					String timestring = df.format(new Date(time));
					set("replace into texiaoprop (user_id,good_id,time) values ("
							+ user_id + "," + goods_id + ",'" + timestring
							+ "')");
				} else if (goods_id == 1060) {
					// 体力使用增加200点
					int plusnum = 200;
					// 1060 adds 200 to the count of goods 1042, inserting a level-1 row when none
					// exists. 1062 further down adds 40 the same way.
					JSONArray resultArr = get("select count from bag where user_id="
							+ user_id + " and goods_id = 1042");
					if (resultArr.size() == 0) {
						set("insert into bag (user_id,goods_id,count,goods_lev) values ("
								+ user_id + ",1042," + plusnum + ",1)");
					} else {
						set("update bag set count=count+" + plusnum
								+ " where user_id=" + user_id
								+ " and goods_id = 1042");
					}
				} else if (goods_id == 1059) {
					// 物品使用增加两种快速抢劫
					int quickrobcount = 3;
					// Both lookups run before either write, so goods 1044 and goods 1046 are each
					// raised by 3 on their own.
					JSONArray quickrobArr = get("select count from bag where user_id="
							+ user_id + " and goods_id = 1044");
					JSONArray fastrobArr = get("select count from bag where user_id="
							+ user_id + " and goods_id = 1046");
					if (quickrobArr.size() == 0) {
						set("insert into bag (user_id,goods_id,count,goods_lev) values ("
								+ user_id
								+ ",1044,"
								+ quickrobcount
								+ ",1)");
					} else {
						set("update bag set count=count+" + quickrobcount
								+ " where user_id=" + user_id
								+ " and goods_id = 1044");
					}
					if (fastrobArr.size() == 0) {
						set("insert into bag (user_id,goods_id,count,goods_lev) values ("
								+ user_id
								+ ",1046,"
								+ quickrobcount
								+ ",1)");
					} else {
						set("update bag set count=count+" + quickrobcount
								+ " where user_id=" + user_id
								+ " and goods_id = 1046");
					}
				} else if (goods_id >= 1061 && goods_id <= 1068) {
					// 1061 grants one unit each of 1001, 1006, 1011, 1016 and 1021 with the same
					// insert-or-increment pattern. Ids 1064 to 1068 reach no branch here and are
					// only spent.
					if (goods_id == 1061) {
						JSONArray knifecountArr = get("select count from bag where user_id="
								+ user_id + " and goods_id =1001");
						JSONArray axecountArr = get("select count from bag where user_id="
								+ user_id + " and goods_id =1006");
						JSONArray maccountArr = get("select count from bag where user_id="
								+ user_id + " and goods_id =1011");
						JSONArray speecountArr = get("select count from bag where user_id="
								+ user_id + " and goods_id =1016");
						JSONArray drugcheckArr = get("select count from bag where user_id="
								+ user_id + " and goods_id =1021");
						if (knifecountArr.size() == 0) {
							set("insert into bag (user_id,goods_id,count,goods_lev) values ("
									+ user_id
									+ ",1001 ,"
									+ 1
									+ ",1)");
						} else {
							set("update bag set count=count+" + 1
									+ " where user_id=" + user_id
									+ " and goods_id =1001");

						}
						if (axecountArr.size() == 0) {
							set("insert into bag (user_id,goods_id,count,goods_lev) values ("
									+ user_id
									+ ",1006," + 1 + ",1)");
						} else {
							set("update bag set count=count+" + 1
									+ " where user_id=" + user_id
									+ " and goods_id =1006");
						}
						if (maccountArr.size() == 0) {
							set("insert into bag (user_id,goods_id,count,goods_lev) values ("
									+ user_id
									+ ",1011," + 1 + ",1)");
						} else {
							set("update bag set count=count+" + 1
									+ " where user_id=" + user_id
									+ " and goods_id =1011");
						}
						if (speecountArr.size() == 0) {
							set("insert into bag (user_id,goods_id,count,goods_lev) values ("
									+ user_id
									+ ",1016 ,"
									+ 1
									+ ",1)");
						} else {
							set("update bag set count=count+" + 1
									+ " where user_id=" + user_id
									+ " and goods_id =1016");
						}
						if (drugcheckArr.size() == 0) {
							set("insert into bag (user_id,goods_id,count,goods_lev) values ("
									+ user_id
									+ ",1021 ,"
									+ 1
									+ ",1)");
						} else {
							set("update bag set count=count+" + 1
									+ " where user_id=" + user_id
									+ " and goods_id =1021");
						}
					} else if (goods_id == 1062) {
						// 体力丸
						int plusnum = 40;
						JSONArray resultArr = get("select count from bag where user_id="
								+ user_id + " and goods_id =1042");
						if (resultArr.size() == 0) {
							set("insert into bag (user_id,goods_id,count,goods_lev) values ("
									+ user_id
									+ ",1042 ,"
									+ plusnum
									+ ",1)");
						} else {
							set("update bag set count=count+" + plusnum
									+ " where user_id=" + user_id
									+ " and goods_id =1042");

						}
					} else if (goods_id == 1063) {
						// 浓缩体力丸
						int plusnum = 4;
						// 1063 adds 4 to goods 1043.
						JSONArray resultArr = get("select count from bag where user_id="
								+ user_id + " and goods_id =1043");
						if (resultArr.size() == 0) {
							set("insert into bag (user_id,goods_id,count,goods_lev) values ("
									+ user_id
									+ ",1043 ,"
									+ plusnum
									+ ",1)");
						} else {
							set("update bag set count=count+" + plusnum
									+ " where user_id=" + user_id
									+ " and goods_id =1043");
						}
					}

				} else if (goods_id == 1069 && isok) {
					// The contract reward is paid only when the bag unit was actually spent. It
					// reads the current grade and the number of contracts already done at that
					// grade.
					JSONObject userobj = getUniqueResult("select user_contractgrade,user_contractcount from user where user_id = "
							+ user_id);
					int user_contractgrade = userobj
							.getInt("user_contractgrade");
					int count = userobj.getInt("user_contractcount");
					// Grade 1 pays contractprice[0] = 7000. Grades above 20 use index 19.
					int addmcoin = contractprice[Math.min(user_contractgrade, contractprice.length) - 1];
					// The level-up threshold is (grade-1)*25+4 earlier contracts. At grade 1, with
					// 4 already done, this 5th contract raises the grade and resets the count to
					// 0. Grade 2 needs 29.
					if (count >= (user_contractgrade - 1) * 25 + 5 - 1) {
						set("update user set user_mcoin=user_mcoin+"
								+ addmcoin
								+ ",user_contractgrade=user_contractgrade+1,user_contractcount = 0 where user_id="
								+ user_id);
					} else {
						set("update user set user_mcoin=user_mcoin+"
								+ addmcoin
								+ ",user_contractcount = user_contractcount +1 where user_id="
								+ user_id);
					}
				}
				// Code 0 echoes the used id as prop. Code 1 means the bag decrement failed.
				if (isok) {
					result.put("code", 0);
					result.put("prop", goods_id);
				} else {
					result.put("code", 1);
				}
				// The reply is sent as useEquip, not under the request name useProp.
				requset.response("useEquip", result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else { // 小合同
			boolean issuc = false;
			// The user row is read before the hcoin update, and its grade and count decide the
			// reward.
			JSONObject userobj = getUniqueResult("select user_contractgrade,user_contractcount from user where user_id = "
					+ user_id);
			try {
				// The double contract is paid with 50 diamonds, not with a bag item.
				if (update("update user set user_hcoin=user_hcoin-50 where user_hcoin>=50 and user_id="
						+ user_id) > 0) {
				int user_contractgrade = userobj
						.getInt("user_contractgrade");
				int count = userobj.getInt("user_contractcount");
				// Pays double: at grade 1 this is 14000.
				int addmcoin = contractprice[Math.min(user_contractgrade, contractprice.length) - 1] * 2;
				// The threshold is two lower because this contract counts twice. At grade 1, with
				// 3 or more done, the grade rises and the count resets; otherwise the count rises
				// by 2.
				if (count >= (user_contractgrade - 1) * 25 + 5 - 2) {
					issuc = set("update user set user_mcoin=user_mcoin+"
							+ addmcoin
							+ ",user_contractgrade=user_contractgrade+1,user_contractcount = 0 where user_id="
							+ user_id);
				} else {
					issuc = set("update user set user_mcoin=user_mcoin+"
							+ addmcoin
							+ ",user_contractcount = user_contractcount +2 where user_id="
							+ user_id);
				}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// If the hcoin update matched no row, issuc stays false and the reply is code 1. prop
			// is sent in both cases.
			JSONObject res = new JSONObject();
			if (issuc) {
				try {
					res.put("code", 0);
					res.put("prop", goods_id);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				try {
					res.put("code", 1);
					res.put("prop", goods_id);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			requset.response("useEquip", res);
		}
	}
	
	@Request("useprop")
	public void useprop(@HReq HRequset requset,@SrcParam int goods_id){
		int user_id = getUser_id(requset);
		int update=0;
		// At most one row with stock left is decremented; limit 1 keeps duplicate rows of the same
		// goods_id from all losing a unit.
		if(user_id!=0){
			update = update("update bag set count=count-1 where count>0 and user_id="+user_id + " and goods_id="+goods_id+" limit 1");
		}
		// The reply is a bare boolean. It is true only when a row changed, and false for user id
		// 0, no stock, or a failed statement.
		boolean flag = (update>0);
		requset.response("useprop", flag);
	}

}
