/*
 * A Group that can pause its act updates and draws its children in order of descending y, so
 * actors lower on screen are drawn later and appear in front. compare supplies that order, using
 * getOderY for Orderable actors and plain y otherwise. drawChildren sorts with it every frame,
 * then draws the children, culling against the area recorded by setCullingArea.
 */
package com.evdevel.gdxui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.SnapshotArray;
import com.evdevel.interfaces.Orderable;

import java.util.Comparator;

public class GameGroup extends com.badlogic.gdx.scenes.scene2d.Group implements Comparator<Actor> {

	@Override
	public void act(float delta) {
		// A paused group skips act for itself and all its children, while draw goes on.
		if(!pause)
			super.act(delta);
	}

	@Override
	public int compare(Actor actor0, Actor actor1) {
		float y0 = (actor0 instanceof Orderable?((Orderable)actor0).getOderY():actor0.getY());
		float y1 = (actor1 instanceof Orderable?((Orderable)actor1).getOderY():actor1.getY());
		// E.g. y0 100 and y1 40 returns -1, which puts actor0 first so it is drawn behind actor1.
		if(y0>y1)
			return -1;
		if(y0<y1)
			return 1;
		return 0;
	}
	private boolean pause = false;

	@Override
	protected void drawChildren(SpriteBatch batch, float parentAlpha) {
		parentAlpha *= getColor().a;
		SnapshotArray<Actor> children = getChildren();
		// Sorting reorders the real child array, so child indices change from frame to frame as
		// actors move.
		children.sort(this);
		// begin and end bracket the loops, so changes to the children during draw go to a copy and
		// not to the array being iterated.
		Actor[] actors = children.begin();
		Rectangle cullingArea = this.cullingArea;
		boolean transform = isTransform();
		if (cullingArea != null) {
			float cullLeft = cullingArea.x;
			float cullRight = cullLeft + cullingArea.width;
			float cullBottom = cullingArea.y;
			float cullTop = cullBottom + cullingArea.height;
			if (transform) {
				for (int i = 0, n = children.size; i < n; i++) {
					Actor child = actors[i];
					if (!child.isVisible())
						continue;
					float cx = child.getX(), cy = child.getY();
					if (cx <= cullRight && cy <= cullTop
							&& cx + child.getWidth() >= cullLeft
							&& cy + child.getHeight() >= cullBottom)
						child.draw(batch, parentAlpha);
				}
				batch.flush();
			} else {
				// Without transform, each child is drawn at its position plus the group's while
				// the group's own position is zeroed, and both are restored afterwards.
				float offsetX = getX(), offsetY = getY();
				setX(0);
				setY(0);
				for (int i = 0, n = children.size; i < n; i++) {
					Actor child = actors[i];
					if (!child.isVisible())
						continue;
					float cx = child.getX(), cy = child.getY();
					if (cx <= cullRight && cy <= cullTop
							&& cx + child.getWidth() >= cullLeft
							&& cy + child.getHeight() >= cullBottom) {
						child.setX(cx + offsetX);
						child.setY(cy + offsetY);
						child.draw(batch, parentAlpha);
						child.setX(cx);
						child.setY(cy);
					}
				}
				setX(offsetX);
				setY(offsetY);
			}
		} else {
			if (transform) {
				for (int i = 0, n = children.size; i < n; i++) {
					Actor child = actors[i];
					if (!child.isVisible())
						continue;

					child.draw(batch, parentAlpha);
				}
				batch.flush();
			} else {
				float offsetX = getX(), offsetY = getY();
				setX(0);
				setY(0);
				for (int i = 0, n = children.size; i < n; i++) {
					Actor child = actors[i];
					if (!child.isVisible())
						continue;
					float cx = child.getX(), cy = child.getY();
					child.setX(cx + offsetX);
					child.setY(cy + offsetY);
					child.draw(batch, parentAlpha);
					child.setX(cx);
					child.setY(cy);
				}
				setX(offsetX);
				setY(offsetY);
			}
		}
		children.end();
	}
	
	
	public void pause(){
		pause = true;
	}
	public void resume(){
		pause = false;
	}


	private Rectangle cullingArea;

	@Override
	public void setCullingArea(Rectangle cullingArea) {
		super.setCullingArea(cullingArea);
		this.cullingArea = cullingArea;
	}

	
	
	
}
