/*
 * Controls a car animation by action index: 0 nomal, 1 pao, 2 chongCi, 3 hurt. After each pass of
 * hurt, onActEnd replays the action recorded before it. removeActor removes only current children.
 */
package com.evdevel.arcicAction;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.SnapshotArray;

public class CarAnimation extends Effect {
	private int lastAction;
	private int last;
	public CarAnimation(String path, TextureAtlas tureAtlas) {
		super(path, tureAtlas);
		setScale(1.3f);
	}

	public void chongCi() {
		playAction(lastAction = 2);
	}

	public void hurt() {
		// Repeated hurts keep the first recorded action, so recovery returns to what played before
		// the first hurt.
		if (lastAction != 3)
			last = lastAction;
		playAction(lastAction = 3);
	}

	public void nomal() {
		playAction(lastAction = 0);
	}

	@Override
	protected void onActEnd(int animIndex, float delta) {
		switch (animIndex) {
		case 3:
			switch (last) {
			case 0:
				nomal();
				break;
			case 1:
				pao();
				break;
			case 2:
				chongCi();
				break;

			default:
				break;
			}
		default:
			break;
		}
	}

	public void pao() {
		playAction(lastAction = 1);
	}

	@Override
	public boolean removeActor(Actor actor) {
		boolean found = false;
		SnapshotArray<Actor> snapshotArray=getChildren();
		for(Actor g :snapshotArray){
			if(actor.equals(g))
			found = true;
		}
		if(found)
		return super.removeActor(actor);
		else
			return false;
	}
	

}
