/*
 * Draws a grid of grey lines, 2 units thick, over its area before drawing like its Group parent.
 * One grey pixel texture is stretched for every line. Vertical lines start at x and repeat every
 * ceilwidth, and horizontal lines start at y and repeat every ceilheight.
 */
package com.evdevel.gdxui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.evdevel.arcicAction.Matrix3;

public class Grid extends Group {

	private TextureRegion drawable;
	private Matrix3 matrix;
	private int ceilwidth = 90, ceilheight = 90;

	public Grid() {
		Pixmap pm = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		pm.setColor(Color.GRAY);
		pm.drawPixel(0, 0);
		matrix = new Matrix3();
		Texture texture = new Texture(pm);
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		drawable = new TextureRegion(texture);
		// The texture already holds the pixel data, so the pixmap can be freed.
		pm.dispose();
		setSize(200, 200);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		Color color = this.getColor();
		// Alpha is forced to 1, so the lines ignore both the color's alpha and parentAlpha.
		batch.setColor(color.r, color.g, color.b, 1);
		if(ceilheight>0&&ceilwidth>0){
			float thisWidth = this.getWidth();
			float thisHeight = this.getHeight();
	
			float x_offset = 0;
			float y_offset = 0;
	
			// Counts whole cells only: width 200 with ceilwidth 90 gives 2 lines, at offsets 0 and
			// 90, and no line on the right edge.
			int colNum = (int) (thisWidth / ceilwidth);
			for (int i = 0; i < colNum; i++) {
				batch.draw(drawable, this.getX() + x_offset, getY(), 2,
						thisHeight);
				x_offset += ceilwidth;
			}
			int rowNum = (int) (thisHeight / ceilheight);
			for (int i = 0; i < rowNum; i++) {
				batch.draw(drawable, getX(), this.getY() + y_offset, thisWidth, 2);
				y_offset += ceilheight;
			}
		}
		super.draw(batch, parentAlpha);

	}

	public int getCeilheight() {
		return ceilheight;
	}

	public int getCeilwidth() {
		return ceilwidth;
	}

	public void setCeilheight(int ceilheight) {
		this.ceilheight = ceilheight;
	}

	public void setCeilwidth(int ceilwidth) {
		this.ceilwidth = ceilwidth;
	}

	@Override
	public void setRotation(float degrees) {
		// The new angle is passed in directly because super.setRotation runs afterwards.
		matrix.setScale(getScaleX(), getScaleY());
		matrix.postRotation(degrees);
		super.setRotation(degrees);
	}

	@Override
	public void setScaleX(float scaleX) {
		matrix.setScale(scaleX, getScaleY());
		matrix.postRotation(getRotation());
		super.setScaleX(scaleX);
	}

	@Override
	public void setScaleY(float scaleY) {
		matrix.setScale(getScaleX(), scaleY);
		matrix.postRotation(getRotation());
		super.setScaleY(scaleY);
	}
	
	
}
