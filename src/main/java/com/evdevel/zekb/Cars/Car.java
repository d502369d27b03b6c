/*
 * A scene2d group for one racing car, holding a CarAnimation and a name label. While racing, it
 * moves the car along x each frame and tracks durability (curNaili), which item use and dashes
 * spend and which refills a little every frame. useItem charges this car's durability, starts a
 * 10-second cooldown and calls beUseItem on the target. beUseItem sends the hit to an effect
 * method (banana peel, bubble, lightning, magnet), which changes state, speed and effect actors
 * and schedules a delayed Runnable to undo them. Those undo Runnables first check that state and
 * the effect actor are still the ones they set, so an older timer cannot cancel a newer effect.
 * Movement needs setZhongDian, setBGGroup and startPao to be called first.
 */
package com.evdevel.zekb.Cars;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.evdevel.actor.BGGroup;
import com.evdevel.actor.KZGroup;
import com.evdevel.actor.itemEffect.CiTie;
import com.evdevel.actor.itemEffect.QiPao;
import com.evdevel.actor.itemEffect.ShanDian;
import com.evdevel.actor.itemEffect.TianShi;
import com.evdevel.actor.itemEffect.XiangJiaoPi;
import com.evdevel.arcicAction.CarAnimation;
import com.evdevel.gdxui.Label;
import com.evdevel.resource.Res;
import com.evdevel.zekb.data.AICarData;
import com.evdevel.zekb.data.CarData;
import com.evdevel.zekb.data.Constant;
import com.evdevel.zekb.data.PlayerCarData;
import com.evdevel.zekb.screens.LoadingScreen;
import com.evdevel.zekb.util.Singleton;

import java.util.ArrayList;
import java.util.List;

/**
 * 车模
 */
public class Car extends Group {
	public String carName;
	private int cd;
	// 当前耐久
	public float curNaili = 100f;
	// 当前速度
	public float curSpeed;
	// 耐久回复
	public float nali_huifu;
	// 是否冲刺CD中
	public boolean chongCiCD;
	// 是否道具CD中
	public boolean daoJuCD;

	// 车辆数据
	public CarData data;
	// 车的状态
	public ItemState state;
	// 大背景
	BGGroup bgGroup;

	// 车的当前加速度
	public float jiasudu;
	// 车的速度
	public float speed;
	// 终点位置
	public float zhongDian;
	// 其他车的列表
	public List<Car> cars;

	/**
	 * Set when draw sees the global pause, so speed and timers are restored only once on resume.
	 */
	boolean isPause;
	private long pauseCountTime;// 暂停总时间
	/**
	 * 0 means no pause in progress; draw stores the time of the first paused frame here.
	 */
	private long lastPauseTime = 0;// 上次暂停时间

	/**
	 * Last non-zero speed before a pause; draw puts it back into curSpeed when the game resumes.
	 */
	private float tempSpeed;

	/**
	 * Whole seconds left on the item cooldown, worked out in draw with integer division; 3500 ms
	 * after use gives (10000-3500)/1000 = 6.
	 */
	public int cdTime = -1;// 道具CD

	/**
	 * jiaSu means speeding back up toward speed, and normal means cruising at speed; the other
	 * values mark an active effect.
	 */
	public enum ItemState {
		/**
		 * 香蕉皮给与减速，气泡使车停止
		 */
		xiangjiaopi, qiPao,shandian,tianshi,citie, jiaSu, normal
	}

