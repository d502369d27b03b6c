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
    private long leftTime;
    /**上次绘制时间，用该毫秒时间绘制剩余时间*/
    private long lastTime;
    private long totalTime;
    private float stopPercent;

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
            leftTime -= (now-lastTime);
            lastTime = now;
            if(leftTime<0){
                // Clamps the remaining time to zero so the percent never drops below zero.
                leftTime = 0;
            }
            // The percent is truncated to a whole number; for example 4500 ms left of 10000 gives
            // 45.
            setPercent((int) (leftTime*100f/totalTime));
        }
        super.draw(batch, parentAlpha);
        // Fires once, on the frame a running bar reaches or passes stopPercent (or 0), and pauses it.
        if(state == RUN && (getPercent() <= stopPercent||getPercent() == 0)){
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
        leftTime = totalTime;
    }

    public void setListener(HpBar.HpListener listener) {
        this.listener = listener;
    }

    public void setTime(long time) {
        this.leftTime = totalTime = time;
    }

    /**
     * Ignored while already running. Restarts from the full time, and stopPercent is the percent at
     * which the timer-out callback fires.
     */
    public void start(float stopPercent){
        if(state!=RUN){
            state = RUN;
            leftTime = totalTime;
            this.stopPercent = stopPercent;
            lastTime = System.currentTimeMillis();
        }
    }
    public interface HpListener{
        void onTimerOut(HpBar bar);
    }
}
