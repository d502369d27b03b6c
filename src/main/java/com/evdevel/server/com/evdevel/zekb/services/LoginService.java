/*
 * Handles account registration, password login, reconnection, logout and a few profile updates for
 * a game server, answering each client request on the same request object with a JSON reply. Every
 * login path ends in login(HRequset, int), which records the user id on the session and keeps one
 * entry per user in the shared static userMap. A login from a second session evicts the first and
 * sends it an "offline" message. loginout and the session-close hook remove an entry only when it
 * still belongs to the closing session. Password login first runs checkTime, which applies the
 * all-user daily reset and the per-user stamina gain before the user row is read for the reply.
 */
package com.evdevel.server.com.evdevel.zekb.services;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.anotation.HReq;
import com.evdevel.mina.handler.HRequset;

import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 注册，登录服务
 * 
 * 
 */
@com.evdevel.anotation.Service
public class LoginService extends BaseService {

	/**
	 * Column list shared by the password login and isCanLogin selects, so both replies carry the
	 * same user fields; user_carid is added separately from the car table.
	 */
	public static String userSql = "user_id,user_loginname," + "user_password,user_nickname,user_win,user_lose,user_mcoin,user_hcoin"
			+ ",user_hp,user_level,user_iconid,user_levelcard,user_fuben,user_zaixian,user_contractgrade,user_missionId,user_missionStatus"
			+ ",user_contractcount,user_exp,user_challengecount";

