/*
 * Reads the entry named by key from a JSONObject as the requested type, picking a typed getter by
 * comparing the Type with primitive and boxed classes; any other type gets the raw value. A value
 * that is not a JSONObject is first put into a new object under that key, and the method recurses
 * into the first branch. Any failure prints a stack trace and returns null.
 */
package com.evdevel.json;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import java.lang.reflect.Type;

public class JsonCovert {
	public static Object covert(Type type,Object value,String key){
		if(value instanceof JSONObject){
			JSONObject object=((JSONObject) value);
			try {
				if(type.equals(int.class)||type.equals(Integer.class)){
					return object.getInt(key);
				}else if(type.equals(boolean.class)||type.equals(Boolean.class)){
					return object.getBoolean(key);
				}else if(type.equals(long.class)||type.equals(Long.class)){
					return object.getLong(key);
				}else if(type.equals(double.class)||type.equals(Double.class)){
					return object.getDouble(key);
				}else if(type.equals(float.class)||type.equals(Float.class)){
					return (float)object.getDouble(key);
				}else if(type.equals(String.class))	{	
					return object.getString(key);			
				}else{
					return object.get(key);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			// wrap the plain value so it can be read back with the typed getters
			JSONObject object=new JSONObject();
			try {
				object.put(key, value);
				return covert(type,object,key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
		
		
	}

}
