/*
 * Builds a fixed 340 by 200 vertical panel for an item. It holds a wrapped description box, a row
 * showing a cost of 1, and a row of icons for possible rewards looked up from goodsId.
 */
package com.evdevel.gameui;

import com.badlogic.gdx.graphics.Color;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.Image;
import com.evdevel.gdxui.Label;
import com.evdevel.gdxui.VerticalGroup;
import com.evdevel.resource.Res;
import com.evdevel.resource.SkinFactory;
import com.evdevel.zekb.util.Tools;

import java.util.Iterator;
import java.util.List;

public class LevInfo extends VerticalGroup {

	public LevInfo(String goodsId,String desc) {
		SkinFactory sf = SkinFactory.getSkinFactory();
		this.setBackground(sf.getDrawable("p103"));
		this.setGravity(10);
		this.offx = 10;
		this.offy = -10;
		this.setSize(340, 200);
		
		HorizontalGroup h1 = new HorizontalGroup(sf.getDrawable("p127"));
		h1.setGravity(3);
		h1.offx = 10;
		h1.offy = 0;
		h1.setSize(300, 120);
		h1.setPosition(50, 100);
		PrintLabel label = new PrintLabel(desc, Res.skin.res);
		label.setWrap(true);
		// The 450-wide wrapped label sits in a group scaled to 0.7, so it shows about 315 units
		// wide.
		label.setWidth(450f);
		h1.addActor(label);
		h1.setScale(0.7f);
		h1.sx = 0.7f;
		addActor(h1);
		
		HorizontalGroup h2 = new HorizontalGroup();
		h2.setGravity(3);
		Label l2 = new Label("消耗大力丸:");
		l2.setColor(Color.BLACK);
		h2.addActor(l2);
		h2.addActor(new Label("1"));
		h2.setScale(0.8f);
		addActor(h2);
		
		HorizontalGroup h3 = new HorizontalGroup();
		h3.setGravity(3);
		Label l3 = new Label("有可能获得:");
		l3.setColor(Color.BLACK);
		h3.addActor(l3);
		h3.setScale(0.8f);
		// Only the first element of each entry is used, as the name of a skin drawable. The list's
		// order sets the order of the icons.
		List<Object[]>list = Tools.getGoodsPercent(goodsId);
		Iterator<Object[]> it = list.iterator();
		while (it.hasNext()) {
			Object[] left =it.next();
			Image image = new Image(sf.getDrawable(left[0].toString()));
			h3.addActor(image);
		}
		addActor(h3);
	}
}
