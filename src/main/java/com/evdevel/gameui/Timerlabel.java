/*
 * Shows the time left until a target moment in milliseconds, corrected by Game.timediff, as
 * HH:MM:SS. The display updates about once a second until it reaches zero, when onUpdate is called
 * once.
 */
package com.evdevel.gameui;

import com.evdevel.screens.Game;

public class Timerlabel extends LabelGroup {
    private long nexttime;
    private long last;
    private boolean tick = true;

    public Timerlabel(long nexttime) {
        super(getLeftTime((nexttime - (System.currentTimeMillis() + Game.timediff)) / 1000));
        this.nexttime = nexttime;
    }

    
    /**
     * Hours do not wrap: 3725 gives 01:02:05, and 360000 gives 100:00:00.
     */
    public static String getLeftTime(long leftseconds){
    	if (leftseconds <= 0) {
			return "00:00:00";
		}
		long hour = leftseconds / 3600;
		long min = (leftseconds % 3600) / 60;
		long sec = leftseconds % 60;
		return String.format("%02d:%02d:%02d", hour, min, sec);
    }
    
    @Override
    public void act(float delta) {
        super.act(delta);
        long current = System.currentTimeMillis();
        if (tick) {
            // last starts at 0, so the first act updates at once.
            if (current - last >= 1000) {
                long seconds = (nexttime - (System.currentTimeMillis() + Game.timediff)) / 1000;
                if (seconds < 0) {
                    seconds = 0;
                }
                setText(getLeftTime(seconds));
                last = current;
                if (seconds == 0) {
                    tick = false;
                    onUpdate();
                }

            }
        }

    }

    /**
     * Subclass hook run when the countdown reaches zero.
     */
    protected void onUpdate() {
    }

    /**
     * Passing true lets a stopped countdown update again.
     */
    public void setNextTime(long nexttime, boolean tick) {
        this.nexttime = nexttime;
        this.tick = tick;
    }

}
