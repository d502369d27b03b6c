/*
 * Moves a Box2D-backed car actor: turnTo turns a target direction and the current speed into the
 * vector dir, run() applies dir as impulses at the two front anchor points, and act() moves
 * f_Value toward m_maxSpeed or toSpeed each frame. Timed effects count down in act only while run
 * is true: the speed boost, the timer turnTo reads, and the item timer with its overlay image.
 * playRunSound creates the looping engine sound once and stores the loop id that the volume
 * methods use.
 */
package com.evdevel.zekb.Cars;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.resource.SkinFactory;
import com.evdevel.zekb.screens.LoadingScreen;

import java.util.HashMap;
import java.util.Map;

public class CopyOfCar extends BImage {
	private Sound sound ;
	private long soundid ;
	/**
	 * Base speed; getSpeed and turnTo add effectSpeedValue on top of it while the boost timer is
	 * positive.
	 */
	protected float f_Value = 0;
	public float m_maxSpeed = 40;
	protected Vector2 front_left = new Vector2();
	protected Vector2 front_right = new Vector2();
	protected Vector2 rear_left = new Vector2();
	protected Vector2 rear_right = new Vector2();
	public Vector2 dir = new Vector2(1, 0);
	private Vector2 lastDir;
	public boolean run = false;
	protected boolean piaoyi = false;
	protected Vector2 piaoyiVec;
	protected float[] piaoyimubiao;
	public boolean effect = false ;
	protected float effectSpeedTime = 0 ;
	protected float effectShacheTime = 0 ;
	protected float effectdaojutime = 0;
	protected boolean danqi= false ;
	public float shache ;
	public float caokong ;
	protected float toSpeed ;

	protected float effectSpeedValue = 0 ;
	protected float effectShacheValue = 0 ;
	public Map<Integer, Integer> pMap = new HashMap<Integer, Integer>();

	private Image jindaoju;
	
