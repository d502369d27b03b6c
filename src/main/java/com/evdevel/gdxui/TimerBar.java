/*
 * A ProgressBar that counts down a set time. Each draw while running subtracts the wall-clock time
 * since the last draw and turns what is left into a percentage, so the countdown advances only
 * while the bar is drawn. The listener hears onNotime once when two seconds or less remain. It
 * hears onTimerOut when the bar reaches zero, after which the timer pauses.
 */
package com.evdevel.gdxui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class TimerBar extends ProgressBar {
	public interface TimerListener {
		public void onNotime(TimerBar timerBar);

		public void onTimerOut(TimerBar timerBar);
	}

	private int state = STOP;// 计时器状态
	public static final int RUN = 1;
	public static final int PAUSE = 2;
	public static final int STOP = 0;
	private long time;// 可运行的时间 总时间
	private long lasttime;// 上次计时的时间戳
	private long lefttime;// 剩余时间
	private TimerListener listener;
	private boolean notime = false;

	public TimerBar(TextureRegion region) {
		super(region);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// 通过剩余时间计算百分比
		long now = System.currentTimeMillis();
		if (state == RUN) {
			// With time 10000 and lefttime 5000, a 100 ms gap gives 4900 and a percent of 49.
			lefttime -= (now - lasttime);
			lasttime = now;
			if (lefttime < 0)
				lefttime = 0;
			setPercent((int) ((lefttime * 100f) / time));
		}
		super.draw(batch, parentAlpha);
		// Because the percent is truncated, it reaches 0 below 1% of time: with time 10000,
		// lefttime 99 gives 0. The PAUSE state stops onTimerOut from firing again.
		if (getPercent() == 0) {
			if (listener != null && state == RUN) {
				listener.onTimerOut(this);
			}
			state = PAUSE;
		} else if (lefttime <= 2 * 1000 && !notime) {
			notime = true;
			if (listener != null) {
				listener.onNotime(this);
			}
		}
	}

	public void pause() {
		state = PAUSE;
	}

	public void reset() {
		state = PAUSE;
		// Refills the time but stays paused; resume or start must follow.
		lefttime = time;
	}

	public void resume() {
		// Only a paused timer resumes, and lasttime is reset so the paused gap is not subtracted.
		if (state == PAUSE) {
			state = RUN;
			lasttime = System.currentTimeMillis();
		}
	}

	public void setListener(TimerListener listener) {
		this.listener = listener;
	}

	public void setTime(long time) {
		// State is unchanged, so a running timer continues against the new total.
		lefttime = time;
		this.time = time;
	}

	public void start() {
		// Ignored while running; otherwise it restarts from the full time and rearms the warning.
		if (state != RUN) {
			notime = false;
			state = RUN;
			lefttime = time;
			lasttime = System.currentTimeMillis();
		}
	}
}
