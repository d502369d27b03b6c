/*
 * An actor that tiles one skin region in a fixed grid of 32 columns by 16 rows, tinted with the
 * actor's color.
 */
package com.evdevel.zekb.map;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.evdevel.resource.SkinFactory;

public class TileActor extends Actor {
	private TextureRegion region;

	
	public TileActor() {
		region = SkinFactory.getSkinFactory().get("mp5401", TextureRegion.class);	
	}
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		batch.setColor(getColor());
		int col = 0;
		while (col < 32) {
			int row = 0;
			while (row < 16) {
				// Columns start at x 0 whatever the actor's x is; only the actor's y shifts the
				// grid.
				float x = region.getRegionWidth()*col;
				float y = region.getRegionHeight()*row+getY();
				batch.draw(region, x, y);
				row++;
			}
			col++;
		}
	}
	

}