	/**
	 * 转义SQL字符串中的反斜杠和单引号
	 */
	private static String escapeSql(String s) {
		// Backslashes are doubled before single quotes are doubled, so a'b\c becomes a''b\\c; null
		// passes through unchanged.
		return s == null ? null : s.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Returns a value from n to n+a-1, so (5021, 3) yields 5021, 5022 or 5023; a must be positive
	 * because Random.nextInt rejects zero or negative bounds.
	 */
	private int addCarItem(int n, int a) {
		Random r = new Random();// 生成随机数
		return r.nextInt(a) + n;
	}
	/**
	 * Runs two stages: a reset for every user when the calendar day has changed, then stamina gain
	 * for this user. The reply goes out as a separate "userhp" message before the login reply.
	 */
	private void checkTime(int user_id, HRequset request) throws JSONException {
		long lastTime = 0;
		JSONObject lastObj;
		try {
			// The largest last_update across all users is the marker for the previous reset; if
			// this read fails, lastTime stays 0 and the method only stamps every row.
			lastObj = getUniqueResult("select max(last_update) last_update from user");
			lastTime = lastObj.getLong("last_update");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// With no marker yet, every row gets the current time and this user gets no stamina gain.
		if (lastTime == 0) {
			set("update user set last_update=" + System.currentTimeMillis());
		} else {
			Calendar now = Calendar.getInstance();
			int year = now.get(Calendar.YEAR);
			int month = now.get(Calendar.MONTH);
			int day = now.get(Calendar.DAY_OF_YEAR);

			Calendar last = Calendar.getInstance();
			last.setTimeInMillis(lastTime);
			int lastYear = last.get(Calendar.YEAR);
			int lastMonth = last.get(Calendar.MONTH);
			int lastDay = last.get(Calendar.DAY_OF_YEAR);

			// Fires when year, month or day-of-year is later than the marker. It clears user_daily
			// for rows with user_isdal=0, then resets every user's zaixian to 0 and hp to 300.
			// Only then does it clear user_isdal, so the order of these three updates matters.
			if (year > lastYear || month > lastMonth || day > lastDay) {
				set("update user set user_daily=0 where user_isdal=0");
				set("update user set user_zaixian=0,user_hp = 300");
				set("update user set user_isdal=0");
			}
			JSONObject obj = getUniqueResult("select user_hp,last_update from user where user_id=" + user_id);
			// Uses the user's own last_update, falling back to the global marker when the column
			// is absent.
			long elapsedMillis = System.currentTimeMillis() - obj.optLong("last_update", lastTime);
			int maxTili = 300;
			int tili;
			tili = obj.getInt("user_hp");
			// One gain step per full 30 minutes, each worth 5 hp, capped at 300. Example: 95
			// minutes elapsed gives 3 steps, so hp 290 becomes 305 and is capped to 300. The "add"
			// value is then 10.
			int addTili = (int) (elapsedMillis / 1000 / 60 / 30);
			tili += addTili * 5;
			if (tili > maxTili) {
				tili = maxTili;
			}

			JSONObject jo1 = new JSONObject();
			try {
				// Sends the actual increase after the cap, not the raw steps times 5.
				jo1.put("add", (tili - obj.getInt("user_hp")));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// A fresh wrapper around the same session sends the push, so the caller's request is
			// left for the "login" reply.
			HRequset r = new HRequset(request.getSession());
			r.response("userhp", jo1);

			set("update user set user_hp=" + tili + " where user_id=" + user_id);
			set("update user set last_update=" + System.currentTimeMillis() + " where user_id=" + user_id);
			System.out.println("addTili = " + (int) (elapsedMillis / 1000 / 60 / 30));
		}
	}
	/**
	 * Builds a string of exactly pwd_len characters drawn from a to z and 0 to 9, using
	 * SecureRandom; zero or a negative length gives an empty string.
	 */
	public static String genRandomNum(int pwd_len) {
		// 26个字母+10个数字
		final int maxNum = 36;
		int i; // 生成的随机数
		int count = 0; // 生成的密码的长度
		char[] str = { 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x',
				'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };

		StringBuffer pwd = new StringBuffer("");
		Random r = new SecureRandom();
		while (count < pwd_len) {
			// 生成随机数，取绝对值，防止生成负数，

			i = Math.abs(r.nextInt(maxNum)); // 生成的数最大为36-1

			// nextInt(36) always yields 0 to 35, which is inside str, so every pass appends one
			// character and advances count.
			if (i >= 0 && i < str.length) {
				pwd.append(str[i]);
				count++;
			}
		}

		return pwd.toString();
	}
	/**
	 * Synchronized on the service instance, so two quick registrations through the same instance
	 * read the maximum id one at a time.
	 */
	private synchronized String getUserName() {
		String result = "";
		JSONArray jArr;
		String regNum = "1";
		try {
			jArr = get("select max(user_id) as user_id from user");
			for (int i = 0; i < jArr.length(); i++) {
				JSONObject obj = jArr.getJSONObject(i);
				regNum = obj.getString("user_id");
				// An empty id value, as with an empty table, is treated as 1.
				if (regNum.equals("")) {
					regNum = "1";
				}
				// Round-tripping through parseInt strips any leading zeros or formatting from the
				// database value.
				regNum = String.valueOf(Integer.parseInt(regNum));
			}
			result = regNum;
			// Left-pads with zeros to ten characters, so a maximum id of 42 gives "0000000042". If
			// the query throws, the method returns "".
			while (result.length() < 10) {
				result = "0" + result;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	private String getUserPwd() {
		return genRandomNum(9);
	}
	/**
	 * Keeps at most one live session per user. If a different session already holds this id, it is
	 * removed and told "offline". The new session always replaces the entry, even on a repeat
	 * login from the same session.
	 */
	public static void login(HRequset quest, int user_id) {
		HRequset r = userMap.get(user_id);
		if (r != null) {
			// Sessions are compared by reference, so a re-login on the same connection never kicks
			// itself off.
			if(r.getSession() != quest.getSession()){
				userMap.remove(user_id);
				//有账号在其他地方登录，推出之前用户
				r.response("offline", new JSONObject());
				System.err.println("移除2 "+user_id+" "+r);
			}
		}
		// The session attribute lets loginout find the id again when the connection closes.
		quest.setAttribute("user_id", user_id);
		userMap.put(user_id, new HRequset(quest.getSession()));
		System.err.println("添加 "+user_id+" "+quest);
	}
	
	/**
	 * Reads the id stored by login; a session that never logged in has no attribute and only the
	 * trace is printed.
	 */
	public static void loginout(HRequset quest){
		Integer user_id = (Integer)quest.getAttribute("user_id");
		//移除user_id
		if(user_id != null){
				HRequset r = userMap.get(user_id);
				if (r != null) {
					// Removes the entry only if it is this session's own. When an older,
					// already-displaced connection closes, it does not evict the newer login.
					if(r.getSession() == quest.getSession()){
						userMap.remove(user_id);
						System.err.println("移除 "+user_id+" "+r);
					}
				}
		}
		System.err.println("退出 "+user_id+" "+quest);
	}
	/**
	 * 根据等级按概率随机抽取卡片id
	 */
	private int setRandom(int level) {
		// Maps a player level to a card id. The roll from 0 to 99 picks a base id by percentage,
		// and addCarItem adds a random offset of 0 to 2.
		int ca_id;
		Random random = new Random();
		// roll < 80 means an 80% chance, since nextInt(100) yields 0 to 99 evenly.
		int roll = random.nextInt(100);
		if (level > 0 && level <= 10) {
			if (roll < 80) {
				ca_id = addCarItem(5021, 3);
			} else {
				ca_id = addCarItem(5017, 3);
			}
		} else if (level > 10 && level <= 20) {
			if (roll < 70) {
				ca_id = addCarItem(5021, 3);
			} else {
				ca_id = addCarItem(5017, 3);
			}
		} else if (level > 20 && level <= 30) {
			if (roll < 60) {
				ca_id = addCarItem(5021, 3);
			} else if (roll >= 60 && roll < 90) {
				ca_id = addCarItem(5017, 3);
			} else {
				ca_id = addCarItem(5013, 3);
			}
		} else if (level > 30 && level <= 40) {
			if (roll < 50) {
				ca_id = addCarItem(5017, 3);
			} else if (roll >= 50 && roll < 90) {
				ca_id = addCarItem(5013, 3);
			} else {
				ca_id = addCarItem(5009, 3);
			}
		} else if (level > 40 && level <= 50) {
			if (roll < 35) {
				ca_id = addCarItem(5017, 3);
			} else if (roll >= 35 && roll < 70) {
				ca_id = addCarItem(5013, 3);
			} else if (roll >= 70 && roll < 90) {
				ca_id = addCarItem(5009, 3);
			} else {
				ca_id = addCarItem(5005, 3);
			}
		} else {

			// Cumulative bands for levels above 50: com1, com1+com2 and com1+com2+com3 are the
			// upper bounds for bases 5013, 5009 and 5005, and the rest goes to 5001.
			int[] com1 = { 35, 30, 25, 20, 10 };
			int[] com2 = { 35, 35, 30, 25, 20 };
			int[] com3 = { 20, 25, 30, 35, 40 };
			// Levels 51 to 99 give indexes 0 to 4. Example: level 65 gives index 1, with bounds
			// 30, 65 and 95. A roll of 70 lands in the third band, so the result is 5005 to 5007.
			int plus = level / 10 - 5;
			if (roll < com1[plus]) {
				ca_id = addCarItem(5013, 3);
			} else if (roll >= com1[plus] && roll < (com1[plus] + com2[plus])) {
				ca_id = addCarItem(5009, 3);
			} else if (roll >= (com1[plus] + com2[plus]) && roll < (com1[plus] + com2[plus] + com3[plus])) {
				ca_id = addCarItem(5005, 3);
			} else {
				ca_id = addCarItem(5001, 3);
			}
		}
		return ca_id;
	}
	/**
	 * Does nothing and sends no reply when the payload lacks user_loginname.
	 */
	private void userlogin(HRequset request, JSONObject m) {

		System.err.println("-----");
		try {

			JSONObject resObj = new JSONObject();
			String user_loginname;
			String user_password;
			JSONObject jo;
			if (m.has("user_loginname")) {
				user_loginname = m.getString("user_loginname");
				user_password = m.getString("user_password");
				// The credential check runs as a count query before the row is fetched. A wrong
				// name or password takes the code 1 branch.
				if (isExist(user_loginname, user_password)) {
					jo = getUniqueResult("select " + userSql + " from user where user_loginname='" + escapeSql(user_loginname) + "' and user_password='"
							+ escapeSql(user_password) + "'");
					int user_id = jo.getInt("user_id");
					// Must run before the user row is re-read by id, so the reply reflects the
					// daily reset and the stamina gain.
					checkTime(user_id, request);
					jo = getUniqueResult("select " + userSql + " from user where user_id=" + user_id);
					
					// Looks up the car flagged is_captain=1; a user without one gets user_carid 0.
					JSONObject carJo = getUniqueResult("select car_id"+" from car where user_id = "+user_id+" and is_captain = 1");
					
					if(carJo.has("car_id"))
						jo.put("user_carid",carJo.getInt("car_id"));
					else
						jo.put("user_carid", 0);
					
					JSONObject data = new JSONObject();
					data.put("user", jo);
					resObj.put("code", 0);
					resObj.put("data", data);
					// The session is registered before the reply is sent, so a client acting on
					// the reply is already in userMap.
					login(request, user_id);
				} else {
					JSONObject data = new JSONObject();
					data.put("info", "用户名或者密码错误!");
					resObj.put("code", 1);
					resObj.put("data", data);
				}
				request.response("login", resObj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Called by the framework when the connection closes. It only unregisters the user and sends
	 * nothing.
	 */
	@com.evdevel.anotation.SessionClose
	public void close(@HReq HRequset request){
		System.out.println("close");
		//客户端断开连接
		loginout(request);
	}
	/**
	 * 一链接就调用，然后判断user_id是否存在
	 * 
	 * @param str
	 *            字符串收当前用户的user_id
	 * @throws JSONException
	 */
	@com.evdevel.anotation.Request("connect")
	public void connect(@HReq HRequset request, @com.evdevel.anotation.SrcParam String str) throws JSONException {
		// The payload may be an empty string or JSON with user_id. Parse errors are swallowed, so
		// the client always gets the server time in milliseconds back.
		if (!str.equals("")) {
			try {
				JSONObject json = new JSONObject(str);
				if (json.has("user_id")) {
					int user_id = json.getInt("user_id");
					login(request, user_id);
				}
			} catch (Exception e) {
			}
		}
		request.response("connect", System.currentTimeMillis());
	}
	/**
	 * 修改密码
	 * 
	 * @param m
	 */
	@com.evdevel.anotation.Request("fixpwd")
	public void fixpwd(@HReq HRequset request, @com.evdevel.anotation.SrcParam JSONObject m) {
		try {
			JSONObject resObj = new JSONObject();
			String user_id = m.getString("user_id");
			String user_oldpassword = m.getString("user_oldpassword");
			String user_newpassword = m.getString("user_newpassword");
			// user_id is matched as a quoted string. A missing or null row and a wrong old
			// password both leave f false and give code 1.
			JSONObject user = getUniqueResult("select user_password from user where user_id = '" + escapeSql(user_id) + "'");
			boolean f = false;
			JSONObject data = new JSONObject();
			// Plain string comparison with the stored password value.
			if (user != null && user.getString("user_password").equals(user_oldpassword)) {
				f = set("update user set user_password='" + escapeSql(user_newpassword) + "' where user_id= '" + escapeSql(user_id) + "'");
			}
			if (f) {
				resObj.put("code", 0);
				data.put("info", "修改密码成功");
				resObj.put("data", data);
			} else {
				resObj.put("code", 1);
				data.put("info", "修改密码失败");
				resObj.put("data", data);
			}
			request.response("fixpwd", resObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@com.evdevel.anotation.Request("getFriendHeros")
	public void getFriendHeros(@HReq HRequset request, @com.evdevel.anotation.SrcParam int user_id) {
	}
	/**
	 * 按登录名检查用户是否存在，存在则登录
	 * 
	 * @param loginname
	 */
	@com.evdevel.anotation.Request("isCanLogin")
	public void isCanLogin(@HReq HRequset request, @com.evdevel.anotation.SrcParam String loginname) {

		try {
			JSONObject resObj = new JSONObject();
			// Matches on login name only, with no password check, then builds the same
			// user-plus-captain-car reply as the password login.
			if (isExistUid(loginname)) {
				JSONObject user = getUniqueResult("select " + userSql + " from user where user_loginname='" + escapeSql(loginname) + "'");
				JSONObject data = new JSONObject();
				resObj.put("isCanLogin", true);
				
				int user_id = user.getInt("user_id");
				JSONObject carJo = getUniqueResult("select car_id"+" from car where user_id = "+user_id+" and is_captain = 1");
				
				if(carJo.has("car_id"))
					user.put("user_carid",carJo.getInt("car_id"));
				else
					user.put("user_carid", 0);
				data.put("user", user);
				resObj.put("code", 0);
				resObj.put("data", data);
				JSONObject roleObj = new JSONObject();
				roleObj.put("user_id", user.getInt("user_id"));
				roleObj.put("user_loginname", user.getString("user_loginname"));
				roleObj.put("user_nickname", user.getString("user_nickname"));
				// Stores a short id, login name and nickname record on the session as "curuser".
				request.setAttribute("curuser", roleObj);
				login(request, user_id);
			} else {
				resObj.put("isCanLogin", false);
				resObj.put("code", 1);
			}
			request.response("isCanLogin", resObj);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 根据user_name和password 来判断改用户是否存在
	 * 
	 * @return 存在为true 不存在为false
	 */
	public boolean isExist(String user_name, String password) {
		// True when at least one row matches both login name and password.
		String sql = "select count(*) rowCount from user where user_loginname='" + escapeSql(user_name) + "' and user_password='" + escapeSql(password)
				+ "'";
		return getCount(sql) > 0;
	}
	/**
	 * Despite the parameter name, this matches user_loginname.
	 */
	public boolean isExistUid(String userid) {
		String sql = "select count(*) rowCount from user where user_loginname='" + escapeSql(userid) + "'";
		return getCount(sql) > 0;
	}
	/**
	 * 用户登陆逻辑处理 构造一个jsonObject 通过userlogin方法中发送回给客户端
	 * 
	 * @param request
	 * @param jo
	 *            得到当前用户传过来的用户名和密码 根据该用户名和密码来判断该玩家是否是注册用户
	 */
	@com.evdevel.anotation.Request("login")
	public void login(@HReq HRequset request, @com.evdevel.anotation.SrcParam JSONObject jo) {
		// Delegates to userlogin, which decides whether any reply is sent.
		userlogin(request, jo);
	}
	/**
	 *断开链接
	 */
	@com.evdevel.anotation.Request("offline")
	public void offline(@HReq HRequset request, @com.evdevel.anotation.SrcParam JSONObject jo) throws JSONException {
		// Unregisters first, then confirms with an empty "offline" message on the same session.
		loginout(request);
		request.response("offline", new JSONObject());
	}
	/**
	 * 快速注册，当前用户不用填写基本信息，后台会自动为当前用户分配一个login_name和password
	 * 
	 * @param request
	 */
	@com.evdevel.anotation.Request("quickRegist")
	public void quickRegist(@HReq HRequset request) {
		try {
			JSONObject resObj = new JSONObject();
			String username = getUserName();// 随机用户名
			String password = getUserPwd();// 随机密码
			// Rejects the generated name with code 1 when a row already uses it as login name.
			String sql = "select count(*) rowCount from user where user_loginname='" + username + "'";
			
			if (getCount(sql) == 0) {//不存在
				
				Random i_random_icon = new Random();
				// Icon id is 1, 2 or 3.
				int iconId = i_random_icon.nextInt(3) + 1;//设置头像
				
				String sql_id = "insert into user (user_id,user_loginname,user_password,user_nickname,user_iconid)"
						+ " values (null,'" + username + "','" + password + "','" + username + "','" + iconId + "')";
				// insert returns the new row id. If it is 0 or less, no branch fills resObj, and
				// the reply is sent without a code.
				int user_id = insert(sql_id);
				if (user_id > 0) {//成功注册
					Random randomName = new Random();
					// ar ranges over 1 to 3 and only 2 picks the woman list, so that list is drawn
					// about one time in three.
					int ar = randomName.nextInt(3) + 1;
					String randomNaN;
					if (ar == 2) {
						randomNaN = womanName.woman[randomName.nextInt(womanName.woman.length)];
					} else {
						randomNaN = manName.man[randomName.nextInt(manName.man.length)];
					}
					System.out.println("nickname^^^^^^^^^:" + randomNaN);

					JSONObject rolJson = new JSONObject();
					rolJson.put("user_nickname", randomNaN);
					// Overwrites the nickname, which the insert set to the login name, with the
					// random name. It also sets win and lose to 0, mcoin to 2000 and hcoin to 0 on
					// the row.
					registExtra(user_id, rolJson);

					JSONObject userObj = new JSONObject();
					userObj.put("user_loginname", username);
					userObj.put("user_password", password);
					userObj.put("user_nickname", randomNaN);
					userObj.put("user_id", user_id);
					userObj.put("user_mcoin", 2000);//游戏币
					userObj.put("user_hcoin", 0);
					userObj.put("user_win", 0);
					userObj.put("user_lose", 0);
					userObj.put("user_level", 1);
					userObj.put("user_hp", 300);
					userObj.put("user_iconid", iconId);
					userObj.put("user_levelcard", 0);
					userObj.put("user_fuben", 0);
				
					resObj.put("code", 0);
					resObj.put("data", userObj);
					userObj.put("user_zaixian", 0);
					userObj.put("user_contractgrade", 1);
					userObj.put("user_missionId", 1);
					userObj.put("user_missionStatus", 0);
					userObj.put("user_contractcount", 0);
					userObj.put("user_exp", 0);
					userObj.put("user_challengecount", 15);
					userObj.put("user_carid", 5024);
					
					// Three independent level-1 draws. Each is 5021 to 5023 with 80% chance,
					// otherwise 5017 to 5019. They are stored as text such as "5022,5017,5021".
					int r1 = setRandom(1);//随机卡
					int r2 = setRandom(1);
					int r3 = setRandom(1);
					JSONObject roleJson1 = new JSONObject();
					roleJson1.put("code", 0);
					roleJson1.put("first", r1);
					roleJson1.put("second", r2);
					roleJson1.put("third", r3);
					
					long curTime = System.currentTimeMillis();
					// The refresh time is set 30 minutes ahead of registration.
					curTime = curTime + 30 * 60 * 1000;
					String carList  = r1+","+ r2+","+r3;
					String sql_rank = "insert into refreshcarlist (user_id,user_time,user_carlist) values (" + user_id + ","
							+ curTime + ",'" + carList + "')";
					set(sql_rank);
					
					// Registers the new session the same way a password login does.
					login(request, user_id);
					userMap.put(user_id, new HRequset(request.getSession()));
					
					set("insert into bag (user_id,goods_id,count,goods_lev) values (" + user_id + ","+1061+",1,1)");//赠送物品
					set("insert into bag (user_id,goods_id,count,goods_lev) values (" + user_id + ","+1042+",5,1)");//赠送物品
					
					set("insert into car (user_id,car_id,is_captain,potential) values (" + user_id + ","+5024+",1,4)");//赠送物品
					set("insert into car (user_id,car_id,is_captain,potential) values (" + user_id + ","+5023+",0,4)");//赠送物品
					set("insert into car (user_id,car_id,is_captain,potential) values (" + user_id + ","+5022+",0,4)");//赠送物品
				}
			} else {
				resObj.put("code", 1);
				JSONObject data = new JSONObject();
				data.put("info", "登录名已存在");
				resObj.put("data", data);
			}

			request.response("quickRegist", resObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 注册，当前用户必须填写用户名，密码，和昵称等基本信息 不能分配name和password
	 * 
	 * @param request
	 * @param rolJson
	 *            {"user_loginname":"player01","user_password":"1234",
	 *            "extra":{"user_nickname":"player"}} 获取当前用户的注册信息之后 发送到数据库添加 给该用户
	 *            对用头像等信息
	 */
	@com.evdevel.anotation.Request("regist")
	public void regist(@HReq HRequset request, @com.evdevel.anotation.SrcParam JSONObject rolJson) {
		try {
			JSONObject resObj = new JSONObject();
			String username = rolJson.getString("user_loginname");
			String password = rolJson.getString("user_password");
			String nickname = rolJson.getString("user_nickname");
			// Uniqueness is checked on the top-level user_nickname. The name written by
			// registExtra is taken from the nested "extra" object.
			String sql = "select count(*) rowCount from user where user_nickname='" + escapeSql(nickname) + "'";
			if (getCount(sql) == 0) {//昵称不存在
				// The insert sets only login name and password; registExtra fills in the starting
				// values afterwards.
				String sql_id = "insert into user (user_id,user_loginname,user_password)" + " values (null,'" + escapeSql(username) + "','" + escapeSql(password)
						+ "')";// 添加user表
				int user_id = insert(sql_id);
				registExtra(user_id, rolJson.getJSONObject("extra"));
				resObj.put("code", 0);
				JSONObject userObj = new JSONObject();
				userObj.put("user_loginname", username);
				userObj.put("user_password", password);
				userObj.put("user_nickname", nickname);
				userObj.put("user_id", user_id);
				userObj.put("user_mcoin", 2000);

				userObj.put("user_hcoin", 0);
				userObj.put("user_win", 0);
				userObj.put("user_lose", 0);
				userObj.put("user_level", 1);
				userObj.put("user_hp", 300);
				userObj.put("user_levelcard", 0);
				userObj.put("user_fuben", 0);
				userObj.put("user_zaixian", 0);
				userObj.put("user_contractgrade", 1);
				userObj.put("user_missionId", 1);
				userObj.put("user_missionStatus", 0);
				userObj.put("user_contractcount", 0);
				userObj.put("user_exp", 0);
				userObj.put("user_challengecount", 15);
				userObj.put("user_carid", 5024);
				
				// Same starting card draw and refresh-list row as quickRegist.
				int r1 = setRandom(1);//随机卡
				int r2 = setRandom(1);
				int r3 = setRandom(1);
				JSONObject roleJson = new JSONObject();
				roleJson.put("code", 0);
				roleJson.put("first", r1);
				roleJson.put("second", r2);
				roleJson.put("third", r3);
				
				long curTime = System.currentTimeMillis();
				curTime = curTime + 30 * 60 * 1000;
				String carList  = r1+","+ r2+","+r3;
				String sql_rank = "insert into refreshcarlist (user_id,user_time,user_carlist) values (" + user_id + "," + curTime
						+ ",'" + carList + "')";
				set(sql_rank);
				
				// Registration logs the new session in, so no separate login request is needed.
				login(request, user_id);

				userMap.put(userObj.getInt("user_id"), new HRequset(request.getSession()));
				resObj.put("data", userObj);
				
				
				set("insert into bag (user_id,goods_id,count,goods_lev) values (" + user_id + ","+1061+",1,1)");//赠送物品
				set("insert into bag (user_id,goods_id,count,goods_lev) values (" + user_id + ","+1042+",5,1)");//赠送物品
				
				set("insert into car (user_id,car_id,is_captain,potential) values (" + user_id + ","+5024+",1,4)");//赠送物品
				set("insert into car (user_id,car_id,is_captain,potential) values (" + user_id + ","+5023+",0,4)");//赠送物品
				set("insert into car (user_id,car_id,is_captain,potential) values (" + user_id + ","+5022+",0,4)");//赠送物品
				
			} else {
				resObj.put("code", 1);
				JSONObject data = new JSONObject();
				data.put("info", "用户昵称已存在");
				resObj.put("data", data);
			}
			request.response("regist", resObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 完善数据库中user表对应当前用户的相关信息
	 * 
	 * @param id
	 *            user_id
	 * @param json
	 *            创建人物角色信息 {"user_nickname":"玩家"}
	 */
	public void registExtra(int id, JSONObject json) {
		// A missing user_nickname throws JSONException, which is caught here, so the row keeps its
		// insert-time values.
		try {
			set("update user set user_nickname='" + escapeSql(json.getString("user_nickname")) + "',user_win='0',user_lose='0',user_mcoin='2000',user_hcoin='0' where user_id= '" + id + "'");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@com.evdevel.anotation.Request("setIcon")
	public void setIcon(@HReq HRequset request, @com.evdevel.anotation.SrcParam JSONObject js) {

		try {
			JSONObject jo = new JSONObject();
			int roleid = js.getInt("roleid");
			boolean f = false;
			// The row is chosen by getUser_id(request). The framework's boolean result picks code
			// 0 or 1.
			f = set("update user set user_iconid=" + roleid + " where user_id=" + getUser_id(request));
			if (f) {
				jo.put("code", 0);
			} else {
				jo.put("code", 1);
			}
			request.response("setIcon", jo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@com.evdevel.anotation.Request("setRole")
	public void setRole(@HReq HRequset request, @com.evdevel.anotation.SrcParam JSONObject js) {
		try {
			JSONObject jo = new JSONObject();
			// All three fields must be present and numeric, or the JSONException skips the reply.
			// When they are present, the reply is always code 0 with empty data.
			int roltype = js.getInt("roletype");
			int userid = js.getInt("userid");
			int islead = js.getInt("islead");
			JSONObject data = new JSONObject();
			jo.put("code", 0);
			jo.put("data", data);
			request.response("setRole", jo);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 用户hashmap注册
	 */
	public final static Map<Integer, HRequset> userMap = new ConcurrentHashMap<Integer, HRequset>();
}
