/*
 * Static helpers for a libGDX game: running a task after a delay, filling objects from JSON by
 * reflection, formatting dates and countdown times, some geometry and rounding, staged actor
 * animations, and reading text assets. getObjectByList calls getObjectByMap for each element, and
 * getObjectByMap uses the private get for each key to turn the raw JSON value into the setter's
 * parameter type. The other helpers stand alone; their only shared state is the public static
 * format and names fields.
 */
package com.evdevel.zekb.util;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Tools {
	/**
	 * One formatter instance is shared by both getDateFormat overloads, using the default time
	 * zone.
	 */
	public static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	public static String[] names = new String[]{"小兰","乔纳森","莱恩","白爪"};
	/**
	 * 延迟实现
	 * @param time 延迟毫秒数
	 * @param runnable
	 */
	public static void Delay(final int time, final Runnable runnable) {
		// Each call starts a new thread that sleeps and then runs the task on that thread, not on
		// the caller's thread. If the sleep is interrupted, the task still runs early.
		if (runnable != null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(time);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					runnable.run();
				}
			}).start();
		}
	}
	/**
	 * A null class, object or key throws. A missing or blank value gives a type default: 0f, 0L,
	 * false, an empty list, null for String, BigDecimal zero, and Integer 0 for any other type. A
	 * parse failure gives null, so the caller skips the setter.
	 */
	private static Object get(JSONObject obj, String key, Class clz) throws Exception{
		Object value=null;
		if(clz == null || obj == null || key ==null){
			throw new Exception();
		}
		if(obj.isNull(key) || obj.getString(key).trim().equals("")){
			if(clz.equals(Float.class) || clz.equals(float.class)){
				return 0f;
			}else if(clz.equals(Long.class) || clz.equals(long.class)){
				return 0L;
			}else if(clz.equals(Boolean.class) || clz.equals(boolean.class)){
				return false;
			}else if(clz.equals(List.class)){
				return new ArrayList();
			}
			return clz.equals(String.class)?null:clz.equals(BigDecimal.class)?new BigDecimal(0):0;
		}
		try{
			if(clz.equals(String.class)){
				value = obj.getString(key);
			}else if(clz.equals(Float.class) ||  clz.equals(float.class)){
				value = (float)obj.getDouble(key);
			}else if(clz.equals(Long.class) ||  clz.equals(long.class)){
				value = obj.getLong(key);
			}else if(clz.equals(Integer.class) ||  clz.equals(int.class)){
				value = obj.getInt(key);
			}else if(clz.equals(Boolean.class) ||  clz.equals(boolean.class)){
				value = obj.getBoolean(key);
			}else if(clz.equals(Byte.class) ||  clz.equals(byte.class)){
				value = (byte)obj.getInt(key);
			}else if(clz.equals(char.class) ||  clz.equals(Character.class)){
				value = obj.getString(key).charAt(0);
			}else if(clz.equals(BigDecimal.class)){
				value = new BigDecimal(obj.getString(key));
			}else if(clz.equals(BigInteger.class)){
				value = new BigInteger(obj.getString(key));
			}else if(clz.equals(Timestamp.class)){
				value = Timestamp.valueOf(obj.getString(key));
			}else if(clz.equals(List.class)){
				List list = new ArrayList();
				JSONArray arr = obj.getJSONArray(key);
				for (int i = 0; i < arr.length(); i++) {
					// Elements are always read as ints, so a List field only receives Integer
					// items.
					list.add(arr.getInt(i));
				}
				value = list;
			}
		}catch(Exception e){
			return null;
		}
		return value;
	}
	/**
	 * 返回yyyy-MM-dd格式的时间
	 * @param l
	 * @return
	 */
	public static String getDateFormat(long l) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(l);
		return format.format(calendar.getTime());
	}

	/**
	 * 返回yyyy-MM-dd格式的时间
	 * @param date
	 * @return
	 */
	public static String getDateFormat(Date date) {
		return format.format(date);
	}
	/**
	 * 根据类型把解析的数据封装
	 * @param array 注意不要传JSONObject
	 * @param clazz
	 * @return
	 * @throws Exception
	 */
	public static Object getObjectByList(JSONArray array,
			Class<?> clazz) throws Exception {
		List list = new ArrayList();
		// Every element must be a JSONObject.
		for (int i = 0; i < array.size(); i++) {
			list.add(getObjectByMap(array.getJSONObject(i), clazz));
		}
		return list;
	}
	/**
	 * 根据类型把解析的数据封装
	 * 
	 * @param json
	 * @param clazz
	 * @return
	 */
	public static Object getObjectByMap(JSONObject json,Class<?> clazz) {
		Iterator it = json.keys();
		Object object;
		object = null;
		try {
			// Needs a public no-argument constructor. Any exception stops the remaining keys and
			// returns the partly filled object, or null if construction failed.
			object = clazz.newInstance();
			while (it.hasNext()) {
				String key = (String) it.next();
				if(key.equals("end_time")||key.equals("steal_count")){
					continue;
				}
				// getField finds only public fields. A key "name" needs a field name and a method
				// setName taking that field's type.
				Class fieldClazz = clazz.getField(key).getType();
				Method method = clazz.getMethod("set" + Tools.initcap(key),fieldClazz);
				Object v = get(json, key, fieldClazz);
				if(v!=null){
					method.invoke(object,v);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}
	
	
	/**
	 * 返回三点的半径
	 * 
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @param x3
	 * @param y3
	 * @return
	 */
	public static float getR(float x1, float y1, float x2, float y2, float x3,
			float y3) {
		// Solves the two perpendicular-bisector equations for the circumcentre. Example:
		// (0,0),(2,0),(0,2) gives a1=4, b1=0, c1=4, a2=-4, b2=4, c2=0, denominator -16, centre
		// (1,1), R≈1.414. Collinear points make the denominator zero.
		double a1 = 2 * (x2 - x1);
		double b1 = 2 * (y2 - y1);
		double c1 = x2 * x2 + y2 * y2 - x1 * x1 - y1 * y1;
		double a2 = 2 * (x3 - x2);
		double b2 = 2 * (y3 - y2);
		double c2 = x3 * x3 + y3 * y3 - x2 * x2 - y2 * y2;
		double x0 = (b1 * c2 - b2 * c1) / (b1 * a2 - b2 * a1);
		double y0 = (a2 * c1 - a1 * c2) / (b1 * a2 - b2 * a1);
		float R = (float) Math.sqrt((x0 - x1) * (x0 - x1) + (y0 - y1)
				* (y0 - y1));
		return R;
	}
	
	/**
	 * 获取后台剩余时间
	 * @param t
	 * @return
	 */
	public static String getTime(long t){
		// t is in milliseconds. Example: 3723000 gives "01:02:03". Hours are not capped, so 100
		// hours prints three digits.
		int hour = (int)((t/1000)/3600);
		int minute = (int)((t/1000)%3600/60);
		int second = (int)((t/1000)%3600%60);
		return String.format("%02d:%02d:%02d", hour, minute, second);
	}
	/**
	 * 获取后台剩余时间
	 * @param t
	 * @return
	 */
	public static String getTimeEx(long t){
		// Hours are dropped, and the last field is hundredths of a second. Example: 65430 gives
		// minute 1, second 5, 43, so "01:05:43".
		int minute = (int)((t/1000)%3600/60);
		int second = (int)((t/1000)%3600%60);
		long ms=(t%1000)/10;
		return String.format("%02d:%02d:%02d", minute, second, ms);
	}
	public static List<String> getjiangli(String s){
		List<String> li=new ArrayList<String>();
		// Cuts the string into 5-character pieces. A trailing piece shorter than 5 is dropped, so
		// "abcdefghijkl" gives "abcde" and "fghij".
		while (s.length() >= 5) {
			li.add(s.substring(0, 5));
			s=s.substring(5);
		}
		return li;
	}
	public static String initcap(String str) {
		if (str != null && !"".equals(str)) {
			String init = str.substring(0, 1);
			// The first occurrence of the first character is at index 0, so only the leading
			// character changes case. Null or empty input returns null.
			str = str.replaceFirst(init, init.toUpperCase());
			return str;
		}
		return null;
	}

	public static String initcap2(String str) {
		if (str != null && !"".equals(str)) {
			String init = str.substring(0, 1);
			str = str.replaceFirst(init, init.toLowerCase());
			return str;
		}
		return null;
	}
	/**
	 * 判断字符串中是否有特殊字符
	 * @param str
	 * @return
	 */
	public static boolean isSpecialChar(String str){
		String regEx="[`~!#$%^&*()+=|{}':;',\\[\\].<>/?~!#￥%......&*（）——+|{}【】‘；：”“’.,、?]";  
		Pattern p = Pattern.compile(regEx);  
		Matcher m = p.matcher(str);  
		// find() is true if any single character of the class appears anywhere in str.
		return m.find();
		  
	}
	public static void oneByOneShowActor(float interval,List<Actor> actors,final float fromScale,final float toScale,final float duration){
		for (int i = 0; i < actors.size(); i++) {
			final Actor actor=actors.get(i);
			// Centring the origin makes the scale grow from the middle of the actor.
			actor.setOrigin(actor.getWidth()/2, actor.getHeight()/2);
			actor.setVisible(false);
			actor.setScale(fromScale);
			
			// Actor i waits i*interval, so with interval 0.1 the third actor starts at 0.2s. The
			// run action ends at once, so the parallel lasts duration.
			actor.addAction(Actions.sequence(Actions.delay(i*interval),Actions.parallel(Actions.run(new Runnable() {
				@Override
				public void run() {
					actor.setVisible(true);
				}
			}),Actions.scaleTo(toScale,toScale,duration,Interpolation.exp10Out))));
		}
		
	}
	
	//读取文件
	public static Map<Integer, Integer> readData(String path) throws IOException{
		Map<Integer, Integer> map = new HashMap<Integer, Integer>();
		InputStream is = Gdx.files.internal(path).read();
		BufferedReader reader = new BufferedReader(new InputStreamReader(is,"utf-8"));
		String string = null;
		while((string=reader.readLine())!= null){
			String[] s = string.trim().split(":");
			// Only "key:value" lines with two integer parts are kept. Other lines are skipped, and
			// for a repeated key the later line wins.
			if(s.length == 2){
				try {
					map.put(Integer.parseInt(s[0].trim()), Integer.parseInt(s[1].trim()));
				} catch (Exception e) {
					continue;
				}
			}
		}
		reader.close();
		return map;
	}
	//读取文件
	public static String readFile(String path) throws IOException{
		InputStream is = Gdx.files.internal(path).read();
		StringBuffer sb = new StringBuffer();
		BufferedReader reader = new BufferedReader(new InputStreamReader(is,"utf-8"));
		String string = null;
		while((string=reader.readLine())!= null){
			// Lines are trimmed and joined with no separator, so line breaks vanish.
			sb.append(string.trim());
		}
		reader.close();
		return sb.toString();
	}
	public static float round(double value,int sf){
		if(sf != 0){

			String s = "1";
			for(int i = 0;i<sf;i++){
				// Builds 10^sf as text: sf=2 gives "100", and 3.14159 becomes round(314.159)/100 =
				// 3.14. A negative sf leaves b=1. An sf of 10 or more overflows parseInt, which
				// throws.
				s = s + new StringBuilder().append(0);
			}
			int b=Integer.parseInt(s);
			return (float)Math.round(value*b)/(b*1.0F);
		}else{
			return Math.round(value);
		}
	}
	/**
	 * Splits "id*percent,id*percent" (as in "1043*30,1042*70") into {id, percent} pairs; an entry
	 * without both parts is skipped.
	 */
	public static List<Object[]> getGoodsPercent(String goodsId) {
		List<Object[]> list = new ArrayList<Object[]>();
		for (String data : goodsId.split(",")) {
			String[] goods = data.split("\\*");
			if (goods.length == 2) {
				// The id stays a String. A non-numeric percent throws NumberFormatException to the
				// caller.
				list.add(new Object[] { goods[0].trim(), Integer.parseInt(goods[1].trim()) });
			}
		}
		return list;
	}
}
