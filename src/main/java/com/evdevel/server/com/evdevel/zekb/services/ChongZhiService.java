/*
 * Handles purchases paid through SMS billing, and stacks items in a player's bag. createCpp
 * records a pending purchase in smsbuy under a zero-padded cpparam key and returns that key to the
 * client. The billing callback onBillingFinish later finds the row by the same key, marks it paid
 * and grants the goods, so createCpp must run first for every purchase. InsertOrUpdateEquip keeps
 * bag rows for one goods code at no more than 20 items each. Strings are passed through escapeSql
 * before being concatenated into SQL.
 */
package com.evdevel.server.com.evdevel.zekb.services;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.anotation.HReq;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.Service;
import com.evdevel.anotation.SrcParam;
import com.evdevel.mina.handler.HRequset;

import java.text.SimpleDateFormat;
import java.util.Date;

@Service
public class ChongZhiService extends BaseService {
	
	 private String cpSeviceid="YOUR_CP_SERVICE_ID"; 
	/**
	 * Currency granted for goods ids 0 to 6, indexed directly by goods id; goods id 2 adds 40 to
	 * user_hcoin.
	 */
	private int[] goldCount = { 1, 20, 40, 60, 80, 100, 150  };

	/**
	 * Adds count items in stacks of at most 20 and returns the id of the row last inserted or
	 * topped up, or -1 when nothing was written or the lookup failed.
	 */
	public int InsertOrUpdateEquip(String goods_code, int user_id, int count,
			String type) {
		int zz_id = -1;
		try {
			int isCount = 0;
			goods_code = escapeSql(goods_code);
			type = escapeSql(type);
			// Only loose stacks (not taken, not inlaid, under 20) are candidates, and the last row
			// returned is the one that gets filled.
			JSONArray jka = get("select count,id from bag where user_id="
					+ user_id + " and goods_code='" + goods_code
					+ "' and isTake=0 and xiangqian_id=0 and count<20");
			if (jka == null || jka.size() == 0) {

			} else {
				isCount = jka.getJSONObject(jka.size() - 1).getInt("count");
			}
			System.out.println(isCount);
			if (isCount == 0) {
				// 如果是没有儿该尚品
				// 尝试用最后一个格子放不满的新增一个格子
				for (int i = (count + 19) / 20; i > 0; i--) {
					if (i == 1 && count % 20 != 0) {
						zz_id = insert("insert into bag (user_id,goods_code,count,type) values ("
								+ user_id
								+ ",'"
								+ goods_code
								+ "',"
								+ count % 20
								+ ",'" + type + "')");
					} else {
						zz_id = insert("insert into bag (user_id,goods_code,count,type) values ("
								+ user_id
								+ ",'"
								+ goods_code
								+ "',"
								+ 20
								+ ",'" + type + "')");
					}
				}
			} else {
				// Example: a stack of 15 plus 30 new items sets the stack to 20, leaving rest 25,
				// which inserts 20 and then 5 before rest drops to -15.
				if (isCount + count > 20) {
					// 如果加上还是大于20那原来的给拉满
					set("update bag set count=20 where id="
							+ jka.getJSONObject(jka.size() - 1).getInt("id"));
					int rest = count + isCount - 20;
					while (rest > 0) {
						zz_id = insert("insert into bag (user_id,goods_code,count,type) values ("
								+ user_id
								+ ",'"
								+ goods_code
								+ "',"
								+ Math.min(rest, 20) + ",'" + type + "')");
						rest -= 20;
					}
				} else {
					set("update bag set count=count+"
							+ count
							+ " where id="
							+ jka.getJSONObject(jka.size() - 1).getInt("id"));
					zz_id = jka.getJSONObject(jka.size() - 1).getInt("id");
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return zz_id;

	}

	@Request("createCpp")
	public void createCpp(@HReq HRequset requset, @SrcParam JSONObject json) {
		try {
			int user_id = json.getInt("user_id");
			String goods_id = escapeSql(json.getString("goods_id"));
			String paycode = escapeSql(json.getString("Paycode"));
			// The value insert returns is padded to 16 characters and becomes the cpparam key the
			// billing callback searches for.
			int cpparamId = insert("insert into cpparam(cpserviceid) values('"+cpSeviceid+"')");
			String cpparam = formatTo16Byte(cpparamId+"");
			set("insert into smsbuy(user_id,goods_id,cpserviceid,consumecode,cpparam,createtime) values('"
							+ user_id
							+ "','"
							+ goods_id
							+ "','"
							+ cpSeviceid
							+ "','"
							+ paycode
							+ "','"
							+ cpparam
							+ "','"
							+ formatDate(new Date(),"yyyy-MM-dd HH:mm:ss") + "')");

			// The client receives only the key; if formatTo16Byte throws, the catch below swallows
			// it and no response is sent.
			requset.response("createCpp", cpparam);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	 public String formatDate(Date date,String pattern){
		 SimpleDateFormat format= new SimpleDateFormat(pattern);
		 return format.format(date);
	 }

	 private static String escapeSql(String value) {
		 if (value == null) {
			 return null;
		 }
		 // Doubles each backslash and each single quote, so it's becomes it''s inside a quoted SQL
		 // literal; null is returned unchanged.
		 return value.replace("\\", "\\\\").replace("'", "''");
	 }

	 /**
	  * Left-pads with zeros to exactly 16 characters, e.g. 123 becomes 0000000000000123; input
	  * longer than 16 throws.
	  */
	 public String formatTo16Byte(String param) throws Exception{
		 if(param.length()>16){
			 throw new Exception("the format value's length>16");
		 }
		 int differ = 16-param.length();
		 for(int i=0;i<differ;i++){
			 param ="0"+param;
		 }
		 System.out.println(param.length());
		 return param;
	 }
	@Request("onBillingFinish")
	public void onBillingFinish(@HReq HRequset requset, @SrcParam JSONObject json) {
		    try {
		    	JSONObject result = new JSONObject();
		    
		    	String OrderId = escapeSql(json.getString("OrderId"));
		    	String TradeID = escapeSql(json.getString("TradeID"));
		    	String OrderType = escapeSql(json.getString("OrderType"));
					String cpparam = escapeSql(json.getString("cpparam"));
					JSONArray jka = get("select * from smsbuy where cpparam='"
							+ cpparam+ "'");
					if (jka.length() > 0) {
						JSONObject jo = jka.getJSONObject(0);
						String user_id = jo.getString("user_id");
						String goods_id = jo.getString("goods_id");
						int goods_id_int = Integer.valueOf(goods_id);
						System.out.println("充值用户id： " + user_id);
						System.out.println("物品编号： " + goods_id);
						// Only rows whose hret is still -2 are granted; once the update below sets
						// it to 0, a repeated callback with the same cpparam leaves result empty
						// and sends that empty object.
						if (jo.getInt("hret") == -2) {
							boolean r = set("update smsbuy set hret= 0,status=0,OrderId='"
									+ OrderId
									+ "',TradeID='"
									+ TradeID
									+ "',OrderType='"
									+ OrderType
									+ "' where buyid="
									+ jo.getString("buyid"));
							if (r) {
								int user_id_int = Integer.valueOf(user_id);
								boolean updateRet = true;
								// Goods 0 to 6 add currency; goods 7 adds 200 of goods 1042,
								// inserting the bag row when the update changes none; any other
								// goods id grants nothing yet still reports code 0.
								if (goods_id_int >= 0 && goods_id_int <= 6) {
									updateRet = set("update user set user_hcoin=user_hcoin+"
											+ goldCount[goods_id_int]
											+ " where user_id="
											+ user_id_int);
								} else if(goods_id_int == 7){
                                   int ret =  update("update bag set count=count+200 where user_id="+user_id_int+" and goods_id="+1042);
                                   if(ret==0){
                                	   set("insert into bag(user_id,goods_id,count) values("
												+ user_id
												+ ","
												+ 1042
												+ ","
												+ 200 + ")");
                                   }
								}
								if (updateRet) {
									result.put("code", 0);
									result.put("goods_id", goods_id_int);
								

								} else {
									result.put("code", 1);
									
								}
							} else {
								result.put("code", 1);
								result
										.put("info", "充值失败 ");
								System.out.println("充值失败 ");
							}

						}
					} else {
						result.put("code", 1);
						result
								.put("info", "没有找到充值记录 ");
						System.out.println("没有找到充值记录 ");
					}

				// Reached on every path that does not throw; an exception, such as a non-numeric
				// goods_id, skips the response.
				requset.response("onBillingFinish", result);
			
		} catch (Exception e) {
			
			e.printStackTrace();
		}

	}

	// 组装queue,仍入数据库的格式
	public JSONObject zuzhuang(int zz_id, String goods_code, int user_id,
			String type, float speed, float danyao, float xishu) {
		// Builds a single-item, level-1 bag row with the given id, goods, owner, type and three
		// float stats; on a JSONException the partly filled object is still returned.
		JSONObject jq = new JSONObject();
		try {
			jq.put("id", zz_id);
			jq.put("goods_code", goods_code);
			jq.put("goods_lev", 1);
			jq.put("user_id", user_id);
			jq.put("isTake", 0);
			jq.put("xiangqian_id", 0);
			jq.put("count", 1);
			jq.put("type", type);
			jq.put("qulity", 0);
			jq.put("xilian", 0);
			jq.put("speed", speed);
			jq.put("danyao", danyao);
			jq.put("xishu", xishu);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jq;
	}
}
