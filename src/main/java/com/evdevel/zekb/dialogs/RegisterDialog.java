/*
 * Builds a registration panel on one Group and sends the entered nickname off for registration.
 * The panel holds a background, a title image, a label image, a nickname field capped at 4
 * characters, and OK and cancel buttons. OK starts a background thread that takes the uid from
 * Singleton and the trimmed nickname, puts the nickname into a JSON object under "user_nickname",
 * and passes them with the stored listener to Login.Regist. Cancel only hides the dialog.
 */
package com.evdevel.zekb.dialogs;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evdevel.gdxui.EditView;
import com.evdevel.gdxui.TextButton;
import com.evdevel.login.Login;
import com.evdevel.resource.Res;
import com.evdevel.screens.Game;
import com.evdevel.zekb.screens.LoadingScreen;
import com.evdevel.zekb.ui.SingleClickListener;
import com.evdevel.zekb.util.Singleton;

/**
 * 注册窗口
 */
public class RegisterDialog extends BaseDialog {
	private Res<TextureAtlas> menuRes, homeRes;
	private EditView nicknameEditView,	passwordEditView, passwordEditView2,	nameEditView;
	private Login.IRegist iRegist;

	public RegisterDialog(Game game) {
		super(game);
	}

	/**
	 * 添加控件
	 */
	@Override
	public void build() {
		// The atlases come from static LoadingScreen fields, so LoadingScreen must have loaded
		// them before build runs.
		menuRes = LoadingScreen.menuRes;
		homeRes = LoadingScreen.homeRes;
		Group group = new Group();
		Image image = new Image(homeRes.res.findRegion("150"));
		group.addActor(image);
		// The group is sized to the background image, so every child position below is an offset
		// from its lower-left corner.
		group.setSize(image.getWidth(), image.getHeight());

		Image image3 = new Image(homeRes.res.findRegion("143"));// 标题
		image3.setPosition(160, image.getHeight() - 60);
		group.addActor(image3);

		Image image2 = new Image(homeRes.res.findRegion("147"));
		image2.setPosition(55, 210);
		group.addActor(image2);

		nicknameEditView = new EditView("", Res.skin.res, "blue",Game.getGame().keyBoardInterface);
		nicknameEditView.setSize(300, 40);
		nicknameEditView.setMaxLength(4);// 最大长度
		nicknameEditView.setPosition(180, 210);
		nicknameEditView.setHint("昵称不超过4个字符");
		group.addActor(nicknameEditView);

		TextButton buttonok = new TextButton(homeRes.res.findRegion("140"),"red");
		final TextButton buttoncancel = new TextButton(homeRes.res.findRegion("141"),"red");
		buttonok.setPosition(60, 30);
		buttoncancel.setPosition(380, 30);

		group.addActor(buttonok);
		group.addActor(buttoncancel);
		buttonok.addListener(new SingleClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// The registration call runs on its own thread so the click handler returns at
				// once instead of waiting on it.
				new Thread(new Runnable() {
					@Override
					public void run() {
						String name = Singleton.getIntance().getUid();
						String nicknameString = nicknameEditView.getText().trim();

						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("user_nickname", nicknameString);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// The uid is used as the account name; the two other string arguments are
						// fixed literals, not user input.
						Login.Regist(name, "xxx", "xxx", jsonObject, iRegist);
					}
				}).start();
			}
		});
		buttoncancel.addListener(new SingleClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				hide();
			}
		});
		add(group);
	}


	/**
	 * The listener is read only when OK is clicked, so it must be set before then or Login.Regist
	 * receives null.
	 */
	public void setloginListener(Login.IRegist iRegist) {
		this.iRegist = iRegist;
	}
}
