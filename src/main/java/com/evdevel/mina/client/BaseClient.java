/*
 * Client end of a message link to an in-process Server, carrying JSON text of the form {"do":
 * action, "param": value}. connect gets an IoSession from the Server and starts a reader thread
 * (run) and a SendThread. send writes one-way messages, while post adds an "id", parks it in a
 * static map and waits until the reader stores the reply under that id. Messages without an id go
 * to every handler that findMethodInstance returns for their action, with arguments built from
 * parameter annotations. close stops both threads and the Server.
 */
package com.evdevel.mina.client;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.Exception.TimeroutException;
import com.evdevel.anotation.Param;
import com.evdevel.anotation.SrcParam;
import com.evdevel.json.JsonCovert;
import com.evdevel.net.IoSession;
import com.evdevel.refect.MethodInstance;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class BaseClient implements Runnable {

	private Thread cuThread;
	private  Server server;
	private IoSession session;
	/**
	 * Becomes true only once Server.connect returns a session. send, post and both thread loops
	 * check it, and close clears it.
	 */
	private boolean connect = false;

	private SendThread sendThread;

	/**
	 * user and pwd become the Server's first two constructor arguments, which it passes on to its
	 * ConnectionPool.
	 */
	public BaseClient(String user, String pwd,Set<Class<?>> services) {
		 server = new Server(user, pwd,services);
		 System.out.println(user + "\n" + pwd);
	}
	
	/**
	 * When already connected it returns true without reconnecting. A null session returns false
	 * and starts no threads. options is sent as the param of a "connect" message after both
	 * threads have started.
	 */
	public boolean connect(Object options) {
		if(!connect){
			session = server.connect();
			if (session != null) {//开启两个线程
				connect = true;
				cuThread = new Thread(this);
				cuThread.start();
				
				sendThread = new SendThread();
				sendThread.start();
				send("connect", options);
			}
			return connect;
		}
		return true;
	}
	
	/**
	 * Valid only after a successful connect, because session and sendThread are null until then.
	 * The notify wakes SendThread from wait so it sees that connect is false and ends.
	 */
	public boolean close(){
		session.close();
		connect = false;
		synchronized (sendThread.msgs) {// 唤醒发送线程，使其结束
			sendThread.msgs.notify();
		}
		server.stop();
		session = null;
		return true;
	}
	/**
	 * Returns false when not connected or when building the JSON fails. The message is written
	 * straight to the session.
	 */
	public boolean send(String method,Object param){
		boolean ret  =false;
		if(connect){
			JSONObject message = new JSONObject();
			try {
				message.put("do", method);
				message.put("param", param);
				session.write(message.toString());
				ret = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	
	/**
	 * Static, so ids are unique across all clients in the process. It is incremented under the
	 * postMap lock.
	 */
	private static Long postid = 0l;
	/**
	 * Shared by post and the reader thread, and keyed by post id. An entry exists only while a
	 * post is waiting.
	 */
	private static Map<Long,Object> postMap = new HashMap<Long, Object>();
	/** post() gives up with TimeroutException after this many ms without a reply */
	private static final long TIMEOUT = 10000;
	
	/**
	 * 服务器回发 
	 * @param method
	 * @param param
	 * @return 回发的参数
	 * @throws TimeroutException
	 */
	public Object post(String method,Object param) throws TimeroutException{
		Object ret = null;
		if (connect){
			boolean process = false;
			long id;
			synchronized (postMap) {
				 id = ++ postid;
			}
			long end = System.currentTimeMillis() + TIMEOUT;
			// The process flag makes the first pass send the message once; later passes only check
			// for the timeout and the reply.
			do{
				if(!process){
					process = true;
					JSONObject message = new JSONObject();
					try {
						message.put("do", method);
						message.put("param", param);
						
						message.put("id", id);//将id放入
						// A null value marks a pending reply. The loop below busy-spins until the
						// reader stores a non-null param or TIMEOUT passes.
						postMap.put(id, null);
						session.write(message.toString());
					} catch (Exception e) {
						e.printStackTrace();
						return null;
					}
				}
				if (System.currentTimeMillis() > end) {
					// Removing the entry makes messageReceived drop a reply that arrives late,
					// since it stores only ids that are still present.
					postMap.remove(id);
					throw new TimeroutException();
				}
			}while(postMap.get(id) == null);
			// Takes the reply and clears the entry in one step. When not connected the method
			// returns null.
			ret = postMap.remove(id);
		}
		return ret;
	}

	// 接收消息
	@Override
	public void run() {
		// Errors from reading or handling are ignored, and the loop keeps running until connect is
		// false.
		while(connect){
			try {
				messageReceived(session, session.nextMessage());
			} catch (Exception e) {
			}
		}
	}
	public abstract List<MethodInstance> findMethodInstance(String action);

	// 获取参数
	private Object[] getParams(Object jsonValue, Method m) {
		// Only each parameter's first annotation counts: @Param converts the named value,
		// @SrcParam gets the whole param, and anything else gets null. For (@Param("x") int x,
		// @SrcParam Object raw, String s) the result is [covert(int, json, "x"), json, null]. An
		// exception leaves the remaining slots null.
		Annotation[][] params = m.getParameterAnnotations();// 获取方法中的每个参数的注解二维数组
		Object[] pramas = new Object[m.getParameterTypes().length];
		Class<?>[] paramTypes = m.getParameterTypes();// 获取方法的每个参数的类型数组
		try {
			for (int i = 0; i < paramTypes.length; i++) {
				Annotation[] param = params[i];// 每个参数的注解数组
				if (param.length > 0) {
					if (param[0] instanceof Param) {// 如果是一般的普通参数
						String pn = ((Param) param[0]).value();
						pramas[i] = JsonCovert.covert(paramTypes[i],
								jsonValue, pn);
					} else if (param[0] instanceof SrcParam) {
						pramas[i] = jsonValue;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pramas;
	}
	/**
	 * 消息处理器
	 */
	public void messageReceived(IoSession session, Object message)
			throws Exception {
		try {
			JSONObject jsonObject = new JSONObject(message.toString());
			String method = jsonObject.getString("do");
			Object param = jsonObject.get("param");
			
			//判断是否属于回发
			if(jsonObject.has("id")){
				// A reply to post, whose param is stored only while post is still waiting for that
				// id.
				Long id = jsonObject.getLong("id");
				if(postMap.containsKey(id))
					postMap.put(id, param);
			}else{
				List<MethodInstance> miList = findMethodInstance(method);
				if (miList != null) {
					// Walks from the end of the list, so the handler registered last runs first.
					for(int i = miList.size()-1; i > -1;i--){
						MethodInstance methodInstance = miList.get(i);
						methodInstance.invoke(getParams(param, methodInstance.getMethod()));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 发送队列
	class SendThread extends Thread{
		/**
		 * FIFO queue guarded by its own monitor, which is also held while each message is written.
		 */
		private List<String> msgs = new ArrayList<String>();
		@Override
		public void run() {
			while (connect) {
				synchronized (msgs) {
					if (msgs.isEmpty()) {
						try {
							// Woken either by send adding a message or by close.
							msgs.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} else {
						String msg = msgs.remove(0);
						try {
							session.write(msg);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		public void send(String msg) {
			synchronized (msgs) {
				msgs.add(msg);
				msgs.notify();
			}
		}
	}
}