	/**
	 * AI使用的道具类型
	 * 
	 */
	public enum UseItem {
		chongci, xiangjiaopi, citie, tianshi, shandian, qipao
	}
	
	
	/**
	 * 使用道具
	 * 
	 * @param car
	 *            被使用道具的车
	 * @param item
	 *            道具类型
	 */
	public void  useItem(Car car, UseItem item) {
		//道具类型的CD 和 耐久值都需要进行判断
		if (item ==UseItem.qipao && curNaili>=30&& !daoJuCD) {
			// Each branch needs the item cooldown to be off and enough durability: bubble and
			// lightning cost 30, magnet 20, banana 10 and angel 50. Only the first matching branch
			// runs, and an item that can't be afforded does nothing.
			LoadingScreen.soundPool.play(Constant.sound_use_Item);
			curNaili -= 30;
			System.out.println("AI " + data.carName + " 使用气泡");
			daoJuCD=true;
			lastTime_Daoju=System.currentTimeMillis();
			// The attacker's control is passed so the target can scale how long the effect lasts.
			car.beUseItem(data.carControl, ItemState.qiPao);
			KZGroup.getInstance().name.usedItemName(car.mashiName, this.mashiName, "气泡");

		}else if(item ==UseItem.shandian && curNaili>=30  && !daoJuCD){
			LoadingScreen.soundPool.play(Constant.sound_use_Item);
			curNaili -= 30;
			System.out.println("AI " + data.carName + " 使用闪电");
			daoJuCD=true;
			lastTime_Daoju=System.currentTimeMillis();
			KZGroup.getInstance().name.usedItemName(car.mashiName, this.mashiName, "闪电");
			car.beUseItem(data.carControl, ItemState.shandian);
		}else if(item ==UseItem.citie && curNaili>=20 && !daoJuCD){
			LoadingScreen.soundPool.play(Constant.sound_use_Item);
			curNaili -= 20;
			System.out.println("AI " + data.carName + " 使用磁铁");
			daoJuCD=true;
			lastTime_Daoju=System.currentTimeMillis();
			KZGroup.getInstance().name.usedItemName(car.mashiName, this.mashiName, "磁铁");
			car.beUseItem(data.carControl, ItemState.citie);
		}else if(item ==UseItem.xiangjiaopi && curNaili>=10 && !daoJuCD){
			LoadingScreen.soundPool.play(Constant.sound_use_Item);
			curNaili -= 10;
			System.out.println("AI " + data.carName + " 使用香蕉皮");
			daoJuCD=true;
			lastTime_Daoju=System.currentTimeMillis();
			KZGroup.getInstance().name.usedItemName(car.mashiName, this.mashiName, "香蕉皮");
			car.beUseItem(data.carControl, ItemState.xiangjiaopi);
			
		}else if(item ==UseItem.tianshi && curNaili>=50 && !daoJuCD){
			LoadingScreen.soundPool.play(Constant.sound_tianshi);
			curNaili -= 50;
			System.out.println("AI " + data.carName + " 使用翅膀");
			daoJuCD=true;
			lastTime_Daoju=System.currentTimeMillis();
			tianshi();
		}else 	if (item ==UseItem.chongci && curNaili-20>=0 && !chongCiCD && state !=ItemState.xiangjiaopi) {
			LoadingScreen.soundPool.play(Constant.sound_jiasu);
			chongCiCD=true;
			lastTime_Chongci=System.currentTimeMillis();
			chongci();
		}
		
		
	}

	// 香蕉皮 气泡 闪电
	/**
	 * 
	 * @param control
	 *            攻击者操控力
	 * @param state
	 *            道具类型
	 */
	public void beUseItem(int control, ItemState state) {
		// Duration is 3*(1+0.05*diff); attacker control 60 against own 50 gives 3*1.5 = 4.5 s.
		// Regen is reset to 2% of max durability per frame. Both happen before the angel check.
		carAnimation.hurt();
		int controlDiff = control - data.carControl;// 攻击者操控力与自己的差值
		// 计算道具持续时间，与被攻击者&攻击者操控力差的差值成正比
		item_chixu=item_chixu_base*(1+0.05f*controlDiff);
		nali_huifu=naili*0.02f/60;
		// While in angel state every incoming item is ignored, with no sound or effect.
		if(this.state ==  ItemState.tianshi){
			System.out.println("处于被保护中，道具无效");
		}else{
			switch (state) {
			case xiangjiaopi:
				LoadingScreen.soundPool.play(Constant.sound_xiangjiao);
				xiangjiaopi();
				break;
			case qiPao:
				LoadingScreen.soundPool.play(Constant.sound_qipao);
				qiPao();
				break;
			case shandian:
				LoadingScreen.soundPool.play(Constant.sound_shandian);
				shandian();
				break;
			case citie:
				LoadingScreen.soundPool.play(Constant.sound_citei);
				ciTie();
				break;

			default:
				break;
			}
		}
	
	}

