/*
 * Static client for account requests: each method builds a JSON body, sends it with game.post and
 * reads the integer code. It then calls the matching callback on the caller's thread before
 * returning. Only SUCCESS and FAIL reach the callbacks. NOLOGIN, 3, unlisted codes and any
 * exception end with at most a printed stack trace.
 */
package com.evdevel.zekb.data;

import atg.taglib.json.util.JSONObject;

import com.evdevel.zekb.MGame;
import com.evdevel.zekb.util.Singleton;

public class Beginning {
	public static MGame game = MGame.getIntance();

	public interface ILogin {
		public void Login_Success(JSONObject js);
		public void Login_Fail(JSONObject js);
	}

	public interface IRegist {
		public void Regist_Success(JSONObject js);
		public void Regist_Fail(JSONObject js);
	}
	public interface IQuickRegist {
		public void QuickRegist_Success(JSONObject js);
		public void QuickRegist_Fail(JSONObject js);
	}
	
	/**
	 * 用登录名和密码登录
	 * @param password 
	 * */
	public static void login(String user_loginname, String password,
			ILogin Login) {
		user_loginname = user_loginname.trim();
		password = password.trim();
		// Blank input only prints a message and returns; no callback fires.
		if("".equals(user_loginname) || user_loginname==null){
			System.out.println("用户名不能为空!");
			return;
		}else if("".equals(password) || password==null){
			System.out.println("密码不能为空!");
			return;
		}else {
			JSONObject json = new JSONObject();
			JSONObject data = null;
			try {
				json.put("user_loginname", user_loginname);
				json.put("user_password", password);
				// Any failure from post, or a missing key, lands in the catch below, so neither
				// callback is called.
				JSONObject js1 = (JSONObject)game.post("login", json);
					switch (js1.getInt("code")) {
					case Constant.SUCCESS:
						data = js1.getJSONObject("data").getJSONObject("user");
						JSONObject data2 = js1.getJSONObject("data").getJSONObject("others");
						//以下一组数据保存到单例
						Singleton.getIntance().userData.user_nickname=data.getString("nickname");
						Singleton.getIntance().userData.user_level=data.getInt("user_level");
						Singleton.getIntance().userData.user_exp=data.getInt("user_exp");
						Singleton.getIntance().userData.user_capacity=data.getInt("user_capacity");
						Singleton.getIntance().userData.user_title=data.getInt("user_title");
						Login.Login_Success(data2);
						break;
					case Constant.FAIL:
						data = js1.getJSONObject("data");
						Login.Login_Fail(data);
						break;

					// NOLOGIN falls through to case 3, and both are ignored.
					case Constant.NOLOGIN:
				// 未登录错误（无法登录错误）
					case 3:
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	
	public static void quickRegist(IQuickRegist QRegist) {
		try {
				// Sends an empty body; the reply's data object goes straight to the callback.
				JSONObject js1 = (JSONObject) game.post("QuikRegist",
						new JSONObject());
				switch (js1.getInt("code")) {
				case Constant.SUCCESS:
					QRegist.QuickRegist_Success(js1.getJSONObject("data"));
					break;
				case Constant.FAIL:
					QRegist.QuickRegist_Fail(js1.getJSONObject("data"));
					break;
				case Constant.NOLOGIN:
					break;
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 校验注册信息后提交注册
	 * @param password 
	 * @param password2 
	 * @param user_loginname 
	 * 
	 * */
	public static void regist(String user_loginname, String password, String password2,String nickname,
			IRegist regist) {
		user_loginname = user_loginname.trim();
		password = password.trim();
		password2 = password2.trim();
		// Checks run in order, and only the first failure is printed; the request goes out only
		// when all of them pass. The word pattern accepts letters, digits and underscore, so abc_1
		// passes and ab-1 fails. The nickname is sent unchecked.
		if ("".equals(user_loginname) || user_loginname == null) {
			System.out.println("登录名不能为空");
		} else if(!user_loginname.matches("^\\w+$")){
			System.out.println("登录名只能为英文、数字或者下划线!");
		} else if("".equals(password) || password == null) {
			System.out.println("密码不能为空！");
		} else if("".equals(password2) || password2 == null) {
			System.out.println("重复密码不能为空！");
		} else if(!password.matches("^\\w+$")){
			System.out.println("密码只能为英文、数字或者下划线!");
		} else if(!password2.equals(password)){
			System.out.println("两次密码不一致！");
		} else {
			JSONObject json = new JSONObject();
			try {
				json.put("user_loginname", user_loginname);
				json.put("user_password", password);
				json.put("nickname", nickname);
				JSONObject js1 = (JSONObject) game.post("Regist", json);
				switch (js1.getInt("code")) {
				case Constant.SUCCESS:
					regist.Regist_Success(js1.getJSONObject("data"));
					break;
				case Constant.FAIL:
					regist.Regist_Fail(js1.getJSONObject("data"));
					break;
				case Constant.NOLOGIN:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
