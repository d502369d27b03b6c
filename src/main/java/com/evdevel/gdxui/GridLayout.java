/*
 * Lays out actors in fixed-size cells inside a ScrollPane, filling rows left to right from the top
 * of an inner group. Adding or removing through the inner group reruns update unless
 * updateimmediately is off, in which case notifyDataSetChanged must be called; resizing the layout
 * reruns it too. initsize turns the constructor's row and col into drawcol: row at or below 0
 * gives one scrolling column, and col at or below 0 gives one unbounded row.
 */
package com.evdevel.gdxui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Array;

public class GridLayout extends com.badlogic.gdx.scenes.scene2d.Group {
	// 单元格大小列数
	private float ceilwidth = 50, ceilheight = 60;
	private int col, row;
	private int maxsize, drawcol, drawrow;
	private boolean midify = false;
	// 是否立即更新视图
	private boolean updateimmediately = true;
	private com.badlogic.gdx.scenes.scene2d.Group group = new com.badlogic.gdx.scenes.scene2d.Group() {
		@Override
		public void addActor(Actor actor) {
			super.addActor(actor);
			if (updateimmediately)
				update();
		}

		@Override
		public boolean removeActor(Actor actor) {
			boolean removeActor = super.removeActor(actor);
			if (removeActor && updateimmediately)
				update();
			return removeActor;
		}
	};
	private ScrollPane pane = new ScrollPane(group);

	/**
	 * 初始化一个表格控件
	 * 
	 * @param row
	 *            行（仅在row>0时才生效）
	 * @param col
	 *            列（当row<=0时,强制为1列）
	 * @param width
	 * @param height
	 */
	public GridLayout(int row, int col, float width, float height) {
		// update() divides by drawcol, which initsize() keeps above zero.
		this.col = col;
		this.row = row;
		addActor(pane);
		pane.setSize(width, height);
		initsize();
		super.setSize(width, height);
	}

	private void initsize() {
		if (row <= 0) {// 滚动模式
			maxsize = Integer.MAX_VALUE;
			drawcol = 1;
			drawrow = Integer.MAX_VALUE;
		} else {
			if (col <= 0) {
				maxsize = Integer.MAX_VALUE;
				drawcol = maxsize;
				drawrow = 1;
			} else {
				drawcol = col;
				drawrow = row;
				maxsize = drawcol * drawrow;
			}
		}
	}

	private Array<Actor> children;

	private void update() {
		float ceilwidth = this.ceilwidth;
		float ceilheight = this.ceilheight;
		int col = this.drawcol;
		float totalwidth, totalheight;
		children = group.getChildren();
		synchronized (children) {
			// Always reserves one row more than size / drawcol, so 4 children in 2 columns take 3
			// rows, and the height never drops below the layout's own.
			totalheight = (children.size / col + 1) * ceilheight;
			if (totalheight < getHeight())
				totalheight = getHeight();
			totalwidth = Math.min(children.size, col) * ceilwidth;
			for (int i = 0; i < children.size; i++) {
				Actor actor = children.get(i);
				// Centers each actor in its cell: child 3 of 5, 40 by 40, in 2 columns of 50 by 60
				// with totalheight 180 gets x 55 and y 70.
				actor.setPosition(
						ceilwidth * (i % col) + (ceilwidth - actor.getWidth())
								/ 2, totalheight
								- ceilheight * (i / col + 1)
								+ (ceilheight - actor.getHeight()) / 2);
			}
		}
		group.setPosition(0, 0);
		group.setSize(totalwidth, totalheight);
		pane.setWidget(group);
		// Puts the group's top edge level with the layout's top.
		group.setY(getHeight() - totalheight);
		
	}

	public void add(Actor actor) {
		group.addActor(actor);
	}

	public void clearLayout() {
		group.clear();
	}

	public float getCeilheight() {
		return ceilheight;
	}

	public float getCeilwidth() {
		return ceilwidth;
	}

	public Array<Actor> getItems() {
		return group.getChildren();
	}

	public void notifyDataSetChanged() {
		update();
	}

	public Actor remove(int i) {
		children = group.getChildren();
		synchronized (children) {
			// An out-of-range index returns null; remove(Actor) runs update inside this lock,
			// which works because Java monitors are reentrant.
			if (i > -1 && i < children.size) {
				Actor remove = children.get(i);
				if (remove(remove)) {
					return remove;
				}
			}
		}
		return null;
	}

	public boolean remove(Actor actor) {
		return group.removeActor(actor);
	}

	/**
	 * Only stores the value, which update picks up on the next layout change.
	 */
	public void setCeilheight(float ceilheight) {
		this.ceilheight = ceilheight;
		if (ceilheight != this.ceilheight) {
			midify = true;
		}
	}

	public void setCeilwidth(float ceilwidth) {
		this.ceilwidth = ceilwidth;
		if (ceilwidth != this.ceilwidth) {
			midify = true;
		}
	}

	@Override
	public void setHeight(float height) {
		super.setHeight(height);
		update();
	}

	@Override
	public void setSize(float width, float height) {
		// The super setters keep update from running once per dimension.
		super.setWidth(width);
		super.setHeight(height);
		update();
	}

	public void setUpdateimmediately(boolean updateimmediately) {
		this.updateimmediately = updateimmediately;
	}

	@Override
	public void setWidth(float width) {
		super.setWidth(width);
		update();
	}

}