	/**
	 * 冲刺 可以设置相关速度 耐久 时间
	 */
	public float chongSpeed;// 冲刺时的初速度。跟加速度有关
	// 耐久值
	public float naili = 100f;
	private final float item_chixu_base = 3f;// 道具 基础持续时间
	private float item_chixu = item_chixu_base;// 道具 持续时间

	/**
	 * 冲刺
	 */
	public boolean isChongci;
	public long lastTime_Chongci; // 上次冲刺时间
	public void chongci() {
		if (curNaili - 20 >= 0 && !isChongci && state !=ItemState.xiangjiaopi) {
			// Example: speed 300 and carAcc 20 give 387; under a magnet (multiplier 0.5) this
			// becomes 193.5.
			chongSpeed = speed + data.carAcc * 4.35f;// 冲刺初速度跟自行车加速度有关
			chongSpeed *= speed_jiacheng;
			curNaili -= 20;

			// A dash pops a bubble: it undoes the raise that qiPao made and resumes at half speed.
			// isChongci stays false, so the bubble timer finds state no longer qiPao and does
			// nothing.
			if (state == ItemState.qiPao) {// qipao特殊处理
				setY(getY() - carAnimation.getHeight() / 2);
				carAnimation.removeActor(qiPao_texiao);
				carAnimation.pao();
				state = ItemState.jiaSu;
				speed_jiacheng = 1f;
				curSpeed = speed * 0.5f;
				state = ItemState.jiaSu;
			} else {
				isChongci = true;
				curSpeed = chongSpeed;
				carAnimation.chongCi();
				// Uses the last item_chixu set by beUseItem (3 s at first). It checks isChongci so
				// a bubble that cancelled the dash is not overridden.
				addAction(Actions.delay(item_chixu, Actions.run(new Runnable() {
					@Override
					public void run() {
						if (isChongci) {
							curSpeed = speed * speed_jiacheng;
							isChongci = false;
							carAnimation.pao();
						}

					}
				})));
			}
		} else {
			System.out.println("不能冲刺");
		}

	}

	/**
	 * 香蕉皮
	 */
	XiangJiaoPi xjp_texiao;
	
	/**
	 * The previous peel actor is replaced, and texiao is captured so only the newest peel's timer
	 * may undo it.
	 */
	public void xiangjiaopi() {
		if (xjp_texiao != null) {
			removeActor(xjp_texiao);
		}
		xjp_texiao = new XiangJiaoPi(coreRes);
		final XiangJiaoPi texiao = xjp_texiao;
		xjp_texiao.setPosition(-getWidth() / 4, 0);
		addActor(xjp_texiao);
		state = ItemState.xiangjiaopi;
		// A multiplier of 0.8 cuts speed by 20%, for example 300 to 240; draw does not speed the
		// car up while state is xiangjiaopi.
		speed_jiacheng = 0.8f;
		curSpeed *= speed_jiacheng;
		carAnimation.setSpeed(30);
		addAction(Actions.delay(item_chixu, Actions.run(new Runnable() {
			@Override
			public void run() {

				if (state == ItemState.xiangjiaopi && xjp_texiao == texiao) {
					if (xjp_texiao != null) {
						removeActor(xjp_texiao);	
					}

					speed_jiacheng = 1f;
					// Back to jiaSu so draw speeds the car up again by jiasudu each frame.
					state = ItemState.jiaSu;
					carAnimation.setSpeed(100);
				}

			}

		})));
	}

	/*
	 * 气泡
	 */
	private QiPao qiPao_texiao;

	public void qiPao() {
		// Stops an active dash so its timer won't restore speed while the car is trapped.
		if (isChongci) {
			isChongci = false;
		}
		// The car is raised only when it is not already in a bubble, so one lowering at the end
		// always matches one raise.
		boolean inQiPao = state == ItemState.qiPao;
		if (inQiPao) {
			carAnimation.removeActor(qiPao_texiao);
		}
		qiPao_texiao = new QiPao(coreRes);
		final QiPao texiao = qiPao_texiao;
		qiPao_texiao.setOrigin(qiPao_texiao.getWidth() / 2,
				qiPao_texiao.getHeight() / 2);
		qiPao_texiao.setScale(1.3f);
		qiPao_texiao.setPosition(-carAnimation.getWidth() / 2, 0);
		carAnimation.addActor(qiPao_texiao);
		state = ItemState.qiPao;
		if (!inQiPao) {
			setY(getY() + carAnimation.getHeight() / 2);
		}
		curSpeed = 0;
		carAnimation.nomal();
		addAction(Actions.delay(item_chixu, Actions.run(new Runnable() {
			@Override
			public void run() {
				if (state == ItemState.qiPao && qiPao_texiao == texiao) {
					setY(getY() - carAnimation.getHeight() / 2);
					carAnimation.removeActor(qiPao_texiao);
					carAnimation.pao();
					// The car resumes at half speed and jiaSu then speeds it back up to speed.
					curSpeed = speed * 0.5f;
					state = ItemState.jiaSu;
				}

			}
		})));
	}

