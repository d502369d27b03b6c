/*
 * The keyboard never touches the TextField directly. It works through the inner Editable adapter,
 * whose getters read the field's state and whose commit is queued onto the render thread. next and
 * hasNext find neighbouring fields by scanning the parent's child list, so field order is the
 * order in which actors were added.
 */
package com.evdevel.gdxui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.SnapshotArray;
import com.evdevel.gdx.gui.interfaces.Editable;
import com.evdevel.gdx.gui.interfaces.KeyBoardInterface;

/**
 * Text field typed into through a KeyBoardInterface. Its OnscreenKeyboard is the one TextField
 * shows on touch; the same touch hands the keyboard an Editable of this field, through which a
 * platform text box (Android's EditInterface) reads the settings and commits the text.
 */
public class EditView extends TextField {
	/**
	 * May be null, in which case the field behaves as a plain TextField.
	 */
	private final KeyBoardInterface keyBoard;

	/**
	 * There is one adapter per field, made with the field and reused. That lets next() hand the
	 * keyboard the neighbour's own adapter rather than a new one.
	 */
	private final Editable editable = new Editable() {
		@Override
		public String getHint() {
			return getMessageText();
		}

		@Override
		public Editable next(boolean up) {
			// No parent, or no touchable EditView in that direction, gives null.
			EditView next = sibling(up);
			return next == null ? null : next.editable;
		}

		@Override
		public boolean hasNext(boolean up) {
			return sibling(up) != null;
		}

		@Override
		public boolean isPassWord() {
			return isPasswordMode();
		}

		@Override
		public String getValue() {
			return getText();
		}

		@Override
		public int getMaxLength() {
			// TextField takes 0 as no limit.
			int max = EditView.this.getMaxLength();
			// Example: a limit of 20 stays 20, while a limit of 0 (or a negative one) becomes
			// Integer.MAX_VALUE, so the keyboard always gets a usable upper bound.
			return max > 0 ? max : Integer.MAX_VALUE;
		}

		@Override
		public void commit(final String value) {
			// The keyboard commits from its own thread; the field changes on the render thread.
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					setText(value);
				}
			});
		}
	};

	public EditView(String text, Skin skin, String styleName, KeyBoardInterface keyBoard) {
		super(text, skin, styleName);
		this.keyBoard = keyBoard;
		// Without a keyboard, neither the onscreen keyboard nor the touch listener is set.
		if (keyBoard != null) {
			setOnscreenKeyboard(keyBoard);
			addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					// Every press on the field hands this field's adapter to the keyboard, even if
					// it is already showing.
					EditView.this.keyBoard.show(editable);
					// Returning false leaves the touch unmarked as handled and asks for no later
					// drag or release, so only the press is acted on.
					return false;
				}
			});
		}
	}

	public void setHint(String hint) {
		setMessageText(hint);
	}

	/**
	 * The next touchable EditView among the parent's children, in the order they were added (up:
	 * the one before).
	 */
	private EditView sibling(boolean up) {
		Group parent = getParent();
		if (parent == null) {
			return null;
		}
		SnapshotArray<Actor> children = parent.getChildren();
		int step = up ? -1 : 1;
		// The scan starts one step from this field's own index. Example: with children [A, this, a
		// Label, B], a downward scan skips the Label at 2 and returns B at 3, while an upward scan
		// returns A at 0.
		for (int i = children.indexOf(this, true) + step; i >= 0 && i < children.size; i += step) {
			Actor actor = children.get(i);
			// Non-EditView actors and untouchable EditViews are skipped, and the scan goes on past
			// them.
			if (actor instanceof EditView && actor.getTouchable() == Touchable.enabled) {
				return (EditView) actor;
			}
		}
		return null;
	}
}
