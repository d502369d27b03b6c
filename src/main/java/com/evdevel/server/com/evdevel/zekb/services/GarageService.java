/*
 * Serves garage requests on the caller's cars: listing them with bag counts, removing one, trading
 * one for cream or coin, and choosing the captain car. Every query filters by the user id taken
 * from the request, so only the caller's own rows are touched. The is_captain flag set here is the
 * one FriendService reads to pick the car shown for a user.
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

@Service
public class GarageService extends BaseService {
	public GarageService() {

	}

	@Request("abandonCar")
	public void abandonCar(@HReq HRequset requset, @SrcParam int carid) {
		try {
			JSONObject jo = new JSONObject();
			int user_id = getUser_id(requset);
			// The car is removed with no currency given back, and the reply reports set's boolean
			// as rs.
			boolean rs = set("delete from car where user_id=" + user_id
					+ " and car_id=" + carid);
			jo.put("rs", rs);
			requset.response("abandonCar", jo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Request("getCars")
	public void getCars(@HReq HRequset request, @SrcParam int obj) {
		JSONObject result = new JSONObject();
		int user_id = getUser_id(request);
		// Sorting by is_captain desc puts the captain car first in carsArray.
		JSONArray ja = get("select * from car where user_id= " + user_id
				+ " order by is_captain desc");
		// Five bag counts are read by fixed goods ids; a count is sent only as read, and a result
		// without count leaves that value at 0.
		JSONObject jo1 = getUniqueResult("select count from bag where goods_id=1042 and user_id="
				+ user_id);
		JSONObject jo2 = getUniqueResult("select count from bag where goods_id=1043 and user_id="
				+ user_id);
		JSONObject jo3 = getUniqueResult("select count from bag where goods_id=1044 and user_id="
				+ user_id);
		JSONObject jo4 = getUniqueResult("select count from bag where goods_id=1045 and user_id="
				+ user_id);
		JSONObject jo5 = getUniqueResult("select count from bag where goods_id=1046 and user_id="
				+ user_id);
		int creamnum = 0;
		int Levnum1 = 0;
		int Levnum2 = 0;
		int Levnum3 = 0;
		int Levnum4 = 0;
		try {
			if (jo1.has("count")) {
				creamnum = jo1.getInt("count");
			}
			if (jo2.has("count")) {
				Levnum1 = jo2.getInt("count");
			}
			if (jo3.has("count")) {
				Levnum2 = jo3.getInt("count");
			}
			if (jo4.has("count")) {
				Levnum3 = jo4.getInt("count");
			}
			if (jo5.has("count")) {
				Levnum4 = jo5.getInt("count");
			}
			if (ja != null) {
				result.put("code", 0);
				result.put("carsArray", ja);
				result.put("creamNum", creamnum);
				result.put("level1", Levnum1);
				result.put("level2", Levnum2);
				result.put("level3", Levnum3);
				result.put("level4", Levnum4);
			} else {
				result.put("code", 1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.response("getCars", result);
	}

	@Request("getFightCars")
	public void getFightCars(@HReq HRequset request, @SrcParam int obj) {
		JSONObject result = new JSONObject();
		int user_id = getUser_id(request);
		JSONArray ja = get("select * from car where user_id= " + user_id
				+ " order by is_captain desc");
		// The items returned are bag rows with goods_id at most 1021 and a positive count.
		JSONArray item = get("select count,goods_id from bag where goods_id<=1021 and count>0 and user_id="
				+ user_id);
		try {
			if (ja != null) {
				result.put("code", 0);
				result.put("carsArray", ja);
				result.put("itemArray", item);
			} else {
				result.put("code", 1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request.response("getFightCars", result);
	}

	@Request("recyCars")
	public void recyCars(@HReq HRequset requset, @SrcParam JSONObject obj) {
		try {
			JSONObject jo = new JSONObject();
			// obj格式{car_id：?，cream：？}
			int user_id = getUser_id(requset);
			int car_id = obj.getInt("car_id");
			int cream = obj.getInt("cream");
			// The cream is credited only when the delete removed a row, so an unknown or repeated
			// car_id earns nothing. The amount comes from the client, and the reply is rs true
			// either way.
			int del = update("delete from car where user_id=" + user_id + " and car_id="
					+ car_id);
			int num = del > 0 ? update("update user set user_cream=user_cream+" + cream
					+ " where user_id=" + user_id) : 0;
			jo.put("rs", true);
			requset.response("recyCars", jo);
			System.out.println(num);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Request("sellCars")
	public void sellCars(@HReq HRequset requset, @SrcParam JSONObject obj) {
		try {
			// obj格式{car_id：?，coin：？}
			int car_id = obj.getInt("car_id");
			int coin = obj.getInt("coin");
			JSONObject jo = new JSONObject();
			int user_id = getUser_id(requset);
			int del = update("delete from car where user_id=" + user_id + " and car_id="
					+ car_id);
			// The coin amount is added only when the delete removed a row, so a car that was
			// already gone earns nothing. The reply is still rs true.
			int num = del > 0 ? update("update user set user_mcoin=user_mcoin+" + coin
					+ " where user_id= " + user_id) : 0;
			System.out.println(num);
			jo.put("rs", true);
			requset.response("sellCars", jo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Request("setCaptain")
	public void setCaptain(@HReq HRequset requset, @SrcParam JSONObject obj) {
		try {
			int user_id = getUser_id(requset);
			JSONObject jo = new JSONObject();
			int car_id = obj.getInt("car_id");
			// The current captain is cleared before the chosen car is flagged. If car_id is not
			// one of the caller's cars, num2 is 0 and the user is left with no captain car.
			int num1 = update("update car set is_captain=0 where user_id="
					+ user_id + " and is_captain =1");
			int num2 = update("update car set is_captain=1 where user_id="
					+ user_id + " and car_id=" + car_id);
			jo.put("rs", true);
			System.out.println(num1 + "" + num2);
			requset.response("setCaptain", jo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
