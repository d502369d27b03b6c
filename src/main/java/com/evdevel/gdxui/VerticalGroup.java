/*
 * Stacks its tracked children in a single column, with the first-added child on top, and sizes
 * itself to fit them. Each call to addActor, removeActor, setWidth or setHeight reruns layout.
 * Layout measures the children, settles the group size, places each child by gravity, margin and
 * the offx/offy shift, and asks an ActorInterface parent to reSize when the size changed. The
 * private children list mirrors the scene children in insertion order and is what layout reads, so
 * an actor is only arranged if it enters through addActor. Gravity, margin, wrapcontent and the
 * visible-count cap take effect only on the next layout.
 */
package com.evdevel.gdxui;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.resource.SkinFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 垂直布局类
 * 
 *
 */
public class VerticalGroup extends Group implements ActorInterface {
	/**
	 * Optional; drawn stretched to the group's bounds and tinted with its color, before the
	 * children.
	 */
	private Drawable background;
	/** 子控件集合 */
	private List<Actor> children;
	/**
	 * Vertical gap between neighbouring children; no gap is added above the top child or below the
	 * bottom one.
	 */
	protected float margin = 5;
	/**
	 * Added to every child position after alignment.
	 */
	public float offx, offy;
	/**
	 * Combination of the flag constants below; layout handles only the listed combinations and
	 * treats anything else as bottom-left.
	 */
	protected int gravity = CENTER;
	/**
	 * When true the group takes exactly the content size; when false the content size is only a
	 * lower bound on the current size.
	 */
	private boolean wrapcontent = false;
	/**
	 * -1 means no cap; otherwise only the first this-many children are measured, placed and left
	 * visible, and the rest are hidden.
	 */
	private int maxvisiablecount = -1;
	public static final int CENTER = 1;
	public static final int LEFT = 2;
	public static final int RIGHT = 4;
	public static final int TOP = 8;
	public static final int BOTTOM = 16;

	public VerticalGroup() {
		children = new ArrayList<Actor>();
	}

	public VerticalGroup(NinePatch ninePatch) {
		this();
		this.background = new NinePatchDrawable(ninePatch);
	}

	/**
	 * The group starts at the region's pixel size.
	 */
	public VerticalGroup(TextureRegion textureRegion) {
		this();
		this.background = new TextureRegionDrawable(textureRegion);
		this.setSize(textureRegion.getRegionWidth(),
				textureRegion.getRegionHeight());
	}

	/**
	 * The group starts at the drawable's minimum size.
	 */
	public VerticalGroup(Drawable background) {
		this();
		this.setBackground(background);
		this.setSize(background.getMinWidth(), background.getMinHeight());
	}

