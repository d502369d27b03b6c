/*
 * Adapts scene2d input events to a libgdx GestureDetector. handle feeds touch down, up and drag
 * events in stage coordinates to the detector. The detector's callbacks convert points into the
 * listener actor's local coordinates and call overridable methods. The actor and the last
 * InputEvent are kept in fields shared by handle and the callbacks, so each callback sees the
 * state of the latest handled event.
 */
package com.evdevel.gdx.EventListener;

import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

/** 继承自EventListener,将InputEvent转换为GestureEvent 回调。结合GestureDetector,使用方法就像InputEvent,包括使用坐标。
 * 
 * @see GestureDetector */
public class GestureListener implements EventListener {
	final private GestureDetector detector;
	Actor touchDownTarget;
	/**
	 * The last touchUp or touchDragged event, passed on to the callbacks.
	 */
	InputEvent event;
	/**
	 * Actor whose coordinate space the callbacks report in. longPress fires later from the
	 * detector's timer and uses whatever actor was stored last.
	 */
	Actor actor;

	public GestureListener() {
		// Defaults: a 20-unit half tap square, 0.4 s between taps counted together, 1.1 s for a
		// long press and a 0.15 s maximum fling delay.
		this(20, 0.4f, 1.1f, 0.15f);
	}

	public GestureListener(float halfTapSquareSize, float tapCountInterval, float longPressSeconds, float maxFlingDelay) {
		detector = new GestureDetector(halfTapSquareSize, tapCountInterval, longPressSeconds, maxFlingDelay, new GestureDetector.GestureAdapter() {
			public boolean tap(float x, float y, int count, int button) {
				// The detector reports stage coordinates; the vector is converted in place into
				// the actor's local space.
				Vector2 stageCoords = new Vector2(x, y);
				actor.stageToLocalCoordinates(stageCoords);
				return GestureListener.this.tap(event, stageCoords.x, stageCoords.y, count, button);
			}

			public boolean longPress(float x, float y) {
				Vector2 stageCoords = new Vector2(x, y);
				actor.stageToLocalCoordinates(stageCoords);
				return GestureListener.this.longPress(actor, stageCoords.x, stageCoords.y);
			}

			public boolean fling(float velocityX, float velocityY, int button) {
				// Velocities are passed on unconverted, as are zoom distances below.
				return GestureListener.this.fling(event, velocityX, velocityY, button);
			}

			public boolean pan(float x, float y, float deltaX, float deltaY) {
				Vector2 stageCoords = new Vector2(x, y);
				actor.stageToLocalCoordinates(stageCoords);
				return GestureListener.this.pan(event, stageCoords.x, stageCoords.y, deltaX, deltaY);
			}

			// These vectors are reused for every pinch, so overrides must copy them if they keep
			// them past the call.
			private final Vector2 initialPointer1 = new Vector2();
			private final Vector2 initialPointer2 = new Vector2();
			private final Vector2 pointer1 = new Vector2();
			private final Vector2 pointer2 = new Vector2();

			public boolean pinch(Vector2 initialFirstPointer, Vector2 initialSecondPointer, Vector2 firstPointer,
					Vector2 secondPointer) {
				actor.stageToLocalCoordinates(initialPointer1.set(initialFirstPointer));
				actor.stageToLocalCoordinates(initialPointer2.set(initialSecondPointer));
				actor.stageToLocalCoordinates(pointer1.set(firstPointer));
				actor.stageToLocalCoordinates(pointer2.set(secondPointer));
				return GestureListener.this.pinch(event, initialPointer1, initialPointer2, pointer1, pointer2);
			}

			public boolean zoom(float initialDistance, float distance) {
				return GestureListener.this.zoom(event, initialDistance, distance);
			}
		});
	}

	/** @see GestureDetector.GestureListener#touchDown(float, float, int, int) */
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		// handle ignores the return values of touchDown and touchUp.
		return true;
	}

	/** @see GestureDetector.GestureListener#tap(float, float, int, int) */
	public boolean tap(InputEvent event, float x, float y, int count, int button) {
		return true;
	}

	/** @see GestureDetector.GestureListener#longPress(float, float) */
	public boolean longPress(Actor actor, float x, float y) {
		// Returning true makes the detector treat the long press as fired, which suppresses the
		// tap on release.
		return false;
	}

	/** @see GestureDetector.GestureListener#fling(float, float, int) */
	public boolean fling(InputEvent event, float velocityX, float velocityY, int button) {
		return true;
	}

	/** @see GestureDetector.GestureListener#pan(float, float, float, float) */
	public boolean pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
		return true;
	}

	/** @see GestureDetector.GestureListener#pinch(Vector2, Vector2, Vector2, Vector2) */
	public boolean pinch(InputEvent event, Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
		return true;
	}

	/** @see GestureDetector.GestureListener#zoom(float, float) */
	public boolean zoom(InputEvent event, float initialDistance, float distance) {
		return true;
	}

	/** @see GestureDetector.GestureListener#touchUp(float, float, int, int) */
	public boolean touchUp(InputEvent event, float x, float y, int pointer, int button) {
		return true;
	}

	public GestureDetector getGestureDetector() {
		return detector;
	}

	/**
	 * Returns the target that initially received the touch, until touch was released.
	 */
	public Actor getTouchDownTarget() {
		// Set on each touchDown; handle never clears it.
		return touchDownTarget;
	}

	/**
	 * Only the three touch types are handled; other input events return false. Returning true on
	 * touchDown makes the stage give this listener touch focus, so later touchUp and touchDragged
	 * events for that pointer reach it even outside the actor.
	 */
	public boolean handle(Event event) {
		if (!(event instanceof InputEvent)) return false;
		InputEvent inputEvent = (InputEvent) event;
		boolean handled = false;
		Vector2 stageCoords = new Vector2();

		switch (inputEvent.getType()) {
		case touchDown:
			// On touchDown only the actor and target are stored, not the event.
			actor = inputEvent.getListenerActor();
			touchDownTarget = inputEvent.getTarget();
			detector.touchDown(inputEvent.getStageX(), inputEvent.getStageY(), inputEvent.getPointer(), inputEvent.getButton());
			actor.stageToLocalCoordinates(stageCoords.set(inputEvent.getStageX(), inputEvent.getStageY()));
			handled = touchDown(inputEvent, stageCoords.x, stageCoords.y, inputEvent.getPointer(), inputEvent.getButton());
			// Overrides the subclass's return value so the gesture keeps being tracked.
			handled = true;
			break;
		case touchUp:
			// Stored before detector.touchUp because tap and fling are fired from inside that
			// call.
			this.event = inputEvent;
			actor = inputEvent.getListenerActor();
			detector.touchUp(inputEvent.getStageX(), inputEvent.getStageY(), inputEvent.getPointer(), inputEvent.getButton());
			actor.stageToLocalCoordinates(stageCoords.set(inputEvent.getStageX(), inputEvent.getStageY()));
			handled = touchUp(inputEvent, stageCoords.x, stageCoords.y, inputEvent.getPointer(), inputEvent.getButton());
			handled = true;
			break;
		case touchDragged:
			// Stored before detector.touchDragged because pan, pinch and zoom are fired from
			// inside it.
			this.event = inputEvent;
			actor = inputEvent.getListenerActor();
			detector.touchDragged(inputEvent.getStageX(), inputEvent.getStageY(), inputEvent.getPointer());
			handled = true;
			break;
		}
		return handled;
	}
}
