/*
 * Builds a name-to-handler table from a set of classes. Each class with the Service annotation is
 * created through its no-argument constructor and passed to RequestAnnotationParse, which adds its
 * handlers to the shared map. The created instances are kept in services. post looks a handler up
 * by name and invokes it, printing rather than throwing when the name is unknown or the call
 * fails.
 */
package com.evdevel.refect;

import com.evdevel.anotation.Service;
import com.evdevel.anotation.parse.RequestAnnotationParse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Service 注解相关
 * 
 */
public class ServiceRefect{
	private Map<String, MethodInstance> map;
	private List<Object> services;
	public ServiceRefect(Set<Class<?>> classs) throws Exception{
		this.map = new HashMap<String, MethodInstance>();
		this.services = new ArrayList<Object>();
		
			
			System.out.println(classs.size());
			for (Class<?> class1 : classs) {
				Service service = class1.getAnnotation(Service.class);
				if (service != null) {
					// newInstance needs an accessible no-argument constructor; any failure here
					// propagates out of this constructor.
					Object instance = class1.newInstance();
					
					RequestAnnotationParse parse = new RequestAnnotationParse();
					parse.parseMethod(class1, instance, map);
					services.add(instance);
				}
			}
	}
	
	public MethodInstance getHandler(String key) {
		return map.get(key);
	}

	public List<Object> getServices() {
		return services;
	}
	
	
	public void post( String name ,Object... params){
		try {
			MethodInstance instance =  map.get(name);
			if( instance == null){
				System.err.println("not request regist by name :"+name);
			}else{
				instance.invoke(params);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

}
