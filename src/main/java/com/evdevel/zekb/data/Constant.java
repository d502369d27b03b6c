/*
 * Shared constants: the server host and port, sound asset paths, the response codes Beginning
 * switches on, and small integer tags for stories, coin kinds and the pk states.
 */
package com.evdevel.zekb.data;

public class Constant {
	public static final String SERVER_ADDRESS = "203.0.113.11";
	public static final int SERVER_PORT = 9000;
	/**
	 * The sound paths aren't final, so any code can reassign them at runtime.
	 */
	public static String sound_start = "sound/start.ogg";
	
	public static String sound_anjianhuaru = "sound/anjianhuaru.ogg";
	public static String sound_biaotihuaru = "sound/biaotihuaru.ogg";
	public static String sound_fadongji = "sound/fadongji.ogg";
	public static String sound_anjianyin = "sound/anjianyin.ogg";//按键点击
	public static String sound_prize = "sound/prize.ogg";
	public static String sound_newmail = "sound/getnewmail.mp3";
	
	public static String sound_run0 = "sound/run0.ogg";
	public static String sound_run1 = "sound/run1.ogg";
	public static String sound_run2 = "sound/run2.ogg";
	public static String sound_run3 = "sound/run3.ogg";
	/**
	 * This is the same path that CopyOfCar.playRunSound passes as a literal.
	 */
	public static String sound_run6 = "sound/run6.wav";
	public static String sound_start0 = "sound/start0.ogg";
	public static String sound_start1 = "sound/start1.ogg";
	public static String sound_start2 = "sound/start2.ogg";
	public static String sound_wait = "sound/wait.ogg";//加载
	public static String sound_zhanshou	= "sound/zhanshou.ogg";

	public static String sound_citei = "sound/citie.ogg";
	public static String sound_shandian	= "sound/shandian.ogg";
	public static String sound_tianshi	= "sound/tianshi.ogg";
	public static String sound_huojian = "sound/huojian.ogg";//物品等加速音
	public static String sound_jiasu = "sound/jiasu.ogg";
	public static String sound_jinjineng = "sound/jinjineng.ogg";
	public static String sound_over = "sound/over.ogg";
	
	public static String sound_qunjiasu = "sound/qunjiasu.ogg";
	public static String sound_zhongdian = "sound/zhongdian.ogg";
	public static String sound_mingdi = "sound/mingdi.ogg";
	public static String sound_qipao = "sound/qipao.ogg";
	
	public static String sound_huhan	= "sound/huhan.ogg";
	public static String sound_shache	= "sound/shache.ogg";
	
	public static String sound_piaoyi	= "sound/piaoyi.ogg";
	public static String sound_jindi1	= "sound/jindi1.ogg";
	public static String sound_jindi0	= "sound/jindi0.ogg";
	public static String sound_use_Item = "sound/useItem.ogg";//各种物品使用音
	
	public static String sound_xiangjiao = "sound/xiangjiao.ogg";//障碍物相交
	public static String sound_majiao = "sound/majiao.ogg";//车相交
	public static String sound_jishi = "sound/jishi.ogg";//计时
	public static String sound_hit = "sound/hit.ogg";//被撞
	
	/**
	 * Values of the code field in server replies; Beginning passes SUCCESS and FAIL to its
	 * callbacks and ignores NOLOGIN.
	 */
	public static final int SUCCESS = 0,FAIL=1,NOLOGIN=2 ;
	/**
	 * Declared as Object, so it holds a boxed Integer and can't be a switch case label;
	 * Beginning's switch uses the literal 3.
	 */
	public static final Object EXCEPTION = 3 ;
	/**
	 * The tag groups reuse small numbers: pkA equals 3 like EXCEPTION, and mcoin equals story_jj,
	 * so a bare int doesn't say which group it belongs to.
	 */
	public static final int story_jj = 0 ;
	public static final int story_hq = 1 ;
	public static final int story_tt = 2 ;
	
	public static final int mcoin = 0 ;
	public static final int hcoin = 1 ;
	
	public static final int pkA = 3 ;
	public static final int pkAed = 4 ;
}
