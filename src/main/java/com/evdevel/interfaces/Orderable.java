/*
 * Declares a single getter for a reference Y coordinate that implementers supply.
 */
package com.evdevel.interfaces;

public interface Orderable {
	/**
	 * 　参考Y坐标
	 * @return
	 */
	public float getOderY();
}
