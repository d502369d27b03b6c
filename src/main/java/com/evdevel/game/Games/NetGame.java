/*
 * Game that talks to a server through a Client and registers itself and each shown screen with
 * that client. post() wraps each request in one shared progress dialog, counted by p_count under
 * LOCK, so the dialog stays open until the last pending request finishes. A lost or failed
 * connection shows a ConnectDialog. Its countdown calls reConnect(), which connects on a
 * background thread and passes the result back to the dialog on the render thread. onConnected
 * records the server clock offset that getServertime() applies.
 */
package com.evdevel.game.Games;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.anotation.Request;
import com.evdevel.anotation.SrcParam;
import com.evdevel.game.Dialogs.ConnectDialog;
import com.evdevel.gdx.gui.interfaces.KeyBoardInterface;
import com.evdevel.gdx.gui.interfaces.ToastHelper;
import com.evdevel.gdxui.ProgressDialog;
import com.evdevel.mina.client.Client;
import com.evdevel.mina.client.inerfaces.ClientListener;
import com.evdevel.refect.utils.ClassFind;
import com.evdevel.resource.Res;
import com.evdevel.screens.Game;
import com.evdevel.screens.Screen;

import java.util.Set;

public class NetGame extends Game implements ClientListener {

	private Client client ;

	/**
	 * Local time shifted by the offset set in onConnected; if the server sent 5000 while local
	 * time was 4000, the result is local time plus 1000.
	 */
	public static long getServertime() {
		return System.currentTimeMillis() + timediff ;
	}
	/** 等待服务器响应对话框 **/
	private static ProgressDialog p_dialog;
	
	/**
	 * Guards p_dialog and p_count, which are static and so shared by every NetGame instance.
	 */
	private static Object LOCK = new Object();

	/** 对话框显示的次数 **/
	private static int p_count = 0;


	public NetGame(KeyBoardInterface keyBoardInterface) {
		super(keyBoardInterface);
		// The three getters can be overridden, but they run here during construction, before any
		// subclass fields are initialised.
		client = new Client(getSqliteDriver(), getSqliteUrl(),getClassSet());
		client.regist(this);
	}
	/**
	 * The dialog is hidden and dropped only when the count reaches zero; with two posts in flight
	 * the count is 2, and the first one to finish leaves 1 with the dialog still open.
	 */
	private synchronized void hideProgress(){
		synchronized (LOCK) {
			p_count -- ;
			if(p_count == 0){
				if(p_dialog != null){
					p_dialog.hide();
					p_dialog = null;
				}
			}
		}
	}
	ConnectDialog dialog;
	private void showConnectDialog(String msg){
		// A visible dialog gets the new message and a restarted countdown rather than a second
		// dialog.
		if(dialog == null || !dialog.isShow()){
			dialog = new ConnectDialog(NetGame.this, msg);
			getScreen().showDialog(dialog);
		}else{
			dialog.update(msg);
		}
	}
	
	/**
	 * The dialog is created on first need and shown if hidden; each call counts one more pending
	 * request.
	 */
	private synchronized void showProgress(){
		synchronized (LOCK) {
			if(p_dialog == null){
				p_dialog = new ProgressDialog(Res.skin.res);
			}
			if(!p_dialog.isShow()){
				getScreen().showDialog(p_dialog);
			}
			p_count ++ ;
		}
		
	}
	@Override
	public Object post(String url, Object o) throws TimeroutException {
		// The success path and the timeout path both call hideProgress to keep the count balanced;
		// a timeout shows a toast and is then rethrown.
		showProgress();
		try {
			Object object = client.post(url, o);
			hideProgress();
			return object;
		} catch (TimeroutException e) {
			hideProgress();
			ToastHelper.make().showWithAction("请求超时，请重试!", Color.RED);
			throw e;
		}
	}
	
