/*
 * Draws a layered tile map as an untouchable scene2d actor. load reads the file as single
 * characters (layer count, width, height, then each layer's cells row by row) and passes the
 * largest cell value to the constructor. The constructor uses it to size an atlas lookup of
 * regions "mp0" upward, so each cell value indexes a region. draw then takes the visible tile
 * range from the stage camera and draws those cells layer by layer, with row 0 at the top.
 */
package com.evdevel.zekb.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 实现地图绘制\ 地图类，至少要有一层地图
 *
 */
public class Map extends Actor {
	/**
	 * Entries are null where the atlas has no such region, and those cells are skipped when
	 * drawing.
	 */
	TextureRegion[] regions;
	private float starx;// 起始绘制的X坐标
	private float stary;// 起始绘制的Y坐标
	private int height;// 地图的高度（块数）
	private float drawHeight;// 绘制时的宽高
	private float drawWidth;
	private final MapData[] mapDatas;
	private TextureAtlas atlas;

	public Map(MapData[] mapDatas, TextureAtlas atlas, int max, float drawWidth, float drawHeight) {
		this.mapDatas = mapDatas;
		this.atlas = atlas;
		setTouchable(Touchable.disabled);
		regions = new TextureRegion[max + 1];
		for (int i = 0; i < max + 1; i++) {
			regions[i] = atlas.findRegion("mp" + i);
		}
		starx = 0;
		// Y of the top row, (height-1)*drawHeight, e.g. 10 rows of 32 give 288; reading
		// mapDatas[0] means at least one layer is needed.
		stary = (mapDatas[0].height * drawHeight - drawHeight);
		height = (mapDatas[0].height);
		this.drawHeight = drawHeight;
		this.drawWidth = drawWidth;
	}

	/**
	 * 加载地图
	 * 
	 * @param url
	 *            地图数据路径
	 * @param drawWidth
	 *            绘制宽度
	 * @param drawHeight
	 *            绘制的高度
	 */
	public static Map load(String url, TextureAtlas atlas, float drawWidth, float drawHeight) {

		try {
			InputStream is = Gdx.files.internal(url).read();
			BufferedReader buffreader = new BufferedReader(new InputStreamReader(is, "utf-8"));
			// read() returns one decoded character, so each header value and cell is that
			// character's code point, not parsed text.
			int layer = buffreader.read();
			int width = buffreader.read();
			int height = buffreader.read();
			MapData[] mapData = new MapData[layer];

			int max = 0;// 图片最大数
			for (int k = 0; k < mapData.length; k++) {
				System.out.print("\n" + k + "\n");
				MapData data = new MapData();
				data.width = width;
				data.height = height;
				int[][] index2 = new int[height][width];
				mapData[k] = data;
				for (int i = 0; i < height; i++) {
					for (int j = 0; j < width; j++) {
						index2[i][j] = buffreader.read();
						if (max < index2[i][j]) {
							max = index2[i][j];
						}

					}
				}
				data.indexs = index2;
			}
			buffreader.close();
			return new Map(mapData, atlas, max, drawWidth, drawHeight);
		} catch (Exception e) {
			// Any failure is printed and load returns null.
			e.printStackTrace();
		}

		return null;
	}

	public void act(float delta) {
		super.act(delta);
	}

	public void draw(SpriteBatch batch, float parentAlpha) {
		batch.setColor(getColor());

		float w = getStage().getWidth();
		float h = getStage().getHeight();
		Vector3 position = getStage().getCamera().position;
		float x = position.x - w / 2;
		float y = position.y - h / 2;
		// 求出横向纵向长度
		int weidth = (int) (w / drawWidth) + 1;
		int heights = (int) (h / drawHeight) + 1;
		// 求出绘制首位置

		int minxend = (int) (x / drawWidth);
		int minyend = (int) (y / drawHeight);
		if (minxend < 0) {
			minxend = 0;
		}
		int maxxend = minxend + weidth;
		int maxyend = minyend + heights;
		// Turns the camera's bottom-up row count into the map's top-down row numbering, clamped at
		// 0.
		int miny2 = height - maxyend - 1;
		if (miny2 < 0)
			miny2 = 0;
		int maxy2 = miny2 + heights + 1;
		int minx = (int) (x / drawWidth) - 1;
		int maxx = (int) ((x + w) / drawWidth) + 1;
		int maxy = (int) ((y + h) / drawHeight);
		int miny = height - maxy - 1;
		maxy = miny + heights + 1;
		// 绘制地图块
		int trend = 0;
		for (MapData data : mapDatas) {

			trend++;
			int minx_, maxx_, miny_, maxy_;
			if (trend == 1) {
				minx_ = minx;
				maxx_ = maxx;
				miny_ = miny;
				maxy_ = maxy;
			} else {
				minx_ = minxend;
				// Later layers are clipped to their own size and never wrap.
				maxx_ = Math.min(data.width, maxxend);
				miny_ = miny2;
				maxy_ = Math.min(data.height, maxy2);
			}
			for (int i = minx_; i < maxx_; i++) {
				for (int j = miny_; j < maxy_; j++) {
					int y_ = 0;
					int x_ = 0;

					if (trend == 1) {// 可行走层
						// First-layer cells outside the clamped visible range reuse column 0 or 1:
						// i%2, or i%2+1 for negative i because Java's % keeps the sign, e.g. -1
						// gives 0 and -2 gives 1.
						x_ = i >= minxend && i < data.width && i < maxxend ? i : i < 0 ? i % 2 + 1 : i % 2;
						y_ = j >= miny2 && j < data.height && j < maxy2 ? j : j < 0 ? j % 2 + 1 : j % 2;
					} else {
						x_ = i;
						y_ = j;
					}
					int index = data.indexs[y_][x_];

					TextureRegion region = regions[index];
					if (region != null) {
						float pixX = region.getRegionWidth() * i;
						float pixY = stary - region.getRegionHeight() * j;
						batch.draw(region, getX() + pixX, getY() + pixY);
					}
				}
			}

		}

	}
}
