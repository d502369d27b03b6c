/*
 * A table that lays a non-touchable title image centred over an image button, so the pair looks
 * like one titled button. The table takes the button's size. Listeners and names set on the table
 * go to the inner button, so the button is what receives input.
 */
package com.evdevel.gdxui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * 带标题的图片按钮
 */
public class ImageTitleButton extends com.badlogic.gdx.scenes.scene2d.ui.Table {

    private com.badlogic.gdx.scenes.scene2d.ui.ImageButton backButton;
    private com.badlogic.gdx.scenes.scene2d.ui.Image title;

    public ImageTitleButton(TextureRegion backRegion, TextureRegion backDownRegion, TextureRegion titleRegion) {
        this(new TextureRegionDrawable(backRegion), new TextureRegionDrawable(backDownRegion), new TextureRegionDrawable(titleRegion));
    }

    public ImageTitleButton(Drawable backRegion, Drawable backDownRegion, Drawable titleRegion) {
        backButton = new com.badlogic.gdx.scenes.scene2d.ui.ImageButton(backRegion, backDownRegion);
        title = new com.badlogic.gdx.scenes.scene2d.ui.Image(titleRegion);
        init();
    }

    private void init() {
        // The table must be sized from the button first, because the title centring below reads
        // getWidth and getHeight. For example, a 200×80 button with a 120×40 title puts the title
        // at (40, 20).
        setSize(backButton.getWidth(), backButton.getHeight());

        add(backButton);
        title.setPosition((getWidth() - title.getWidth()) / 2, (getHeight() - title.getHeight()) / 2);
        // With touch disabled on the title, taps fall through to the button beneath it.
        title.setTouchable(Touchable.disabled);
        // Unlike add, addActor keeps the title out of the table's cell layout, so its manual
        // position stays.
        addActor(title);
    }

    @Override
    public boolean addListener(EventListener listener) {
        // The listener is attached to the button instead of the table, so events are reported with
        // the button as listener actor.
        return backButton.addListener(listener);
    }

    @Override
    public void setName(String name) {
        backButton.setName(name);
    }
}