	/**
	 * 闪电
	 */
	private ShanDian shanDian_texiao;

	public void shandian() {
		shanDian_texiao = new ShanDian(coreRes);
		final ShanDian texiao = shanDian_texiao;
		shanDian_texiao.setPosition(-carAnimation.getWidth() / 2, 0);
		carAnimation.addActor(shanDian_texiao);
		state = ItemState.shandian;
		// Halves current durability (80 becomes 40) and halves the regen rate for the effect's
		// duration.
		curNaili *= 0.5;
		nali_huifu/=(1+1);
		addAction(Actions.delay(item_chixu, Actions.run(new Runnable() {
			@Override
			public void run() {
				// The timer always removes its own actor, but restores regen and state only if
				// this lightning is still the current one.
				carAnimation.removeActor(texiao);
				if (state == ItemState.shandian && shanDian_texiao == texiao) {
					nali_huifu=naili*0.02f/60;
					state = ItemState.normal;
				}
			}
		})));
	}

	/**
	 * 天使
	 */
	private TianShi tianshi_texiao;

	/**
	 * Clears any active effect, restores speed (dash speed if dashing), then blocks attacks for a
	 * fixed 3 s rather than item_chixu.
	 */
	public void tianshi() {
		LoadingScreen.soundPool.play(Constant.sound_tianshi);
		tianshi_texiao = new TianShi(coreRes);
		tianshi_texiao.setPosition(-getWidth() / 2, getHeight() / 3);
		addActor(tianshi_texiao);
		carAnimation.setSpeed(100);

		if (isChongci) {
			curSpeed = speed + data.carAcc * 4.35f;// 冲刺初速度跟自行车加速度有关
		} else {
			curSpeed = speed;
		}

		if (state == ItemState.qiPao) {// qipao特殊处理
			setY(getY() - carAnimation.getHeight() / 2);
			carAnimation.removeActor(qiPao_texiao);
			carAnimation.pao();
			speed_jiacheng = 1f;
			state = ItemState.jiaSu;
		} else if (state == ItemState.xiangjiaopi) {
			removeActor(xjp_texiao);
			speed_jiacheng = 1f;
			state = ItemState.jiaSu;
			carAnimation.setSpeed(100);
		} else if (state == ItemState.citie) {
			removeActor(ciTie_texiao);
			speed_jiacheng = 1f;
			state = ItemState.jiaSu;
		} else if (state == ItemState.shandian) {
			nali_huifu=naili*0.02f/60;
			carAnimation.removeActor(shanDian_texiao);
			state = ItemState.normal;
		}
		state = ItemState.tianshi;
		// This timer sets normal without checking state first.
		addAction(Actions.delay(3, Actions.run(new Runnable() {
			@Override
			public void run() {
				state = ItemState.normal;
				removeActor(tianshi_texiao);
			}
		})));
	}

	/**
	 * 磁铁
	 */
	private CiTie ciTie_texiao;

	public void ciTie() {
		if (ciTie_texiao != null) {
			removeActor(ciTie_texiao);
		}
		ciTie_texiao = new CiTie(coreRes);
		final CiTie texiao = ciTie_texiao;
		ciTie_texiao.setPosition(-getWidth(), 0);
		addActor(ciTie_texiao);
		state = ItemState.citie;
		// A multiplier of 0.5 halves speed, for example 300 to 150, until the timer resets it to
		// 1.
		speed_jiacheng = 0.5f;
		curSpeed *= speed_jiacheng;
		addAction(Actions.delay(item_chixu, Actions.run(new Runnable() {
			@Override
			public void run() {
				if (state == ItemState.citie && ciTie_texiao == texiao) {
					removeActor(ciTie_texiao);
					speed_jiacheng = 1f;
					state = ItemState.jiaSu;
				}
			}

		})));
	}

