/*
 * Pairs a reflected Method with the object it is called on, so it can be invoked later with just
 * arguments.
 */
package com.evdevel.refect;

import java.lang.reflect.Method;

/**
 * 一个方法和调用它的对象
 */
public class MethodInstance {
	private Method method;
	private Object target;

	public MethodInstance(Method method, Object target) {
		this.method = method;
		this.target = target;
		// Access checks are turned off once, at construction, so non-public methods can be invoked
		// too.
		method.setAccessible(true);
	}

	public Method getMethod() {
		return method;
	}

	public Object getTarget() {
		return target;
	}

	public Object invoke(Object... args) throws Exception {
		// A static method ignores the target. An exception thrown by the method itself arrives
		// wrapped in InvocationTargetException.
		return method.invoke(target, args);
	}
}
