/*
 * Connects a consumer to two shared string lists used as queues. write appends to the send list
 * and wakes one waiter on it. nextMessage blocks on the receive list until a message arrives or
 * close runs. Each list is its own monitor, so code that fills the receive list or drains the send
 * list must synchronize on, and notify, that same list object. Attributes live in a plain HashMap
 * with no locking.
 */
package com.evdevel.net;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IoSession {
	private Map<Object, Object> datas = new HashMap<Object, Object>();
	private List<String> msgsToRecv;
	private List<String> msgsToSend;

	private final Object lock = new Object();
	private boolean closed = false;

	public IoSession(List<String> msgsToSend, List<String> msgsToRecv) {
		this.msgsToRecv = msgsToRecv;
		this.msgsToSend = msgsToSend;
	}

	public void close() {
		synchronized (msgsToSend) {
			msgsToSend.clear();
			msgsToSend.notify();
		}

		synchronized (msgsToRecv) {
			// closed is set while holding the receive list's lock, so a reader between its
			// emptiness check and wait() cannot miss it; notifyAll wakes every blocked reader so
			// each returns null.
			closed = true;
			msgsToRecv.clear();
			msgsToRecv.notifyAll();
		}
	}

	public Object getAttribute(Object key) {
		return datas.get(key);
	}

	public long getId() {

		return 0;
	}

	public boolean isClosing() {

		return false;
	}

	/**
	 * Blocks until a message arrives. The loop ends by returning a message, or null once the
	 * session is closed.
	 */
	public String nextMessage() {
		String str;
		while (!closed) {
			synchronized (msgsToRecv) {
				if (msgsToRecv.isEmpty()) {
					if (!closed) {
						try {
							msgsToRecv.wait();
						} catch (InterruptedException e) {
						}
					}
					// After any wakeup, including an interrupt, the loop checks closed and
					// emptiness again, so a spurious wake simply waits again.
					continue;
				}
				str = msgsToRecv.remove(0);
			}
			return str;
		}
		return null;
	}

	public void removeAllAttribute() {
		datas.clear();
		synchronized (msgsToSend) {
			msgsToSend.clear();
			msgsToSend.notify();
		}

		synchronized (msgsToRecv) {
			msgsToRecv.clear();
			msgsToRecv.notify();
		}
	}

	public void setAttribute(Object key, Object value) {
		datas.put(key, value);
	}

	public synchronized void write(String msg) {
		synchronized (msgsToSend) {
			msgsToSend.add(msg);
			msgsToSend.notify();
		}
	}

}
