/*
 * Asks whether to quit the match. The panel uses the skin drawable "153" with a title, a prompt
 * and two buttons. The first button hides the dialog and then calls onExit; the second only hides
 * it.
 */
package com.evdevel.zekb.dialogs;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.gdxui.Group;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.Label;
import com.evdevel.gdxui.TextButton;
import com.evdevel.gdxui.VerticalGroup;
import com.evdevel.interfaces.OnClickListener;
import com.evdevel.resource.SkinFactory;

public class EixtDailog extends com.evdevel.game.Dialogs.BaseDialog {

	public EixtDailog() {
		SkinFactory sf = SkinFactory.getSkinFactory();

		Drawable d = sf.getDrawable("153");
		Group group = new Group(d);
		this.addActor(group);
		Label pro=new Label("提示", "black");
		pro.setPosition(115,group.getHeight()-pro.getHeight()-25);
		group.addActor(pro);
		
		VerticalGroup vg=new VerticalGroup();
		vg.setSize(300, 200);
		// The group is scaled by 0.8, so the centring below uses 0.8 of its width before shifting
		// it 50 units left.
		vg.setScale(0.8f);
		vg.setMargin(10);
		group.addActor(vg);
		
		Label content=new Label("是否退出比赛?", "black");
		vg.addActor(content);
		
		HorizontalGroup hg=new HorizontalGroup();
		hg.setMargin(10);
		TextButton querenB = new TextButton(sf.getDrawable("156"), "orgtx");
		TextButton quxiaoB = new TextButton(sf.getDrawable("155"), "orgtx");
		hg.addActor(querenB);
		hg.addActor(quxiaoB);
		vg.setPosition((group.getWidth()-vg.getWidth()*0.8f)/2-50, querenB.getTop()+15);
		group.addActor(hg);
		// The button row is placed horizontally from its unscaled width, 40 units left of centre,
		// at y = 40.
		hg.setPosition((group.getWidth()-hg.getWidth())/2-40, 40);
		querenB.addListener(new OnClickListener() {
			
			@Override
			public void onClicked(InputEvent event, float x, float y) {
				EixtDailog.this.hide();
				onExit();
			}
		});
		quxiaoB.addListener(new OnClickListener() {
			
			@Override
			public void onClicked(InputEvent event, float x, float y) {
				EixtDailog.this.hide();
			}
		});
		
	}

	/**
	 * Empty hook for subclasses to run their exit action after the dialog hides.
	 */
	protected void onExit() {
	}
}
