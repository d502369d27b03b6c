/*
 * Draws a texture region projected from x, y and z: y slants the point diagonally and shrinks the
 * drawn size, and the region is centred on the projected point.
 */
package com.evdevel.F3D;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class F3DImage extends F3DActor{
	
	private TextureRegion region;
	private float cosAngle, sinAngle;
	
	
	public F3DImage(TextureRegion region){
		this.region = region;
		// 65 degrees in radians
		cosAngle = (float) Math.cos(1.1344640137963142);
		sinAngle = (float) Math.sin(1.1344640137963142);
	}
	
	
	public void n(){}


	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		float x = getX() + cosAngle * getY();
		float y = getZ() + sinAngle * getY();   
		
		
		batch.setColor(getColor());
		
		// At getY() 100 the width scales by 0.9 and the height by about 0.909.
		float width = region.getRegionWidth() * (1 - getY() * 0.001f);
		float height = region.getRegionHeight() * (1 - sinAngle * getY() * 0.001f);
		
		batch.draw(region, x - width / 2 , y - height / 2, width, height);
	}



}
