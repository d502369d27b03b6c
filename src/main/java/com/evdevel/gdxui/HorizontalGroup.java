/*
 * Row container that places its children left to right, with margin between neighbours, and aligns
 * them by a gravity code. layout runs after each add, removal, setWidth, setHeight and reSize. It
 * grows this group to fit the row, or in wrapcontent mode sets the width to the row's width. When
 * its size changes it tells an ActorInterface parent to re-lay out too. The JSON constructor reads
 * position, size, id and children.
 */
package com.evdevel.gdxui;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.evdevel.resource.SkinFactory;

import java.util.Iterator;
import java.util.Map;

/**
 * @ClassName HorizontalGroup
 */
public class HorizontalGroup extends com.badlogic.gdx.scenes.scene2d.Group implements ActorInterface{
	/**
	 * 水平居中
	 */
	public static final int CENTER = 1;

	/**
	 * 水平居左
	 */
	public static final int LEFT = 2;

	/**
	 * 水平居右
	 */
	public static final int RIGHT = 4;

	/**
	 * 垂直居上
	 */
	public static final int TOP = 8;

	/**
	 * 垂直居下
	 */
	public static final int BOTTOM = 16;

	/**
	 * Matched in layout against exact sums of the flags, such as TOP + RIGHT = 12. Sums without a
	 * case of their own, including LEFT or BOTTOM alone, fall to the left-and-bottom default.
	 */
	protected int gravity = CENTER;

	/**
	 * Gap between neighbouring children only, never before the first or after the last.
	 */
	protected float margin = 5;
	/**
	 * Added to every child's x and also counted in the row width. offy is added to every child's
	 * y.
	 */
	public float offx = 0;
	public float offy;
	private boolean wrapcontent = false;
	/**
	 * Multiplies the reported width and height, while layout and background drawing use the
	 * unscaled stored size.
	 */
	public float sx = 1;

	private Drawable background;

	public HorizontalGroup() {
	}

	public HorizontalGroup(TextureRegion background) {
		this.background = new TextureRegionDrawable(background);
		setSize(background.getRegionWidth(), background.getRegionHeight());
	}

	public HorizontalGroup(Drawable background) {
		setBackground(background);
		setSize(background.getMinWidth(), background.getMinHeight());
	}

