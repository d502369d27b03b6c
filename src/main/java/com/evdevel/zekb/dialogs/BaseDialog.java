/*
 * Full-screen scene2d dialog base. Each constructor reaches init, which clears the dialog and
 * calls the overridable build hook where subclasses lay out content. Because build runs inside the
 * superclass constructor, it runs before game is set and before any subclass field initializers.
 */
package com.evdevel.zekb.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.evdevel.gdxui.ProgressDialog;
import com.evdevel.resource.Res;
import com.evdevel.screens.Game;
import com.evdevel.zekb.screens.LoadingScreen;

public class BaseDialog extends Dialog{
	protected Game game;
	public BaseDialog(Drawable background) {
		super("",Res.skin.res.get("default",ProgressDialog.ProgressDialogStyle.class));
		init();
	}
	public BaseDialog(Game game) {
		this(getBackgroud());
		this.game = game;
	}
	
	/**
	 * Tints the LoadingScreen transition texture black at 60% alpha as a dimming backdrop.
	 */
	public static Drawable getBackgroud(){
		
		Sprite sprite = new Sprite(LoadingScreen.transition);
		sprite.setColor(new Color(0,0,0,.6f));
		return new SpriteDrawable(sprite);
	}
	public void build(){
		
	}
	
	public void init(){
		setFillParent(true);
		clear();
		build();		
	}

}