	/**
	 * The anchor points are body-local, with pixel sizes divided by 30. For a 60x30 actor,
	 * front_left is (0.55, 0.2) and front_right is (0.55, -0.2). The rear points sit at x = -1,
	 * with y pushed 2/30 further outward.
	 */
	public CopyOfCar(World world, Drawable drawable) {
		super(world, drawable);
		front_left.x = ((this.getWidth() / 2) - (17f / 2) - 5) / 30;
		front_left.y = ((this.getHeight() / 2) - (8 / 2) - 5) / 30;
		front_right.x = front_left.x;
		front_right.y = (-(this.getHeight() / 2) + (8 / 2) + +5) / 30;
		rear_left.x = -(this.getWidth() / 2) / 30;
		rear_right.x = rear_left.x;
		rear_left.y = front_left.y+2f/30f;
		rear_right.y = front_right.y-2f/30;
		lastDir = new Vector2(1, 0);

		jindaoju = new Image(SkinFactory.getSkinFactory().getDrawable("444"));
		jindaoju.setSize(jindaoju.getWidth()*0.8f, jindaoju.getHeight()*0.8f);
		jindaoju.setPosition((getWidth()-jindaoju.getWidth())/2,(getHeight()-jindaoju.getHeight())/2);
		jindaoju.setVisible(false);
		addActor(jindaoju);
	}
	protected void showEffect(int v){}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (run) {
			if(effectSpeedTime>0){
				effectSpeedTime -= delta;
				if(effectSpeedTime<=0){
					danqi = false ;
				}
			}
			
			if(effectShacheTime>0){
				effectShacheTime-=delta;
			}
			if(effectdaojutime>0){
				effectdaojutime-=delta;
				if(effectdaojutime<=0){
					jindaoju.setVisible(false);
				}
			}
			//加速
			if (jiashu) {
				// t accumulates across frames, so each step adds acceleration*25*t*t: with
				// acceleration 1, t = 0.1 adds 0.25 and t = 0.2 adds 1.0. Reaching m_maxSpeed
				// clamps the value, clears jiashu and resets t.
				t += delta;
				
				if (f_Value < m_maxSpeed) {
					float s = acceleration * 0.5f * 50
							* (t) * (t);
					float value = f_Value + s;
					if (value >= m_maxSpeed) {
						value = m_maxSpeed;
						jiashu=false ;
						t=0 ;
					}
					f_Value = value;
				} else {
					f_Value = m_maxSpeed;
					jiashu=false ;
					t=0 ;
				}
			}else if (jianshu) {
				t += delta;
				if (f_Value > toSpeed) {
					// The same curve runs downward using shache. On reaching toSpeed the target is
					// reset to 0, so callers must set toSpeed again before each new slowdown.
					float s = shache*0.5f*50*t*t;
					float value = f_Value - s;
					if (value <= toSpeed) {
						value = toSpeed;
						jianshu = false ;
						t=0;
						toSpeed  =0 ;
					}
					f_Value = value;
				} else {
					f_Value = toSpeed;
					jianshu = false ;
					t=0 ;
					toSpeed=0.0f;
				}
			}
		}
	}

	public void run(boolean run) {
		this.run = run;
	}
	
	public boolean jiashu = false;
	public boolean jianshu= false;
	protected float t=0;
	public float acceleration = 1;
	/**
	 * Each call adds one pair of impulses, so the push depends on how often this is called, not on
	 * delta.
	 */
	public void run() {
		if (run) {
			body.applyLinearImpulse(dir,
					body.getWorldPoint(front_left), true);
			body.applyLinearImpulse(dir,
					body.getWorldPoint(front_right), true);
			
		}
	}
	public float getSpeed(){
		return effectSpeedTime>0? f_Value+effectSpeedValue:f_Value ;
	}
	
	public void turnTo(Vector2 vec2){
		// Angles are in degrees and the difference isn't wrapped: a target of 10 with rotation 350
		// gives -340, which takes the snap branch.
		float result =  (vec2.angle()-getRotation());
		float speed = effectSpeedTime>0? f_Value+effectSpeedValue:f_Value ;
		
		
		// Example: speed 20 gives rate 4. A 40 degree turn from rotation 0 sets r = 20 and makes
		// dir a unit vector scaled by 2. A turn over 70 degrees copies vec2 itself scaled by 2, so
		// its length follows vec2's length.
		float rate = speed< 0?0:speed / 5f;
		if(Math.abs(result)>70){
			lastDir.x = vec2.x ;
			lastDir.y = vec2.y ;
			
			dir.x = lastDir.x * rate/2;
			dir.y = lastDir.y * rate/2;
		}else{
			float d = effectShacheTime>0 ?1.01f:2;
			float r = this.getRotation()+(result)/d;
			lastDir = new Vector2(1,0) ;
			lastDir.setAngle(r);
			dir.x = lastDir.x * rate/2;
			dir.y = lastDir.y * rate/2;
		}
	}
	/**
	 * Item time adds up across calls. The overlay shows only for a positive v, and act hides it
	 * when the timer runs out.
	 */
	public void jindaoju(int v){
		effectdaojutime +=v;
		if(v>0)
		jindaoju.setVisible(true);
	}
	public void effectShache(float v, int m) {
		effectShacheTime = m;
		
		effectShacheValue = v;
		
	}

	public boolean canuserDaoju() {
		return effectdaojutime<=0;
	}
	public Sound playRunSound(float volume) {
		if(sound==null){
			sound= LoadingScreen.soundPool.play("sound/run6.wav");
			sound.stop();
			soundid = sound.loop(volume);
		}else{
			sound.stop();
			soundid = sound.loop(volume);
		}
		return sound;
	}
	public void stopSound(){
		if(sound!=null){
			sound.stop();
		}
	}
	public void pauseSound(){
		if(sound!=null){
			sound.pause();
		}
	}
	public void resumeSound(){
		if(sound!=null){
			// Resuming undoes pause() and sets the volume to 20% of the pool volume.
			sound.resume();
			sound.setVolume(soundid, LoadingScreen.soundPool.getVolume()*0.2f);
		}
	}
	/**
	 * The bonus is twice v and replaces any running boost. A v of 0 sets the timer with no bonus
	 * and no showEffect call.
	 */
	public void effectSpeed(float v, int m, boolean b) {
		effectSpeedTime = m ;
		//标识加速
		effectSpeedValue = 2*v ;
		danqi = true ;// 标识氮气
		if(v>0)
			showEffect(0);
		else if(v<0)
			showEffect(1);
	}
	public void setVolume(float value) {
		if(sound!=null){
			sound.setVolume(soundid, value);
		}
	}

}
