/*
 * Draws a track strip with one shrunken number badge per car. Each frame, before drawing its
 * children, it moves every badge along the strip by that car's paoDaoBili.
 */
package com.evdevel.actor;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.evdevel.gdxui.Image;
import com.evdevel.resource.Res;
import com.evdevel.zekb.Cars.Car;

import java.util.ArrayList;
import java.util.List;

/**小地图
 */
public class SmallMap extends Group {
	private float bgWidth;
	private List<Image> numberImages = new ArrayList<Image>();
	List<Car> cars ;
	
	public SmallMap(List<Car> cars,Res<TextureAtlas> res) {
		this.cars = cars;
		Image bg = new Image(res.res.findRegion("paodao"));
		bgWidth = bg.getWidth();
		setSize(bgWidth, bg.getHeight());
		addActor(bg);
		
		for(int i=0;i<cars.size();i++){
			final Image numberImage = new Image(res.res.findRegion((i+1)+""));
			numberImage.setSize(numberImage.getWidth()*0.6f,numberImage.getHeight()*0.6f);
			// Badges stack downward: with four cars their y values are 18.75, 12.5, 6.25 and 0.
			numberImage.setPosition(0, 25f - 25f/cars.size() * (i+1));
			addActor(numberImage);
			numberImages.add(numberImage);
			
		}
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		for(int i=0;i<cars.size();i++){
			float bili = cars.get(i).paoDaoBili;
			// Progress is clamped to 0..1, so x runs from 0 to bgWidth-40.
			if (bili>1) {
				bili = 1;
			}else if(bili<0){
				bili = 0;
			}
			numberImages.get(i).setX((bgWidth-40)*bili);
		}
		super.draw(batch, parentAlpha);
	}
	
}
