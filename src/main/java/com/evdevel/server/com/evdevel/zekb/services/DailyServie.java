/*
 * Runs scheduled resets on a Timer started in the constructor. Every half hour it notifies each
 * online user and adds 5 stamina. At midnight it resets the daily flags, refills stamina to 300
 * and picks a new static number, which CompetitionService reports as dayRace.
 */
package com.evdevel.server.com.evdevel.zekb.services;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.anotation.Service;
import com.evdevel.mina.handler.HRequset;

import java.util.Calendar;
import java.util.Iterator;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 每日定时任务
 */
@Service
public class DailyServie extends BaseService {
	public static int number =4;
	public DailyServie() {
		Timer timer = new Timer();
		// 把分秒变到0
		Calendar calendar = Calendar.getInstance();
		// The first half-hour run is set to the start of the current hour, which has already
		// passed, so scheduleAtFixedRate runs the missed slots at once; a start at 10:45 fires
		// twice immediately.
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		// 每半小时执行一次
		timer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
				// Exceptions are swallowed because one escaping a TimerTask stops the Timer thread
				// and ends both schedules.
				try {
				    halfHourTask();
				} catch (Exception e) {
				}
			}
		}, calendar.getTime(), 30 * 60 * 1000);//半个小时
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.add(Calendar.DATE, 1);
		// 每天的0点执行
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				try {
					daily24Task();
				} catch (Exception e) {
				}
			}
		}, calendar.getTime(), 24 * 60 * 60 * 1000);
	}
	protected void daily12Task() {
	}
	protected void daily18Task() {
	}
	/**
	 * user_daily is cleared before user_isdal is reset, since the first statement depends on the
	 * old flag.
	 */
	protected void daily24Task() {
		set("update user set user_daily=0 where user_isdal=0");
		set("update user set user_zaixian=0,user_hp = 300");
		set("update user set user_isdal=0");
		Random rd = new Random();
		// nextInt(10) + 1 gives a number from 1 to 10.
		number = rd.nextInt(10) +1;
		
	}
	protected void halfHourTask() {
		Iterator<Integer> it = LoginService.userMap.keySet().iterator();
		while(it.hasNext()){
			Integer id = it.next();
			System.out.println("id:"+id);
			HRequset hr = LoginService.userMap.get(id);
			JSONObject resJs = new JSONObject();
			try {
				resJs.put("add", 5);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			hr.response("userhp", resJs);
		}
		set("update user set user_hp=user_hp+5 where user_hp<300");
		
		set("update user set last_update="+System.currentTimeMillis());
		
	}
}
