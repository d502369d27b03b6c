/*
 * Plays frame animations read from a binary data file, where each frame is built from rectangular
 * modules cut out of one or more texture regions. Parsed animation arrays are cached per path in a
 * static map, so every load of the same path returns the same Anim objects. act advances
 * frameIndex by wall-clock time against delay, counts down loops, and fires the callback and the
 * onAct hooks. draw renders each module of the current frame through a scale-and-rotation matrix,
 * then stores the on-screen bounding box that hit, getRect and the center getters read. setScale
 * and setRotation rebuild that matrix from the actor's own scale and rotation.
 */
package com.evdevel.gdxui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.utils.Disposable;
import com.evdevel.interfaces.Orderable;
import com.evdevel.arcicAction.Matrix3;
import com.evdevel.arcicAction.Reader;
import com.evdevel.arcicAction.Rect;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 由动画数据文件和模块图拼合绘制的帧动画
 */
public class ArcticAction extends com.badlogic.gdx.scenes.scene2d.Group implements Disposable, Orderable {
	/** 速度的最大取值 */
	public static final long MAX_SPEED = 150;

	/** 动画数据缓冲 */
	private static final Map<String, Anim[]> AnimMaps = new HashMap<String, Anim[]>();

	/** 清空动画数据缓冲区 */
	public static void clearAminLoadBuffer() {
		// Actors that hold arrays from earlier loads keep them; clearing only makes the next load
		// of each path read and parse the file again.
		AnimMaps.clear();
	}

	//左右上下
	private float left, right, top, bottom;

	/** 动画组 */
	protected Anim[] anims;
	/** 当前播放的动画索引 */
	private int animIndex = 0;
	/** 当前播放动画的第几个帧画面*/
	protected int frameIndex = 0;
	/** 帧频，间隔毫秒数，负数表示停止播放 */
	public long delay = 100;
	/**
	 * Starts at 0 unless setAnim sets it, so the first act after construction advances a frame at
	 * once.
	 */
	private long lasttime;
	/** 可播放次数，-1表示不限制 */
	private int loop = -1;
	/** 剩余的可播放次数 */
	private int leftLoop = loop;

	/**
	 * Local bounds of the current frame as minX, minY, maxX, maxY in the flipped-Y space used for
	 * drawing; the origin is always inside, because each min and max starts at 0.
	 */
	private float[] rect = new float[4];// 左上角 右下角
	/**
	 * The corners of rect after the matrix transform plus the actor position, in the order
	 * minX/minY, maxX/minY, minX/maxY, maxX/maxY; getVertexs hands out this same array.
	 */
	private float[][] vertexs = new float[4][2];//四个角

	/** 模块图 */
	private TextureRegion[] textureRegions;

	/**
	 * When true, act returns before tick, the hooks and super.act, so child actions such as a
	 * walkTo movement also freeze.
	 */
	private boolean pause = false;

	/** 绘制比例 */
	public float drawScale = 1;
	/** 缩放比例，只能内部使用。外部通过父类的缩放 */
	private float scaleSize = 1;

	/**
	 * The pending walkTo sequence, kept so the next walkTo can remove it before it starts another.
	 */
	private Action moveTo;//移动事件
	private ActionCallback callback;//动画播放完成事件回调
	private boolean debug = false;
	/** 变换矩阵（缩放与旋转） */
	private Matrix3 matrix = new Matrix3();

	public ArcticAction() {

	}

	/**
	 * @param path 动画数据描述文件
	 * @param textures
	 */
	public ArcticAction(String path, Texture... textures) {
		// Each texture is wrapped whole as a region, so module source rectangles are measured from
		// the texture's origin; this constructor skips reSize, so the size stays at its default
		// until the first draw sets it.
		this.textureRegions = new TextureRegion[textures.length];
		for (int i = 0; i < textures.length; i++) {
			textures[i].setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			this.textureRegions[i] = new TextureRegion(textures[i]);
		}
		matrix = new Matrix3();

		// anims is null when load cannot read the file, so act and draw need setAnim to supply
		// data before they run.
		anims = load(path);
	}

