/*
 * Pairs a tab header with the content group that the tab stands for. Each constructor builds the
 * header as a VerticalGroup drawn with a nine-patch of the skin region "y001", with 20-pixel left
 * and right borders and a fixed height of 43. It sizes the header from the image or label plus
 * padding, then adds that actor. The content group is stored as given, while listeners and names
 * go to the header.
 */
package com.evdevel.gdxui;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.gameui.LabelGroup;
import com.evdevel.resource.SkinFactory;

public class TabItem {
	public TabItem(TextureRegion region, Group content) {
		NinePatch np = new NinePatch(SkinFactory.getSkinFactory().get("y001",
				TextureRegion.class), 20, 20, 0, 0);
		title = new VerticalGroup(np);
		title.setHeight(43);
		// Width is the region width plus 40, covering both 20-pixel borders; a 64-wide region
		// gives a 104-wide header.
		title.setWidth(region.getRegionWidth() + 40);

		Image img = new Image(region);

		title.addActor(img);
		this.content = content;
	}

	public TabItem(String text, float scale, Group content) {
		NinePatch np = new NinePatch(SkinFactory.getSkinFactory().get("y001",
				TextureRegion.class), 20, 20, 0, 0);
		title = new VerticalGroup(np);
		title.setHeight(43);
		LabelGroup label = new LabelGroup(
				text,
				SkinFactory.getSkinFactory().getStyle("default",
						LabelStyle.class));
		label.setScale(scale);
		// Width is read after setScale, and the padding is 30 here rather than 40.
		title.setWidth(label.getWidth() + 30);

		title.addActor(label);
		this.content = content;
	}

	public TabItem(String text, Group content) {
		NinePatch np = new NinePatch(SkinFactory.getSkinFactory().get("y001",
				TextureRegion.class), 20, 20, 0, 0);
		title = new VerticalGroup(np);
		title.setHeight(43);
		Label label = new Label(text, SkinFactory.getSkinFactory().getStyle(
				"default", LabelStyle.class));
		// The preferred width is the text measured in the default label style.
		title.setWidth(label.getPrefWidth() + 40);
		title.addActor(label);
		this.content = content;
	}


	/**
	 * The header is the clickable part; addListener and setName act on it, never on content.
	 */
	public VerticalGroup title;
	public Group content;

	public void addListener(ClickListener clicklistener) {
		title.addListener(clicklistener);

	}

	public void setName(String str) {
		title.setName(str);
	}
}
