/*
 * Holds static level tables and lookups: experience thresholds, upgrade costs, per-kind starting
 * values and per-stage bonuses, plus a call that asks the server to apply an upgrade.
 */
package com.evdevel.zekb.data;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.screens.Game;

public class UplevelData {
	/**
	 * getLevel reads exp[n-1] as the amount that must be exceeded to pass level n.
	 */
	public static int[] exp = { 1000, 2100, 3310, 4641, 6105, 7716, 9487, 11436, 13579, 15937, 18531, 21384, 24523, 27975, 31772, 35950, 40545, 45599, 51159, 57275, 64002, 71403, 79543, 88497, 98347, 109182, 121100, 134210, 148631, 164494, 181943, 201138, 222252, 245477, 271024, 299127, 330039, 364043, 401448,
			442593, 487852, 537637, 592401, 652641, 718905, 791795, 871975, 960172, 1057190, 1163909, 1281299, 1410429, 1552472, 1708719, 1880591, 2069651, 2277616, 2506377, 2758015, 3034816, 3339298, 3674228, 4042651, 4447916, 4893707, 5384078, 5923486, 6516834, 7169518, 7887470,
			8677217, 9545938, 10501532, 11552685, 12708954, 13980849, 15379934, 16918927, 18611820, 20474002, 22522402, 24775643, 27254207, 29980628, 32979690, 36278659, 39907525, 43899278, 48290206, 53120226, 58433249, 64277574, 70706331, 77777964, 85556760, 94113437, 103525780,
			113879358, 125268294 };
	private static int[] shengjimoney={2000,3000,4500,6500,10000,15000,22500,33750,50000,75000};
	/**
	 * Only sends an "upgrade" message carrying nowexp through the game; it always returns false,
	 * so the outcome never comes back through this call.
	 */
	public static boolean isUpgrade(int nowexp , Game game){
		
		
		JSONObject obj= new JSONObject();
		
		try {
			
			obj.put("nowexp", nowexp);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		game.send("upgrade", obj);
		
		return false;
	}
	public static int getLevel(int nowexp , int nowleve){
		int levelexp = 0;
		
		int i = nowleve ;
		for (; i < exp.length; i++) {
			// Counts consecutive thresholds passed from nowleve up, e.g. nowleve 1 with 2500 exp
			// passes 1000 and 2100 but not 3310, returning 3; nowleve must be at least 1 or
			// exp[-1] throws.
			if(nowexp > exp[i-1]){
				levelexp++;
			}else{
				break ;
			}
		}
		
		return levelexp +nowleve ;
		
	}
	public static int getReqMoney(int level){
		// Valid for levels 1 to 10, e.g. level 3 costs 4500; any other level throws
		// ArrayIndexOutOfBoundsException.
		return shengjimoney[level-1];
	}
	
	public static int getInit(int carkind){
		int init = 0;
		// Kinds 1 to 6 give 20 plus 5 for each kind above 1, e.g. kind 4 gives 35; any other kind
		// gives 0.
		switch (carkind) {
		case 1:
			init = 20;
			break;
		case 2:
			init = 25;
			break;
		case 3:
			init = 30;
			break;
		case 4:
			init = 35;
			break;
		case 5:
			init = 40;
			break;
		case 6:
			init = 45;
			break;

		default:
			break;
		}
		
		return init;
	}
	static int[] ints1 = { 1, 3 }; // 1级
	static int[] ints2 = { 2, 6 }; // 2级
	static int[] ints3 = { 3, 9 }; // 3级
	static int[] ints4 = { 4, 12, 24 }; // 4级
	static int[] ints5 = { 5, 15, 30, 50 }; // 5级
	static int[] ints6 = { 6, 18, 36, 60, 90 }; // 6级
	public static int getAdd(int level, int kinds) {// 分别代表级别，level级的第几阶段
		int i = 0;
		// level picks a table and kinds is a 1-based position in it, e.g. getAdd(5, 3) returns 30;
		// an unknown level returns 0, while kinds past the table's length throws.
		switch (level) {
		case 1:
			i = ints1[kinds - 1];
			break;
		case 2:
			i = ints2[kinds - 1];
			break;
		case 3:
			i = ints3[kinds - 1];
			break;
		case 4:
			i = ints4[kinds - 1];
			break;
		case 5:
			i = ints5[kinds - 1];
			break;
		case 6:
			i = ints6[kinds - 1];
			break;

		default:
			break;
		}
		return i;
	}

	static int[] ints10 = { 4, 5, 6, 7 }; // 1级(1-4)===1,2,3,4点
	static int[] ints11 = { 5, 7, 9, 11, 13 }; // 2级(1-5)===1,2,3,4,5点
	static int[] ints12 = { 6, 9, 12, 15, 18, 21 }; // 3级(1-6)===1,2,3,4,5,6点
	static int[] ints13 = { 7, 11, 15, 19, 23, 27, 31 }; // 4级(1-7)===1,2,3,4,5,6,7点
	static int[] ints14 = { 8, 13, 18, 23, 28, 33, 38, 43, 48 }; // 5级(1-9)===1,2,3,4,5,6,7,8,9点
	static int[] ints15 = { 9, 15, 21, 27, 33, 39, 45, 51, 57, 63, 69 }; // 6级(1-11)===1,2,3,4,5,6,7,8,9,10,11点

	public static int getAddPoint(int level, int kinds) {// 分别代表级别，level级的当前的阶段
		int i = 0;
		// Same lookup as getAdd over the second set of tables, e.g. getAddPoint(2, 5) returns 13;
		// these tables hold 4 to 11 entries.
		switch (level) {
		case 1:
			i = ints10[kinds - 1];
			break;
		case 2:
			i = ints11[kinds - 1];
			break;
		case 3:
			i = ints12[kinds - 1];
			break;
		case 4:
			i = ints13[kinds - 1];
			break;
		case 5:
			i = ints14[kinds - 1];
			break;
		case 6:
			i = ints15[kinds - 1];
			break;
		default:
			break;
		}
		return i;
	}

	/**
	 * 升级收钱
	 * @param level
	 * @return
	 */
	public static int elevator(int level) {
		// Each bracket includes its lower bound, so level 50 pays 15000 and 5000 or more pays 1000.
		if (level < 50)
			return 20000;
		if (level >= 50 && level < 100)
			return 15000;
		if (level >= 100 && level < 1000)
			return 5000;
		if (level >= 1000 && level < 5000)
			return 2000;
		return 1000;
	}
	
}
