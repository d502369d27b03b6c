package com.evdevel.interfaces;

/**
 * 保存用户信息
 */
public interface UserInfoInterface {
	/**
	 * 保存数据
	 * @param key
	 * @param value
	 */
	public void save(String key,String value);
	
	/**
	 * 获取数据
	 * @param key
	 * @return
	 */
	public String get(String key);
}
