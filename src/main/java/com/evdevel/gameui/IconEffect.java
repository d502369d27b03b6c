/*
 * A group that cannot be touched, holding one skin image, sized to it and pivoted at its centre.
 * It turns by 12 degrees whenever more than 0.01 seconds have gathered.
 */
package com.evdevel.gameui;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evdevel.gdxui.Group;
import com.evdevel.resource.SkinFactory;

public class IconEffect extends Group {
	private float elapsed;
	private float angle = 0;
	public IconEffect() {
		Image image = new Image(SkinFactory.getSkinFactory().getDrawable("tx275"));
		addActor(image);
		this.setSize(image.getWidth(), image.getHeight());
		this.setOrigin(this.getWidth()/2, this.getHeight()/2);
		this.setTouchable(Touchable.disabled);
	}
	@Override
	public void act(float delta) {
		super.act(delta);
		elapsed+=delta;
		if(elapsed>0.01f){
			elapsed = 0;
			angle +=12;
			this.setRotation(angle);
			// The wrap happens after setRotation, so 360 is applied once (the same as 0) before
			// angle resets.
			if(angle>=360){
				angle =0;
			}
		}
	}
}
