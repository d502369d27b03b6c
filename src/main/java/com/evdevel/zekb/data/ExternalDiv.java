/*
 * Shows an ExItem as an icon plus a level label inside a Division. setEx copies the item's ids and
 * level, creating the icon and label on first use and updating them afterwards. clear() removes
 * both, along with the listeners, so the same div can be filled again.
 */
package com.evdevel.zekb.data;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.gdxui.Division;
import com.evdevel.gdxui.Label;
import com.evdevel.resource.Res;
import com.evdevel.zekb.modify.ExItem;
import com.evdevel.zekb.screens.LoadingScreen;
import com.evdevel.zekb.screens.ModifyScreen;

public class ExternalDiv extends Division {
	private Image iconImage;
	private Label levelLabel;
	private int exId;
	private int level;
	public ExItem ei;
	private int realId;

	/**
	 * The atlas references are copied from the static fields when the div is built, so those
	 * atlases must be loaded first.
	 */
	private Res<TextureAtlas> accRes = ModifyScreen.accRes;
	private Res<TextureAtlas> homeRes = LoadingScreen.homeRes;

	@Override
	public void clear() {
		super.clear();
		if (iconImage != null) {
			iconImage.remove();
			iconImage = null;
		}
		if (levelLabel != null) {
			levelLabel.remove();
			levelLabel = null;
		}
		if (ei != null) {
			ei = null;
		}
		for (EventListener listener : getListeners()) {
			removeListener(listener);
		}
	}
	public ExternalDiv() {

	}

	public ExternalDiv(TextureRegion region) {
		super(region);
	}

	public int getExId() {
		return exId;
	}

	public ExItem getExItem() {
		return ei;
	}

	public Image getImage() {
		return iconImage;
	}

	/**
	 * Returns the offset that centers the icon. setEx must have run first, since the icon is null
	 * before it and after clear.
	 */
	public Vector2 getPad() {
		return new Vector2((getWidth() - iconImage.getWidth()) / 2,
				(getHeight() - iconImage.getHeight()) / 2);
	}

	public int getRealId() {
		return realId;
	}

	public Label getlLabel() {
		return levelLabel;
	}

	public void setEx(ExItem ei) {
		this.ei = ei;
		this.exId = ei.getId();
		this.realId = ei.getRealId();
		this.level = ei.getLevel();
		if (ei != null) {
			System.err.println("%%%%%%%%%%%%%%%%%%%%%%");
			if (iconImage != null) {
				// The atlas region name is exId + 2000 as text, so exId 5 looks up "2005".
				iconImage.setDrawable(new TextureRegionDrawable(accRes.res
						.findRegion(""+(exId+2000))));
				System.err.println("%%%%%1");
			} else {
				iconImage = new Image(accRes.res.findRegion(""+(exId+2000)));
				add(iconImage);
				System.err.println("%%%%%2");
			}
			if (levelLabel != null) {
				levelLabel.setText("lv." + level);
			} else {
				levelLabel = new Label("lv." + level, Res.skin.res, "blue");
				addActor(levelLabel);
			}
		}
	}
}
