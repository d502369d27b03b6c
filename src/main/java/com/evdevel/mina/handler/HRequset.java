/*
 * Wraps an IoSession so handlers can reply with JSON messages and keep per-session attributes.
 * Each response overload passes its value to send. send builds an object with "do" set to the
 * action, "id" when setId has supplied one, and "param", then queues its string form through the
 * session's write. The attribute and close calls go straight to the session.
 */
package com.evdevel.mina.handler;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONObject;

import com.evdevel.net.IoSession;

public class HRequset {
	public static final int TYPE_SEND = 0;
	public static final int TYPE_POST = 1;

	private IoSession session;
	private String id;
	public HRequset(IoSession session) {
		this.session = session;
	}

	/**
	 * 
	 * @param action
	 *            响应动作
	 * @param param
	 *            响应参数（JSONObject,JSONArray,String,Number,boolean）
	 */
	private void send(String action, Object param) {
		JSONObject sendJsonObject = new JSONObject();
		try {
			sendJsonObject.put("do", action);
			// The id key is left out until setId is called; once set, it is added to every later
			// reply.
			if (id != null)
				sendJsonObject.put("id", id);
			sendJsonObject.put("param", param);
			// Errors while building or writing are printed and swallowed, so callers get no signal
			// that a reply was lost.
			session.write(sendJsonObject.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	public void close(){
		session.close();
	}
	public void removeAttribute(String key) {
	}

	public void response(String action, JSONArray jsonArray) {
		send(action, jsonArray);
	}

	public void response(String action, JSONObject jsonobj) {
		send(action, jsonobj);
	}

	public void response(String action, Number number) {
		send(action, number);
	}

	public void response(String action, String string) {
		send(action, string);
	}

	public void response(String action, boolean b) {
		send(action, b);
	}

	public void setAttribute(Object key, Object value) {
		session.setAttribute(key, value);
	}
	public Object getAttribute(Object key){
		return session.getAttribute(key);
	}
	public IoSession getSession() {
		return session;
	}
	
	
	public void setId(String id) {
		this.id = id;
	}

}
