/*
 * Keeps elements in four separate lists, one per corner, with per-side and total counts summed
 * from them. Duplicates are allowed, and each list counts its own copy.
 */
package com.evdevel.Math;

import java.util.ArrayList;
import java.util.List;

public class FourLinkList<E> {
	private List<E> lt = new ArrayList<E>();
	private List<E> lb = new ArrayList<E>();
	private List<E> rt = new ArrayList<E>();
	private List<E> rb = new ArrayList<E>();

	public void addLeftBottom(E t) {
		lb.add(t);
	}

	public void addLeftTop(E t) {
		lt.add(t);
	}

	public void addRightBottom(E t) {
		rb.add(t);
	}

	public void addRightTop(E t) {
		rt.add(t);
	}

	public void clear() {
		lb.clear();
		lt.clear();
		rb.clear();
		rt.clear();
	}

	public int leftBottomSize() {
		return lb.size();
	}

	public int leftSize() {
		return lb.size() + lt.size();
	}

	public int leftTopSize() {
		return lt.size();
	}

	/**
	 * Removes at most one occurrence from each corner list; an element absent from all four is
	 * ignored.
	 */
	public void remove(E t) {
		lt.remove(t);
		rt.remove(t);
		lb.remove(t);
		rb.remove(t);
	}

	public int rightBottomSize() {
		return rb.size();
	}

	public int rightSize() {
		return rb.size() + rt.size();
	}

	public int rightTopSize() {
		return rt.size();
	}

	public int size() {
		return rightSize() + leftSize();
	}
}
