/*
 * Pairs a resource's class with its loaded value; one static field holds a Skin.
 */
package com.evdevel.resource;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class Res<E> {
	public static Res<Skin> skin ;
	public Class<E> type;
	public E res;
}