	/**
	 * Speed multiplier set by banana (0.8) and magnet (0.5), reset to 1 when they end; chongci
	 * multiplies dash speed by it.
	 */
	private float speed_jiacheng = 1f;

	boolean isEnd;// 是否已经终点
	public long usetime;// 记录结束或者胜出时的瞬时时间

	// 跑完所用的时间以及名次
	public long time;
	public String rank;
	/**
	 * Share of the track covered, (x - startX) / paoDaoJuli, updated in draw.
	 */
	public float paoDaoBili;
	private float startX;
	private float paoDaoJuli;

	public float getZhongDian() {
		return zhongDian;
	}

	private long lastTime;
	public long lastTime_Daoju;

	/**
	 * Call this once the car sits at its start, because startX is read from the current x;
	 * paoDaoJuli is used as a divisor in draw and setEnd.
	 */
	public void setZhongDian(float zhongDian) {
		this.zhongDian = zhongDian;
		startX = getX();
		paoDaoJuli = zhongDian - startX;
	}

	private boolean isAi;// 是否为AI数据

	/**
	 * Max durability is carBrake + 50; for example carBrake 30 gives 80, with regen 80*0.02/60 ≈
	 * 0.027 per frame. The group is 1.3 times the animation's size.
	 */
	public Car(CarData data, TextureAtlas atlas, Res<TextureAtlas> res) {
		this.coreRes = res;
		// Any data that is not PlayerCarData is cast to AICarData and marks the car as AI.
		if (data instanceof PlayerCarData)
			this.data = (PlayerCarData) data;
		else {
			this.data = (AICarData) data;
			isAi = true;
		}
		this.naili = data.carBrake + 50;
		curNaili = naili;
		nali_huifu=naili*0.02f/60;
		this.speed = data.carSpeed;
		
		carAnimation = new CarAnimation(data.carId + "", atlas);
		setSize(carAnimation.getWidth() * 1.3f, carAnimation.getHeight() * 1.3f);
		addActor(carAnimation);
		carAnimation.nomal();


		// The label starts with placeholder text, which setMashiName replaces.
		mashiLabel = new Label("dsfsdfsdafsd", Res.skin.res);
		mashiLabel.setSize(150, 60);
		mashiLabel.setFontScale(0.8f);
		mashiLabel.setColor(Color.valueOf("fc086a"));
		mashiLabel.setAlignment(1);
		mashiLabel.setPosition(-mashiLabel.getWidth() / 2 - 10, getHeight() / 2);
		addActor(mashiLabel);
	}

	public CarAnimation carAnimation;
	Res<TextureAtlas> coreRes;
	private Label mashiLabel;

	@Override
	public void act(float delta) {

		super.act(delta);

	}

