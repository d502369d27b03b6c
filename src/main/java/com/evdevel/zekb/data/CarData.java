/*
 * Holds one car's stats with getters and setters. setCarObj fills them from a JSON record, and
 * subclasses override it to read other keys.
 */
package com.evdevel.zekb.data;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

public class CarData {
	public int carId;
	public int type;
	public int carPrice;
	public int carAcc;
	public int carBrake;
	public int carSpeed;
	public int carControl;
	public int carLevel;
	public String carIntroduce;
	public String carName;
	public String carBirth;
	/**
	 * Last record passed to setCarObj, kept even when parsing fails.
	 */
	public JSONObject carObj;

	
	public int getCarAcc() {
		return carAcc;
	}
	public String getCarBirth() {
		return carBirth;
	}
	public int getCarBrake() {
		return carBrake;
	}
	public int getCarControl() {
		return carControl;
	}
	public int getCarId() {
		return carId;
	}
	public String getCarIntroduce() {
		return carIntroduce;
	}
	public int getCarLevel() {
		return carLevel;
	}
	public String getCarName() {
		return carName;
	}
	public JSONObject getCarObj() {
		return carObj;
	}
	public int getCarPrice() {
		return carPrice;
	}
	public int getCarSpeed() {
		return carSpeed;
	}
	public int getType() {
		return type;
	}
	public void setCarAcc(int carAcc) {
		this.carAcc = carAcc;
	}
	public void setCarBirth(String carBirth) {
		this.carBirth = carBirth;
	}
	public void setCarBrake(int carBrake) {
		this.carBrake = carBrake;
	}
	public void setCarControl(int carControl) {
		this.carControl = carControl;
	}
	public void setCarId(int carId) {
		this.carId = carId;
	}
	public void setCarIntroduce(String carIntroduce) {
		this.carIntroduce = carIntroduce;
	}
	public void setCarLevel(int carLevel) {
		this.carLevel = carLevel;
	}
	public void setCarName(String carName) {
		this.carName = carName;
	}
	/**
	 * The record is stored before parsing. A missing key throws, stops the setters after it and
	 * leaves earlier fields set. Speed is taken as-is here, unlike in setFinalCarSpeed.
	 */
	public void setCarObj(JSONObject carObj) {
		this.carObj = carObj;
		try {
			this.setCarName(carObj.getString("name"));
			this.setCarAcc(carObj.getInt("acc"));
			this.setCarBrake(carObj.getInt("brake"));
			this.setCarSpeed(carObj.getInt("speed"));
			this.setCarControl(carObj.getInt("control"));
			this.setCarId(carObj.getInt("id"));
			this.setCarLevel(carObj.getInt("level"));
			this.setCarPrice(carObj.getInt("value"));
			this.setCarIntroduce(carObj.getString("intro"));
			this.setType(carObj.getInt("type"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public void setCarPrice(int carPrice) {
		this.carPrice = carPrice;
	}
	public void setCarSpeed(int carSpeed) {
		this.carSpeed = carSpeed;
	}
	/**
	 * 设置最终的速度
	 * @param CarSpeed
	 */
	public void setFinalCarSpeed(int CarSpeed) {
		// Scales by 1200/153, truncates to int, then doubles: 153 gives 2400, and 100 gives 784.3,
		// truncated to 784 and then doubled to 1568.
		this.carSpeed = (int)(CarSpeed/153f*20*60)*2;
	}
	public void setType(int type) {
		this.type = type;
	}
	
	
}
