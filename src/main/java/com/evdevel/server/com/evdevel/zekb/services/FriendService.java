/*
 * Handles the social requests of the game server: two-way friend links, mail between users, friend
 * lists, random friend suggestions, name search and opponent lookup. Each request method takes the
 * caller's id from the request, builds SQL from it and the client's fields, and runs it through
 * the inherited get, getUniqueResult, set or getCount. It answers through request.response under
 * its own command name, with a JSON object whose code is 0 or 1. Every user card it sends back
 * gets a user_capacity score from capacity, which sums the levels of that user's captain car and
 * its external parts.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@Service
public class FriendService extends BaseService {
	
	/**
	 * Scores a user from the car flagged is_captain = 1. Each external part adds (level-1)*20+110,
	 * each of the four part levels adds (level-1)*200+100, and the car id adds a bonus. For
	 * example, four parts at level 1 with no externals give 400, and car_id 5023 adds 4000, for a
	 * total of 4400. On JSONException the total built so far is returned.
	 */
	private int capacity(int user_id) {
		int total = 0;
		try {
			JSONObject jo = getUniqueResult("select car_id, tyre_level,engine_level,tail_level,brake_level from car where user_id =" + user_id + " and is_captain = 1");
			int car_id = 0;
			// When the row has no car_id, car_id stays 0, so the externals query looks up car_id 0
			// and the first bonus branch below is taken.
			if(jo.has("car_id")){
				car_id = jo.getInt("car_id");
			}
			int tyre_level = jo.getInt("tyre_level");
			int engine_level = jo.getInt("engine_level");
			int tail_level = jo.getInt("tail_level");
			int brake_level = jo.getInt("brake_level");
			JSONArray extern = get("select external_level from external where user_id = " + user_id + " and car_id = " + car_id);
			for (int i = 0; i < extern.size(); i++) {
				total = total + (extern.getJSONObject(i).getInt("external_level") - 1) * 20;
				total = total + 110;
			}
			total = total + (tyre_level - 1) * 200 + 100;
			total = total + (engine_level - 1) * 200 + 100;
			total = total + (tail_level - 1) * 200 + 100;
			total = total + (brake_level - 1) * 200 + 100;
			// There are three bonus bands. Ids below 5041 get (6 - offset/10)*1000 with truncating
			// division, so 5000–5009 give 6000 and 5040 gives 2000. Ids 5041–5045 get 2000, and
			// ids above 5045 get 1000.
			if ((car_id - 5000) < 41) {
				int skinLv = (car_id - 5000) / 10;
				total = total + (6 - skinLv) * 1000;
			} else if (car_id > 5045) {
				total = total + 1000;
			} else {
				total = total + 2000;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return total;
	}

	// 获取s到s+n之间的随机数
	private int getRandom(int s, int n) {
		// r.nextInt(n) gives 0..n-1, so the result runs from s to s+n-1 inclusive, and n must be
		// positive or nextInt throws IllegalArgumentException.
		Random r = new Random();
		int l = r.nextInt(n) + s;
		return l;
	}

	// 转义SQL字符串中的反斜杠和单引号
	private static String escapeSql(String s) {
		if (s == null) {
			return null;
		}
		// Backslashes are doubled before quotes are escaped, so the backslash added in front of
		// each quote is not doubled again; for example, a'b\ becomes a\'b\\.
		return s.replace("\\", "\\\\").replace("'", "\\'");
	}

	/**
	 * 添加好友
	 * 
	 * @param request
	 * @param obj
	 */
	@Request("addFri")
	public void addFri(@HReq HRequset request, @SrcParam JSONObject obj) {
		JSONObject resultJson = new JSONObject();
		int user_id = getUser_id(request);
		try {
			// 填写添加好友的sql
			int frifid = obj.getInt("friid");
			// The link is written once per direction, because getfriend reads only rows where
			// user_id is the caller, so each side needs its own row.
			boolean rs1 = set("insert into friend (user_id,friend_id) values (" + user_id + "," + frifid + ")");
			boolean rs2 = set("insert into friend (user_id,friend_id) values (" + frifid + "," + user_id + ")");
			// The friend's card and captain car are read even when an insert returned false; only
			// the reply code depends on rs1 and rs2.
			JSONObject friendinfro = getUniqueResult("select user_id,user_nickname,user_iconid,user_level from user where user_id = " + frifid); // 获取好友信息
			int user_capacity = capacity(frifid);
			friendinfro.put("user_capacity", user_capacity);		//好友战斗力
			JSONObject fridata = getUniqueResult("select car_id from car where user_id = " + frifid + " and is_captain = 1 limit 1");
			// If the friend has no captain car row, getInt throws JSONException, which is printed,
			// and no addFri reply is sent.
			int car_id = fridata.getInt("car_id");		//获取好友陪练车systemcarid
			friendinfro.put("user_carid", car_id);
			if (rs1 && rs2) {
				resultJson.put("code", 0);
				resultJson.put("friid", frifid);
				resultJson.put("friinfro", friendinfro);
			} else {
				resultJson.put("code", 1);
			}
			request.response("addFri", resultJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除好友
	 * 
	 * @param request
	 * @param obj
	 */
	@Request("deleteFri")
	public void deleteFri(@HReq HRequset request, @SrcParam JSONObject obj) {
		JSONObject resultJson = new JSONObject();
		int user_id = getUser_id(request);
		try {
			int frifid = obj.getInt("friid");	//要删除的好友id
			// Both direction rows are removed; the reply is code 0 only when both set calls return
			// true.
			boolean rs1 = set("delete from friend where user_id=" + user_id + " and friend_id =" + frifid);	//删除好友关联sql
			boolean rs2 = set("delete from friend where user_id=" + frifid + " and friend_id =" + user_id);
			if (rs1 && rs2) {
				resultJson.put("code", 0);
				resultJson.put("friid", frifid);
			} else {
				resultJson.put("code", 1);
			}
			request.response("deleteFri", resultJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除邮件
	 * 
	 * @param request
	 * @param obj
	 */
	@Request("deleteMail")
	public void deleteMail(@HReq HRequset request, @SrcParam JSONObject obj) {
		JSONObject resultJson = new JSONObject();
		int user_id = getUser_id(request);
		try {

			int msgid = obj.getInt("msgid");
			// The user_id_to condition limits the delete to mail addressed to the caller.
			boolean rs1 = set("delete from message where msg_id=" + msgid + " and user_id_to=" + user_id);		//删除邮件sql
			if (rs1) {
				resultJson.put("code", 0);
				resultJson.put("msgid", msgid);
			} else {
				resultJson.put("code", 1);
			}
			request.response("deleteMail", resultJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取邮件列表
	 * 
	 * @param request
	 * @param obj
	 */
	@Request("getMails")
	public void getMails(@HReq HRequset request, @SrcParam JSONObject obj) {
		JSONObject result = new JSONObject();
		int user_id = getUser_id(request);
		// Each message is expanded below into the sender's card, capacity and message fields,
		// which costs two lookups per message.
		JSONArray ja = get("select msg_id,user_id_from,msg_context,send_time from message where user_id_to = " + user_id);		//获取邮件列表sql
		JSONArray echo = new JSONArray();
		for (int i = 0; i < ja.size(); i++) {
			try {
				int user_id_from = ja.getJSONObject(i).getInt("user_id_from");		//获取发邮件方id
				JSONObject frienddata = getUniqueResult("select user_id,user_nickname,user_iconid,user_level from user where user_id = " + user_id_from);		//根据发邮件方id获取发邮件方信息
				int user_capacity = capacity(user_id_from);
				frienddata.put("user_capacity", user_capacity);		//发邮件方战斗力
				frienddata.put("context", ja.getJSONObject(i).getString("msg_context"));
				// send_time holds the System.currentTimeMillis value that sendEmail stored.
				frienddata.put("time", ja.getJSONObject(i).getLong("send_time"));
				frienddata.put("msgid", ja.getJSONObject(i).getInt("msg_id"));
				echo.add(frienddata);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (ja != null) {
			try {
				result.put("code", 0);
				result.put("emaillist", echo);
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
		request.response("getMails", result);
	}

	/**
	 * 获取好友列表
	 * 
	 * @param request
	 * @param obj
	 */
	@Request("getfriend")
	public void getfriend(@HReq HRequset request, @SrcParam JSONObject obj) {
		JSONObject result = new JSONObject();
		int user_id = getUser_id(request);
		// Only rows keyed by the caller are read; this relies on addFri writing a row in each
		// direction.
		JSONArray ja = get("select friend_id from friend where user_id = " + user_id);	//获取好友列表sql
		JSONArray echo = new JSONArray();
		for (int i = 0; i < ja.size(); i++) {
			try {
				int friend_id = ja.getJSONObject(i).getInt("friend_id");
				JSONObject frienddata = getUniqueResult("select user_id,user_nickname,user_iconid,user_level from user where user_id = " + friend_id);
				int friend_capacity = capacity(friend_id);
				frienddata.put("user_capacity", friend_capacity);
				// The captain car's stat bonuses are copied onto each card next to user_carid.
				JSONObject fridata = getUniqueResult("select car_id,speed_add,acc_add,control_add,brake_add from car where user_id = " + friend_id + " and is_captain = 1 limit 1");
				int car_id = fridata.getInt("car_id");
				int speed_add = fridata.getInt("speed_add");
				int acc_add = fridata.getInt("acc_add");
				int control_add = fridata.getInt("control_add");
				int brake_add = fridata.getInt("brake_add");
				frienddata.put("user_carid", car_id);
				frienddata.put("speed_add", speed_add);
				frienddata.put("acc_add", acc_add);
				frienddata.put("control_add", control_add);
				frienddata.put("brake_add", brake_add);
				echo.add(frienddata);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (ja != null) {
			try {
				result.put("code", 0);
				result.put("friendlist", echo);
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
		request.response("getfriend", result);
	}

	/**
	 * 获取推荐好友列表
	 * 
	 * @param request
	 * @param obj
	 */
	@Request("getrecomfri")
	public void getrecomfri(@HReq HRequset request, @SrcParam JSONObject obj) {
		JSONObject result = new JSONObject();
		int user_id = getUser_id(request);
		//随机取5个user_id
		JSONArray ja = get("select user_id from user where user_id <> "+user_id+" ORDER BY RAND() LIMIT 5");
		List<Integer> lt = new ArrayList<Integer>();
		for (int i = 0; i < ja.size(); i++) {
			try {
				int user_id_ = ja.getJSONObject(i).getInt("user_id");
				try {
					// A candidate who is already linked in either direction is dropped, and so is
					// one whose isFriend check throws.
					if(!isFriend(user_id, user_id_)){
						lt.add(user_id_);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		int readys;
		// With at most five candidates from the query above, the cap of 20 is not reached, so
		// readys equals lt.size().
		if(lt.size()>=20){
			readys = 20;
		}
		else {
			readys = lt.size();
		}
		JSONArray echo = new JSONArray();
		for(int i=0;i<readys;i++){
			try {
				int friend_id = lt.get(i);
				JSONObject frienddata = getUniqueResult("select user_id,user_nickname,user_iconid,user_level from user where user_id = " + friend_id);
				int friend_capacity = capacity(friend_id);
				frienddata.put("user_capacity", friend_capacity);
				JSONObject fridata = getUniqueResult("select car_id,speed_add,acc_add,control_add,brake_add from car where user_id = " + friend_id + " and is_captain = 1 limit 1");
				int car_id = fridata.getInt("car_id");
				int speed_add = fridata.getInt("speed_add");
				int acc_add = fridata.getInt("acc_add");
				int control_add = fridata.getInt("control_add");
				int brake_add = fridata.getInt("brake_add");
				frienddata.put("user_carid", car_id);
				frienddata.put("speed_add", speed_add);		//陪练车的statediff
				frienddata.put("acc_add", acc_add);
				frienddata.put("control_add", control_add);
				frienddata.put("brake_add", brake_add);
				echo.add(frienddata);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// lt is created as a new list and never reassigned, so this branch always replies with
		// code 0.
		if (lt != null) {
			try {
				result.put("code", 0);
				result.put("friendlist", echo);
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
		request.response("getrecomfri", result);
	}
	
	public boolean isFriend(int user_id, int friend_id) throws Exception{
		// Matches a row in either direction, so a one-sided link also counts as friends. The ids
		// are written as quoted literals, and any failure of getCount is passed to the caller.
		return getCount("select count(*) rowCount from friend where (user_id='"+user_id+"' and friend_id='"+friend_id+"') or (user_id='"+friend_id+"' and friend_id='"+user_id+"')").intValue() > 0;
	}
	/*
	 * 非好友挑战PK
	 */
	@Request("pkFrifalse")
	public void pkFrifalse(@HReq HRequset request, @SrcParam JSONObject obj) {
		// The result is discarded. The reply is the opponent's card with the full captain car row
		// under "car", and it has no code field.
		getUser_id(request);
		try {
			int friend_id = obj.getInt("friid");
			JSONObject jo = getUniqueResult("select user_id,user_nickname,user_iconid from user where user_id = " + friend_id);	//返回对方user_id,user_nickname,user_iconid
			JSONObject car = getUniqueResult("select * from car where user_id = " + friend_id + " and is_captain = 1");			//得到对方的主赛车
			jo.put("car", car);
			request.response("pkFrifalse", jo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 搜索好友
	 * 
	 * @param request
	 * @param obj
	 */
	@Request("searchFri")
	public void searchFri(@HReq HRequset request, @SrcParam JSONObject obj) {
		String name = "";
		try {
			// When the field is missing, the exception is printed, name stays empty and the search
			// still runs.
			name = obj.getString("name");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// escapeSql stops quotes in the name from ending the literal; % and _ typed by the user
		// still act as LIKE wildcards.
		JSONArray result = get("select user_id, user_nickname, user_level,user_iconid from user where user_id <> "+getUser_id(request)+" and user_nickname like '%" + escapeSql(name) + "%'");
		JSONObject echo = new JSONObject();
		if (result != null) {
			try {
				for (int i = 0; i < result.size(); i++) {
					int capacity = capacity(result.getJSONObject(i).getInt("user_id"));
					// The score is added into each result row in place, so the rows are returned
					// unchanged apart from this field.
					result.getJSONObject(i).put("user_capacity", capacity);
				}
				echo.put("code", 0);
				echo.put("result", result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			try {
				echo.put("code", 1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		request.response("searchFri", echo);
	}

	/**
	 * 发邮件
	 * 
	 * @param request
	 * @param obj
	 */
	@Request("sendEmail")
	public void sendEmail(@HReq HRequset request, @SrcParam JSONObject obj) {
		JSONObject resultJson = new JSONObject();
		int user_id = getUser_id(request);
		try {
			int to = obj.getInt("to");			//邮件发给to
			// The message text is escaped before it goes between quotes, and the send time is
			// stored in epoch milliseconds.
			boolean rs1 = set("insert into message (user_id_from,user_id_to,msg_context,send_time) values (" + user_id + "," + to + ",'" + escapeSql(obj.getString("context")) + "'," + System.currentTimeMillis() + ")");
			if (rs1) {
				resultJson.put("code", 0);
			} else {
				resultJson.put("code", 1);
			}
			request.response("sendEmail", resultJson);
			// After the sender's reply, a recipient found in LoginService.userMap by user id gets
			// an empty receivemail push, so their client can call getMails.
			if(LoginService.userMap.containsKey(to)){
				LoginService.userMap.get(to).response("receivemail", new JSONObject());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
