/*
 * Serves the race screen: race start and end, win and loss counters, best times per city and type,
 * prop rewards and leaderboards. Handlers act on the player getUser_id finds for the connection,
 * except getFirstCar, which takes the user id from the client. The leaderboard handlers first find
 * the caller's position by numbering all users with a MySQL session variable, ordered by wins and
 * then win rate. They then read a five-row window from v_runk joined to captain cars, and the top
 * three also get a strength score from capacity. startGame deducts stamina and returns the stored
 * best time; gameOver records the result.
 */
package com.evdevel.server.com.evdevel.zekb.services;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.anotation.HReq;
import com.evdevel.anotation.Param;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.Service;
import com.evdevel.anotation.SrcParam;
import com.evdevel.mina.handler.HRequset;

/**
 * 赛车界面的后台
 */
@Service
public class CompetitionService extends BaseService {
	/**
	 * Scores a user's captain car from its parts, its fitted externals and a bonus by car id.
	 * Example: all four part levels at 1 give 400, one external at level 3 adds 150, and car 5012
	 * adds (6 - 12/10) * 1000 = 5000, for a total of 5550.
	 */
	private int capacity(int userId){
		int result = 0;
		try {
			JSONObject captainCar = getUniqueResult("select car_id, tyre_level,engine_level,tail_level,brake_level from car where user_id ="+ userId + " and is_captain = 1");
			int carId = 0;
			if(captainCar.has("car_id")){
				carId = captainCar.getInt("car_id");
			}
			int tyreLevel = captainCar.getInt("tyre_level");
			int engineLevel = captainCar.getInt("engine_level");
			int tailLevel = captainCar.getInt("tail_level");
			int brakeLevel = captainCar.getInt("brake_level");
			
			JSONArray externals = get("select external_level from external where user_id = "+userId+" and car_id = "+carId);
			for (int i = 0; i < externals.size(); i++) {
				JSONObject ex = externals.getJSONObject(i);
				int level = ex.getInt("external_level");
				// Each external contributes 110 at level 1 plus 20 per further level.
				result += 110+(level-1)*20;
			}
			// Each of the four parts gives 100 at level 1 plus 200 per further level.
			result += 100+(tyreLevel-1)*200+100+(engineLevel-1)*200+100+(tailLevel-1)*200+100+(brakeLevel-1)*200;
			
			// Ids up to 5040 get a bonus that falls by 1000 every ten ids (5000 to 5009 get 6000,
			// 5040 gets 2000); 5041 to 5045 get 2000, and ids above 5045 get 1000.
			if((carId-5000) < 41){
				return result+(6-(carId-5000)/10)*1000;
			}else if(carId>5045){
				return result+1000;
			}else
				return result+2000;
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
		
	}
	
	@Request("gameOver")
	public void gameOver(@HReq HRequset requset, @Param("city")int city, @Param("type")int type,
			@Param("besttime")int besttime, @Param("win")boolean win) 
	{
		// A user id of 0 means no player is bound to the connection, so nothing is written;
		// gameOver never sends a response.
		int user_id = getUser_id(requset);
		if (user_id != 0) 
		{
			// Only type 2 races change the win and loss counters; stu is always one of two fixed
			// column names.
			if(type==2)
			{
				String stu="user_lose";
				if(win){
					stu="user_win";
				}
				
				update("update user set "+stu+"="+stu+"+1 where user_id="+user_id);
			}
			
			// The first finish inserts the time; after that, the besttime > condition replaces it
			// only with a lower time, so a slower run leaves it unchanged.
			JSONArray cjs = get("select id from besttime  where user_id="+user_id+" and type="+type+" and city="+city);
			if(cjs.size()==0)
			{
				//第一次
				set("insert into besttime(user_id,type,city,besttime) values("+user_id+","+type+","+city+","+besttime+")");
			}else
			{
				//修改
				update("update besttime set besttime="+besttime+" where besttime>"+besttime+" and  user_id="+user_id+" and type="+type+" and city="+city);
			}
		}
	}

	/**
	 * Mapped as gameWin, but it answers under the name gameResult.
	 */
	@Request("gameWin")
	public void gameResult(@HReq HRequset requset, @Param("propid") int propid, @Param("count") int count,
			@Param("lev") int lev, @Param("jinqian") int jinqian, @Param("jingyan") int jingyan, @Param("city")int city,@Param("type")int type) {
		int user_id = getUser_id(requset);
		JSONObject jo = new JSONObject();
		try {
			if (user_id == 0) {
				jo.put("rs", false);
			} else {
				
				// Coins, experience and level are overwritten with the values the client sends,
				// not added to.
				update("update user set user_mcoin="+jinqian+",user_exp="+jingyan+",user_level="+lev+" where user_id="+user_id);
				// update returns the number of changed rows; 0 means the user has no bag row for
				// this prop, so one is inserted holding the whole count.
				if(update("update bag set count=count+"+count+" where user_id="+user_id+" and goods_id="+propid)==0)
				{
					//不存在道具
					set("insert into bag(user_id,goods_id,count) values("+user_id+","+propid+","+count+")");
				}
				
				JSONArray cjs = get("select user_mcoin,user_exp,user_level from user where user_id="+user_id);
				if(cjs.size()>0)
				{
					jo.put("info", cjs.getJSONObject(0));
					
				}
				
				
				jo.put("rs", true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		requset.response("gameResult", jo);
	}

	@Request("getChallege")
	public void getChallege(@HReq HRequset requset, @SrcParam int a) {
		
		JSONObject object = new JSONObject();
		getUser_id(requset);
		JSONArray jsa = null;
		try{
			// Numbers every user from 1 by wins, then by win rate rounded to two places, with
			// @rownum reset in the derived table r; the outer filter picks the caller's row number
			// as the rank.
			JSONObject myInfo = getUniqueResult("select a.* from (SELECT @rownum:=@rownum+1 AS rownum, `user`.`user_id` AS `user_id`,`user`.`user_nickname` AS `user_nickname`,round((ifnull((`user`.`user_win` / (`user`.`user_win` + `user`.`user_lose`)),0) * 100),2) AS `winning`,`user`.`user_win` AS `user_win`,`user`.`user_lose` AS `user_lose`FROM`user`,(SELECT @rownum:=0) r ORDER BY`user`.`user_win` DESC,round(ifnull((`user`.`user_win` / (`user`.`user_win` + `user`.`user_lose`)),0),2) DESC)a where user_id = "+getUser_id(requset));
			int myRank = myInfo.getInt("rownum");
			// Ranks 1 to 5 see the top five; otherwise limit (rank-5),5 skips rank-5 rows, so rank
			// 12 reads positions 8 to 12 of the v_runk list.
			if (myRank <= 5) { 
				
				jsa = get("select DISTINCT v.user_id,v.user_nickname,c.car_id,v.winning,v.user_win,v.user_lose from  v_runk v INNER JOIN car c on  v.user_id=c.user_id WHERE c.is_captain=1 order by v.user_win DESC,v.user_id limit 5");
				
			}else
			{
				//在5名以外
				jsa = get("select DISTINCT v.user_id,v.user_nickname,c.car_id,v.winning,v.user_win,v.user_lose from  v_runk v INNER JOIN car c on  v.user_id=c.user_id WHERE c.is_captain=1 order by v.user_win DESC,v.user_id limit "+(myRank-5)+",5");
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			// If the rank lookup threw, jsa is still null and is put as it is.
			object.put("Array", jsa);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		requset.response("getChallege", object);
	}
	@Request("getFirstCar")
    public void getFirstCar(@HReq HRequset requset,@SrcParam int UserId)
    {
		// Reads the captain car for the id sent by the client, not for the session user.
		JSONObject jo = getUniqueResult("select car_id from car where is_captain=1 and user_id="+UserId);
		requset.response("getFirstCar", jo);
    }
	@Request("getInfo")
	public void getInfo(@HReq HRequset requset){
		JSONObject jo = new JSONObject();
		getUser_id(requset);
		try {
			JSONObject myInfo = getUniqueResult("select a.* from (SELECT @rownum:=@rownum+1 AS rownum, `user`.`user_id` AS `user_id`,`user`.`user_nickname` AS `user_nickname`,round((ifnull((`user`.`user_win` / (`user`.`user_win` + `user`.`user_lose`)),0) * 100),2) AS `winning`,`user`.`user_win` AS `user_win`,`user`.`user_lose` AS `user_lose`FROM`user`,(SELECT @rownum:=0) r ORDER BY`user`.`user_win` DESC,round(ifnull((`user`.`user_win` / (`user`.`user_win` + `user`.`user_lose`)),0),2) DESC)a where user_id = "+getUser_id(requset));
			int myRank = myInfo.getInt("rownum");
			JSONArray jsonArray = null;
			
			if(myRank<=5){
				jsonArray = get("select DISTINCT v.user_id,v.user_nickname,c.car_id,v.winning,v.user_win,v.user_lose from  v_runk v INNER JOIN car c on  v.user_id=c.user_id WHERE c.is_captain=1 order by v.user_win DESC,v.user_id limit 5");
			}else{
				jsonArray = get("select DISTINCT v.user_id,v.user_nickname,c.car_id,v.winning,v.user_win,v.user_lose from  v_runk v INNER JOIN car c on  v.user_id=c.user_id WHERE c.is_captain=1 order by v.user_win DESC,v.user_id limit "+(myRank-5)+",5");
			}
			// The top three of the same list are enriched with capacity, which runs its own
			// queries for each entry.
			JSONArray top3 = get("select DISTINCT v.user_id,v.user_nickname,c.car_id,v.winning,v.user_win,v.user_lose from  v_runk v INNER JOIN car c on  v.user_id=c.user_id WHERE c.is_captain=1 order by v.user_win DESC,v.user_id limit 3");
			for (int i = 0; i < top3.length(); i++) {
				int capacity = capacity(top3.getJSONObject(i).getInt("user_id"));
				top3.getJSONObject(i).put("capacity", capacity);
			}
			// The static value that DailyServie sets again at each midnight.
			int dayRace = DailyServie.number;
			
			jo.put("myrank", myRank);
			jo.put("dayRace",dayRace);
			jo.put("carsRank", top3);
			jo.put("carsArray", jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requset.response("getInfo", jo);
	}
	
	@Request("getMyRank")
	public void getMyRank(@HReq HRequset requset, @SrcParam int a) {
		JSONObject object = new JSONObject();
		getUser_id(requset);
		int dayRace = DailyServie.number;
		try {
			JSONObject myInfo = getUniqueResult("select a.* from (SELECT @rownum:=@rownum+1 AS rownum, `user`.`user_id` AS `user_id`,`user`.`user_nickname` AS `user_nickname`,round((ifnull((`user`.`user_win` / (`user`.`user_win` + `user`.`user_lose`)),0) * 100),2) AS `winning`,`user`.`user_win` AS `user_win`,`user`.`user_lose` AS `user_lose`FROM`user`,(SELECT @rownum:=0) r ORDER BY`user`.`user_win` DESC,round(ifnull((`user`.`user_win` / (`user`.`user_win` + `user`.`user_lose`)),0),2) DESC)a where user_id = "+getUser_id(requset));
			object.put("myrank", myInfo.getInt("rownum"));
			object.put("dayRace",dayRace);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requset.response("getMyRank", object);
	}
	@Request("getRank")
	public void getRank(@HReq HRequset requset, @SrcParam int a) {
		JSONObject object = new JSONObject();
		getUser_id(requset);
		JSONArray jsa = get("select DISTINCT v.user_id,v.user_nickname,c.car_id,v.winning,v.user_win,v.user_lose from  v_runk v INNER JOIN car c on  v.user_id=c.user_id WHERE c.is_captain=1 order by v.user_win DESC,v.user_id limit 3");
		try {
			for (int i = 0; i < jsa.length(); i++) {
				int capacity = capacity(jsa.getJSONObject(i).getInt("user_id"));
				jsa.getJSONObject(i).put("capacity", capacity);
			}
			object.put("Array", jsa);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		requset.response("getRank", object);
	}
	
	@Request("getRefreshTime")
	public void getRefreshTime(@HReq HRequset requset, @SrcParam int a) {
		JSONObject challengetime = getUniqueResult("select user_challengetime from user where user_id="+getUser_id(requset));
		requset.response("getRefreshTime", challengetime);
	}

	@Request("startGame")
	public void startGame(@HReq HRequset requset, @Param("city")int city,@Param("type")int type) throws JSONException
	{
		//扣除体力
		int user_id=getUser_id(requset);
		// Throws JSONException if the user has no row; the method declares it, so no response is
		// sent.
		JSONArray js = get("select user_hp from user where user_id="+user_id);
		int user_hp = js.getJSONObject(0).getInt("user_hp");
		Boolean rs=true;
		// Fewer than 5 stamina makes rs false, but the method carries on and still returns the
		// best time.
		if(user_hp<5)
		{
			rs=false;
		}
		
		//修改
		if(city!=0&&type==0)
		{
			// Only races with a non-zero city and type 0 or 1 cost 5 stamina; the user_hp>=5
			// condition keeps stamina from going below 0.
			update("update user set user_hp=user_hp-5 where user_hp>=5 and user_id="+user_id);
		}
		
		if(city!=0&&type==1)
		{
			update("update user set user_hp=user_hp-5 where user_hp>=5 and user_id="+user_id);
		}
		
		int besttime=0;
		JSONArray cjs = get("select besttime from besttime where user_id="+user_id+" and type="+type+" and city="+city);
		if(cjs.size()==0)
		{
			//第一次 暂无记录
			besttime=0;
		}else
		{
			try {
				besttime=cjs.getJSONObject(0).getInt("besttime");
			} catch (JSONException e) {
			}
		}
		
		JSONObject jo = new JSONObject();
		try {
			jo.put("rs", rs);
			jo.put("besttime", besttime);
			
			// Stamina is read again after the deduction, so the client sees the new value.
			JSONArray jsa = get("select user_hp from user where user_id="+user_id);
			if(jsa.size()>0)
			{
				jo.put("user_hp", jsa.getJSONObject(0).getInt("user_hp"));
			}
		} catch (Exception e) {
		}
		requset.response("startGame", jo);
	}
	
	@Request("subtask")
	public void subtask(@HReq HRequset requset, @SrcParam int missionId) {
		// Moves the mission from status 1 to 2 only when missionId is the user's current mission;
		// flag is true only if a row changed.
		boolean flag = update("update user set user_missionStatus=2 where user_missionStatus=1 and user_id="+getUser_id(requset)+" and user_missionId="+missionId) != 0;
		requset.response("subtask", flag);
	}

	@Request("updateTime")
	public void updateTime(@HReq HRequset requset, @SrcParam long time) {
		int user_id = getUser_id(requset);
		// Both updates always run, and the response is true only if each changed a row.
		int i = update("update user set user_challengetime="+time+" where user_id="+user_id);
		int j = update("update user set user_challengecount=user_challengecount-1 where user_id="+user_id);
	
		requset.response("updateTime", i!=0&&j!=0);
	}

}
