/*
 * Registry of handler methods for incoming actions. regist scans a target's class and superclasses
 * for @Request methods, wraps each one in a MethodInstance and appends it to that action's list in
 * urlMap, which all targets share. It also records the target's own action map in mapMap, which
 * unregist uses to take the target's instances back out of urlMap. BaseClient.messageReceived
 * looks actions up through findMethodInstance.
 */
package com.evdevel.mina.client;

import com.evdevel.anotation.Request;
import com.evdevel.refect.MethodInstance;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Client extends BaseClient {

	/**
	 * For each target, maps an action to that target's instance. It is keyed by the target's
	 * equals and hashCode.
	 */
	private final Map<Object ,Map<String, MethodInstance>> mapMap = new HashMap<Object ,Map<String, MethodInstance>>();
	 public Client(String user, String pwd,Set<Class<?>> services) { 
		super(user, pwd, services);
	}
	/**
	 * Maps an action name to the instances of all registered targets, kept in registration order.
	 */
	private final Map<String, List<MethodInstance>> urlMap = new HashMap<String, List<MethodInstance>>();
	@Override
	public List<MethodInstance> findMethodInstance(String action) {
		return urlMap.get(action);
	}
	
	public void regist(Object target){
		Map<String, MethodInstance> map = new HashMap<String, MethodInstance>();
		for(Class<?> clazz = target.getClass(); clazz != null; clazz = clazz.getSuperclass())
		for(Method m :clazz.getDeclaredMethods()){
			Request request = m.getAnnotation(Request.class);
			if(request != null){
				String url =  request.value();
				MethodInstance mi = map.get(url);
                // A second method of the same target with a value already seen, such as one
                // redeclared in a superclass, ends the scan here, before mapMap.put.
                if (mi != null) {
                    System.err.println("request '" + url + "' define at " + mi.getTarget().getClass() + " has defined");
                    return;
                }
                mi = new MethodInstance(m, target);
                map.put(url, mi);
                List<MethodInstance> miList = urlMap.get(url);
                if (miList == null) {
                    miList = new ArrayList<MethodInstance>();
                    urlMap.put(url, miList);
                }
                miList.add(mi);
			}
		}
		mapMap.put(target, map);
	}
	
	/**
	 * Unknown targets are ignored, and lists emptied here stay in urlMap.
	 */
	public void unregist(Object target){
		 Map<String, MethodInstance> map = mapMap.remove(target);
	        if (map != null) {
	            for (Map.Entry<String, MethodInstance> entry : map.entrySet()) {
	                String url = entry.getKey();
	                MethodInstance mi = entry.getValue();
	                List<MethodInstance> miList = urlMap.get(url);
	                if (miList != null) {
	                    miList.remove(mi);
	                }
	            }
	        }
	}
	
}