	/**
	 * Each child added here triggers a full layout. Exceptions are printed and the remaining keys
	 * are skipped.
	 */
	public HorizontalGroup(SkinFactory factory, JSONObject data, Map<String, Actor> eventids) {

		try {
			if (data.has("x"))
				setX((float) data.getDouble("x"));
			if (data.has("y"))
				setY((float) data.getDouble("y"));
			if (data.has("width"))
				setWidth((float) data.getDouble("width"));
			if (data.has("height"))
				setHeight((float) data.getDouble("height"));
			if (data.has("id"))
				eventids.put(data.getString("id"), this);
			
			if(data.has("children")){
				JSONObject children = data.getJSONObject("children");
				Iterator it = children.keys();
				while(it.hasNext()){
					String idstr = (String) it.next();
					Actor actor = ActorBuilder.from(factory, children.getJSONObject(idstr), eventids);
					actor.setName(idstr);
					addActor(actor);
				}
				
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	

	/**
	 * Laying out after every addition keeps positions correct without a separate layout call.
	 */
	@Override
	public void addActor(Actor actor) {
		super.addActor(actor);
		layout();
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if (background != null) {
			Color color = getColor();
			batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
			// Shifting by origin times (1 - scale) scales the background about the origin: origin
			// x 50 with scaleX 0.8 moves it right by 10.
			background.draw(batch, getX() + getOriginX() * (1 - getScaleX()), getY() + getOriginY() * (1 - getScaleY()), super.getWidth() * getScaleX(), super.getHeight() * getScaleY());
		}
		super.draw(batch, parentAlpha);
	}

	/**
	 * @return 取大于等于1的整数，表示居中及其方式
	 */
	public int getGravity() {
		return gravity;
	}


	public float getHeight() {
		return super.getHeight() * sx;
	}

	/**
	 * @return 获得节点间间距
	 */
	public float getMargin() {
		return margin;
	}

	@Override
	public float getWidth() {
		return super.getWidth() * sx;
	}

	public void layout() {
		Array<Actor> childrens = getChildren();
		// With no children the size is left alone and no parent is notified.
		if (childrens.size == 0) {
			return;
		}
		float myWidth = super.getWidth(),myHeight = super.getHeight();
		// Example: offx 0, children 30 and 50 wide, margin 5 sum to 90, then 85 after removing the
		// trailing margin. heightSum starts at the current height, so even in wrapcontent mode the
		// height never drops below it.
		float widthSum = offx, heightSum = myHeight;
		for (Actor act : childrens) {
			if (act.getHeight() > heightSum)
				heightSum = act.getHeight();
			widthSum += act.getWidth() + margin;
		}
		widthSum -= margin;
		float nowwidth = widthSum, nowheight = heightSum;
		// Without wrapcontent the size can only grow: a row of 85 in a group 100 wide keeps width
		// 100.
		if (!wrapcontent) {
			nowwidth = Math.max(nowwidth, myWidth);
			nowheight = Math.max(heightSum, myHeight);
		}
		// The base setters are used so this does not re-enter the overridden setWidth/setHeight,
		// which would call layout again.
		super.setWidth(nowwidth);
		super.setHeight(nowheight);
		Actor act = null;
		switch (gravity) {
		case CENTER:
			// Half of the spare width goes before the first child: (100 - 85) / 2 = 7.5.
			widthSum = (nowwidth - widthSum) / 2;
			for (int i = 0; i < childrens.size; i++) {
				act = childrens.get(i);
				act.setX(offx + widthSum);
				act.setY(((nowheight - act.getHeight()) / 2) + offy);
				widthSum += act.getWidth() + margin;
			}
			break;
		case CENTER + LEFT:
			widthSum = 0;
			for (int i = 0; i < childrens.size; i++) {
				act = childrens.get(i);
				act.setX(offx + widthSum);
				act.setY(((nowheight - act.getHeight()) / 2) + offy);
				widthSum += act.getWidth() + margin;
			}
			break;
		// Starts at the spare width so the row ends at the right edge: with 100 and 85 the
		// children start at 15 and 50, and the second ends at 100. Children sit on offy, at the
		// bottom.
		case RIGHT:
		case RIGHT + BOTTOM:
			widthSum = nowwidth - widthSum;
			for (int i = 0; i < childrens.size; i++) {
				act = childrens.get(i);
				act.setX(offx + widthSum);
				act.setY(offy);
				widthSum += act.getWidth() + margin;
			}
			break;
		case RIGHT + CENTER:
			widthSum = nowwidth - widthSum;
			for (int i = 0; i < childrens.size; i++) {
				act = childrens.get(i);
				act.setX(offx + widthSum);
				act.setY(((nowheight - act.getHeight()) / 2) + offy);
				widthSum += act.getWidth() + margin;
			}
			break;
		// Setting y to height minus child height lines up the children's top edges.
		case TOP:
		case TOP + LEFT:
			widthSum = 0;
			for (int i = 0; i < childrens.size; i++) {
				act = childrens.get(i);
				act.setX(offx + widthSum);
				act.setY(nowheight - act.getHeight() + offy);
				widthSum += act.getWidth() + margin;
			}
			break;
		case TOP + CENTER:
			widthSum = (nowwidth - widthSum) / 2;
			for (int i = 0; i < childrens.size; i++) {
				act = childrens.get(i);
				act.setX(offx + widthSum);
				act.setY(nowheight - act.getHeight() + offy);
				widthSum += act.getWidth() + margin;
			}
			break;
		case TOP + RIGHT:
			widthSum = nowwidth - widthSum;
			for (int i = 0; i < childrens.size; i++) {
				act = childrens.get(i);
				act.setX(offx + widthSum);
				act.setY(nowheight - act.getHeight() + offy);
				widthSum += act.getWidth() + margin;
			}
			break;
		case BOTTOM + CENTER:
			widthSum = (nowwidth - widthSum) / 2;
			for (int i = 0; i < childrens.size; i++) {
				act = childrens.get(i);
				act.setX(offx + widthSum);
				act.setY(offy);
				widthSum += act.getWidth() + margin;
			}
			break;
		// Packs children from the left and sets them on offy, at the bottom.
		default:
			widthSum = 0;
			for (int i = 0; i < childrens.size; i++) {
				act = childrens.get(i);
				act.setX(offx + widthSum);
				act.setY(offy);
				widthSum += act.getWidth() + margin;
			}
			break;
		}
		
		// Compared with the size read at the start, so an unchanged layout does not make the
		// parent lay out again.
		if(myWidth!= nowwidth||myHeight!=nowheight){
			com.badlogic.gdx.scenes.scene2d.Group parent = getParent();
			if (parent != null && parent instanceof ActorInterface) {
				((ActorInterface) parent).reSize();
			}
		}
	}

	@Override
	public void reSize() {
		layout();
	}

	@Override
	public boolean removeActor(Actor actor) {
		boolean b = super.removeActor(actor);
		// Lays out only when the actor was actually a child.
		if(b){
			layout();
		}
		return b;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	/**
	 * @param gravity
	 *            设置居中及其方式，取大于等于1的整数
	 */
	public void setGravity(int gravity) {
		// Takes effect on the next layout, like setMargin, setOffx and setWrapcontent, none of
		// which lay out themselves.
		this.gravity = gravity;
	}

	public void setHeight(float height) {
		// layout may enlarge the requested height to fit the children, unless in wrapcontent mode.
		// With no children the given value stands. The parent is then told unconditionally, even
		// if layout already told it.
		super.setHeight(height);
		layout();
		com.badlogic.gdx.scenes.scene2d.Group parent = getParent();
		if (parent != null && parent instanceof ActorInterface) {
			((ActorInterface) parent).reSize();
		}
	}

	/**
	 * @param margin
	 *            设置节点间间距
	 */
	public void setMargin(float margin) {
		this.margin = margin;
	}

	/**
	 * @param offx 设置所有元素相对原点的偏移
	 */
	public void setOffx(float offx) {
		this.offx = offx;
	}

	@Override
	public void setWidth(float width) {
		super.setWidth(width);
		layout();
		com.badlogic.gdx.scenes.scene2d.Group parent = getParent();
		if (parent != null && parent instanceof ActorInterface) {
			((ActorInterface) parent).reSize();
		}
	}

	/**
	 * 设置是否根据children的宽高
	 * 
	 * @param wrapcontent
	 */
	public void setWrapcontent(boolean wrapcontent) {
		this.wrapcontent = wrapcontent;
	}

	public void superRemoveActor(Actor actor) {
		// Removes without laying out, so the remaining children keep their positions and the group
		// its size until layout runs.
		super.removeActor(actor);
	}

}
