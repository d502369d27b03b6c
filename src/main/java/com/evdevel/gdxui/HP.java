/*
 * Health bar that draws a background region and then a bar region cut to the current width, with
 * an optional second region cut to the target width, both inset to sit centred on the background.
 * setPercent jumps both widths at once. processTo only sets a target and a per-frame step, and
 * draw moves the current width toward the target each frame. A percent becomes a width as bar
 * region width times percent over 100.
 */
package com.evdevel.gdxui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * 血条，带渐变效果
 * @ClassName HP
 */
public class HP extends Group {
    private TextureRegion region;
    private TextureRegion region2;
    private TextureRegion backgroundRegion;
    /**
     * percent starts at 100 but both widths start at 0, so the bar draws empty until setPercent or
     * processTo is called.
     */
    private float percent = 100;
    private float nowwidth;
    private float towidth;
    private float add;
    private float offx, offy;

    /**
     * @param backgroundRegion
     *            背景图
     * @param region
     *            血条
     * @param region2
     *            血条后方的用于渐变的条
     */
    public HP(TextureRegion backgroundRegion, TextureRegion region,
            TextureRegion region2) {
        this.region = region;
        this.region2 = region2;
        this.backgroundRegion = backgroundRegion;
        setSize(this.backgroundRegion.getRegionWidth(),
                this.backgroundRegion.getRegionHeight());
        // Integer region sizes make this integer division: background 201 and bar 180 give offx
        // 10, not 10.5.
        offx = (backgroundRegion.getRegionWidth() - region.getRegionWidth()) / 2;
        offy = (backgroundRegion.getRegionHeight() - region.getRegionHeight()) / 2;
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        // A hidden bar draws nothing and its animation does not advance either.
        if (!isVisible())
            return;
        batch.setColor(getColor());

        if (backgroundRegion != null) {
            // Drawn at the background region's own size, not the actor's width and height.
            batch.draw(backgroundRegion, getX(), getY(), getOriginX(),
                    getOriginY(), backgroundRegion.getRegionWidth(),
                    backgroundRegion.getRegionHeight(), getScaleX(),
                    getScaleY(), getRotation());
        }

        float sw = nowwidth;
        // Source width equals drawn width, so the texture is cropped from its left edge rather
        // than stretched.
        batch.draw(region.getTexture(), getX() + offx, getY() + offy,
                getOriginX(), getOriginY(), sw, region.getRegionHeight(),
                getScaleX(), getScaleY(), getRotation(),
                region.getRegionX(), region.getRegionY(), Math.round(sw),
                region.getRegionHeight(), false, false);
        if (region2 != null) {
            // Drawn second, over the first bar, at the target width. Its source width is truncated
            // with a cast, while the first bar's is rounded.
            float sw2 = towidth;
            batch.draw(region2.getTexture(), getX() + offx, getY() + offy,
                    getOriginX(), getOriginY(), sw2, region2.getRegionHeight(),
                    getScaleX(), getScaleY(), getRotation(),
                    region2.getRegionX(), region2.getRegionY(), (int) sw2,
                    region2.getRegionHeight(), false, false);
        }

        // Moves a fixed step per frame, so a change set by processTo takes about 20 frames. The
        // width stops at the target once it reaches it.
        if (towidth != nowwidth) {
            if (towidth > nowwidth) {
                nowwidth = Math.min(nowwidth + add, towidth);
            } else {
                nowwidth = Math.max(nowwidth - add, towidth);
            }
        }
        // Keeps the width from going negative.
        if (nowwidth < 0) {
            nowwidth = 0;
        }
        super.draw(batch, parentAlpha);
    }

    public float getPercent() {
        return percent;
    }

    /**
     * 带动画的血条变化
     */
    public void processTo(float percent) {
        // Only the lower end is clamped: 150 gives a target 1.5 times the region width. The step
        // is a twentieth of the distance, so moving from 100 to 60 steps 2 per frame.
        this.percent = (percent <= 0 ? 0 : percent);
        towidth = region.getRegionWidth() * this.percent / 100f;
        add = Math.abs((towidth - nowwidth) / 20f);
    }

    /**
     * Does not change the size or the offsets computed in the constructor.
     */
    public void setBackgroundRegion(TextureRegion backgroundRegion) {
        this.backgroundRegion = backgroundRegion;
    }

    /**
     * Clamps to 0..100 and sets the current width equal to the target, so no animation plays. add
     * is left as it was.
     */
    public void setPercent(float percent) {
        this.percent = (percent < 0 ? 0 : percent > 100 ? 100 : percent);
        towidth = region.getRegionWidth() * this.percent / 100f;
        nowwidth = towidth;
    }

}