	@Override
	public Object postWithoutProgress(String url, Object o) throws TimeroutException {
		
		try {
			Object object = client.post(url, o);
			return object;
		} catch (TimeroutException e) {
			throw e;
		}
	}
	
	@Override
	public void connect(final Object info) {
		// A separate dialog from p_dialog and not counted by p_count.
		final ProgressDialog dialog = new ProgressDialog();
		getScreen().showDialog(dialog);;
		// client.connect blocks, so it runs off the calling thread; the dialog calls below are
		// handed back to the render thread.
		new Thread(){
			public void run() {
				final boolean result = client.connect(info);
				Gdx.app.postRunnable(new Runnable() {
					public void run() {
						dialog.hide();
						if(result){//连接成功
							// Success closes a visible reconnect dialog; failure shows one through
							// onConnectFail.
							if(NetGame.this.dialog != null && NetGame.this.dialog.isShow()){
								NetGame.this.dialog.hide();
							}
						}else{
							onConnectFail();
						}
					}
				});
			};
		}.start();;
	}
	
	/**
	 * Reconnect path: no progress dialog; the ConnectDialog hides itself on success or restarts
	 * its countdown, and the result is dropped if that dialog is gone.
	 */
	public void connectEx(final Object info) {
		new Thread(){
			public void run() {
				final boolean result = client.connect(info);
				Gdx.app.postRunnable(new Runnable() {
					public void run() {
						if(NetGame.this.dialog != null && NetGame.this.dialog.isShow()){
							NetGame.this.dialog.connectResult(result);
						}
					}
				});
			};
		}.start();;
	}
	public void regist(Object o){
		client.regist(o);
	}

	public void unRegist(Object o){
		client.unregist(o);
	}

	@Override
	protected void onActorClicked(Actor arg0) {
		
	}

	
	public String getSqliteDriver(){
		return "";
	}
	public String getSqliteUrl(){
		return "";
	};
	public Set<Class<?>> getClassSet(){
		return ClassFind.getClasses("");
	};
	@Override
	public boolean send(String url, Object o) {
		return client.send(url, o);
	}


	int count = 0 ;
	long last;
	@Override
	public boolean onKeyBack() {
		// The back key is consumed only while the connect dialog is visible; presses at 0 and 3000
		// ms exit, while presses at 0 and 6000 ms only repeat the toast.
		if(dialog != null && dialog.isShow()){
			long now = System.currentTimeMillis();
			if(count ==0){
				count = 1;
				ToastHelper.make().show("再按一次返回键退出游戏");
			}else if(now - last < 5000){
				exit();
			}else{
				count = 1;
				ToastHelper.make().show("再按一次返回键退出游戏");
			}
			last = now;
			return true;
		}
		return false;
	}
	
	@Override
	public void showClose() {
		showConnectDialog("您与服务器已经断开连接");
	}

	@Override
	public void onConnectFail() {
		showConnectDialog("与服务器建立连接失败");
	}
	@Request("connect")
	public void onConnected(@SrcParam long time){
		System.out.println("0000000000000"+time);
		// Offset is server time minus local time.
		timediff = time - System.currentTimeMillis();
		
	}

	protected Object getReconnectInfo(){
		return "";
	};
	
	@Override
	public void showConnect() {
		showConnectDialog("您与服务器已经断开连接");
	}
	public void reConnect(){
		connectEx(getReconnectInfo());
	}
	
	@Override
	protected void onDestroyScreen(Screen screen) {
		super.onDestroyScreen(screen);
		// Screens registered with the client in onShowScreen are unregistered here, so destroyed
		// screens do not stay registered.
		client.unregist(screen);
	}
	@Override
	protected void onHideScreen(Screen screen) {
		super.onHideScreen(screen);
	}
	@Override
	protected void onReshowScreen(Screen screen) {
		super.onReshowScreen(screen);
	}
	@Override
	protected void onShowScreen(Screen screen) {
		super.onShowScreen(screen);
		client.regist(screen);
	}
}
