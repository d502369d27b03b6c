/*
 * Drives a computer-controlled car that, once the race starts, either fires an item at a randomly
 * chosen car or dashes, at random intervals. startPao stamps the start time and draws the first
 * cooldown, and act checks every frame whether that cooldown has passed before calling useItem.
 * useItem first rolls against a chance set by the car type, then picks an item with a second roll,
 * gated by curNaili and the item cooldown flag.
 */
package com.evdevel.zekb.Cars;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.evdevel.actor.KZGroup;
import com.evdevel.resource.Res;
import com.evdevel.zekb.data.CarData;
import com.evdevel.zekb.data.Constant;
import com.evdevel.zekb.screens.LoadingScreen;
import com.evdevel.zekb.util.Singleton;

import java.util.Random;

public class AutoCar extends Car {

	private boolean start;

	private long lastPauseTime;//上一次暂停时间

	Random random = new Random();
	private long useItemCd;//使用道具间隔
	private long lastTime;//上次使用道具时间
	private int type;
	public AutoCar(CarData data, TextureAtlas atlas, Res<TextureAtlas> res) {
		super(data, atlas, res);
		this.type = data.type;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if(Singleton.getIntance().isPause && lastPauseTime==0)//暂停游戏
		{
			lastPauseTime = System.currentTimeMillis();
		}else{
			long t = System.currentTimeMillis();
			// Nothing fires until startPao has set lastTime and useItemCd, nor once isEnd is set;
			// lastPauseTime is subtracted from the elapsed time.
			if (!isEnd && useItemCd > 0 && lastTime > 0 &&  t - lastTime -lastPauseTime> useItemCd) {
				lastPauseTime=0;
				// nextInt(5000)+3000 gives a delay of 3000 to 7999 ms.
				useItemCd =random.nextInt(5000)+3000;
				useItem();
				lastTime = t;
			}
		}
	}

	public void startPao(){
		super.startPao();
		lastTime = System.currentTimeMillis();
		useItemCd = random.nextInt(5000)+3000;
	}

	//AI车使用道具方法
	public void useItem() {
		Car randomCar = cars.get(random.nextInt(cars.size()));//获取随机的一个car
		System.out.println("size:" + cars.size());
		float i = random.nextFloat();//0-1
		float j = 0;
		//先决定是否用道具
		switch (this.type) {
			case 1: {
				j = 0.4f;
				break;
			}
			case 2: {
				j = 0.2f;
				break;
			}
			case 3: {
				j = 0.5f;
				break;
			}
			case 4: {
				j = 0.8f;
				break;
			}
		}
		if(i <= j) {
			float k = random.nextFloat();//判断使用哪个道具
			if(randomCar.state == ItemState.normal || randomCar.state == ItemState.jiaSu) {//只有当car是能被使用状态才用技能
				LoadingScreen.soundPool.play(Constant.sound_use_Item);
				// The bands of k are 20% bubble, 20% lightning, 25% magnet and 35% banana; a
				// failed cost check falls through to later bands, so k = 0.1 with curNaili 25
				// yields a magnet.
				if(k <= 0.2f && curNaili >= 30&&!daoJuCD) {//气泡
					System.out.println("AI "+data.carName+" 使用气泡");
					daoJuCD = true;
					lastTime_Daoju = System.currentTimeMillis();
					KZGroup.getInstance().name.usedItemName(randomCar.mashiName, mashiName, "气泡");
					randomCar.beUseItem(data.carControl, ItemState.qiPao);
				}else if(k <= 0.4 && curNaili >= 30&&!daoJuCD) {//闪电
					LoadingScreen.soundPool.play(Constant.sound_use_Item);
					System.out.println("AI "+data.carName+" 使用闪电");
					daoJuCD = true;
					lastTime_Daoju = System.currentTimeMillis();
					KZGroup.getInstance().name.usedItemName(randomCar.mashiName, mashiName, "闪电");
					randomCar.beUseItem(data.carControl, ItemState.shandian);
				}else if(k <= 0.65f && curNaili >= 20&&!daoJuCD) {//磁铁
					LoadingScreen.soundPool.play(Constant.sound_use_Item);
					System.out.println("AI "+data.carName+" 使用磁铁");
					daoJuCD = true;
					lastTime_Daoju = System.currentTimeMillis();
					KZGroup.getInstance().name.usedItemName(randomCar.mashiName, mashiName, "磁铁");
					randomCar.beUseItem(data.carControl, ItemState.citie);
				}else if(k <= 1 && curNaili >= 20&&!daoJuCD) {//香蕉皮
					LoadingScreen.soundPool.play(Constant.sound_use_Item);
					System.out.println("AI "+data.carName+" 使用香蕉皮");
					daoJuCD = true;
					lastTime_Daoju = System.currentTimeMillis();
					KZGroup.getInstance().name.usedItemName(randomCar.mashiName, mashiName, "香蕉皮");
					randomCar.beUseItem(data.carControl, ItemState.xiangjiaopi);
				}
			}else if(!isChongci&&!chongCiCD && curNaili - 20 >= 0 && state != ItemState.xiangjiaopi){
				LoadingScreen.soundPool.play(Constant.sound_jiasu);
				System.out.println("AI "+data.carName+" 冲刺");
				lastTime_Chongci = System.currentTimeMillis();
				chongCiCD=true;
				chongci();
			}
		}else if(!isChongci &&!chongCiCD&& curNaili - 20 >= 0 && state != ItemState.xiangjiaopi){
			LoadingScreen.soundPool.play(Constant.sound_jiasu);
			System.out.println("AI "+data.carName+" 冲刺");
			lastTime_Chongci = System.currentTimeMillis();
			chongCiCD=true;
			chongci();
		}
	}


}
