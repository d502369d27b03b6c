/*
 * Validates form input for register, login, password change and quick register, posts it through
 * Game.getGame().post under an action name, and turns the reply into callbacks. Each reply is read
 * by its "code": Constant.SUCCESS or Constant.FAIL passes the reply's "data" object to the
 * matching callback, and any other code calls none. A failed check shows a toast and returns
 * without sending a request; FixPwd alone also calls Fix_Cancle, and only when the current
 * password is wrong. Successful register, login and password change store the account in the
 * Singleton, and FixPwd later reads the stored user back. Exceptions are printed and swallowed, so
 * no callback follows them.
 */
package com.evdevel.login;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.gdx.gui.interfaces.ToastHelper;
import com.evdevel.screens.Game;
import com.evdevel.zekb.data.Constant;
import com.evdevel.zekb.data.UserData;
import com.evdevel.zekb.util.Singleton;
import com.evdevel.zekb.util.Tools;

public class Login {
	public Game game = Game.getGame();

	//--注册--
	public interface IRegist {
		void Regist_Success(JSONObject userJson);

		void Regist_Fail(JSONObject error);
	}
	
	/**
	 * Checks run in a fixed order, and the first one that fails shows its toast and ends the call,
	 * so no request is sent.
	 */
	public static void Regist(String user_loginname, String user_password, String user_password1, JSONObject extra,IRegist iRegist) {
		// Passwords are trimmed too, so "abc " and "abc" count as the same password here and in
		// what the server receives.
		user_loginname = user_loginname.trim();
		user_password = user_password.trim();
		user_password1 = user_password1.trim();
		
		if ("".equals(user_loginname) || user_loginname == null) {
			ToastHelper.make().show("登录名不能为空!");
			return;
		}
		if(MinGanCi.isMinGan(user_loginname)){
			ToastHelper.make().show("用户名不能含有敏感词!");
			return;
		}
		// \w matches only ASCII letters, digits and underscore, so "abc_1" passes while "ab-c" or
		// a name with non-ASCII characters fails.
		if (!user_loginname.matches("^\\w+$")) {
			ToastHelper.make().show("登录名只能为英文、数字或者下划线!");
			return;
		}
		if ("".equals(user_password) || user_password == null) {
			ToastHelper.make().show("密码不能为空！");
			return;
		}
		if ("".equals(user_password1) || user_password1 == null) {
			ToastHelper.make().show("重复密码不能为空！");
			return;
		}
		if (!user_password1.equals(user_password)) {
			ToastHelper.make().show("两次密码不一致！");
			return;
		}
		try {
			// A missing "user_nickname" key throws JSONException, which is printed and ends the
			// call with no request and no callback.
			String user_nickname = extra.getString("user_nickname").trim();
			if ("".equals(user_nickname) || user_nickname == null) {
				ToastHelper.make().show("昵称不能为空!");
				return;
			}
			if( MinGanCi.isMinGan(user_nickname)){
				ToastHelper.make().show("昵称不能含有敏感词!");
				return;
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
			return;
		}

		JSONObject data = new JSONObject();
		try {
			data.put("user_loginname", user_loginname);
			data.put("user_password", user_password);
			// The trimmed nickname goes at the top level, while extra is also sent whole with its
			// untrimmed value.
			data.put("user_nickname", extra.getString("user_nickname").trim());
			data.put("extra", extra);
			JSONObject jsonObject = (JSONObject) Game.getGame()
					.post("regist", data);

			switch (jsonObject.getInt("code")) {
			case Constant.SUCCESS:
				iRegist.Regist_Success(jsonObject.getJSONObject("data"));
				// Runs after Regist_Success returns, so an exception thrown by the callback skips
				// it, because the catch below wraps the whole switch.
				Singleton.getIntance().setAccount(user_loginname, user_password);
				break;
			case Constant.FAIL:
				iRegist.Regist_Fail(jsonObject.getJSONObject("data"));
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//登录
	public interface ILogin {
		void Login_Success(JSONObject userJson);
		void Login_Fail(JSONObject error);
	}
	/**
	 * Unlike the other methods here, a null iLogin is allowed and simply means no callback.
	 */
	public static void login(String user_loginname, String user_password,ILogin iLogin) {
		user_loginname = user_loginname.trim();
		user_password = user_password.trim();
		
		if ("".equals(user_loginname) || user_loginname == null) {
			ToastHelper.make().show("用户名不能为空!");
			return;
		}
		if ("".equals(user_password) || user_password == null) {
			ToastHelper.make().show("密码不能为空!");
			return;
		}
		
		try {
			JSONObject jsonObject1 = new JSONObject();
			jsonObject1.put("user_loginname", user_loginname);
			jsonObject1.put("user_password", user_password);
			JSONObject jsonObject2 = (JSONObject) Game.getGame().post("login", jsonObject1);

			switch (jsonObject2.getInt("code")) {
			case Constant.SUCCESS:
				// The user record sits under data.user, and both the callback and UserData get
				// only that inner object.
				JSONObject userJson = jsonObject2.getJSONObject("data").getJSONObject("user");
				// getInt throws when "user_level" is absent, and the catch then skips storing the
				// user and the callback.
				System.err.println(userJson.getInt("user_level"));
				//进行单例存储
				Singleton.getIntance().setUserData((UserData) Tools.getObjectByMap(userJson, UserData.class));
				Singleton.getIntance().setAccount(user_loginname, user_password);
				if (iLogin != null)
					iLogin.Login_Success(userJson);
				break;
			case Constant.FAIL:
				if (iLogin != null)
					iLogin.Login_Fail(jsonObject2.getJSONObject("data"));
				break;
			default:
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//修改密码
	public interface IFix {
		void Fix_Success(JSONObject userJson);
		void Fix_Fail(JSONObject error);
		void Fix_Cancle();
	}
	
	/**
	 * user_password is the current password and is not trimmed, unlike the new ones.
	 * user_loginname is checked but used only to save the account.
	 */
	public static void FixPwd(String user_loginname, String user_password, String user_password1,String user_password2,JSONObject extra,IFix iFix){
		user_loginname = user_loginname.trim();
		user_password1 = user_password1.trim();
		user_password2 = user_password2.trim();
		
		// Comes from the UserData that login stores in the Singleton, so this relies on an earlier
		// successful login.
		String oldpwd = Singleton.getIntance().getUserData().getUser_password();//系统保存的密码
		if ("".equals(user_loginname) || user_loginname == null) {
			ToastHelper.make().show("登录名不能为空!");
			return;
		}
		if(MinGanCi.isMinGan(user_loginname)){
			ToastHelper.make().show("用户名不能含有敏感词!");
			return;
		}
		if (!user_loginname.matches("^\\w+$")) {
			ToastHelper.make().show("登录名只能为英文、数字或者下划线!");
			return;
		}
		if ("".equals(user_password1) || user_password1 == null) {
			ToastHelper.make().show("密码不能为空！");
			return;
		}
		if ("".equals(user_password2) || user_password2 == null) {
			ToastHelper.make().show("重复密码不能为空！");
			return;
		}
		if (!user_password2.equals(user_password1)) {
			ToastHelper.make().show("两次密码不一致！");
			return;
		}
		// The current password is checked against the stored one, not by the server. On a mismatch
		// Fix_Cancle fires as well as the toast.
		if (!user_password.equals(oldpwd)) {
			ToastHelper.make().show("当前密码输入不正确,请重试");
			iFix.Fix_Cancle();
			return;
		}//检验密码
		try {
			JSONObject jsonObject1 = new JSONObject();
			// The server identifies the user by the stored user_id, not by the typed login name.
			jsonObject1.put("user_id", Singleton.getIntance().getUserData().getUser_id());
			jsonObject1.put("user_oldpassword", user_password);
			jsonObject1.put("user_newpassword", user_password1);
			jsonObject1.put("extra", extra);
			JSONObject jsonObject2 = (JSONObject) Game.getGame().post("fixpwd", jsonObject1);

			switch (jsonObject2.getInt("code")) {
			case Constant.SUCCESS:
				iFix.Fix_Success(jsonObject2.getJSONObject("data"));
				// Saves the new password so the Singleton's account matches the changed one.
				Singleton.getIntance().setAccount(user_loginname, user_password1);
				break;
			case Constant.FAIL:
				iFix.Fix_Fail(jsonObject2.getJSONObject("data"));
				break;
			default:
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//快速注册
	public interface IQuickRegist {
		void QuickRegist_Success(JSONObject userJson);
		void QuickRegist_Fail(JSONObject error);
	}
	/**
	 * Sends an empty object, so the server chooses the account. Nothing is stored in the Singleton
	 * here, and the reply is printed to stdout.
	 */
	public static void quickRegist(IQuickRegist iQuickRegist) {
		try {
			JSONObject jsonObject2 = (JSONObject) Game.getGame().post("quickRegist",new JSONObject());
			System.out.println(jsonObject2.toString());
			switch (jsonObject2.getInt("code")) {
			case Constant.SUCCESS:
				iQuickRegist.QuickRegist_Success(jsonObject2.getJSONObject("data"));
				break;
			case Constant.FAIL:
				iQuickRegist.QuickRegist_Fail(jsonObject2.getJSONObject("data"));
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


}