	public long lastTime_Pao;

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// Movement is done here once per frame, taking 60 frames per second: x grows by
		// curSpeed/60, so speed is in units per second.
		super.draw(batch, parentAlpha);
		if (startPao) {
			// While paused, speed is saved and set to zero, and the time of the first paused frame
			// is recorded.
			if (Singleton.getIntance().isPause) {
				if (lastPauseTime == 0) {
					lastPauseTime = System.currentTimeMillis();
				}
				isPause = true;
				if(curSpeed !=0){
					tempSpeed = curSpeed;
				}
				curSpeed = 0;
			} else {

				// On resume, the dash, item and race-start timestamps are moved forward by the
				// paused time, so cooldowns and race time leave the pause out.
				if (isPause) {
					curSpeed = tempSpeed;
					pauseCountTime = System.currentTimeMillis() - lastPauseTime;
					lastPauseTime = 0;
					lastTime_Chongci += pauseCountTime;
					lastTime_Daoju += pauseCountTime;
					lastTime_Pao += pauseCountTime;
					pauseCountTime = 0;
					isPause = false;
				}
				paoDaoBili = (getX() - startX) / paoDaoJuli;

				// The dash cooldown lasts 10 seconds.
				if (chongCiCD && System.currentTimeMillis() - lastTime_Chongci > 10000) {
					chongCiCD = false;
				}
				if (daoJuCD) {
					long currentTime = System.currentTimeMillis();
					cdTime = ((int)(10000 - (currentTime - lastTime_Daoju))) / 1000;
					if (currentTime - lastTime_Daoju > 10000) {
						daoJuCD = false;
					}
				} else {
					cdTime = -1;
				}
				
				if (!isEnd) {
					// Speeding up is skipped while dashing in jiaSu or normal so the dash speed
					// holds; otherwise jiaSu adds jiasudu each frame until reaching speed, then
					// clamps to it and switches to normal.
					if(!(data!=null&&isChongci&&(state==ItemState.jiaSu||state==ItemState.normal))){
					if (state == ItemState.jiaSu&&!isChongci) {
						if (curSpeed < speed) {

							curSpeed += jiasudu;
						} else {
							state = ItemState.normal;
							curSpeed = speed;
						}
					}
					}
					
					setX(getX() + curSpeed / 60);
					// Regen stops at max durability.
					if (curNaili < naili) {
						curNaili += nali_huifu;
						if (curNaili > naili) {
							curNaili = naili;
						}
						lastTime = System.currentTimeMillis();
					}
				} else {
					// After the finish, speed drops each frame by the jiasudu set at the finish
					// line, so the car stops in about 120 frames.
					if (curSpeed > 0) {
						curSpeed -= jiasudu;
					} else {
						curSpeed = 0;
						carAnimation.nomal();
					}
					setX(getX() + curSpeed / 60);
				}
				// Finishing needs x past both 1000 and zhongDian. time is the time since startPao
				// with pauses taken out, and it is reported to bgGroup.
				if (getX() > 1000 && getX() >= zhongDian && !isEnd) {
					// 冲过终点，自动做减速
					isEnd = true;
					LoadingScreen.soundPool.play(Constant.sound_zhongdian);
					time = System.currentTimeMillis() - lastTime_Pao;

					bgGroup.setOver(true, this, time);
					jiasudu = curSpeed / 2 / 60;
				}
			}
		}

	}

	public boolean isEnd() {
		return isEnd;
	}

	public boolean startPao;

	public void setBGGroup(BGGroup bgGroup) {
		this.bgGroup = bgGroup;
	}

	public void startPao() {
		lastTime = System.currentTimeMillis();
		startPao = true;
		// Reaches speed in 120 frames (about 2 s); from 0 to 300 that is 2.5 per frame.
		jiasudu = (speed - curSpeed) / 60 / 2;
		state = ItemState.jiaSu;

		lastTime_Pao = System.currentTimeMillis();
		carAnimation.pao();
	}

	/**
	 * Ends the race from outside. A car short of the line gets an estimated time of usetime plus
	 * remaining distance / speed in ms. Example: distance 5000, covered 4000, speed 250 gives
	 * usetime + 4000. This is done only if time is still 0.
	 */
	public void setEnd(boolean b, long usetime) {
		if (b) {
			this.isEnd = b;
			if (getX() < zhongDian) {
				jiasudu = curSpeed / 2/ 60;
				float runlength = getX() - startX;
				if (time == 0) {
					time = (long) (usetime + ((paoDaoJuli - runlength) / (speed) * 1000));
				}
			}
		}
	}

	/**
	 * Also updates the label shown above the car.
	 */
	public void setMashiName(String mashiName) {
		this.mashiName = mashiName;
		mashiLabel.setText(this.mashiName, true);
		System.out.println("text:" + mashiLabel.getText());
	}

	public String mashiName = "";

	public String getMashiName() {
		return mashiName;
	}

	/**
	 * Keeps its own copy of the list with this car removed.
	 */
	public void setCars(List<Car> cars) {
		this.cars = new ArrayList<Car>();
		this.cars.addAll(cars);
		this.cars.remove(this);
	}

	/**
	 * 使用道具提示文字的接口
	 * 
	 *
	 */
	public interface UsedItemName {
		/**
		 * Callback with the target's name, the user's name and the item name; useItem calls it
		 * through KZGroup.
		 */
		public void usedItemName(String targetName, String userName,
				String propName);
	}
}
