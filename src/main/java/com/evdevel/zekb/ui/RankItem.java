/*
 * One row of a ranking: a horizontal group with a background, a rank label and a name label, which
 * slides to the vertical slot of a new rank.
 */
package com.evdevel.zekb.ui;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.evdevel.gameui.LabelGroup;
import com.evdevel.gdxui.HorizontalGroup;
import com.evdevel.gdxui.Label;
import com.evdevel.resource.SkinFactory;

/**
 * 排行的单条数据
 * 
 */
public class RankItem extends HorizontalGroup {
	private LabelGroup rank;
	private Label user_name;
	private int index;

	public RankItem(String skinName, String text, int index) {
		super(SkinFactory.getSkinFactory().getDrawable(skinName));
		setMargin(10);
		setGravity(3);
		this.offx = 10;
		 
		rank = new LabelGroup("" + index);
		rank.setWidth(50);
		addActor(rank);
		user_name = new Label(text+"");
		addActor(user_name);
		this.index = index;
	}

	public void setRank(int index) {
		if (index != this.index) {
			// Rows are 40 units apart with rank 1 at the parent's top, so a parent is needed; e.g.
			// parent height 400, row height 40, rank 3 gives 400 - 40 - 80 = 280. The move lasts
			// 0.2 seconds per place changed.
			float targetY = getParent().getHeight() - getHeight() - (index - 1) * 40;
			int places = Math.abs(index - this.index);
			this.index = index;
			this.addAction(Actions.moveTo(getX(), targetY, 0.2f * places));
			rank.setText(""+index);
		}
	}
}
