/*
 * Builds a test login stage with four text buttons, and only two of them have listeners. The "你好"
 * button sends a fixed login request from a worker thread and returns to the render thread to show
 * the outcome, pushing ScriptTest on success. The "Login" button opens a separate Swing window
 * with user name and password fields, whose text nothing in the shown code reads.
 */
package com.evdevel.zekb.screens;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gdx.gui.interfaces.ToastHelper;
import com.evdevel.gdxui.Stage;
import com.evdevel.gdxui.TextButton;
import com.evdevel.interfaces.OnClickListener;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;
import com.evdevel.zekb.data.Config;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class LoginScreen extends BaseScreen {

	public LoginScreen(Game game) {
		super(game);
	}

	@Override
	protected void onCreate() {
		Stage stage = new Stage(Config.WIDTH, Config.HEIGHT, false);
		this.addStage(stage);
		addProcessor(stage);
		TextButton ni = new TextButton("你好");
		ni.setSize(100, 50);
		ni.setTextColor(Color.BLACK);
		stage.addActor(ni);
		TextButton login=new TextButton("Login");
		login.setPosition(200, 200);
		login.setTextColor(Color.BLACK);
		stage.addActor(login);
		login.addListener(new OnClickListener(){

			@Override
			public void onClicked(InputEvent arg0, float arg1, float arg2) {
				  // This Swing window is separate from the libGDX stage and is built inside the
				  // click handler.
				  JFrame frame = new JFrame("Login"); 
				    JLabel label1 = new JLabel("UserName");   
				    JTextField textField1 = new JTextField();
				    JLabel label2 = new JLabel("Password");   
				    JTextField textField2 = new JTextField();
				    
				    frame.add(label1);
				    frame.add(textField1);
				    frame.add(label2);
				    frame.add(textField2);
				    frame.setSize(400,300);
				    frame.setLocationRelativeTo(null);
				    frame.setBackground(java.awt.Color.black);
				    frame.setVisible(true);
			}});
		TextButton quickRegist=new TextButton("QuickRegist");
		quickRegist.setPosition(300, 300);
		quickRegist.setTextColor(Color.BLACK);
		stage.addActor(quickRegist);
		TextButton btnRegist=new TextButton("btnRegist");
		btnRegist.setPosition(400, 400);
		btnRegist.setTextColor(Color.BLACK);
		stage.addActor(btnRegist);
		ni.addListener(new OnClickListener() {
			
			@Override
			public void onClicked(InputEvent event, float x, float y) {
				// game.post hands back its response directly, so the request runs on a new thread
				// to keep the render loop from blocking.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						
						try {
							JSONObject obj = new JSONObject();
							obj.put("user_name", "demo_user");
							obj.put("psw", "PASSWORD_PLACEHOLDER");
							final JSONObject rs = (JSONObject) game.post("login", obj);
							// Handling moves back to the libGDX application thread because it
							// shows toasts and pushes a screen.
							Gdx.app.postRunnable(new Runnable() {
								
								@Override
								public void run() {
									try {
										// Reads the boolean "rs": when true the toast shows
										// "user_id" and ScriptTest is pushed, otherwise the toast
										// shows the "error" string.
										if (rs.getBoolean("rs")) {
											ToastHelper.make().showWithAction("登录成功,user_id="+rs.get("user_id"), Color.BLACK);
											game.push(new ScriptTest(game));
										} else {
											ToastHelper.make().showWithAction(rs.getString("error"), Color.BLACK);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								
								}
							});
						} catch (TimeroutException e) {
							// A TimeroutException is only printed. Any other exception shows a
							// failure toast from this worker thread.
							e.printStackTrace();
						}catch(Exception e){
							ToastHelper.make().showWithAction("登录失败", Color.BLACK);
						}
					
					}
				}).start();
			}
		});

		
	}

}
