/*
 * Holds a skill's level stats and a cooldown timer. tick adds elapsed seconds to time, capped at
 * cd; use succeeds only once time has reached cd, then restarts it from zero. setLev loads a
 * six-value row from getData and leaves the skill ready.
 */
package com.evdevel.GameDatas;

import java.util.ArrayList;
import java.util.List;

public class SkillData {
	public String code;
	public int gongjili;
	public int shanghai;

	public int effectvalue;
	public int last;
	public int cd;
	public int lev = 1 ;
	
	public int nextlevneed;
	
	public String name;
	public String des;
	public String icon;
	
	
	private float time;
	
	public List<String> getAtt() {
		List<String> temp = new ArrayList<String>();
		temp.add("伤害:"+shanghai);
		temp.add("冷却时间:"+cd+"秒");
		return temp;
	}

	public boolean use(){
		boolean result = false;
		if(time>= cd){
			time = 0;
			result = true;
		}
		return result;
	}
	
	public boolean isUseable() {
		return time >= cd;
	}
	public float tick(float f){
		time += f;
		if(time>cd)time = cd;
		return time/cd;
	}
	public float getPerent(){
		// Remaining cooldown fraction: with cd 10 and time 4 this gives 0.6, while tick would
		// return 0.4.
		float p = 1-(time/cd);
		if(p<0)return 0;
		return p;
	}

	protected int[] getData(int index) {
		return new int[6];
	}

	public void setLev(int lev) {
		// Levels outside 1 to 9 are ignored, leaving every field unchanged.
		if(lev >0 && lev < 10){
			this.lev = lev;
			int[] da =getData(lev-1);
			shanghai = da[0];
			gongjili = da[1];
			effectvalue = da[2];
			last = da[3];
			cd = da[4];
			time = cd;
			nextlevneed = da[5];
		}
	}

	public int getFanweiLev() {
		return 10;
	}

	public int getLevupJinbi() {
		int[] da = getData(lev-1);
		if(da!= null)
			return da[5];
		else return 0;
	}
	
	public void reset(){
		time = cd;
	}
}
