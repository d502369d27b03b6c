/*
 * Handles per-user requests that grant starter rewards, remove a car, overwrite progress fields on
 * the user row, use up one bag item, and add reward money and experience. Each handler takes the
 * caller's id from the request with getUser_id and runs one or two statements through the
 * inherited update and insert helpers. It replies under its own request key with an object whose
 * "rs" flag is true only when the affected-row count is above zero. No state is kept between
 * calls; everything lives in the car, bag and user tables. An exception inside a try block is
 * caught, and then no reply is sent.
 */
package com.evdevel.server.com.evdevel.zekb.services;

import atg.taglib.json.util.JSONObject;

import com.evdevel.anotation.HReq;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.Service;
import com.evdevel.anotation.SrcParam;
import com.evdevel.mina.handler.HRequset;

@Service
public class MissionService extends BaseService {

	/**
	 * 下发首车礼物 1为车，2为氮气瓶；3位奶油
	 */
	@Request("Bonus")
	public void firstCar(@HReq HRequset req,@SrcParam int index){
		// Holds the row count of the last insert or update; it stays 0 when nothing changed, which
		// produces rs false.
		int in=0;
		try {
			int user_id = getUser_id(req);
			// Index selects the reward: 1 grants a car, 2, 3 and 7 grant fixed bag goods, and any
			// other value falls through to the last branch.
			if (index == 1) {
				// Clears is_captain on all of the user's cars so the car inserted next with
				// is_captain=1 is the only flagged one; this update's count is not kept, so rs
				// depends only on the insert.
				update("update car set is_captain=0 where user_id=?", user_id);
				in=insert("insert into car (user_id,car_id,is_captain) values ("+user_id+",5046,1)");
			} else if (index == 2) {
				// Update-then-insert: an existing bag row is incremented, and when no row matched
				// (count 0) a new row is created with count 1, so the user ends with exactly one
				// more either way.
				in=update("update bag set count=count+1 where goods_id=1043 and user_id="+user_id);
				if (in==0) {
					in=insert("insert into bag (goods_id,goods_lev,count,user_id) values (1043,1,1,"+user_id+")");
				}
			}else if (index == 3) {
				// Same pattern with a step of 10; the insert seeds count 10 so both paths add the
				// same amount.
				in=update("update bag set count=count+10 where goods_id=1042 and user_id="+user_id);
				if (in==0) {
					in=insert("insert into bag (goods_id,goods_lev,count,user_id) values (1042,1,10,"+user_id+")");
				}
			}else if (index == 7) {
				// Same pattern with a step of 3, matching the inserted count of 3.
				in=update("update bag set count=count+3 where goods_id=1069 and user_id="+user_id);
				if (in==0) {
					in=insert("insert into bag (goods_id,goods_lev,count,user_id) values (1069,1,3,"+user_id+")");
				}
			}else {
				// Fallback reward for every index not handled above, for example 0 or 5, using the
				// same step-of-3 pattern.
				in=update("update bag set count=count+3 where goods_id=1037 and user_id="+user_id);
				if (in==0) {
					in=insert("insert into bag (goods_id,goods_lev,count,user_id) values (1037,1,3,"+user_id+")");
				}
			}
			JSONObject res=new JSONObject();
			if (in>0) {
				res.put("rs", true);
			}else {
				res.put("rs", false);
			}
			req.response("Bonus", res);
		} catch (Exception e) {
		}
	}
	/**
	 * 删除新手车
	 */
	@Request("deleteCar")
	public void deleteFirstCar(@HReq HRequset req,@SrcParam int index){
		int user_id = getUser_id(req);
		try {
			// The delete runs through update, so n is the number of removed rows and rs is false
			// when the user had no car 5001.
			int n= update("delete from car where car_id=5001 and user_id="+user_id);
			JSONObject res=new JSONObject();
			if (n>0) {
				res.put("rs", true);
			}else {
				res.put("rs", false);
			}
			req.response("deleteCar", res);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 更新副本
	 */
	@Request("updateFuben")
	public void updateFuben(@HReq HRequset req,@SrcParam int fuben){
		JSONObject res=new JSONObject();
		int user_id = getUser_id(req);
		try {
			// Overwrites user_fuben with the sent value rather than adding to it; n is 0 when no
			// user row matches.
			int n = update("update user set user_fuben="+fuben+" where user_id="+user_id);
			if (n>0) {
				res.put("rs", true);
			}else {
				res.put("rs", false);
			}
			req.response("updateFuben", res);
		} catch (Exception e) {
		}
	}
	/**
	 * 更新等级
	 */
	@Request("updateLevel")
	public void updateLevel(@HReq HRequset req,@SrcParam int level){
		JSONObject res=new JSONObject();
		int user_id = getUser_id(req);
		try {
			// Overwrites user_level with the sent value; n is 0 when no user row matches.
			int n = update("update user set user_level="+level+" where user_id="+user_id);
			if (n>0) {
				res.put("rs", true);
			}else {
				res.put("rs", false);
			}
			req.response("updateLevel", res);
		} catch (Exception e) {
		}
	}
	
	@Request("consume")
	public void consume(@HReq HRequset req,@SrcParam int goods_id){
		JSONObject res =new JSONObject();
		int user_id = getUser_id(req);
		try {
			// The count>0 condition keeps the count from going below zero: with count 1 the call
			// sets 0 and rs is true, and a second call changes no row, so rs is false.
			int i=update("update bag set count=count-1 where count>0 and goods_id=" + goods_id + " and user_id="+user_id);
			if (i>0) {
				res.put("rs", true);
			}else {
				res.put("rs", false);
			}
			req.response("consume", res);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 更新任务进度
	 */
	@Request("updateMissionStatus")
	public void updateMS(@HReq HRequset req,@SrcParam int status){
		try {
			// Stores the sent status as is, replacing the previous value.
			int n=update("update user set user_missionStatus="+status+" where user_id= "+getUser_id(req));
			JSONObject res=new JSONObject();
			if (n>0) {
				res.put("rs", true);
			}else {
				res.put("rs", false);
			}
			req.response("updateMissionStatus", res);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * 更新任务ID
	 */
	@Request("updateMissionId")
	public void updateMissionId(@HReq HRequset req,@SrcParam int missionId){
		
		try {
			// Adds one to the stored user_missionId on every call, so two calls advance it by two.
			int n=update("update user set user_missionId=user_missionId+1 where user_id="+
					getUser_id(req));
			JSONObject res=new JSONObject();
			if (n>0) {
				res.put("rs", true);
			}else {
				res.put("rs", false);
			}
			req.response("updateMissionId", res);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * 完成任务后
	 * 增加金钱和经验
	 */
	@Request("addMoneyExp")
	public void addMoney(@HReq HRequset req,@SrcParam JSONObject json){
		try {
			int user_id = getUser_id(req);
			// Both "exp" and "money" are required; getInt throws if either is missing or not
			// numeric, and no reply is sent. Example: exp 20, money 100 adds 20 to user_exp and
			// 100 to user_mcoin.
			int n = update("update user set user_exp=user_exp+"+json.getInt("exp")+",user_mcoin=user_mcoin+"+json.getInt("money")+" where user_id= "+user_id);
			JSONObject res=new JSONObject();
			if (n>0) {
				res.put("rs", true);
			}else {
				res.put("rs", false);
			}
			req.response("addMoneyExp", res);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
}
