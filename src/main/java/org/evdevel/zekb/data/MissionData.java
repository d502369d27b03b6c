/*
 * Builds a mission from an input string by letting the base class split it and copying the first
 * seven fields into typed members.
 */
package org.evdevel.zekb.data;

import com.evdevel.zekb.util.Singleton;

/**
 * 存放任务的属性
 */
public class MissionData extends MissionBase{

	public int status=0;

	public String[] mInfo = null;
	public int missionID = 0;
	public String missionName = null;
	public int npc = 0;
	public int money = 0;
	public int experience = 0;
	public int reward=0;
	public int race = 0;
	public int midNpc = 0;
	public String talk;
	public String[] raceBefore;
	public String[] midTalks;
	public String newMidTalk = "";
	public String[] scriptTalks;
	public String newscriptTalk="";
	public int finalNpc;
	public String toFinish;
	public String[] finalTalks;
	public String[] beginTalks;
	public String[] raceAfter;
	public int open = 0;

	/**
	 * Field initializers run after super(input) and before the constructor body, so the singleton
	 * is read for each new mission.
	 */
	String nickname = Singleton.getIntance().getUserData().getUser_nickname();
	
	public MissionData(String input) {
		super(input);
		mInfo = super.getMissionInfo();
		// Needs at least seven entries, and indexes 0, 2, 5 and 6 must be integer text or parseInt
		// throws NumberFormatException.
		this.missionID = Integer.parseInt(mInfo[0]);
		this.missionName = mInfo[1];
		this.npc = Integer.parseInt(mInfo[2]);
		this.talk = mInfo[3];
		this.toFinish = mInfo[4];
		this.money = Integer.parseInt(mInfo[5]);
		this.experience = Integer.parseInt(mInfo[6]);
	}

}
