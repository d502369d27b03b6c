/*
 * Shows a full-screen loading screen, asks a server for version data on a background thread, then
 * opens MainActivity either at once or after a download. The thread hands results to check through
 * the handler. The Downloader callbacks report progress, completion or failure. Every launching
 * path ends in message 0. jarvscode carries the server value from check to onComplete.
 */
package com.evdevel.gdx.android.Activitys2ydpj;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evdevel.http.HttpRequset;
import com.evdevel.versionutil.DexManager;
import com.evdevel.versionutil.Downloader;
import com.evdevel.versionutil.UpdateManager;

import org.json.JSONObject;

public class LoadingActivity extends Activity implements Downloader.DownloadLisener{
private TextView text ,percent;
DexManager manager;
/**
 * Built with the activity on the main thread, so posted work runs there; message 0 starts the game
 * and closes this screen.
 */
private Handler handler = new Handler(){

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			try{
				Intent intent = new Intent(LoadingActivity.this,MainActivity.class);
				startActivity(intent);
				finish();
			}catch(Exception e){
				e.printStackTrace();
				text.setText("游戏启动失败");
				percent.setText("");
			}
			break;
		}
	}
	
};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				 WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
	    		   WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(getResources().getIdentifier("main", "layout", getPackageName()));
		text = (TextView) findViewById(getResources().getIdentifier("text", "id", getPackageName()));
		percent = (TextView) findViewById(getResources().getIdentifier("percent", "id", getPackageName()));
		manager = new DexManager(this);
		checkVesion();
	}
	
	private void checkVesion(){
		new Thread(){
			public void run() {
				try{
					// Posts {appname:"<apkname resource>"} to the vscheckurl resource; any
					// network, JSON or missing-key error shows the failure text and nothing is
					// launched.
					final JSONObject rdobj = HttpRequset.postJson(UpdateManager.getStringByResName("vscheckurl", LoadingActivity.this),
							new JSONObject("{appname:\""+UpdateManager.getStringByResName("apkname", LoadingActivity.this) +"\"}"));
					final int vscode = rdobj.getInt("vscode");
					final int jarvscode = rdobj.getInt("jarvscode");
					final String apkurl = rdobj.getString("apkurl");
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							check(vscode, jarvscode, apkurl);
						}
					});
				}catch(Exception e){
					e.printStackTrace();
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							text.setText("更新失败");
						}
					});
				}
			};
		}.start(); 
		
	}
	
	int jarvscode=0;
	private void check(int vs,int jv,String url){
		jarvscode = jv;
		UpdateManager updateManager = new UpdateManager(this,url);
		// false means no update is needed, so the game starts after 100 ms; otherwise start waits
		// for onComplete or onFaild.
		if(!updateManager.checkUpdate(vs)){
			handler.sendEmptyMessageDelayed(0, 100);
		}
	}

	@Override
	public void onRead(final int length, int len) {
		System.out.println("已经下载"+(float)len/length);
		// Whole percent by integer division, e.g. len 512 of length 2048 gives 51200/2048 = 25.
		final int s = len*100/length ;
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				percent.setText(s+"%");		
			}
		});
	}

	@Override
	public void onComplete() {
		// The jar version is saved only after a finished download.
		manager.setVersion(jarvscode);
		handler.sendEmptyMessageDelayed(0, 100);
	}

	@Override
	public void onFaild() {
		// A failed download still starts the game, after 1000 ms.
		handler.sendEmptyMessageDelayed(0, 1000);
	}
}
