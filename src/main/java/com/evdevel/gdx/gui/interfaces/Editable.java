/*
 * Declares the contract only. EditView gives one implementation per field, and next and hasNext
 * let the keyboard step from field to field.
 */
package com.evdevel.gdx.gui.interfaces;

/**
 * A text field drawn by the game that a platform keyboard (KeyBoardInterface) edits: the keyboard
 * reads its settings and current value and commits what is typed.
 */
public interface Editable {

	String getHint();

	/**
	 * The field that input moves to next (up: the one before), or null.
	 */
	Editable next(boolean up);

	/**
	 * In EditView this is true exactly when next(up) is non-null.
	 */
	boolean hasNext(boolean up);

	boolean isPassWord();

	String getValue();

	/**
	 * EditView never reports 0 here; it reports Integer.MAX_VALUE when there is no limit.
	 */
	int getMaxLength();

	void commit(String value);
}
