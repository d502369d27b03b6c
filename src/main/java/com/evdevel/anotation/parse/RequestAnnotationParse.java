/*
 * Registers in maps each method declared directly on clazz and marked @Request. Each one is stored
 * under its annotation value and bound to obj through MethodInstance.
 */
package com.evdevel.anotation.parse;

import com.evdevel.anotation.Request;
import com.evdevel.refect.MethodInstance;

import java.lang.reflect.Method;
import java.util.Map;

public class RequestAnnotationParse {
	public  void parseMethod(Class clazz, Object obj,
			Map<String, MethodInstance> maps) throws Exception {
		Method[] methods = clazz.getDeclaredMethods();
		for (Method method : methods) {
			Request request = method.getAnnotation(Request.class);
			if (request != null) {
				String endName = request.value();
				MethodInstance old=maps.get(endName);
				// A name already in maps, from this call or an earlier one, throws. Entries added
				// before the clash stay in maps.
				if (old!=null) {
					throw new Exception("request '"+endName+"'"+" @"+clazz.getName()+" has exisit"+" @"+old.getTarget().getClass());
				}
				MethodInstance module = new MethodInstance(method, obj);
				maps.put(endName, module);
			}
		}
	}
}