	/**
	 * @param path 动画数据描述文件
	 * @param textureRegions
	 */
	public ArcticAction(String path, TextureRegion... textureRegions) {
		this.textureRegions = textureRegions;
		matrix = new Matrix3();
		anims = load(path);
		leftLoop = loop;
		this.reSize();
	}

	public ArcticAction(Anim[] anims, TextureRegion... textureRegions) {
		// The given arrays are stored as they are, so they stay shared with the caller and with
		// the load cache.
		this.textureRegions = textureRegions;
		matrix = new Matrix3();
		this.anims = anims;
		leftLoop = loop;
		this.reSize();
	}

	/**
	 * Builds the solid debug marker textures: white 2x2 for the box corners, green 2x2 for the
	 * transformed vertices, red 4x4 for the actor position and blue 8x8 for the center. Each
	 * pixmap is disposed once its texture is made; draw calls this on the first debug frame.
	 */
	private void init() {
		Pixmap whitePixmap = new Pixmap(2, 2, Pixmap.Format.RGBA8888);
		whitePixmap.setColor(Color.WHITE);
		whitePixmap.fillRectangle(0, 0, 2, 2);
		whiteTexture = new Texture(whitePixmap);
		whitePixmap.dispose();

		Pixmap greenPixmap = new Pixmap(2, 2, Pixmap.Format.RGBA8888);
		greenPixmap.setColor(Color.GREEN);
		greenPixmap.fillRectangle(0, 0, 2, 2);
		greenTexture = new Texture(greenPixmap);
		greenPixmap.dispose();

		Pixmap redPixmap = new Pixmap(4, 4, Pixmap.Format.RGBA8888);
		redPixmap.setColor(Color.RED);
		redPixmap.fillRectangle(0, 0, 4, 4);
		redTexture = new Texture(redPixmap);//坐标点
		redPixmap.dispose();

		Pixmap bluePixmap = new Pixmap(8, 8, Pixmap.Format.RGBA8888);
		bluePixmap.setColor(Color.BLUE);
		bluePixmap.fillRectangle(0, 0, 8, 8);
		blueTexture = new Texture(bluePixmap);//中心点
		bluePixmap.dispose();
	}

	/**
	 * Reads the file as shorts in a fixed order: header, module table, frame table, animation
	 * table. A module is five shorts: region index, source X, source Y, width and height. A frame
	 * lists module ids, each with a 2-short offset. An animation lists frame ids, each with 3 info
	 * shorts. Unknown ids become an empty module or an empty Frame. Only a successful parse is
	 * cached; a failure returns null, so the next call tries again.
	 */
	public static Anim[] load(String path) {
		Anim[] anims = AnimMaps.get(path);
		if (anims == null) {
			InputStream is;
			try {
				is = Gdx.files.internal(path).read();
				Reader aniReader = new Reader(is);

				Map<Short, short[]> moduleMap = new HashMap<Short, short[]>();
				// 文件头
				aniReader.readInt(aniReader.readShort(), 2);

				short moduleCount = aniReader.readShort();
				for (int i = 0; i < moduleCount; i++) {
					short id = aniReader.readShort();
					short[] module = aniReader.readShort(5);// 5个参数，分别是：模块图索引 模块图起点X 模块图起点Y 模块大小X 模块大小Y
					moduleMap.put(id, module);
				}

				/********* 帧数据池 ***********/
				Map<Short, Frame> frameMap = new HashMap<Short, Frame>();
				short frameCount = aniReader.readShort();
				for (int i = 0; i < frameCount; i++) {
					short id = aniReader.readShort();
					Frame data = new Frame();
					short modulemCount = aniReader.readShort();

					data.modulem = new short[modulemCount][5];
					data.v = new short[modulemCount][2];

					for (int j = 0; j < modulemCount; j++) {
						short mid = aniReader.readShort();
						short[] offset = aniReader.readShort(2);
						// Frames that use the same module id share one short[] by reference.
						data.modulem[j] = moduleMap.get(mid);
						if (data.modulem[j] == null) {
							data.modulem[j] = new short[0]; // 空模块
						}
						data.v[j] = offset;
					}
					frameMap.put(id, data);
				}

				/********* 解析动画组 ***********/
				short animsCount = aniReader.readShort();
				anims = new Anim[animsCount];
				for (int i = 0; i < animsCount; i++) {
					short framesCount = aniReader.readShort();
					anims[i] = new Anim();
					anims[i].frame = new Frame[framesCount];
					anims[i].v = new short[framesCount][3];
					for (int j = 0; j < framesCount; j++) {
						short framemid = aniReader.readShort();
						short[] frameinfo = aniReader.readShort(3);// 帧信息
						anims[i].frame[j] = frameMap.get(framemid);
						// An empty Frame has a null modulem, which draw and reSize skip, so that
						// frame draws nothing.
						if (anims[i].frame[j] == null)
							anims[i].frame[j] = new Frame();
						anims[i].v[j] = frameinfo;
					}
				}

				frameMap.clear();
				moduleMap.clear();

			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}

			// Reached only after a full parse, because both catch blocks return first.
			AnimMaps.put(path, anims);
		}
		return anims;
	}

