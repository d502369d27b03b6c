/*
 * A dial whose needle rotation follows setSpeed: the speed is clamped to 0 through 420 and maps
 * linearly down from the needle's starting angle of 148 degrees.
 */
package com.evdevel.zekb.ui;

import com.evdevel.gdxui.Group;
import com.evdevel.gdxui.Image;
import com.evdevel.resource.SkinFactory;

public class SuduBiao extends Group {

	private  float degreesPerSpeed = 0.5638095F;
	private  Image zhizhen;
	private float initialAngle;
	
	public SuduBiao(){
		super(SkinFactory.getSkinFactory().getDrawable("254"));
		zhizhen = new Image(SkinFactory.getSkinFactory().getDrawable("267"));
		zhizhen.setOriginX(zhizhen.getWidth()/2);
		zhizhen.setOriginY(15);
		zhizhen.setScale(0.8f);
		zhizhen.setPosition(getWidth()/2 - zhizhen.getWidth()/2 - 3,32);
		addActor(zhizhen);
		zhizhen.setRotation(148);
		initialAngle = 148;
	}
	 
	/** 设置速度 最大420 **/
	public void setSpeed(float speed){
		if(speed > 420){
			speed = 420;
		}else if (speed < 0){
			speed = 0;
		}
		float toAngle = initialAngle - speed * degreesPerSpeed;
		
		// Each call moves the needle only halfway to its target, so repeated calls ease in; e.g.
		// from 148, speed 100 targets about 91.6 and one call lands near 119.8.
		float dangle = (toAngle - zhizhen.getRotation()) / 2;
		zhizhen.setRotation(zhizhen.getRotation() + dangle);
	}
	
}
