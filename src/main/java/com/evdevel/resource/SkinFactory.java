/*
 * A single registry of Skins keyed by name, created on first use. The lookups by type, by name and
 * type, by drawable name, and for styles each try every registered skin and return the first
 * non-null hit. A skin that throws for a missing entry is skipped, and null comes back if none
 * matches. Registration rejects null arguments and keeps the first skin given under a name.
 */
package com.evdevel.resource;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/** 换肤工厂
 *
 */
public class SkinFactory {
	private static SkinFactory factory;
	private Map<String, Skin> skinMap = new HashMap<String, Skin>();
	private SkinFactory(){}
	
	
	public static SkinFactory getSkinFactory(){
		if(factory==null){
			factory = new SkinFactory();
		}
		return factory;
	}
	
	
	public <T> T get(Class<T> s){
		T value = null;
		Collection<Skin> col =  skinMap.values();
		// HashMap iteration order is unspecified, so when two skins define the same resource,
		// which one is returned is not fixed.
		for(Skin sk : col){
			try {
				// Skin lookups throw when the entry is absent; the catch moves on to the next
				// skin.
				value =  sk.get(s);
				if(value!=null)
					return value;
			} catch (Exception e) {
				continue;
			}
		}
		return value;
	}
	
	
	/** 类型(type)raw包括【Texture , TextureRegion , BitmapFont , LabelStyle , Color , ...】
	 * @param name
	 * @param s
	 * @return
	 */
	public <T> T  get(String name ,Class<T> s){
		T value = null;
		Collection<Skin> col =  skinMap.values();
		for(Skin sk : col){
			try {
				value =  sk.get(name,s);
				if(value!=null)
					return value;
			} catch (Exception e) {
				continue;
			}
		}
		return value;
	}
	
	/** 获取Drawable
	 * @param name
	 * @return
	 */
	public Drawable getDrawable(String name){
		Drawable dl = null;
		Collection<Skin> col =  skinMap.values();
		for(Skin sk : col){
			try {
				dl = sk.getDrawable(name);
				if(dl!=null)
					return dl;
			} catch (Exception e) {
				continue;
			}
		}
		return null;
	}
	
	/** 如果有名字就获取该名字，否则获取默认的
	 * @param name
	 * @return
	 */
	public Skin getSkin(String name){
		Skin skin = null;
		skin = skinMap.get(name);
		// With a null name the "build/uiskin.json" skin is returned; an unregistered non-null name
		// gives null, not the default.
		if(name==null){
			skin = skinMap.get("build/uiskin.json");
		}
		return skin;
	}
	/**获取Style
	 * @param name
	 * @param s
	 * @return
	 */
	public <T> T getStyle(String name, Class<T> s){
		T value = null;
		Collection<Skin> col =  skinMap.values();
		for(Skin sk : col){
			try {
				value =  sk.get(name,s);
				if(value!=null)
					return value;
			} catch (Exception e) {
				continue;
			}
		}
		return value;
	}
	
	
	
	
	
	
	
	
	
	
	
	/** 是否注册成功
	 * name不能重复,skin 不为空
	 * @param name
	 * @param skin
	 * @return
	 */
	public boolean registSkin(String name, Skin skin){
		boolean result = false;
		if(skin!=null &&name!=null){
			// A duplicate name leaves the existing skin in place and returns false.
			if(skinMap.containsKey(name)){
			}else{
				skinMap.put(name, skin);
				result = true;
			}
		}
		return result;
	}
	
	/** 移除所有 Skin
	 */
	public void removeAllSkin(){
		skinMap.clear();
	}
	
	/** 删除 Skin
	 * @param name
	 */
	public void removeSkin(String name){
		skinMap.remove(name);
	}
	
}
