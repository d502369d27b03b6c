/*
 * Returns its argument after wrapping it in a SoftReference that is discarded at once.
 */
package com.evdevel.utils;

import java.lang.ref.SoftReference;

/**
 * Hands an object on through a soft reference. The caller holds it strongly while it is passed, so
 * the same object comes back.
 */
public class SoftRefObject {

	public static Object $(Object object) {
		return new SoftReference<Object>(object).get();
	}
}
