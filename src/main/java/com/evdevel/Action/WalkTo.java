/*
 * Moves an actor in a straight line at 100 units per second while a caller feeds frame deltas to
 * act. Call to() first; before it, after arrival, or after stop(), which skips the callback, act
 * just returns true.
 */
package com.evdevel.Action;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class WalkTo {
	public final static float speed = 100f;
	
	private Actor actor;
	private float tx,ty;
	private float sx,sy;
	private float time;
	private float totaltime;
	private boolean complete = true;
	private Runnable runnable;
	
	public WalkTo(Actor actor) {
		super();
		this.actor = actor;
	}
	private void end(){
		if(runnable != null)runnable.run();
	}
	public boolean act (float delta) {
		if(!complete){
			time += delta;
			boolean done = (time >= totaltime || totaltime == 0);
			complete = done;
			float percent;
			if (done) {
				percent = 1;
			} else {
				percent = time/totaltime;
			}
			update(percent);
			if(complete)end();
		
			return complete;
			
		}else return true;
	}
	public void stop(){
		complete = true;
	}
	public void to(float x, float y,Runnable runnable) {
		this.sx = actor.getX();this.sy = actor.getY();
		this.tx = x;ty = y;
		float x1 = sx - x,y1 = sy-y;
		time = 0;
		// Duration comes from distance: from (0,0) to (300,400) the distance is 500, so 5 seconds;
		// a zero distance finishes on the next act.
		totaltime = (float) Math.sqrt(x1*x1+ y1*y1)/speed;
		this.runnable = runnable;
		complete = false;
	}
	public void update(float f){
		if(sx == tx){
			actor.setPosition(sx, sy+f*(ty - sy));
		}else{
			actor.setPosition(sx+f*(tx - sx), sy+f*(ty - sy));
		}
	}
	
}
