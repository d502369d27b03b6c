/*
 * Arranges its children in a grid of column cells per row, each cell as large as the largest
 * child, with margin between and around them, over an optional background. layout runs on every
 * add, every successful remove and every size change, and it grows the group when the cells need
 * more room but never shrinks it below the size set. Size changes also notify an ActorInterface
 * parent.
 */
package com.evdevel.gdxui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

public class GridGroup extends com.badlogic.gdx.scenes.scene2d.Group implements ActorInterface {
	public GridGroup() {
	}

	public GridGroup(TextureRegion tr) {
		this.background = new TextureRegionDrawable(tr);
		setSize(tr.getRegionWidth(), tr.getRegionHeight());
	}

	protected float margin = 5f;
	private int column = 2;// 每行的列数
	private Drawable background;

	@Override
	public void addActor(Actor actor) {
		super.addActor(actor);
		layout();
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		
		if(background!=null){
			Color color = getColor();
			batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
			background.draw(batch, getX(), getY(), getWidth(), getHeight());
		}
		
		super.draw(batch, parentAlpha);
	}

	public float getMargin() {
		return margin;
	}

	public void layout() {
		Array<Actor> children = getChildren();
		// With no children, the size is left as it is.
		if (children.size == 0)
			return;
		float width = getWidth();
		float height = getHeight();
		int row;
		// Rows round up, so 3 children in 2 columns need 2 rows.
		if (children.size % column == 0) {
			row = children.size / column;
		} else {
			row = children.size / column + 1;
		}
		float child_width = 0, child_height = 0;
		for (Actor actor : children) { // 测量子控件中最大的尺寸作为控件大小
			if (actor.getWidth() > child_width) {
				child_width = actor.getWidth();
			}
			if (actor.getHeight() > child_height) {
				child_height = actor.getHeight();
			}
		}
		float totalwidth = margin + (margin + child_width) * column;
		float totalheight = margin + (margin + child_height) * row;
		float lastwidth = Math.max(totalwidth, width);// 最终的宽度
		float lastheight = Math.max(totalheight, height);// 最终高度
		// Calls the super setters so the overrides do not run layout again.
		super.setWidth(lastwidth);
		super.setHeight(lastheight);
		// Starts above the top row so the grid hugs the top edge: 3 children of at most 40 by 30,
		// margin 5 and height 100 give totalheight 75, so y starts at 100 and the rows land at 65
		// and 30.
		float y = lastheight - totalheight + row * (margin + child_height) + margin;
		for (int i = 0; i < row; i++) {
			y -= (child_height + margin);
			for (int j = 0; j < column; j++) {
				int index;
				if ((index = i * column + j) < children.size) {
					children.get(index).setPosition(margin + j * (margin + child_width), y);
				} else {
					break;
				}
			}
		}
	}

	@Override
	public void reSize() {
		layout();
	}

	@Override
	public boolean removeActor(Actor actor) {
		boolean remove;
		if (remove = super.removeActor(actor)) {
			layout();
		}
		return remove;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	@Override
	public void setHeight(float height) {
		super.setHeight(height);
		layout();
		com.badlogic.gdx.scenes.scene2d.Group g = getParent();
		if (g != null && g instanceof ActorInterface) {
			((ActorInterface) g).reSize();
		}
	}

	public void setMargin(float margin) {
		this.margin = margin;
	}

	@Override
	public void setWidth(float width) {
		super.setWidth(width);
		layout();
		com.badlogic.gdx.scenes.scene2d.Group g = getParent();
		if (g != null && g instanceof ActorInterface) {
			((ActorInterface) g).reSize();
		}
	}

}