	/**
	 * Reads optional x, y, width and height, registers this group under its id in the shared
	 * actors map, then builds each entry of the children object through ActorBuilder, names it by
	 * its key and adds it, relaying out after each one. Any exception is printed and stops reading
	 * at that point, leaving the group partly set up.
	 */
	public VerticalGroup(SkinFactory skinFactory, JSONObject jobj,
			Map<String, Actor> actors) {
		this();
		try {
			if (jobj.has("x"))
				this.setX((float) jobj.getDouble("x"));
			if (jobj.has("y"))
				this.setY((float) jobj.getDouble("y"));
			if (jobj.has("width"))
				this.setWidth((float) jobj.getDouble("width"));
			if (jobj.has("height"))
				this.setHeight((float) jobj.getDouble("height"));
			if (jobj.has("id"))
				actors.put(jobj.getString("id"), this);
			if (jobj.has("children")) {
				JSONObject children = jobj.getJSONObject("children");
				String childname;
				JSONObject childobj;
				Actor actor;
				for (Iterator<?> keys = children.keys(); keys.hasNext();) {
					childname = (String) keys.next();
					childobj = children.getJSONObject(childname);
					actor = ActorBuilder.from(skinFactory, childobj, actors);
					actor.setName(childname);
					this.addActor(actor);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void add(Actor actor) {
		// Adds the actor to the scene only, outside the children list, so layout neither measures
		// nor moves it.
		super.addActor(actor);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.badlogic.gdx.scenes.scene2d.Group#addActor(com.badlogic.gdx.
	 * scenes. scene2d.Actor)
	 */
	@Override
	public void addActor(Actor actor) {
		super.addActor(actor);
		// The check keeps an actor that is added again from appearing twice in the layout list.
		if(!children.contains(actor))
			this.children.add(actor);
		layout();
	}

	@Override
	public void clear() {
		// The layout list is emptied as well, so a later layout does not position actors that are
		// no longer attached.
		children.clear();
		super.clear();
	}

	@Override
	public void draw(SpriteBatch batch, float alpha) {
		// 对于容器的背景 要根据容器的颜色设置参数
		if (background != null) {
			Color color = getColor();
			// Parent alpha multiplies the group's own alpha, so fading a parent also fades the
			// background.
			batch.setColor(color.r, color.g, color.b, color.a * alpha);
			background.draw(batch, getX(), getY(), getWidth(), getHeight());
		}
		super.draw(batch,alpha);
	}
	
	public int getGravity() {
		return gravity;
	}

	public float getMargin() {
		return margin;
	}

	public void layout() {
		if (children.size() == 0) {
			return;
		}

		// Width starts at the current width and grows to the widest child. Height is the sum of
		// child heights plus one margin between each pair: heights 30 and 40 with margin 5 give
		// 30+5+40+5-5 = 75.
		float width = this.getWidth();
		float height = this.getHeight();
		float groupwidth = width;
		float groupheight = 0;

		int length = maxvisiablecount > -1 ? Math.min(children.size(),
				maxvisiablecount) : children.size();

		Actor c;
		for (int i = 0; i < length; i++) {
			c = children.get(i);
			if (c.getWidth() > groupwidth)
				groupwidth = c.getWidth();
			groupheight += c.getHeight() + margin;
		}
		
		groupheight -= margin;
		// Keeps the content height so gravity can centre or top-align the column when the group is
		// taller than its content.
		float usegroupheight=groupheight;
		if (!wrapcontent) {
			groupwidth=Math.max(groupwidth, width);
			groupheight=Math.max(groupheight, height);
		}
		// The super setters bypass the overrides, which would call layout again.
		super.setWidth(groupwidth);
		super.setHeight(groupheight);
		// Children are placed from the last index upward, starting at the bottom, so the first
		// child ends highest. With group height 100, content 75 and CENTER, the start y is
		// (100-75)/2 = 12.5: the 40-high last child sits at 12.5 and the 30-high first child at
		// 12.5+40+5 = 57.5.
		float x = offx, y = offy;
		switch (gravity) {
		case CENTER:
			y=(groupheight-usegroupheight)/2+offy;
			for (int i = length - 1; i > -1; i--) {
				c = children.get(i);
				c.setX((groupwidth - c.getWidth())/2+x);
				c.setY(y);
				y += c.getHeight() + margin;
			}
			break;
		case CENTER | LEFT:
			y=(groupheight-usegroupheight)/2+offy;
			for (int i = length - 1; i > -1; i--) {
				c = children.get(i);
				c.setX(x);
				c.setY(y);
				y += c.getHeight() + margin;
			}
			break;
		// LEFT, BOTTOM, BOTTOM|LEFT and any unlisted value land here, packing the column at the
		// bottom-left.
		default:
			for (int i = length - 1; i > -1; i--) {
				c = children.get(i);
				c.setX(x);
				c.setY(y);
				y += c.getHeight() + margin;
			}
			break;
		case TOP:
		case TOP | LEFT:
			// Top alignment lifts the column by the unused height, so the first child's top meets
			// the group's top.
			y=groupheight-usegroupheight+offy;
			for (int i = length - 1; i > -1; i--) {
				c = children.get(i);
				c.setX(x);
				c.setY(y);
				y += c.getHeight() + margin;
			}
			break;
		case TOP | CENTER:
			y=groupheight-usegroupheight+offy;
			for (int i = length - 1; i > -1; i--) {
				c = children.get(i);
				c.setX((groupwidth - c.getWidth())/2+x);
				c.setY(y);
				y += c.getHeight() + margin;
			}
			break;
		case RIGHT:
		case RIGHT | BOTTOM:
			for (int i = length - 1; i > -1; i--) {
				c = children.get(i);
				// Puts each child's right edge on the group's right edge.
				c.setX(groupwidth - c.getWidth()+x);
				c.setY(y);
				y += c.getHeight() + margin;
			}
			break;
		case TOP | RIGHT:
			y=groupheight-usegroupheight+offy;
			for (int i = length - 1; i > -1; i--) {
				c = children.get(i);
				c.setX(groupwidth - c.getWidth()+x);
				c.setY(y);
				y += c.getHeight() + margin;
			}
			break;
		case CENTER | RIGHT:
			y=(groupheight-usegroupheight)/2+offy;
			for (int i = length - 1; i > -1; i--) {
				c = children.get(i);
				c.setX(groupwidth - c.getWidth()+x);
				c.setY(y);
				y += c.getHeight() + margin;
			}
			break;
		case BOTTOM | CENTER:
			for (int i = length - 1; i > -1; i--) {
				c = children.get(i);
				c.setX((groupwidth - c.getWidth())/2+x);
				c.setY(y);
				y += c.getHeight() + margin;
			}
			break;
		}
		
		// The parent is asked to relayout only when this group actually grew or shrank.
		if (width!=groupwidth||height!=groupheight) {
			Group parent = getParent();
			if (parent != null&&parent instanceof ActorInterface) {
				((ActorInterface) parent).reSize();
			}
		}

		// Visibility is reapplied over the whole list, including children past length, so raising
		// the cap shows hidden children again.
		if (maxvisiablecount > -1) {
			for (int i = 0; i < children.size(); i++) {
				if (i < maxvisiablecount) {
					children.get(i).setVisible(true);
				} else {
					children.get(i).setVisible(false);
				}
			}
		}

	}
	
	/**
	 * Lets a nested ActorInterface child that resized trigger a fresh layout of this column.
	 */
	@Override
	public void reSize() {
		layout();
	}

	@Override
	public boolean removeActor(Actor actor) {
		boolean b=false;
		// Drops the actor from the list even if the scene removal fails; layout runs only when the
		// actor really was a child.
		children.remove(actor);
		if (super.removeActor(actor)) {
			b=true;
			layout();
		}
		return b;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	@Override
	public void setColor(Color color) {
		super.setColor(color);
		// Iterates the scene children, so actors added through add are tinted too.
		for (Actor actor : getChildren()) {
			actor.setColor(color);
		}
	}

	/**
	 * Stored only; the new gravity applies on the next layout.
	 */
	public void setGravity(int gravity) {
		this.gravity = gravity;

	}

	@Override
	public void setHeight(float height) {
		super.setHeight(height);
		layout();
		Group group = getParent();
		if(group!=null){
			if(group instanceof ActorInterface)
				((ActorInterface)group).reSize();
		}
	}

	/**
	 * Stored only; the new margin applies on the next layout.
	 */
	public void setMargin(float margin) {
		this.margin = margin;
	}

	/**
	 * Stored only; visibility and placement change on the next layout.
	 */
	public void setMaxVisiablecount(int maxvisiablecount) {
		this.maxvisiablecount = maxvisiablecount;

	}

	@Override
	public void setWidth(float width) {
		// As with setHeight, layout may widen the group to its widest child, and the parent is
		// notified in any case.
		super.setWidth(width);
		layout();
		Group group = getParent();
		if(group!=null){
			if(group instanceof ActorInterface)
				((ActorInterface)group).reSize();
		}
	}

	/**
	 * Stored only; the sizing rule changes on the next layout.
	 */
	public void setWrapcontent(boolean wrapcontent) {
		this.wrapcontent = wrapcontent;
	}

}
