package com.evdevel.gdxui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * 拥有时间特性的HpBar
 * @ClassName HpBar
 */
public class HpBar extends ProgressBar{
    /**
     * State values for the timer.
     */
    public static final int RUN = 1;
    public static final int STOP = 0;
    public static final int PAUSE = 2;
    private HpBar.HpListener listener;
    /**剩余时间 毫秒*/
    private long lefthp;
    /**上次绘制时间，用该毫秒时间绘制剩余时间*/
    private long lasthp;
    private long hp;
    private float currenthp;

    private int state = STOP;

    public HpBar(TextureRegion background) {
        super(background);
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        // The bar counts time down in milliseconds; each draw subtracts the time since the
        // previous draw.
        long now = System.currentTimeMillis();
        if(state == RUN){
            lefthp -= (now-lasthp);
            lasthp = now;
            if(lefthp<0){
                // Clamps the remaining time to zero so the percent never drops below zero.
                lefthp = 0;
            }
            // The percent is truncated to a whole number; for example 4500 ms left of 10000 gives
            // 45.
            setPercent((int) (lefthp*100f/hp));
        }
        super.draw(batch, parentAlpha);
        // Fires every frame while the condition holds, even after the state becomes PAUSE. The
        // listener must stop the bar or change it to avoid repeat calls.
        if(getPercent() == currenthp||getPercent() == 0){
            state = PAUSE;
            if(listener!=null){
                listener.onTimerOut(this);
            }
        }
    }

    public void pause(){
        state = PAUSE;
    }

    public void reset(){
        state = PAUSE;
        lefthp = hp;
    }

    public void setListener(HpBar.HpListener listener) {
        this.listener = listener;
    }

    public void setTime(long lefthp) {
        this.lefthp = hp = lefthp;
    }

    /**
     * Ignored while already running. Restarts from the full time, and currenthp is the percent at
     * which the timer-out callback fires.
     */
    public void start(float currenthp){
        if(state!=RUN){
            state = RUN;
            lefthp = hp;
            this.currenthp = currenthp;
            lasthp = System.currentTimeMillis();
        }
    }
    public interface HpListener{
        void onTimerOut(HpBar bar);
    }
}