	/**
	 * A frame advances only when more than delay ms have passed: with delay 100 and lasttime 1000,
	 * a time of 1101 advances and 1100 does not. On wrap, frameIndex goes back to 0. A positive
	 * loop count decrements leftLoop and ends only when it reaches 0. With -1, every wrap is an
	 * end. Example: loop 2 with 3 frames ends after 6 advances, resting on frame 0. A negative
	 * delay, a used-up loop count or a callback returning true skips onAct and super.act for that
	 * tick.
	 */
	@Override
	public void act(float delta) {
		if (pause)
			return;
		tick(delta);

		Anim anim = anims[animIndex];
		long nowtime = System.currentTimeMillis();
		if (delay < 0) {
			return;
		}

		//动画播放
		boolean isEnd = false;
		boolean isupdate = false;
		if (nowtime - lasttime > delay) {
			if (leftLoop == 0)
				return;

			lasttime = nowtime;
			frameIndex++;

			if (frameIndex == anim.frame.length) {
				frameIndex = 0;
				if (leftLoop > 0) {
					leftLoop--;
					if (leftLoop == 0) {
						isEnd = true;
						if (callback != null)
							if (callback.onActionEnd(this, animIndex))
								return;
					}

				} else {
					isEnd = true;
					if (callback != null)
						if (callback.onActionEnd(this, animIndex))
							return;
				}
			}

			isupdate = true;
		}
		// isupdate is false on ticks where no frame advanced, so onUpdate can tell a redraw-only
		// tick from a frame change.
		onAct(delta, animIndex, isEnd, isupdate, frameIndex, anim.frame.length);
		super.act(delta);
	}

	private Texture redTexture, greenTexture, blueTexture, whiteTexture;

