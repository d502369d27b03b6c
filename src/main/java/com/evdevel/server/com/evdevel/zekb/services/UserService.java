/*
 * Serves client requests named by @Request: buying bag goods and cars, daily and online-time
 * rewards, experience and levelling, a random car offer list, chat broadcast with a 50-line
 * history, and relaying PK messages between online players. Each handler finds the caller's user
 * id with getUser_id. It reads or changes user, bag, car and refreshcarlist rows through
 * BaseService's get, getUniqueResult, set and update, then answers with req.response under a
 * message name. Bag grants follow one pattern: add to an existing row, or insert a row when none
 * matches. Messages to other players go through LoginService.userMap, matching sessions by user
 * id.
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
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.evdevel.xyxm.util.WordFilter;

@Service
public class UserService extends BaseService {
	/**
	 * Chat history shared by chat and getchatrecord on this instance, oldest line first; chat
	 * drops the head before adding once 50 lines are held, so it never exceeds 50.
	 */
	List<String> list = new ArrayList<String>();
	/**
	 * Ascending experience thresholds, 100 entries, read as exparray[level-1] for levels 1 to 100;
	 * upgrade compares total exp against the current level's entry and getLevel walks forward
	 * through it.
	 */
	public int[] exparray = new int[] { 

    1000, 2000, 3000, 4000, 5000, 7000, 9000, 11000, 13000, 15000, 18000, 
    21000, 24000, 27000, 31000, 35000, 40000, 45000, 51000, 57000, 64000, 
    71000, 79000, 88000, 98000, 109000, 121000, 134000, 148000, 164000, 
    181000, 200000, 221000, 244000, 270000, 298000, 329000, 363000, 400000, 
    441000, 486000, 536000, 591000, 651000, 717000, 790000, 870000, 958000, 
    1055000, 1162000, 1279000, 1408000, 1550000, 1706000, 1878000, 2067000,
    2275000, 2504000, 2756000, 3033000, 3337000, 3672000, 4040000, 4445000,
    4891000, 5381000, 5920000, 6513000, 7166000, 8884000, 9674000, 10543000,
    11499000, 12450000, 13606000, 14878000, 16277000, 17816000, 19509000,
    21371000, 23419000, 25672000, 28151000, 30877000, 33876000, 37175000,
    40804000, 44796000, 49187000, 54017000, 59330000, 65174000, 71603000,
    78675000, 86454000, 95011000, 104423000, 114777000, 126116000, 138694000 };
	
	
	/**
	 * Returns nDefaultID plus a uniform random offset in [0, nRadius); with nRadius 3 and base
	 * 5021 the result is 5021, 5022 or 5023. nRadius must be positive or Random.nextInt throws.
	 */
	private int addCarItem(int nDefaultID, int nRadius){
		int result=0;
		Random random=new Random();
		int a=random.nextInt(nRadius);
		result=nDefaultID+a;
		return result;
	}
	
	/**
	 * Sums a rating for the user's captain car (is_captain = 1) from its four part levels, every
	 * external row of that car, and a bonus chosen by car_id. A JSONException stops the sum early
	 * and returns whatever was added so far.
	 */
	private int capacity(int user_id){
		int total=0;
		try {
			JSONObject uniqueResult = getUniqueResult("select car_id, tyre_level,engine_level,tail_level,brake_level from car where user_id ="+user_id+" and is_captain = 1");
			// Stays 0 when the row has no car_id; the external query then matches car_id 0.
			int car_id=0;
			if(uniqueResult.has("car_id"))
				car_id = uniqueResult.getInt("car_id");
			int tyre_level = uniqueResult.getInt("tyre_level");
			int engine_level = uniqueResult.getInt("engine_level");
			int tail_level = uniqueResult.getInt("tail_level");
			int brake_level = uniqueResult.getInt("brake_level");
			JSONArray array = get("select external_level from external where user_id = "+user_id+" and car_id = "+car_id);
			for(int i=0;i<array.size();i++){
				// Each external part adds 110 at level 1 and 20 more per extra level, so level 4
				// adds 3*20+110 = 170.
				total+=(array.getJSONObject(i).getInt("external_level")-1)*20+110;
			}
			// Each of the four parts adds 100 at level 1 plus 200 per extra level, so tyre_level 3
			// adds 2*200+100 = 500.
			total+=(tyre_level-1)*200+100;
			total+=(engine_level-1)*200+100;
			total+=(tail_level-1)*200+100;
			total+=(brake_level-1)*200+100;
			// Bonus by car_id offset: 5021 gives offset 21, integer 21/10 = 2, so (6-2)*1000 =
			// 4000. 5043 is neither below the 41 offset nor above 5045 and gets 2000; 5050 gets
			// 1000.
			if(car_id-5000<41){
				total+=(6-(car_id-5000)/10)*1000;
			}else if(car_id>5045){
				total+=1000;
			}else
				total+=2000;
					
		} catch (JSONException e) {
			e.printStackTrace();
		}
					
			
		return total;
	} 
	
	/**
	 * Picks a random car id for a user level, rolling nRandom in 0..99 and choosing a base id by
	 * cumulative percentage bands, then adding a 0..2 offset via addCarItem. Higher level bands
	 * shift the odds toward lower base ids.
	 */
	private int setRandom(int level){
		int result=0;
		Random random=new Random();
		int nRandom=random.nextInt(100);
		

		//1-10级
		if(level>0&&level<=10){
			//根据概率来获取颜色
			if(nRandom < 80){
				result=addCarItem(5021, 3);
			}else{
				result=addCarItem(5017, 3);
			}
		}
		//10-20
		else if(level>10&&level<=20){
			//根据概率来获取颜色
			if(nRandom < 70){
				result=addCarItem(5021, 3);
				
			}else{
				result=addCarItem(5017, 3);
			}
		}
		//20-30
		else if(level>20&&level<=30){
			//根据概率来获取颜色
			if(nRandom < 60){
				// Levels 21 to 30: 60% base 5021, 30% base 5017, 10% base 5013.
				result=addCarItem(5021, 3);
			}else if(nRandom>=60&&nRandom<90){
				result=addCarItem(5017, 3);
			}else{
				result=addCarItem(5013, 3);
			}
		}
		//30-40
		else if(level>30&&level<=40){
			//根据概率来获取颜色
			if(nRandom<50){
				// Levels 31 to 40: 50% base 5017, 40% base 5013, 10% base 5009.
				result=addCarItem(5017, 3);
			}else if(nRandom>=50&&nRandom<90){
				result=addCarItem(5013, 3);
			}else{
				result=addCarItem(5009, 3);
			}
		}
		//40-50
		else if(level>40&&level<=50){
			//根据概率来获取颜色
			if(nRandom<35){
				// Levels 41 to 50: 35% base 5017, 35% base 5013, 20% base 5009, 10% base 5005.
				result=addCarItem(5017, 3);
			}else if(nRandom>=35&&nRandom<70){
				result=addCarItem(5013, 3);
			}else if(nRandom>=70&&nRandom<90){
				result=addCarItem(5009, 3);
			}else{
				result=addCarItem(5005, 3);
			}
		}
			else{
				// For the remaining levels the band widths come from these arrays at index
				// level/10 - 5, so levels 51 to 59 use index 0 and 60 to 69 use index 1.
				int blue[]={35,30,25,20,10};
				int yellow[]={35,35,30,25,20};
				int red[]={20,25,30,35,40};
				// Worked example, level 65, index 1: blue 30, yellow 35, red 25. Rolls 0..29 give
				// base 5013, 30..64 give 5009, 65..89 give 5005, and 90..99 give 5001.
				if(nRandom<blue[(level/10)-5])
				{
					result=addCarItem(5013, 3);
				}
				else if(nRandom>=blue[(level/10)-5]&&nRandom<blue[(level/10)-5]+yellow[(level/10)-5])
				{
					result=addCarItem(5009, 3);
				}
				else if(nRandom>=blue[(level/10)-5]+yellow[(level/10)-5]&&nRandom<blue[(level/10)-5]+yellow[(level/10)-5]+red[(level/10)-5])
				{
					result=addCarItem(5005, 3);
				}
				else{
					result=addCarItem(5001, 3);
				}
			}
		return result;
	}
	
	/**
	 * Grants the goods bought for product id pid to userId, working from the offset count = pid -
	 * 1052. Offsets 8 and above 11 change nothing.
	 */
	private void updateGood(int userId, int pid) {
		int count = Integer.valueOf(pid) - 1052;
		// Offset -15 is also below 7, so it is excluded here explicitly to reach its own branch at
		// the end.
		if (count < 7 && count != -15) {
			int coins = 0;
			// Offset 1 adds 1 to user_hcoin, 5 adds 85 and 6 adds 110; any other offset below 7
			// still runs the update below with 0 coins.
			switch (count) {
			case 1:
				coins = 1;
				break;
			case 5:
				coins = 85;
				break;
			case 6:
				coins = 110;
				break;
			default:
				break;
			}
			set("update user set user_hcoin= user_hcoin+" + coins
					+ " where user_id=" + userId);
		} else if (count == 7) {
			// Offset 7 (pid 1059) adds 300 to goods 1042; when update returns 0 a new bag row with
			// 300 is inserted.
			if (update("update bag set count=count+300 where user_id="
					+ userId + " and goods_id=1042") == 0)
				set("insert into bag(user_id,goods_id,count) values(" + userId
						+ ",1042,300)");
		} else if (count >= 9 && count <= 11) {
			// Offsets 9 to 11 (pid 1061 to 1063) add one of the goods whose id equals pid,
			// inserting a row when update returns 0.
			if (update("update bag set count=count+1 where user_id=" + userId
					+ " and goods_id=" + (count + 1052)) == 0)
				set("insert into bag(user_id,goods_id,count) values(" + userId
						+ "," + (count + 1052) + ",1)");

		} else if (count == -15) {
			// Offset -15 (pid 1037) adds one of goods 1037 in the same add-or-insert way.
			if (update("update bag set count=count+1 where user_id=" + userId
					+ " and goods_id=1037") == 0)
				set("insert into bag(user_id,goods_id,count) values(" + userId
						+ ",1037,1)");
		}
	}
	
	/**
	 * Buys goods or a car for the caller. prop below 5000 is a bag good bought count times. prop
	 * of 5000 or more is a car bought once. The two ifs cannot both run.
	 */
	@Request("buyItem")
	public void buyItem(@HReq HRequset req,
			@SrcParam JSONObject jsonObject){
		try {
			int prop = jsonObject.getInt("prop");
			int prize = jsonObject.getInt("money");
			int type = jsonObject.getInt("type");
			int count = jsonObject.getInt("count");
			if (prop < 5000) {
				int user_id = getUser_id(req);
				// The bag is credited before any coin is taken; with count 3 and money 100, 3
				// goods are added and 300 coins deducted.
				if(update("update bag set count=count+"+count+" where user_id="+user_id+" and goods_id="+prop)==0)
				{
					set("insert into bag(user_id,goods_id,count) values("+user_id+","+prop+","+count+")");
				}
				Boolean bool=false;
				// type 0 pays from user_mcoin, any other type from user_hcoin; the reply code
				// reflects only this deduction, 0 when set returns true.
				if(type == 0){
					bool = set("update user set user_mcoin=user_mcoin-"+prize*count+" where user_id="+getUser_id(req));
				}else{
					bool = set("update user set user_hcoin=user_hcoin-"+prize*count+" where user_id="+getUser_id(req));
				}
				JSONObject jsonObject2 = new JSONObject();
				if (bool) {
					jsonObject2.put("code", 0);
				}else
					jsonObject2.put("code", 1);
				req.response("buyItem", jsonObject2);
			}
			if (prop >= 5000) {
				// A car already in the car table for this user is not inserted again; bool stays
				// false and the reply carries code 1 with an info message.
				JSONArray array = get("select id from car where user_id = "+getUser_id(req)+" and car_id = "+prop);
				Boolean bool = false;
				if(array.size() == 0){
					// New cars start with potential 4, and user_mcoin drops by money once, not
					// multiplied by count.
					bool = set("insert into car (user_id,car_id,potential) values ("+getUser_id(req)+","+prop+",4)");
					set("update user set user_mcoin=user_mcoin-"+prize+" where user_id="+getUser_id(req));
				}
				JSONObject jsonObject2 = new JSONObject();
				if(bool){
					jsonObject2.put("code", 0);
				}else
				{
					jsonObject2.put("code", 1);
					jsonObject2.put("info", "已有赛马,不能重复购买");
				}
				req.response("buyItem", jsonObject2);
				
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Tells every online session of user att_id that the PK was cancelled by sending an empty
	 * canclePK message; nothing is sent back to the caller.
	 */
	@Request("canclePK")
	public void canclePK(@HReq HRequset req,@SrcParam JSONObject jsonObject){
		int att_id = 0;
		try {
			att_id = jsonObject.getInt("att_id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A user may hold several entries in userMap, and each matching one receives the message.
		Iterator<HRequset> iterator = LoginService.userMap.values().iterator();
		while (iterator.hasNext()) {
			HRequset next = iterator.next();
			if (next != null)
				if (att_id == getUser_id(next)) {
					next.response("canclePK", new JSONObject());
				}
		}
	}
	
	/**
	 * Runs the chat text through WordFilter.filter and sends the filtered text to every non-null
	 * session in LoginService.userMap, the sender included, then stores it in the history list.
	 */
	@Request("chat")
	public void chat(@HReq HRequset req,@SrcParam JSONObject jsonObject){
		JSONObject object = new JSONObject();
		String string;
		try {
			string = jsonObject.getString("chatcontext");
			// When chatcontext is missing, object stays empty; it is still broadcast, and the
			// later getString throws and is caught, so nothing is added to history.
			object.put("chatcontext", WordFilter.filter(string));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Iterator<HRequset> iterator = LoginService.userMap.values().iterator();
		while(iterator.hasNext()){
			HRequset next = iterator.next();
			if(next != null){
				System.out.println("发送"+next.getSession());
				try {
					jsonObject.put("code", 0);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				next.response("chat", object);
			}
			System.out.println("循环");
		}
		// Dropping the oldest line first keeps the history at 50 lines or fewer after the add.
		if(list.size() >= 50){
			list.remove(0);
		}
		try {
			list.add(object.getString("chatcontext"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Replies with the rating that capacity computes for the caller's captain car.
	 */
	@Request("getCapacity")
	public void getCapacity(@HReq HRequset req, @SrcParam JSONObject jsonObject) {
		try {
			int user_id = getUser_id(req);
			JSONObject jsonObject2 = new JSONObject();
			jsonObject2.put("capacity", capacity(user_id));
			req.response("getCapacity", jsonObject2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Claims the daily reward once per cycle. user_isdal 0 means unclaimed; each payout writes
	 * user_isdal = 1 and increments user_daily, so a second call gets code 1.
	 */
	@Request("getDaily")
	public void getDaily(@HReq HRequset req){
		int user_id = getUser_id(req);
		JSONObject uniqueResult = getUniqueResult("select user_daily,user_mcoin,user_isdal from user where user_id = "+user_id);
		if(uniqueResult != null){
			JSONObject object = new JSONObject();
			try {
				int user_daily = uniqueResult.getInt("user_daily");
				int user_mcoin = uniqueResult.getInt("user_mcoin");
				int user_isdal = uniqueResult.getInt("user_isdal");
				// The reply's user_daily is the stored streak plus one whether or not a reward is
				// paid.
				object.put("user_daily", user_daily+1);
				if(user_isdal == 0){
					int prize=0,newMcoin=0,user_cream=0;
					// Streak value picks the payout: 0 gives 500 coins, 1 gives 1000, 2 gives
					// 2000, 3 gives 3000 and 50 of goods 1042, 4 gives 5000 and 80. Value 5 gives
					// 7500, 100 of goods 1042 and one 1044. Value 6 or more gives 10000, 150 of
					// goods 1042 and one 1043.
					switch (user_daily) {
					case 0:
						prize=500;
						// The new balance is computed from the value just read and written as an
						// absolute number, not as an increment.
						newMcoin=user_mcoin+prize;
						object.put("code", 0);
						object.put("prize", prize);
						set("update user set user_mcoin = "+newMcoin+", user_daily = user_daily+1, user_isdal = 1 where user_id = "+user_id);
						// For streaks 0 to 2 user_cream is 0, so this creates a goods 1042 row
						// holding 0 or adds 0 to an existing one.
						if(get("select count from bag where user_id="+user_id+" and goods_id = 1042").size() == 0){
							set("insert into bag (user_id,goods_id,count,goods_lev) values ("+user_id+",1042,"+user_cream+",1)");
						}else
							set("update bag set count=count+"+user_cream+" where user_id="+user_id+" and goods_id = 1042");
						break;
					case 1:
						prize=1000;
						newMcoin=user_mcoin+prize;
						object.put("code", 0);
						object.put("prize", prize);
						set("update user set user_mcoin = "+newMcoin+", user_daily = user_daily+1, user_isdal = 1 where user_id = "+user_id);
						if(get("select count from bag where user_id="+user_id+" and goods_id = 1042").size() == 0){
							set("insert into bag (user_id,goods_id,count,goods_lev) values ("+user_id+",1042,"+user_cream+",1)");
						}else
							set("update bag set count=count+"+user_cream+" where user_id="+user_id+" and goods_id = 1042");
						break;
					case 2:
						prize=2000;
						newMcoin=user_mcoin+prize;
						object.put("code", 0);
						object.put("prize", prize);
						set("update user set user_mcoin = "+newMcoin+", user_daily = user_daily+1, user_isdal = 1 where user_id = "+user_id);
						if(get("select count from bag where user_id="+user_id+" and goods_id = 1042").size() == 0){
							set("insert into bag (user_id,goods_id,count,goods_lev) values ("+user_id+",1042,"+user_cream+",1)");
						}else
							set("update bag set count=count+"+user_cream+" where user_id="+user_id+" and goods_id = 1042");
						break;
					case 3:		
						prize=3000;
						user_cream=50;
						newMcoin=user_mcoin+prize;
						object.put("code", 0);
						object.put("prize", prize);
						set("update user set user_mcoin = "+newMcoin+", user_daily = user_daily+1, user_isdal = 1 where user_id = "+user_id);
						if(get("select count from bag where user_id="+user_id+" and goods_id = 1042").size() == 0){
							set("insert into bag (user_id,goods_id,count,goods_lev) values ("+user_id+",1042,"+user_cream+",1)");
						}else
							set("update bag set count=count+"+user_cream+" where user_id="+user_id+" and goods_id = 1042");
						break;
					case 4:
						prize=5000;
						user_cream=80;
						newMcoin=user_mcoin+prize;
						object.put("code", 0);
						object.put("prize", prize);
						set("update user set user_mcoin = "+newMcoin+", user_daily = user_daily+1, user_isdal = 1 where user_id = "+user_id);
						if(get("select count from bag where user_id="+user_id+" and goods_id = 1042").size() == 0){
							set("insert into bag (user_id,goods_id,count,goods_lev) values ("+user_id+",1042,"+user_cream+",1)");
						}else
							set("update bag set count=count+"+user_cream+" where user_id="+user_id+" and goods_id = 1042");
						break;
					case 5:
						prize=7500;
						user_cream=100;
						newMcoin=user_mcoin+prize;
						object.put("code", 0);
						object.put("prize", prize);
						set("update user set user_mcoin = "+newMcoin+", user_daily = user_daily+1, user_isdal = 1 where user_id = "+user_id);
						if(get("select count from bag where user_id="+user_id+" and goods_id = 1042").size() == 0){
							set("insert into bag (user_id,goods_id,count,goods_lev) values ("+user_id+",1042,"+user_cream+",1)");
						}else
							set("update bag set count=count+"+user_cream+" where user_id="+user_id+" and goods_id = 1042");
						if(get("select count from bag where user_id="+user_id+" and goods_id = 1044").size() == 0){
							set("insert into bag (user_id,goods_id,count,goods_lev) values ("+user_id+",1044,1,1)");
						}else
							set("update bag set count=count+1 where user_id="+user_id+" and goods_id = 1044");
						break;
					case 6:
						prize=10000;
						user_cream=150;
						newMcoin=user_mcoin+prize;
						object.put("code", 0);
						object.put("prize", prize);
						set("update user set user_mcoin = "+newMcoin+", user_daily = user_daily+1, user_isdal = 1 where user_id = "+user_id);
						if(get("select count from bag where user_id="+user_id+" and goods_id = 1042").size() == 0){
							set("insert into bag (user_id,goods_id,count,goods_lev) values ("+user_id+",1042,"+user_cream+",1)");
						}else
							set("update bag set count=count+"+user_cream+" where user_id="+user_id+" and goods_id = 1042");
						if(get("select count from bag where user_id="+user_id+" and goods_id = 1043").size() == 0){
							set("insert into bag (user_id,goods_id,count,goods_lev) values ("+user_id+",1043,1,1)");
						}else
							set("update bag set count=count+1  where user_id="+user_id+" and goods_id = 1043");
						break;
					default:
						prize=10000;
						user_cream=150;
						newMcoin=user_mcoin+prize;
						object.put("code", 0);
						object.put("prize", prize);
						set("update user set user_mcoin = "+newMcoin+", user_daily = user_daily+1, user_isdal = 1 where user_id = "+user_id);
						if(get("select count from bag where user_id="+user_id+" and goods_id = 1042").size() == 0){
							set("insert into bag (user_id,goods_id,count,goods_lev) values ("+user_id+",1042,"+user_cream+",1)");
						}else
							set("update bag set count=count+"+user_cream+" where user_id="+user_id+" and goods_id = 1042");
						if(get("select count from bag where user_id="+user_id+" and goods_id = 1043").size() == 0){
							set("insert into bag (user_id,goods_id,count,goods_lev) values ("+user_id+",1043,1,1)");
						}else
							set("update bag set count=count+1  where user_id="+user_id+" and goods_id = 1043");
						break;
					}
				}else{
					object.put("code", 1);
				}
				req.response("getDaily", object);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns the caller's raw user_daily, user_mcoin and user_isdal row without changing
	 * anything.
	 */
	@Request("getDaily2")
	public void getDaily2(@HReq HRequset req){
		JSONObject uniqueResult = null;
		try {
			uniqueResult = getUniqueResult("select user_daily,user_mcoin,user_isdal from user where user_id = "+getUser_id(req));
			req.response("getDaily2", uniqueResult);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Counts how many levels a gain crosses, starting at nowlevel and stopping before level 60.
	 * Each step needs the total to exceed the current threshold strictly. Example: userExp 1500,
	 * gainedExp 1000, nowlevel 1: 2500 > 1000 and 2500 > 2000, but not > 3000, so 2 is returned.
	 */
	public int getLevel(int userExp, int gainedExp, int nowlevel){
		int i=0;
		int nowLevel = nowlevel;
		while (nowLevel<60&&userExp+gainedExp>exparray[nowLevel-1]) {
			i++;
			nowLevel++;
		}
		return i;
	}
	
	/**
	 * Rolls three car ids for the caller's user_level, saves them as the text "a,b,c" in
	 * refreshcarlist and returns them. Only UPDATE is issued, so a refreshcarlist row must already
	 * exist for the user.
	 */
	@Request("getRefreshCarlist")
	public void getRefreshCarlist(@HReq HRequset req,@SrcParam JSONObject jsonObject){
		int user_id = getUser_id(req);
		JSONObject uniqueResult1 = getUniqueResult("select * from user where user_id = "+user_id);
		int firstCar=0;
		int secondCar=0;
		int thirdCar=0;
		try {
			int user_level = uniqueResult1.getInt("user_level");
			firstCar = setRandom(user_level);
			secondCar = setRandom(user_level);
			thirdCar = setRandom(user_level);
			JSONObject jsonObject2 = new JSONObject();
			jsonObject2.put("code", 0);
			jsonObject2.put("first", firstCar);
			jsonObject2.put("second", secondCar);
			jsonObject2.put("third", thirdCar);
			JSONObject uniqueResult = getUniqueResult("select user_time from refreshcarlist where user_id = "+user_id);
			long refreshTime = uniqueResult.getLong("user_time");
			long currentTimeMillis = System.currentTimeMillis();
			// The timer is set 30*60*1000 = 1,800,000 ms (30 minutes) ahead.
			long nextRefreshTime = currentTimeMillis+30*60*1000;
			String carList = new StringBuilder().append(firstCar).append(",").append(secondCar).append(",").append(thirdCar).toString();
			// While the stored refresh time is still in the future only the list changes; once it
			// has passed, the timer is also moved to now plus 30 minutes.
			if(refreshTime > currentTimeMillis){
				set("update refreshcarlist set user_carlist= '"+carList+ "' where user_id = "+user_id);
			}else{
				set("update refreshcarlist set user_carlist= '"+carList+ "',user_time = "+nextRefreshTime+" where user_id = "+user_id);
			}
			req.response("getRefreshCarlist", jsonObject2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Pays the online-time reward for step time (0 to 5) only when the stored user_zaixian equals
	 * that step, then increments user_zaixian so steps are claimed once and in order. Example:
	 * user_zaixian 2, time 2 adds 3000 user_mcoin and 30 of goods 1042, and the counter becomes 3.
	 */
	@Request("getZaixian")
	public void getZaixian(@HReq HRequset req,@SrcParam JSONObject jsonObject){
		int user_id = getUser_id(req);
		int time = 0;
		try {
			time = jsonObject.getInt("time");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		int prize=0;
		int user_cream=0;	
		switch (time) {
		case 0:
			prize=1000;
			user_cream=5;
			break;
		case 1:
			prize=2000;
			user_cream=10;
			break;
		case 2:
			prize=3000;
			user_cream=30;
			break;
		case 3:
			prize=5000;
			user_cream=60;
			break;
		case 4:
			prize=7000;
			user_cream=100;
			break;
		case 5:
			prize=10000;
			user_cream=150;
			break;
		// A step outside 0..5 pays 0 coins and 0 goods but still advances user_zaixian when it
		// matches.
		default:
			break;
		}
		JSONObject uniqueResult = getUniqueResult("select user_zaixian,user_mcoin,user_isdal from user where user_id = "+user_id);
		JSONObject jsonObject2 = new JSONObject();
		// optInt with -1 keeps a missing column from matching any step 0 or above.
		if(uniqueResult != null && uniqueResult.optInt("user_zaixian", -1) == time){
			try {
				jsonObject2.put("code", 0);
				// The reply's user_mcoin holds the prize just paid, not the new balance.
				jsonObject2.put("user_mcoin", prize);
				jsonObject2.put("user_cream", user_cream);
				jsonObject2.put("user_zaixian", time+1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			set("update user set user_mcoin = user_mcoin+"+prize+", user_zaixian = user_zaixian+1 where user_id = "+user_id);
			if(get("select count from bag where user_id="+user_id+" and goods_id = 1042").size() == 0){
				set("insert into bag (user_id,goods_id,count,goods_lev) values ("+user_id+",1042,"+user_cream+",1)");
			}else{
				set("update bag set count=count+"+user_cream+" where user_id="+user_id+" and goods_id = 1042");
			}
		}else{
			try {
				jsonObject2.put("code", 1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The reply goes out under the getDaily message name.
		req.response("getDaily", jsonObject2);
	}
	
	@Request("getcarcount")
	public void getcarcount(@HReq HRequset req ,@SrcParam JSONObject jsonObject){
		int user_id = getUser_id(req);
		JSONObject object = new JSONObject();
		// Counts all car rows of the caller.
		int size = get("select * from car where user_id="+user_id).size();
		try {
			object.put("code", 0);
			object.put("count", size);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		req.response("getcarcount", object);
	}
	
	/**
	 * Returns the stored offer list and its refresh time, the number of cars owned, and the count
	 * of goods 1037, which defaults to 0 when no bag row exists.
	 */
	@Request("getcarlist")
	public void getcarlist(@HReq HRequset req, @SrcParam JSONObject jsonObject) {
		int user_id = getUser_id(req);
		JSONObject object = new JSONObject();
		JSONObject uniqueResult = getUniqueResult("select * from refreshcarlist where user_id = "+user_id);
		JSONArray array = get("select car_id from car where user_id="+user_id);
		JSONObject uniqueResult2 = getUniqueResult("select count from bag where goods_id=1037 and user_id="+user_id);
		try {
			long user_time = uniqueResult.getLong("user_time");
			String user_carlist = uniqueResult.getString("user_carlist");
			int carNum = array.size();
			int cardNum = 0;
			
			if(uniqueResult2.has("count")){
				cardNum = uniqueResult2.getInt("count");
			}
			
			object.put("code", 0);
			object.put("time", user_time);
			object.put("carNum", carNum);
			object.put("cardNum", cardNum);
			object.put("user_carlist", user_carlist);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		req.response("getcarlist", object);
	}
	
	/**
	 * Returns the caller's bag count for goodid, 0 when no bag row matches or goodid is missing.
	 */
	@Request("getcartcount")
	public void getcartcount(@HReq HRequset req, @SrcParam JSONObject jsonObject) {
		int user_id = getUser_id(req);
		int gooid = 0;
		int count = 0;
		try {
			gooid = jsonObject.getInt("goodid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject object = new JSONObject();
		JSONArray array = get("select count from bag where user_id="+user_id+" and goods_id = "+gooid);
		if(array.size() == 0){
			count = 0;
		}else
			try {
				count = array.getJSONObject(0).getInt("count");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		try {
			object.put("code", 0);
			object.put("count", count);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		req.response("getcartcount", object);
	}
	
	/**
	 * Sends the chat history as a flat object with keys "0" to "n-1", oldest first, plus its
	 * length.
	 */
	@Request("getchatrecord")
	public void getchatrecord(@HReq HRequset req){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("code", 0);
			for(int i=0;i<list.size();i++){
				jsonObject.put(i+"", list.get(i));
			}
			jsonObject.put("length", list.size());
			req.response("getchatrecord", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Request("getnotice")
	public void getnotice(@HReq HRequset req,@SrcParam JSONObject jsonObject){
		JSONObject object = new JSONObject();
		// Sends up to five notice rows; code 1 only when get returns null.
		JSONArray array = get("select notice from notice limit 5");
		if(array != null){
			try {
				object.put("code", 0);
				object.put("notice", array);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			try {
				object.put("code", 1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		req.response("getnotice", object);
	}
	
	/**
	 * Records an arena result for the caller: true adds a win, false adds a loss. The loss path
	 * passes the user id as a bound parameter to update.
	 */
	@Request("jjc")
	public void jjc(@HReq HRequset req,@SrcParam boolean b){
		if(b){
			set("update user set user_win = user_win+1 where user_id = "+getUser_id(req));
		}else
			update("update user set user_lose = user_lose+1 where user_id = ?", getUser_id(req));
	}
	
	@Request("onBuySuccess")
	public void onBuySuccess(@HReq HRequset req, @SrcParam JSONObject jsonObject) throws JSONException {
		System.err.println("充值成功");
		int pid = jsonObject.getInt("goods_id");
		int user_id = jsonObject.getInt("user_id");
		updateGood(user_id, pid);
		JSONObject jsonObject2 = new JSONObject();
		jsonObject2.put("pid", pid);
		jsonObject2.put("code", 0);
		req.response("buyresult", jsonObject2);
	}
	
	/**
	 * Sends a PK challenge (rec_pk) to every online session of friid, carrying the caller's id
	 * from the session and att_name from the payload. When no session matches, the caller gets
	 * frioffline.
	 */
	@Request("pkFri")
	public void pkFri(@HReq HRequset req,@SrcParam JSONObject jsonObject){
		try {
			boolean b = false;
			int friid = jsonObject.getInt("friid");
			String att_name = jsonObject.getString("att_name");
			Iterator<HRequset> iterator = LoginService.userMap.values().iterator();
			while (iterator.hasNext()) {
				HRequset next = iterator.next();
				if (next != null)
					if (friid == getUser_id(next)) {
						JSONObject jsonObject2 = new JSONObject();
						jsonObject2.put("att_name", att_name);
						jsonObject2.put("att_id", getUser_id(req));
						next.response("rec_pk", jsonObject2);
						b=true;
					}
			}
			if(!b){
				req.response("frioffline", new JSONObject());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Relays acceptance of a PK to the challenger's sessions. atted_id in the relay is the
	 * accepting caller's session id, and the other fields are copied from the payload.
	 */
	@Request("pkrec")
	public void pkrec(@HReq HRequset req,@SrcParam JSONObject jsonObject){
		String atted_name="";
		int att_id=0;
		String att_name="";
		
		try {
			 jsonObject.getInt("atted_id");
			 atted_name = jsonObject.getString("atted_name");
			 att_id = jsonObject.getInt("att_id");
			 att_name = jsonObject.getString("att_name");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Iterator<HRequset> iterator = LoginService.userMap.values().iterator();
		while (iterator.hasNext()) {
			HRequset next = iterator.next();
			if (next != null)
				if (att_id == getUser_id(next)) {
					JSONObject jsonObject2 = new JSONObject();
					try {
						jsonObject2.put("atted_id", getUser_id(req));
						jsonObject2.put("atted_name", atted_name);
						jsonObject2.put("att_id", att_id);
						jsonObject2.put("att_name", att_name);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					next.response("pkrec", jsonObject2);
				}
		}
	}
	
	/**
	 * Tells every online session of user att_id that the challenge was rejected with an empty
	 * pkrej message.
	 */
	@Request("pkrej")
	public void pkrej(@HReq HRequset req,@SrcParam JSONObject jsonObject){
		int att_id = 0;
		try {
			att_id = jsonObject.getInt("att_id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Iterator<HRequset> iterator = LoginService.userMap.values().iterator();
		while (iterator.hasNext()) {
			HRequset next = iterator.next();
			if (next != null)
				if (att_id == getUser_id(next)) {
					next.response("pkrej", new JSONObject());
				}
		}
	}
	
	/**
	 * Tells every online session of user att_id that the opponent is ready with an empty readyPK
	 * message.
	 */
	@Request("readyPK")
	public void readyPK(@HReq HRequset req,@SrcParam JSONObject jsonObject){
		int att_id=0;
		try {
			att_id = jsonObject.getInt("att_id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Iterator<HRequset> iterator = LoginService.userMap.values().iterator();
		while (iterator.hasNext()) {
			HRequset next = iterator.next();
			if (next != null)
				if (att_id == getUser_id(next)) {
					next.response("readyPK", new JSONObject());
				}
		}
	}
	
	/**
	 * Adds nowexp to the caller's experience. When the total reaches the current level's threshold
	 * and the level is below 100, both level and exp are written and the reply maps hero_id to 1.
	 * Otherwise only exp is written and hero_id maps to 0.
	 */
	@Request("upgrade")
	public void upgrade(@HReq HRequset req,@SrcParam JSONObject jsonObject){
		try {
			int user_id = getUser_id(req);
			int nowexp = jsonObject.getInt("nowexp");
			JSONObject jsonObject2 = new JSONObject();
			JSONObject uniqueResult = getUniqueResult("SELECT * FROM user where user_id='"+user_id+"'");
			int user_exp = uniqueResult.getInt("user_exp");
			user_exp+=nowexp;
			int user_level = uniqueResult.getInt("user_level");
			// At level 100 or above with enough experience, nothing is written and the reply
			// object is empty.
			if(user_exp >= exparray[user_level-1]){
				if (user_level < 100) {
					set("UPDATE user set user_level='"
							+ (user_level + getLevel(uniqueResult.getInt("user_exp"), nowexp, user_level))
							+ "', user_exp='" + user_exp + "' where user_id="
							+ user_id);
					jsonObject2.put(uniqueResult.getString("hero_id"), 1);
				}
			}else{
				set("UPDATE user set user_exp="+user_exp+" where user_id="+user_id);
				jsonObject2.put(uniqueResult.getString("hero_id"), 0);
			}
			req.response("upgrade", jsonObject2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
