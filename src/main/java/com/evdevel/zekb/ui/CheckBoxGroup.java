/*
 * Watches a set of CheckBox instances by becoming each one's check listener, and tells its own
 * listener only when the group moves between having no box checked and having at least one. The
 * checked field remembers the last state reported, and the box list is guarded by its own monitor.
 */
package com.evdevel.zekb.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CheckBoxGroup implements CheckBox.CheckListner {
	public interface CheckGroupListener {
		void onChanged(boolean hasChecked);
	}

	private CheckGroupListener listener;

	boolean checked = false;

	private List<CheckBox> checkBoxs = new ArrayList<CheckBox>();

	public void add(CheckBox actor) {
		synchronized (checkBoxs) {
			if (!checkBoxs.contains(actor)) {
				checkBoxs.add(actor);
				actor.setCheckListener(this);
			}
		}
	}

	public void clear() {
		synchronized (checkBoxs) {
			for (CheckBox actor : checkBoxs) {
				if (actor.getCheckListener() == this)
					actor.setCheckListener(null);
			}
			checkBoxs.clear();
			// The state is reset here without calling the listener.
			checked = false;
		}
	}

	public void clearSelect() {
		synchronized (checkBoxs) {
			for (CheckBox actor : checkBoxs) {
				actor.setCheck(false);
			}
		}
	}

	public List<CheckBox> getSelect() {
		List<CheckBox> select = new ArrayList<CheckBox>();
		synchronized (checkBoxs) {
			for (CheckBox actor : checkBoxs) {
				if (actor.isCheck())
					select.add(actor);
			}
		}
		return select;
	}

	@Override
	public void onCheckChanged(CheckBox actor, boolean checked) {
		// For example, with two unchecked boxes, checking the first reports true, checking the
		// second reports nothing, and only unchecking the last checked box reports false.
		if (getSelect().size() == 0) {
			if (this.checked && listener != null) {
				listener.onChanged(false);
			}
			this.checked = false;
		} else {
			if (!this.checked) {
				if (listener != null) {
					listener.onChanged(true);
				}
				this.checked = true;
			}
		}

	}

	public void remove(CheckBox actor) {
		synchronized (checkBoxs) {
			// The box leaves the list before it is unchecked, so the change event it fires no
			// longer counts it as selected.
			boolean remove = checkBoxs.remove(actor);
			actor.setCheck(false);
			if (remove) {
				if (actor.getCheckListener() == this)
					actor.setCheckListener(null);
			}
		}
	}

	public void remove(List<CheckBox> checkActors) {
		// This locks the caller's list, not the group's; each single remove takes the group lock,
		// and the caller's list is emptied afterwards.
		synchronized (checkActors) {
			Iterator<CheckBox> iter = checkActors.iterator();
			while (iter.hasNext()) {
				remove(iter.next());
			}
			checkActors.clear();
		}
	}

	public void setListener(CheckGroupListener listener) {
		this.listener = listener;
	}
}