	@Override
	public void dispose() {
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// A module at offset (10,20) of size 30x40 is drawn with its Y flipped to -20-40 = -60
		// before the transform, so the offset marks its top-left corner in the data. It gives minx
		// 0, maxx 40, miny -60 and maxy 0, so the size is 40x60, unscaled here, while reSize
		// multiplies by scaleSize.
		Frame f = anims[animIndex].frame[frameIndex]; //当前帧
		short minx = 0;
		int maxx = 0, miny = 0, maxy = 0;
		batch.setColor(getColor());
		if (f != null && f.modulem != null) {

			for (int i = 0; i < f.modulem.length; i++) {
				short[] modlem = f.modulem[i];
				short[] offset = f.v[i];
				TextureRegion q = textureRegions[modlem[0]];
				Texture t = q.getTexture();

				float[] t1 = matrix.mul(offset[0], -offset[1] - modlem[4]);// Y轴取反后再做矩阵变换
				float x = getX() + t1[0];
				float y = getY() + t1[1];
				batch.draw(t, x, y, 0, 0, modlem[3], modlem[4], getScaleX() * scaleSize, getScaleY() * scaleSize, getRotation(), q.getRegionX() + modlem[1],
						q.getRegionY() + modlem[2], modlem[3], modlem[4], false, false);
				if (offset[0] < minx)
					minx = offset[0];
				if (offset[0] + modlem[3] > maxx)
					maxx = offset[0] + modlem[3];
				if (-offset[1] - modlem[4] < miny)
					miny = -offset[1] - modlem[4];
				if (-offset[1] - modlem[4] + modlem[4] > maxy)
					maxy = -offset[1] - modlem[4] + modlem[4];
			}
		}

		rect[0] = minx;
		rect[1] = miny;
		rect[2] = maxx;
		rect[3] = maxy;
		setSize(maxx - minx, maxy - miny);
		vertexs[0] = matrix.mul(rect[0], rect[1]);//左上
		vertexs[1] = matrix.mul(rect[2], rect[1]);//右上
		vertexs[2] = matrix.mul(rect[0], rect[3]);//左下
		vertexs[3] = matrix.mul(rect[2], rect[3]);//右下
		for (int i = 0; i < 4; i++) {
			vertexs[i][0] += getX();
			vertexs[i][1] += getY();
		}

		// An axis-aligned box is taken around the four transformed corners, so a rotated frame is
		// still fully enclosed; top keeps the smallest Y and bottom the largest.
		float left = vertexs[0][0], right = vertexs[0][0], top = vertexs[0][1], bottom = vertexs[0][1];
		for (int i = 0; i < 4; i++) {
			left = Math.min(left, vertexs[i][0]);
			right = Math.max(right, vertexs[i][0]);
			top = Math.min(top, vertexs[i][1]);
			bottom = Math.max(bottom, vertexs[i][1]);
		}
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
		// The marker textures are built on the first debug draw and reused after that.
		if (debug) {
			if (whiteTexture == null) {
				init();
			}
			batch.draw(whiteTexture, left, top);//左上
			batch.draw(whiteTexture, left, bottom);//左下
			batch.draw(whiteTexture, right, top);//右上
			batch.draw(whiteTexture, right, bottom);//右下

			for (float[] v : vertexs) {
				batch.draw(greenTexture, v[0], v[1]);
			}
			batch.draw(redTexture, getX(), getY());
			batch.draw(blueTexture, (this.left + this.right) / 2, (this.top + this.bottom) / 2);
		}
		super.draw(batch, parentAlpha);
	}

	public int getActionCount() {
		return anims.length;
	}

	public int getAnimIndex() {
		return animIndex;
	}

	public float getBottom() {
		return top;
	}

	public float getCenterX() {
		return (this.left + this.right) / 2f;
	}

	public float getCenterY() {
		return (this.top + this.bottom) / 2f;
	}

	public int getFrameIndex() {
		return frameIndex;
	}

	public int getFrameLength() {
		return anims[animIndex].frame.length;
	}

	@Override
	public float getHeight() {
		return super.getHeight() * Math.abs(getScaleY());
	}

	public float getLeft() {
		return left;
	}

	@Override
	public float getOderY() {
		return getY();
	}

	public Rect getRect() {
		return new Rect(this.left, this.top, this.right, this.bottom);
	}

	@Override
	public float getRight() {
		return right;
	}

	public float getSuperHeight() {
		return super.getHeight();
	}

	public float getSuperWidth() {
		return super.getWidth();
	}

	@Override
	public float getTop() {
		return bottom;
	}

	public float[][] getVertexs() {
		return vertexs;
	}

	@Override
	public float getWidth() {
		return super.getWidth() * Math.abs(getScaleX());
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		if (touchable && getTouchable() == Touchable.enabled) {
			// The actor position is added to the given point before it is tested against the box
			// stored by draw.
			x += getX();
			y += getY();
			if (x > left && y > top && x < right && y < bottom)
				return this;
		}
		return null;
	}

