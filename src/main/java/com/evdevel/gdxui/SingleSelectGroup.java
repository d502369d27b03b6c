/*
 * Keeps one selection across registered groups by moving a single selector image into whichever
 * group is clicked or set. add attaches the shared click listener once per group and remove
 * detaches it. select moves the selector, then calls the onSelected hook that subclasses can
 * override.
 */
package com.evdevel.gdxui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.interfaces.OnClickListener;

import java.util.ArrayList;

/**
 * 多个组中的单选控制
 */
public class SingleSelectGroup {
	/** 选择框 */
	private Image selector;
	/** 所有的组 */
	private java.util.List<com.badlogic.gdx.scenes.scene2d.Group> groups = new ArrayList<com.badlogic.gdx.scenes.scene2d.Group>();

	public SingleSelectGroup(Drawable drawable) {
		selector = new Image(drawable);
	}

	public ClickListener listener = new OnClickListener() {
		@Override
		public void onClicked(InputEvent event, float x, float y) {
			// The cast holds because add attaches this listener only to groups.
			com.badlogic.gdx.scenes.scene2d.Group group = (com.badlogic.gdx.scenes.scene2d.Group) event.getListenerActor();
			select(group);
		}
	};
	/**
	 * 选择
	 * @param group 组
	 */
	private void select(com.badlogic.gdx.scenes.scene2d.Group group) {
		float w = group.getWidth();
		float h = group.getHeight();
		// getRight is x plus width, so x, and likewise y, always come out as 0: the selector
		// covers the group starting from its own origin.
		float x = group.getRight() - w - group.getX();
		float y = group.getTop() - h - group.getY();
		// An actor has only one parent, so detaching it clears the previous selection.
		selector.remove();
		selector.setSize(w, h);
		selector.setPosition(x, y);
		group.addActor(selector);
		onSelected(group);
	}
	/**
	 * 添加
	 * @param group 组
	 */
	public void add(com.badlogic.gdx.scenes.scene2d.Group group) {
		synchronized (groups) {
			// Duplicates are skipped, so a group never carries the listener twice.
			if (!groups.contains(group)) {
				groups.add(group);
				group.addListener(listener);
			}
		}
	}
	/**
	 * 取消所有选择
	 */
	public void cancelSelect() {
		selector.remove();
	}

	/**
	 * 当选择项被选择
	 * @param group
	 */
	protected void onSelected(com.badlogic.gdx.scenes.scene2d.Group group) {

	}
	/**
	 * 移除
	 * @param group
	 */
	public void remove(com.badlogic.gdx.scenes.scene2d.Group group) {
		synchronized (groups) {
			if (groups.remove(group)) {
				group.removeListener(listener);
			}
		}
	}
	/**
	 * 设置为选择项
	 * @param group
	 */
	public void setSelect(com.badlogic.gdx.scenes.scene2d.Group group) {
		synchronized (groups) {
			// Groups that were never added are ignored.
			if (groups.contains(group)) {
				select(group);
			}
		}
	}

}
