/*
 * In-process endpoint that serves a BaseClient. The constructor creates a ConnectionPool, builds a
 * ServiceRefect over the service classes and injects the pool into their @Init fields. connect
 * makes a fresh pair of IoSessions over two shared lists and starts a worker thread. run reads
 * each message, finds the handler for its "do" action, builds arguments from parameter annotations
 * and invokes it, passing an HRequset that holds the session, plus the id when the message has
 * one. stop ends the loop.
 */
package com.evdevel.mina.client;

import atg.taglib.json.util.JSONObject;

import com.evdevel.anotation.HReq;
import com.evdevel.anotation.Init;
import com.evdevel.anotation.Param;
import com.evdevel.anotation.SrcParam;
import com.evdevel.dao.ConnectionPool;
import com.evdevel.json.JsonCovert;
import com.evdevel.mina.handler.HRequset;
import com.evdevel.net.IoSession;
import com.evdevel.refect.MethodInstance;
import com.evdevel.refect.ServiceRefect;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Set;

public class Server implements Runnable {

	private IoSession clientSession;
	private IoSession session;
	private ServiceRefect controller;
	private boolean activity = false;
	/**
	 * run keeps looping only while it is the thread held here, so replacing or clearing this field
	 * stops an older worker.
	 */
	private volatile Thread currentThread;
    private final Object lock = new Object();
    private ConnectionPool connectionPool;
    /**
     * url and user are the pool's first two arguments, followed by two empty strings. A failed
     * createPool is printed and setup continues.
     */
    public Server(String url, String user, Set<Class<?>> services) {
    	connectionPool = new ConnectionPool(url,user,"","");
    	 try {
			connectionPool.createPool();
		} catch (Exception e) {
			e.printStackTrace();
		}
    	init(services);
	}
    private Object[] getParams(HRequset request,Object jsonValue, Method m) {

		Annotation[][] params = m.getParameterAnnotations();// 获取方法中的每个参数的注解二维数组
		Object[] pramas = new Object[m.getParameterTypes().length];
		Class<?>[] paramTypes = m.getParameterTypes();// 获取方法的每个参数的类型数组
		try {
			for (int i = 0; i < paramTypes.length; i++) {
				Annotation[] param = params[i];// 每个参数的注解数组
				if (param.length > 0) {
					if (param[0] instanceof Param) {
						String pn = ((Param) param[0]).value();
						pramas[i] = JsonCovert.covert(paramTypes[i],
								jsonValue, pn);
					} else if (param[0] instanceof HReq) {
						pramas[i] = request;
					}else if (param[0] instanceof SrcParam) {
						pramas[i] = jsonValue;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pramas;
	}
	//初始化属性
    private void init(Set<Class<?>> services) {
		
    	 try {
 			controller = new ServiceRefect(services);
 			initFeild();
 		} catch (Exception e) {
 			e.printStackTrace();
 		}
	}
    private void initFeild() {
		try {
			for(Object o : controller.getServices()){
				for(Field f : o.getClass().getDeclaredFields()){
					Init init = f.getAnnotation(Init.class);
					if(init != null){
						if(f.getType().equals(ConnectionPool.class)){
							   boolean acess = f.isAccessible();
					           f.setAccessible(true);
					           f.set(o, connectionPool);
					           f.setAccessible(acess);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    /**
     * currentThread is cleared before the interrupt so the old loop's thread check fails, and then
     * a new worker starts.
     */
    private void start() {
        if (currentThread != null) {//我们必须中断这个线程停止运行。  
            Thread thread = currentThread;
            currentThread = null;
            thread.interrupt();
        }
        currentThread = new Thread(this);
        currentThread.start();
    }
	/**
	 * Runs under lock so concurrent connects don't interleave. Each call closes the earlier
	 * sessions, so only the latest client session is served.
	 */
	public IoSession connect() {
		IoSession cs = null;
		synchronized (lock) {//保证并行
			if (clientSession != null) {
	 			clientSession.close();
	 			clientSession = null;
	 		}
	 		if (this.session != null) {
	 			this.session.close();
	 			this.session = null;
	 		}
			try {
				ArrayList<String> c2sQueue = new ArrayList<String>();
				ArrayList<String> s2cQueue = new ArrayList<String>();
				// The two sessions share the same two lists in swapped order, which ties the
				// returned client session to the session that run reads.
				clientSession = new IoSession(c2sQueue, s2cQueue);
				session = new IoSession(s2cQueue,c2sQueue);
				start();
				cs = clientSession;//将会话返回
			} catch (Exception e) {
				// If setup throws, cs is still null and null is returned.
				return cs;
			}
			return cs;
		}
	}

	@Override
	public void run() {
		this.activity = true;
        while (activity && Thread.currentThread() == currentThread){
        	String text;
			try {
				// A failed read skips to the next pass, so the loop ends only through stop or a
				// newer start.
				text = session.nextMessage();
			} catch (Exception e) {
				continue;
			}
			try {
				JSONObject jsonObject = new JSONObject(text);
				String method = jsonObject.getString("do");
				Object param = jsonObject.get("param");
				
				if(jsonObject.has("id")){
					try {
						HRequset request = new HRequset( session);
						// Only messages sent by post carry an id, and it is copied into the
						// request as a string.
						request.setId(jsonObject.getString("id"));
						 //处理方法 并讲数据返回
                        MethodInstance handler = controller.getHandler( method);
                        // An action with no handler is ignored, and this loop sends nothing back
                        // for it.
                        if(handler != null)
                        handler.invoke(getParams(request, param, handler.getMethod()));
                        
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					//普通请求，只需要服务端处理，不需要回发
					HRequset request = new HRequset( session);
					 //处理方法 并讲数据返回
					MethodInstance handler = controller.getHandler( method);
                    if(handler != null)
                    handler.invoke(getParams(request, param, handler.getMethod())); 
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		
        }
        System.out.println("server stoped");
	}
	
	public void stop() {
		// Closing the session makes a waiting nextMessage return, so the thread can stop.
		this.activity = false;
		if (session != null)
			session.close();
		// Clearing currentThread also fails run's thread check, so the loop ends even apart from
		// the activity flag.
		if (currentThread != null) {
			Thread thread = currentThread;
            currentThread = null;
            thread.interrupt();
        }
	}
}
