/*
 * Builds a reward popup in its constructor: a background with a title image, an icon row, and a
 * row of two labels built from jinbi and jingyan. The icon row shows the drawable named by r2 over
 * a frame image, next to the name text. Images come partly from the SkinFactory singleton and
 * partly from the passed homeRes atlas. The single button hides the dialog.
 */
package com.evdevel.zekb.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.gdxui.Group;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.Label;
import com.evdevel.gdxui.TextButton;
import com.evdevel.gdxui.VerticalGroup;
import com.evdevel.interfaces.OnClickListener;
import com.evdevel.resource.Res;
import com.evdevel.resource.SkinFactory;

public class JiangliDailog extends com.evdevel.game.Dialogs.BaseDialog {
	/**
	 * Holds the caller's atlas; only the icon frame and the button image are looked up in it.
	 */
	Res<TextureAtlas> homeRes;
	public JiangliDailog(int r2,int num,String name,String index,int jinbi,int jingyan,Res<TextureAtlas> homeRes) {
		SkinFactory sf = SkinFactory.getSkinFactory();
		this.homeRes = homeRes;
		Drawable bg = sf.getDrawable("153");
		Group root  = new Group(bg);addActor(root);
		Image title = new Image(sf.getDrawable("409"));
		title.setSize(160, 50);
		title.setPosition(140 ,root.getHeight()-title.getHeight() - 10);
		root.addActor(title);
		VerticalGroup group = new VerticalGroup();
		group.setScale(0.8f);
		group.setMargin(10);
		root.addActor(group);
		HorizontalGroup hg = new HorizontalGroup();
		// 17: 居中
		hg.setGravity(17);
		Group iconGroup = new Group();
		
		iconGroup.setSize(70, 70);
		 // The drawable name is r2 as text, e.g. r2 = 5 looks up "5"; it is added after the frame
		 // image, so it draws on top of it.
		 Image icon = new Image(sf.getDrawable(r2+""));
		icon.setSize(70,70);
		Image bgicon = new Image(homeRes.res.findRegion("40"));
		bgicon.setSize(70,70);
	
		iconGroup.addActor(bgicon);
		iconGroup.addActor(icon);
			
		hg.addActor(iconGroup);
		
		Label label = new Label(name+" ", Color.BLACK);
		label.setPosition(icon.getX() + (icon.getWidth() - label.getWidth()), icon.getTop() - label.getHeight() + 10);
		hg.addActor(label);
		
		hg.setWidth(450);
		
		group.setMargin(15);
		group.addActor(hg);
	
		Label numlabel = new Label("金币: " + jinbi, Color.BLACK);
		Label inxnumLabel = new Label("经验: "+jingyan, Color.BLACK);
		numlabel.setWidth(150);
		HorizontalGroup hGroup = new HorizontalGroup();
		group.setSize(500, 200);
		hGroup.addActor(numlabel);
		hGroup.addActor(inxnumLabel);
		hGroup.setMargin(5);
		group.addActor(hGroup);
		
		TextButton btn = new TextButton(homeRes.res.findRegion("151"), "red");
		// The button is centred horizontally, 20 above the root's bottom edge.
		btn.setPosition((root.getWidth() - btn.getWidth()) / 2, 20);
		// Centres the column, shifts it 50 to the right, and puts its bottom 15 above the button's
		// top; with a root width of 600 and the 500 width set earlier, x = (600 - 500) / 2 + 50 =
		// 100.
		group.setPosition((root.getWidth() - group.getWidth()) / 2 + 50, btn.getTop() + 15);
		root.addActor(btn);
		btn.addListener(new OnClickListener() {

			@Override
			public void onClicked(InputEvent event, float x, float y) {
				JiangliDailog.this.hide();
			}
		});
	}
}
