package com.evdevel.zekb.data;

import java.util.HashMap;

/**
 * 用户信息数据
 * 
 */
public class UserData {
	public int user_fuben=0;  //关卡
	public int user_levelcard=0;  //潘多拉魔盒
	public int portrait;
	public int user_id;
	public int user_carid;
	public String user_loginname;
	public String user_nickname;
	public String user_password;
	public int user_iconid;
	public int user_title;
	public int user_level;
	public int user_exp;
	public int user_mcoin;
	public int user_hcoin;
	public int user_missionId;// 只送奖
	public int user_missionStatus;// 只送奖
	public int user_capacity;
	public int user_hp;
	public int user_win;
	public int user_lose;
	public String enery_name = "";
	public int enery_id=0;
	public int user_levellimit = 1000;
	public int state = 1;
	public int current_round=1;
	public int current_race=1;
	public int user_challengecount;
	public int user_contractgrade=0;
	public int user_contractcount=0;
	public int newmailcount=0;
	/**
	 * Maps a type to its level. addshengji overwrites any earlier entry for the same type.
	 */
	public java.util.Map<Integer, Integer> shengjimap = new HashMap<Integer, Integer>();// 商品增长链
	public int user_zaixian=0;		//是否在线的判断

	/**
	 * @param user_carid
	 *            the user_carid to set
	 */
	public void setUser_carid(int user_carid) {
		this.user_carid = user_carid;
	}

	/**
	 * 
	 * @param metaltype
	 *            0为钻石 1为G币
	 * @param meatalMoney
	 *            要花费多少钱
	 * @param gcoinMoney
	 *            同上
	 */
	public void setQian(int metaltype, int meatalMoney, int gcoinMoney) {
		if (metaltype == 0) {
			// The two arguments are multiplied together, so the amount deducted is meatalMoney *
			// gcoinMoney. For example, 3 and 100 deduct 300. There is no check against going
			// negative.
			user_mcoin -= (meatalMoney * gcoinMoney);
		} else {
			user_hcoin -= (meatalMoney * gcoinMoney);
		}
	}

	public void addshengji(int type, int level) {
		shengjimap.put(type, level);
	}

	/**
	 * 加减油
	 * 
	 * @param y
	 */
	public void addUser_hp(int y) {
		// Only the upper bound is clamped, at 300; a negative y can take user_hp below zero.
		user_hp = user_hp + y;
		if(user_hp>300){
			user_hp=300;
		}
	}
	/**
	 * 领取充值金额
	 * @param y
	 */
	public void addUser_hcoin(int y){
		user_hcoin = user_hcoin + y;
		
	}

	/**
	 * @param user_contractgrade
	 *            the user_contractgrade to set
	 */
	public void setUser_contractgrade(int user_contractgrade) {
		this.user_contractgrade = user_contractgrade;
	}

	/**
	 * @return the user_contractgrade
	 */
	public int getUser_contractgrade() {
		return user_contractgrade;
	}

	/**
	 * @param user_challengecount
	 *            the user_challengecount to set
	 */
	public void setUser_challengecount(int user_challengecount) {
		this.user_challengecount = user_challengecount;
	}

	/**
	 * @return the user_challengecount
	 */
	public int getUser_challengecount() {
		return user_challengecount;
	}

	/**
	 * @param user_contractcount
	 *            the user_contractcount to set
	 */
	public void setUser_contractcount(int user_contractcount) {
		this.user_contractcount = user_contractcount;
	}

	/**
	 * @return the user_contractcount
	 */
	public int getUser_contractcount() {
		return user_contractcount;
	}

	/**
	 * @return the portrait
	 */
	public int getPortrait() {
		return portrait;
	}

	/**
	 * @param portrait
	 *            the portrait to set
	 */
	public void setPortrait(int portrait) {
		this.portrait = portrait;
	}

	/**
	 * @return the enery_id
	 */
	public int getEnery_id() {
		return enery_id;
	}
	/**
	 * @param enery_id
	 *            the enery_id to set
	 */
	public void setEnery_id(int enery_id) {
		this.enery_id = enery_id;
	}
	/**
	 * @return the enery_name
	 */
	public String getEnery_name() {
		return enery_name;
	}

	/**
	 * @param enery_name
	 *            the enery_name to set
	 */
	public void setEnery_name(String enery_name) {
		this.enery_name = enery_name;
	}

	/**
	 * @param current_round
	 */
	public void setCurrent_round(int current_round) {
		this.current_round = current_round;
	}

	/**
	 * @return the current_round
	 */
	public int getCurrent_round() {
		return current_round;
	}

	/**
	 * @param state
	 *            the state to set
	 */
	public void setState(int state) {
		this.state = state;
	}

