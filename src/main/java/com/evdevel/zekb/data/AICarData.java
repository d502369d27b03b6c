/*
 * Loads an AI car's stats from a JSON record. The name comes from the shared car map by carid, and
 * speed is converted through setFinalCarSpeed. isJY selects the acc2, brake2 and control2 keys
 * instead of acc, brake and control.
 */
package com.evdevel.zekb.data;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.zekb.util.Singleton;

public class AICarData extends CarData {

	boolean isJY;

	/**
	 * @param isJY
	 *            是否是精英AI
	 */
	public AICarData(boolean isJY) {
		this.isJY = isJY;
	}

	@Override
	public void setCarObj(JSONObject carObj) {
		this.carObj = carObj;
		try {
			this.setCarId(carObj.getInt("carid"));
			this.setCarName(Singleton.getIntance().cars.carMap.get(carObj.getInt("carid")).getString("name"));
			this.setType(carObj.getInt("type"));
			if(isJY) {
				this.setCarAcc(carObj.getInt("acc2"));
				this.setCarBrake(carObj.getInt("brake2"));
				this.setFinalCarSpeed(carObj.getInt("speed"));
				this.setCarControl(carObj.getInt("control2"));
			}else {
				this.setCarAcc(carObj.getInt("acc"));
				this.setCarBrake(carObj.getInt("brake"));
				this.setFinalCarSpeed(carObj.getInt("speed"));
				this.setCarControl(carObj.getInt("control"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
