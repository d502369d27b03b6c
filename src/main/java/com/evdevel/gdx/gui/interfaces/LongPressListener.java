/*
 * Turns a held press into repeated clicks. A press on pointer 0 starts a thread that, once the
 * press has lasted over 200 ms, marks a long press and then calls onClicked about every 60 ms
 * until release. Leaving the actor pauses the repeats, and the ordinary click that follows a long
 * press is skipped.
 */
package com.evdevel.gdx.gui.interfaces;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evdevel.interfaces.OnClickListener;

public abstract class LongPressListener extends OnClickListener {
	private boolean flag = false;
	private boolean longpress = false;
	/**
	 * Guards longpress and each repeat call, so clicked and the worker thread never interleave.
	 */
	private final Object lock = new Object();
	/**
	 * Set while the pointer is outside the actor; repeats are skipped, but the thread keeps
	 * running.
	 */
	private boolean pause = false;

	public LongPressListener() {
		super();
	}

	public LongPressListener(boolean cancelWhenOutside) {
		super(cancelWhenOutside);
	}

	public LongPressListener(int button) {
		super(button);
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		synchronized (lock) {
			// A release after a long press has already fired repeats, so the base click is not
			// delivered.
			if (!longpress) {
				super.clicked(event, x, y);
			}
			this.longpress = false;
			this.flag = false;
		}
	}

	@Override
	public void enter(InputEvent event, float x, float y, int pointer,
			Actor fromActor) {
		super.enter(event, x, y, pointer, fromActor);
		pause = false;
	}

	@Override
	public void exit(InputEvent event, float x, float y, int pointer,
			Actor toActor) {
		super.exit(event, x, y, pointer, toActor);
		pause = true;
	}

	@Override
	public boolean touchDown(final InputEvent event, final float x,
			final float y, int pointer, int button) {
		// Only the first pointer starts the repeat thread; other pointers just reach the base
		// class.
		if (event.getPointer() == 0) {
			synchronized (lock) { longpress = false; }
			flag = true;
			new Thread() {
				@Override
				public void run() {

					long timer = System.currentTimeMillis();
					while (flag) {
						// Waits out the first 200 ms; a release before then clears flag and ends
						// the thread with no long press.
						if ((System.currentTimeMillis() - timer) <= 200) {
							continue;
						}
						synchronized (lock) {
							// 判定为长按
							longpress = true;
						}
						break;
					}

					while (flag) {
						long now = System.currentTimeMillis();
						// timer still holds the press time, so the first repeat fires at once
						// (about 201 ms); later repeats each need more than 60 ms.
						if ((now - timer) > 60) {
							timer = now;
							synchronized (lock) {
								if (flag&&!pause) {
									onClicked(event, x, y);
								}
							}
						}
					}
				}
			}.start();
		}

		return super.touchDown(event, x, y, pointer, button);
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer,
			int button) {
		synchronized (lock) {
			// Clearing flag ends both loops of the worker thread.
			flag = false;
		}
		super.touchUp(event, x, y, pointer, button);
	}

	
}
