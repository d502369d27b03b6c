/*
 * Checked exception whose no-argument constructor supplies a fixed default message.
 */
package com.evdevel.Exception;

public class TimeroutException extends Exception {

	private static final long serialVersionUID = 1L;

	public TimeroutException() {
		super("响应超时");
	}
	
	public TimeroutException(String message) {
		super(message);
	}

}
