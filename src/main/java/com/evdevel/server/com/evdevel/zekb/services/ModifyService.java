/*
 * Serves the car-modification screen: reading bag item counts, listing and moving peripheral parts
 * (rows of the external table), merging parts into higher levels, raising part levels and tuning
 * stats. Each handler resolves the user with getUser_id, runs SQL through the inherited get,
 * getUniqueResult, update and set helpers, and replies under the name of its request. The handlers
 * keep no state of their own; the database is all they share. addition relies on getAdd to turn
 * each mounted part level into a bonus.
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

/**
 * 修改车时调用
 */
@Service
public class ModifyService extends BaseService {

	/**
	 * 升级奶油
	 */
	@Request("getCream")
	public void getCream(@HReq HRequset req,@SrcParam int index){
		try {
			int user_id = getUser_id(req);
			
			JSONObject res=new JSONObject();
			JSONObject jo = getUniqueResult("select count from bag where goods_id=1042 and user_id="+user_id);
			// With no bag row for this goods the result lacks count, so a new object with count 0
			// is sent and a missing row reads as zero.
			if (jo.has("count")) {
				req.response("getCream", jo);
			}else {
				res.put("count", 0);
				req.response("getCream", res);
			}
		} catch (Exception e) {
		}
	}
	
    /**
     * 获取背包中的外设
     */
	@Request("getBagExternals")
	public void getBagExternals(@HReq HRequset req,@SrcParam int index){
		JSONObject res=new JSONObject();
		// car_id 0 marks parts not mounted on any car; updatePosition sets it back to 0 when a
		// part is taken off.
		JSONArray array = get("select * from external where user_id="+getUser_id(req)+" and car_id=0");
		try {
			res.put("array", array);
			req.response("getBagExternals", res);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 一键强化
	 */
	@Request("compose")
	public void compose(@HReq HRequset req,@SrcParam JSONObject json){
		boolean n =false;
		boolean m=false;
		int user_id = getUser_id(req);
		try {
			// compose is a comma list of id:level pairs, e.g. "7:2,7:3" asks to merge level-2 and
			// level-3 parts with external_id 7. Entries that do not split into exactly two fields
			// are skipped.
			String s = json.getString("compose");
			String[] ss=s.split(",");
			
			for (int i = 0; i < ss.length; i++) {
				
				if (ss[i].split(":").length==2) {
					int external_id = Integer.parseInt(ss[i].split(":")[0]);
					int external_level = Integer.parseInt(ss[i].split(":")[1]);
					System.err.println(external_id + "%%%%" + external_level);
					JSONObject owned = getUniqueResult("select count(*) as c from external where user_id="+user_id+" and external_id =" + external_id + " and external_level =" + external_level);
					// Five copies of the same id and level are needed; with fewer the pair is
					// skipped and n is cleared.
					if (!owned.has("c") || owned.getInt("c") < 5) {
						n = false;
						continue;
					}
					// n is true only when exactly five rows were deleted; otherwise no new part is
					// inserted for this pair.
					n = update("delete from external where id in (select id from external where user_id="+getUser_id(req)+" and external_id =" + external_id + " and external_level =" + external_level +" limit 5)") == 5;
					if (!n) {
						continue;
					}
					// The merged part is one level higher, capped at 9: level 8 gives 9, level 9
					// stays 9.
					int level2=external_level+1;
					if (level2>9) {
						level2=9;
					}
					m=set("insert into external (user_id,external_id,external_level) values (" + user_id + "," + external_id + "," + level2 + ")");
				}
			}
			JSONObject json1 = new JSONObject();
			// n and m are overwritten per pair, so the code reflects the last well-formed pair:
			// code 0 means that pair was merged and inserted, whatever happened to earlier pairs.
			if (n&&m) {
				json1.put("code", 0);
			}else {
				json1.put("code", 1);
			}
			req.response("compose", json1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * 
	 * 获取车上外设
	 */
	@Request("getCarExternals")
	public void getCarExternals(@HReq HRequset req,@SrcParam int car_id){
		JSONObject res=new JSONObject();
		JSONArray array = get("select * from external where user_id="+getUser_id(req)+" and car_id="+car_id+"");
		try {
			res.put("array", array);
			req.response("getCarExternals", res);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 死党卡
	 * @param req
	 * @param cardIndex
	 */
	@Request("getCardCount")
	public void getCardCount(@HReq HRequset req,@SrcParam int cardIndex){
		int user_id = getUser_id(req);
		JSONObject res=new JSONObject();
		// Card goods ids are offset from the goods id getCream reads, so cardIndex 0 reads that
		// same item, 1 the next id, and so on.
		JSONObject resCount = getUniqueResult("select goods_id,count from bag where goods_id="+(1042+cardIndex)+" and user_id="+user_id);
		req.response("getCardCount", resCount);
	}
	/**
	 * 升级操作
	 */
	@Request("uplevel")
	public void levelup(@HReq HRequset req,@SrcParam JSONObject json){
		int user_id = getUser_id(req);
		try {
			int carid= json.getInt("car_id");
			int which_level = json.getInt("which");
			// whichlevel chooses which card is consumed, using the same offset as getCardCount.
			int cardGoodsId = json.getInt("whichlevel")+1042;
			int coinCost =json.getInt("coin");
			int potential = json.getInt("potential");
			int a=0;
			// which picks the part: 1 tyre, 2 engine, 3 tail, 4 brake. Any other value leaves a at
			// 0, so the reply is false, yet the coin, card and potential updates below still run.
			switch (which_level) {
			case 1:
				//加轮胎等级
				a = update("update car set tyre_level=tyre_level+1 where user_id="+user_id+" and car_id="+carid);
				break;
			case 2:
				a = update("update car set engine_level=engine_level+1 where user_id=" + user_id + " and car_id=" + carid);
				break;
			case 3:
				a = update("update car set tail_level=tail_level+1 where user_id="+user_id+" and car_id="+carid);
				break;
			case 4:
				a = update("update car set brake_level=brake_level+1 where user_id="+user_id+" and car_id="+carid);
				break;
			default:
				break;
			}
			// These are separate statements; rs is true only when each of the four updates changed
			// at least one row.
			int b1 = update("update user set user_mcoin=user_mcoin-" + coinCost + " where user_id=" + user_id);
			int b2 = update("update bag set count=count-1 where goods_id=" + cardGoodsId + " and user_id="+user_id);
			int b3 = update("update car set potential=potential+" + potential + " where car_id=" + carid + " and user_id=" + user_id);
			JSONObject json_ = new JSONObject();
			if (a>0&&b1>0&&b2>0&&b3>0) {
				json_.put("rs", true);
			}else {
				json_.put("rs", false);
			}
			req.response("uplevel", json_);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * 调整车
	 */
	@Request("adjust")
	public void adjust(@HReq HRequset req,@SrcParam JSONObject json){
		try {
			int user_id = getUser_id(req);
			int  carid=json.getInt("car_id");
			int tSpeed=json.getInt("tSpeed");
			int tAcc=json.getInt("tAcc");
			int tControl=json.getInt("tControl");
			int tBrake=json.getInt("tBrake");
			int potential=json.getInt("potential");
			int cream=json.getInt("cream");
			
			// Stat deltas are added to the existing bonuses, while potential and the bag count of
			// the getCream goods are replaced by the client's values.
			int a = update("update car set speed_add=speed_add+"+tSpeed+" ,acc_add=acc_add+"+tAcc+" ,control_add=control_add+"+tControl+" ,brake_add=brake_add+"+tBrake+", potential="+potential+" where user_id="+user_id+" and car_id="+carid);
			int b = update("update bag set count="+cream+" where goods_id=1042 and user_id="+user_id);
			JSONObject json_ = new JSONObject();
			if (a>0&&b>0) {
				json_.put("rs", true);
			}else {
				json_.put("rs", false);
			}
			req.response("adjust", json_);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * 换位置
	 */
	@Request("updatePosition")
	public void updatePosition(@HReq HRequset req,@SrcParam JSONObject json){
		try {
			int user_id = getUser_id(req);
			int carId = json.getInt("carId");
			int id = json.getInt("realId");
			int position = json.getInt("position");
			int n;
			// A position above 5 takes the part off: it returns to car 0 at position 0, where
			// getBagExternals lists it.
			if (position>5) {
				n=update("update external set car_id=0 ,position=0 where id="+id+" and user_id="+user_id);
			}else {
				n = update("update external set car_id="+carId+" ,position="+position+" where id="+id+" and user_id="+user_id);
			}
			JSONObject json_ = new JSONObject();
			if (n>0) {
				json_.put("rs", true);
			}else {
				json_.put("rs", false);
			}
			req.response("updatePosition", json_);
		} catch (Exception e) {
		}
			
	}
	/**
	 * 计算车上已装外设的加成总和
	 */
	@Request("addition")
	public void addition(@HReq HRequset req,@SrcParam int carId){
		int total=0;
		// Only parts with a position above 0 count, so a part on this car at position 0 adds
		// nothing.
		JSONArray jsonArray = get("select external_level from external where position>0 and user_id="+getUser_id(req)+" and car_id="+carId);
		JSONObject json = new JSONObject();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				total += getAdd(jsonArray.getJSONObject(i).getInt("external_level"));
			}
			json.put("add", total);
		} catch (Exception e) {
		}
		// If reading a level fails, the reply is sent without the add key.
		req.response("addition", json);
	}
	/**
	 * The bonus starts at 9 for level 1 and grows by 6 per level: level 3 gives (3-1)*6+9 = 21.
	 */
	public int getAdd(int level){
		return (level-1)*6+9;
	}
}