	/**
	 * 判断触摸点是否在包围矩形内，击中返回true，否则false
	 * @param x
	 * @param y
	 * @return
	 */
	public boolean hit(float x, float y) {
		// The test is strict, so a point on the box edge misses; the box is the one from the last
		// draw, all zero before it.
		if (x > left && y > top && x < right && y < bottom) {
			return true;
		}
		return false;
	}

	public boolean isActionEnd() {
		// True while the last frame of the current animation is showing, no matter how many loops
		// remain.
		return anims[animIndex].frame.length == frameIndex + 1;
	}

	public boolean isPause() {
		return pause;
	}

	protected void onAct(float dt, int animIndex, boolean isEnd, boolean isUpdate, int frameIndex, int frameCount) {
		// On an end tick only onActEnd runs and onUpdate is skipped; subclasses override these
		// empty hooks.
		if (isEnd) {
			onActEnd(animIndex, dt);
		} else {
			onUpdate(dt, animIndex, frameIndex, frameCount, isUpdate);
		}
	}

	protected void onActEnd(int animIndex, float dt) {
	}

	protected void onResize() {
	}

	protected void onUpdate(float dt, int animIndex, int frameIndex, int frameCount, boolean isUpdate) {
	}

	/**
	 * 播放一个指定动画
	 * @param index 动画索引
	 */
	public void playAction(int index) {
		// An index out of range, or equal to the current one, is ignored, so asking for the
		// playing animation does not restart it; a real switch resets the frame and the loop
		// count.
		if (index > -1 && index < anims.length && index != getAnimIndex()) {
			animIndex = index;
			frameIndex = 0;
			leftLoop = loop;
			reSize();
		}
	}

	/**
	 * Computes the same bounds as draw, without the matrix, and scales them by scaleSize, so the
	 * actor has a size before its first draw; onResize runs before the new size is set.
	 */
	public void reSize() {
		onResize();
		int minx = 0, maxx = 0, miny = 0, maxy = 0;
		Frame f = anims[animIndex].frame[frameIndex];
		if (f != null && f.modulem != null) {
			for (int i = 0; i < f.modulem.length; i++) {
				short[] modlem = f.modulem[i]; //模块信息
				short[] offset = f.v[i]; //模块偏移信息
				if (offset[0] < minx)
					minx = offset[0];
				if (offset[0] + modlem[3] > maxx)
					maxx = offset[0] + modlem[3];
				if (-offset[1] - modlem[4] < miny)
					miny = -offset[1] - modlem[4];
				if (-offset[1] - modlem[4] + modlem[4] > maxy)
					maxy = -offset[1] - modlem[4] + modlem[4];
			}
		}
		rect[0] = minx;
		rect[1] = miny;
		rect[2] = maxx;
		rect[3] = maxy;
		setSize((maxx - minx) * scaleSize, (maxy - miny) * scaleSize);
	}

	/**
	 * 改变动画数据
	 * @param anims
	 * @param s 动画索引
	 * @param textureRegions
	 */
	public void setAnim(Anim[] anims, int s, TextureRegion... textureRegions) {
		// s is not range-checked; lasttime is set to now, so the first frame shows for a full
		// delay.
		this.anims = anims;
		frameIndex = 0;
		animIndex = s;
		leftLoop = loop;
		this.textureRegions = textureRegions;
		lasttime = System.currentTimeMillis();
		reSize();

	}