	/**
	 * @return the state
	 */
	public int getState() {
		return state;
	}

	/**
	 * @param user_levellimit
	 *            the user_levellimit to set
	 */
	public void setUser_levellimit(int user_levellimit) {
		this.user_levellimit = user_levellimit;
	}

	/**
	 * @return the user_levellimit
	 */
	public int getUser_levellimit() {
		return user_levellimit;
	}

	/**
	 * @return the shengjimap
	 */
	public java.util.Map<Integer, Integer> getShengjimap() {
		return shengjimap;
	}

	/**
	 * @param shengjimap
	 *            the shengjimap to set
	 */
	public void setShengjimap(java.util.Map<Integer, Integer> shengjimap) {
		this.shengjimap = shengjimap;
	}

	/**
	 * @return the user_fuben
	 */
	public int getUser_fuben() {
		return user_fuben;
	}

	/**
	 * @param user_fuben
	 *            the user_fuben to set
	 */
	public void setUser_fuben(int user_fuben) {
		this.user_fuben = user_fuben;
	}

	/**
	 * @param user_levelcard
	 *            the user_levelcard to set
	 */
	public void setUser_levelcard(int user_levelcard) {
		this.user_levelcard = user_levelcard;
	}

	
	/**
	 * @return the user_levelcard
	 */
	public int getUser_levelcard() {
		return user_levelcard;
	}

	public int getUser_id() {
		return user_id;
	}

	public int getUser_carid() {
		return user_carid;
	}

	public String getUser_loginname() {
		return user_loginname;
	}

	public String getUser_nickname() {
		return user_nickname;
	}

	public String getUser_password() {
		return user_password;
	}

	public int getUser_iconid() {
		return user_iconid;
	}

	public int getUser_title() {
		return user_title;
	}

	public int getUser_level() {
		return user_level;
	}

	public int getUser_exp() {
		return user_exp;
	}

	public int getUser_mcoin() {
		return user_mcoin;
	}

	public int getUser_hcoin() {
		return user_hcoin;
	}

	public int getUser_missionId() {
		// This getter has a side effect: when the value is exactly 10, it is stored as 11 before
		// being returned, so every later read also sees 11.
		if(user_missionId==10){
			user_missionId++;
		}
		return user_missionId;
	}

	public int getUser_missionStatus() {
		return user_missionStatus;
	}

	public int getUser_capacity() {
		return user_capacity;
	}

	public int getUser_hp() {
		return user_hp;
	}

	public int getUser_win() {
		return user_win;
	}

	public int getUser_lose() {
		return user_lose;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public void setUser_loginname(String user_loginname) {
		this.user_loginname = user_loginname;
	}

	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}

	public void setUser_password(String user_password) {
		this.user_password = user_password;
	}

	public void setUser_iconid(int user_iconid) {
		this.user_iconid = user_iconid;
	}

	public void setUser_title(int user_title) {
		this.user_title = user_title;
	}

	public void setUser_level(int user_level) {
		this.user_level = user_level;
	}

	public void setUser_exp(int user_exp) {
		this.user_exp = user_exp;
	}

	public void setUser_mcoin(int user_mcoin) {
		this.user_mcoin = user_mcoin;
	}

	public void setUser_hcoin(int user_hcoin) {
		this.user_hcoin = user_hcoin;
	}

	public void setUser_missionId(int user_missionId) {
		this.user_missionId = user_missionId;
	}

	public void setUser_missionStatus(int user_missionStatus) {
		this.user_missionStatus = user_missionStatus;
	}

	public void setUser_capacity(int user_capacity) {
		this.user_capacity = user_capacity;
	}

	public void setUser_hp(int user_hp) {
		this.user_hp = user_hp;
	}

	public void setUser_win(int user_win) {
		this.user_win = user_win;
	}

	public void setUser_lose(int user_lose) {
		this.user_lose = user_lose;
	}

	/**
	 * @return the newmailcount
	 */
	public int getNewmailcount() {
		return newmailcount;
	}

	/**
	 * @param newmailcount
	 *            the newmailcount to set
	 */
	public void setNewmailcount(int newmailcount) {
		this.newmailcount = newmailcount;
	}

	/**
	 * @return the current_race
	 */
	public int getCurrent_race() {
		return current_race;
	}

	/**
	 * @param current_race
	 *            the current_race to set
	 */
	public void setCurrent_race(int current_race) {
		this.current_race = current_race;
	}
	
	public void setUser_zaixian(int user_zaixian) {
		this.user_zaixian = user_zaixian;
	}
	public int getUser_zaixian() {
		return user_zaixian;
	}
	
}
