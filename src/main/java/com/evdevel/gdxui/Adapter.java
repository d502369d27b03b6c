/*
 * Holds the items for a list-style view, builds each item's actor through getView, and reports
 * additions and removals by index to an AdapterListener. Null and duplicate items are ignored on
 * add.
 */
package com.evdevel.gdxui;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;
import java.util.List;

public abstract class Adapter<E> {
	protected AdapterListener adapterListener;
	protected List<E> items = new ArrayList<E>();
	private Object tag;
	
	
	/**
	 * setAdapterListener must be called first; the listener gets the new last index, for example 2
	 * after a third item is added.
	 */
	public void addItem(E item) {
		if (item != null&&!items.contains(item)) {
			items.add(item);
			adapterListener.add(items.size() - 1);
		}
	}

	public int getCount() {
		return items.size();
	}

	/**
	 * Reverse lookup that returns the item's index, or -1 when it is absent.
	 */
	public int getItem(E item) {
		return items.indexOf(item);
	}

	public E getItem(int position) {
		return items.get(position);
	}

	public List<E> getItems() {
		return items;
	}

	public Object getTag() {
		return tag;
	}

	public abstract Actor getView(int position);

	public void removeItem(int position) {
		items.remove(position);
		adapterListener.remove(position);
	}

	public void setAdapterListener(AdapterListener adapterListener) {
		this.adapterListener = adapterListener;
	}

	/**
	 * Replaces the whole list without notifying the listener.
	 */
	public void setItems(List<E> items) {
		this.items = items;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public interface AdapterListener {
		void add(int position);
		void remove(int position);
	}
}