	public void setCallback(ActionCallback callback) {
		this.callback = callback;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	/**
	 * @param frameIndex
	 */
	public void setFrameIndex(int frameIndex) {
		// Must be within the current animation's frame count, because draw and reSize index it
		// directly.
		this.frameIndex = frameIndex;
	}

	/**
	 * 设置循环次数
	 * @param loop -1表示不限制
	 */
	public void setLoopCount(int loop) {
		// A count of 0 stops frame advancing at once, because act returns while leftLoop is 0.
		this.loop = loop;
		this.leftLoop = this.loop;
	}

	public void setPause(boolean pause) {
		this.pause = pause;
	}

	@Override
	public void setRotation(float degrees) {
		// Rebuilds the matrix as scale, then rotation, so the next draw uses the new angle.
		matrix.setScale(getScaleX(), getScaleY());
		matrix.postRotation(degrees);
		super.setRotation(degrees);
	}

	@Override
	public void setScale(float scale) {
		setScale(scale, scale);
	}

	@Override
	public void setScale(float scaleX, float scaleY) {
		// Sets the superclass scales directly, because the overridden setScaleX and setScaleY call
		// back into this method.
		matrix.setScale(scaleSize * scaleX, scaleSize * scaleY);
		matrix.postRotation(getRotation());
		super.setScaleX(scaleX);
		super.setScaleY(scaleY);
	}

	/**
	 * scaleSize enters the matrix only at the next setScale call, while draw and reSize read it
	 * right away.
	 */
	public void setScaleSize(float scaleSize) {
		this.scaleSize = scaleSize;
	}

	@Override
	public void setScaleX(float scaleX) {
		setScale(scaleX, getScaleY());
	}

	@Override
	public void setScaleY(float scaleY) {
		setScale(getScaleX(), scaleY);
	}

	/**
	 * 这里的v依据MAX_SPEED值来，不大于0时停止播放
	 * @param v
	 */
	public void setSpeed(long v) {
		// v is capped at MAX_SPEED, then delay = 300 - 2v: v 50 gives 200 ms, v 150 or more gives
		// 0, so a frame every tick with at least 1 ms elapsed; v 1 gives 298.
		if (v <= 0)
			delay = -1;
		else
			delay = 300 - 2 * ((v > MAX_SPEED) ? MAX_SPEED : v);
	}

	protected void tick(float dt) {
	}

	/**
	 * 移动到指定位置
	 * @param tx
	 * @param ty
	 * @param speed
	 */
	public void walkTo(float tx, float ty, float speed) {
		walkTo(tx, ty, speed, null);
	}

	/**
	 * 移动到指定位置，并按移动方向翻转
	 * @param tx
	 *            目标X
	 * @param ty
	 *            目标Y
	 * @param speed
	 *            移动的速度，不要取值为负数
	 * @param act
	 *            移动结束后执行的动作
	 */
	public void walkTo(float tx, float ty, float speed, Runnable act) {
		// Only one walk runs at a time: the earlier sequence is removed before the new one is
		// added.
		if (moveTo != null) {
			removeAction(moveTo);
		}
		float dx = tx - getX();
		float dy = ty - getY();
		double dist = Math.sqrt(dx * dx + dy * dy);

		// Distance over (100 + speed) gives the duration in seconds: from (0,0) to (300,400) at
		// speed 150 that is 500 / 250 = 2.
		float duration = (float) (dist / (100 + speed));
		RunnableAction runnable = new RunnableAction();
		if (act != null) {
			runnable.setRunnable(act);
		}
		moveTo = Actions.sequence(Actions.moveTo(tx, ty, duration), runnable);
		addAction(moveTo);
		// Moving right makes scaleX negative and moving left makes it positive; a purely vertical
		// move keeps the flip.
		if (tx > this.getX())
			this.setScaleX(-Math.abs(getScaleX()));
		else if (tx < this.getX()) {
			this.setScaleX(Math.abs(getScaleX()));
		}
	}

	/**
	 * 动画播放完成事件的回调接口
	 */
	public interface ActionCallback {
		/**
		 * Returning true makes act return at once, so onAct and the child actions are skipped for
		 * that tick.
		 */
		boolean onActionEnd(ArcticAction actor, int animIndex);
	}

	/**
	 * frame and v are parallel: v[j] holds the 3 info shorts read for frame[j].
	 */
	public static class Anim {
		Frame[] frame;
		short[][] v;
	}

	/**
	 * modulem[j] is a 5-short module descriptor; v[j] is its x, y offset within the frame.
	 */
	public static class Frame {
		short[][] modulem;
		short[][] v;
	}
}
