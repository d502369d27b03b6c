/*
 * Builds a player's car by copying base stats for its car_id from the shared car table and adding
 * the player's per-stat bonuses from its JSON.
 */
package com.evdevel.zekb.data;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.zekb.util.Singleton;

public class PlayerCarData extends CarData  {
	public int user_id;//车俩所拥有者的id
	private CarData data ;
	public int getUser_id() {
		return user_id;
	}
	
	/*
	 * carObj是一个json对象，存着玩家所拥有车俩的属性，
	 * 由car_id取得车俩的基础属性，再加上各项加成
	 */
	public void setCarObj(JSONObject carObj) {
		this.carObj = carObj;
		try {
			int car_id = carObj.getInt("car_id");
			// Base stats come from the shared table keyed by car_id; the JSON must also hold
			// acc_add, brake_add, speed_add, control_add and user_id.
			JSONObject baseCarObj = Singleton.getIntance().cars.carMap.get(car_id);
			data = new CarData();
			data.setCarObj(baseCarObj);
			
			setCarName(data.carName);
			setCarAcc(data.carAcc+carObj.getInt("acc_add"));
			setCarBrake(data.carBrake+carObj.getInt("brake_add"));
			setFinalCarSpeed(data.carSpeed+carObj.getInt("speed_add"));
			setCarControl(data.carControl+carObj.getInt("control_add"));
			setCarIntroduce(data.carIntroduce);
			setType(data.type);
			setCarId(car_id);
			setUser_id(carObj.getInt("user_id"));
		
		} catch (JSONException e) {
			// A missing key stops the copy here and leaves the later fields unset.
			e.printStackTrace();
		}
		
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	
}
