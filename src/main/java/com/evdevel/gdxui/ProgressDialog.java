/*
 * A dialog with an empty title that draws its style's progress image spinning at its centre. act
 * advances the angle by 10 degrees on each call, whatever the delta, and draw paints the image
 * over the window at that angle.
 */
package com.evdevel.gdxui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evdevel.resource.Res;

/**正在加载框 */
public class ProgressDialog extends Dialog{
	private TextureRegion region;
	private float angle = 0;
	public ProgressDialog() {
		this(Res.skin.res);
	}

	public ProgressDialog(Skin skin) {
		this(skin.get(ProgressDialogStyle.class));
	}

	public ProgressDialog(Skin skin, String styleName) {
		this(skin.get(styleName, ProgressDialogStyle.class));
	}
	
	public ProgressDialog(ProgressDialogStyle style) {
		super("", style);
		// The style's progress drawable must be a TextureRegionDrawable, or this cast fails.
		TextureRegionDrawable drawable = (TextureRegionDrawable)style.progress;
		region = drawable.getRegion();
		setWidth(100);
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		// The modulo keeps the angle among the steps 0 to 350.
		angle =  (angle+10) % 360;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		batch.setColor(getColor());
		// The origin is half the region size, so the image turns about its own centre, and that
		// centre is placed at the dialog's centre.
		batch.draw(region,getX()+(getWidth()-region.getRegionWidth())/2,getY()+(getHeight()-region.getRegionHeight())/2,region.getRegionWidth()/2,region.getRegionHeight()/2,
				region.getRegionWidth(), region.getRegionHeight(), getScaleX(),getScaleY(), angle);
	}
	
	public static class ProgressDialogStyle extends Window.WindowStyle{
		public Drawable progress;
	}
}
