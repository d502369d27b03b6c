/*
 * Plays frame animations read from a binary data file, drawing each frame as textured parts cut
 * from texture regions. load parses the file into Anim arrays, and each Frame holds part records
 * with their offsets. act advances frameIndex on a millisecond timer and counts loops. draw
 * renders the current frame through a scale-and-rotation matrix and caches its bounding box in
 * left, right, top and bottom, which hit, getRect and the centre getters read back. Subclasses
 * react through onUpdate and onActEnd, and outside code through ActionCallback.
 */
package com.evdevel.arcicAction;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.utils.Disposable;
import com.evdevel.zekb.util.Singleton;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Class describing the standard display object
 */
public class ArcticAction extends Group implements Disposable {
    /**
     * Index into anims of the action being played; frameIndex is the step within that action's
     * frame array.
     */
    private int animIndex = 0;
    protected int frameIndex = 0;

    /**
     * act, draw and reSize index this without a null check, so it must be set before the first act
     * or draw.
     */
    protected Anim[] anims;
    /**
     * Indexed by the first value of each part record, so the region indices in the data file must
     * fit this array.
     */
    private TextureRegion[] textureRegions;//纹理集合

    /**
     * One action: frame[j] is shown at step j, and v[j] holds the three extra shorts read with
     * that step.
     */
    public static class Anim {
        Frame[] frame;
        short[][] v;
    }

    /**
     * One frame as a list of parts. modulem[k] is the five-short source record: region index, x
     * and y inside the region, width, height. v[k] is that part's x and y offset.
     */
    public static class Frame {
        short[][] modulem;
        short[][] v;
    }

    private String path;
    /**
     * The running walk sequence, kept so the next walkTo can remove it before adding its own.
     */
    private Action moveTo;
    private long lasttime;
    /**
     * Milliseconds between frame advances; a negative value stops act from advancing.
     */
    private long delay = 100;
    public static final long MAX_SPEED = 150;

    /**
     * Loops to play per action, where a negative count repeats forever. leftLoop counts down the
     * loops still to play and is reset from loop whenever an action starts.
     */
    private int loop = -1;
    private int leftLoop = loop;

    /**
     * Leaves anims and textureRegions unset, so setAnim must run before act or draw.
     */
    public ArcticAction() {
        matrix = new Matrix3();
    }

    /**
     * Sets linear filtering on each texture and wraps the whole texture as a region before
     * loading. This constructor does not call reSize, so the size is set by the first draw.
     */
    public ArcticAction(String path, Texture... textureRegions) {
        this.path = path;
        this.textureRegions = new TextureRegion[textureRegions.length];
        for (int i = 0; i < textureRegions.length; i++) {
            textureRegions[i].setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            this.textureRegions[i] = new TextureRegion(textureRegions[i]);
        }
        matrix = new Matrix3();
        anims = ArcticAction.load(path);
    }

    /**
     * Loads the data file, then sizes the actor to frame 0 of action 0. textureRegions needs at
     * least one entry, because its first entry is printed.
     */
    public ArcticAction(String path, TextureRegion... textureRegions) {
        this.path = path;
        this.textureRegions = textureRegions;
        matrix = new Matrix3();
        anims = ArcticAction.load(path);
        leftLoop = loop;
        System.out.println(path + " " + textureRegions[0]);
        reSize();
    }

    /**
     * Takes already parsed anims, so one load result can be passed to several actors.
     */
    public ArcticAction(Anim[] anims, TextureRegion... textureRegions) {
        this.textureRegions = textureRegions;
        matrix = new Matrix3();
        this.anims = anims;
        leftLoop = loop;
        reSize();
    }

    /**
     * Swaps data, action and regions at once and restarts at frame 0 with a full loop count.
     * Setting lasttime to now holds the first new frame for a full delay.
     */
    public void setAnim(Anim[] anims, int animIndex, TextureRegion... textureRegions) {
        this.anims = anims;
        this.frameIndex = 0;
        this.animIndex = animIndex;
        leftLoop = loop;
        this.textureRegions = textureRegions;
        lasttime = System.currentTimeMillis();
        reSize();
    }

    /**
     * Local bounds of the current frame as minX, minY, maxX, maxY, written by reSize and draw.
     */
    private float[] rect = new float[4];
    /**
     * The four rect corners after the matrix and the actor position; draw replaces each inner
     * array on every frame.
     */
    private float[][] vertexs = new float[4][2];

    /**
     * Reads three sections, each led by a count. Sources are an id plus five shorts. Frames are an
     * id and a part count, then a source id and two offset shorts per part. Actions are a frame
     * count, then a frame id and three shorts per step. Looked-up arrays are stored as-is, so a
     * source or frame used twice is the same object. Returns null after printing the stack trace
     * when reading fails.
     */
    public static Anim[] load(String path) {
        try {
            InputStream is = Gdx.files.internal(path).read();
            Reader reader = new Reader(is);
            /*解析图像数据*/
            short type = reader.readShort();
            // The header short is passed with 2 to readInt, and the result is not kept.
            reader.readInt(type, 2);
            short sourceCount = reader.readShort();
            Map<Short, short[]> sourceMap = new HashMap<Short, short[]>();
            for (int i = 0; i < sourceCount; i++) {
                short id = reader.readShort();
                short[] source = reader.readShort(5);
                sourceMap.put(id, source);
            }
            /*解析帧数据*/
            short frameCount = reader.readShort();
            Map<Short, Frame> frameMap = new HashMap<Short, Frame>();
            System.out.println(frameCount);
            for (int i = 0; i < frameCount; i++) {
                short id = reader.readShort();
                short partCount = reader.readShort();
                Frame frame = new Frame();
                frame.modulem = new short[partCount][5];
                frame.v = new short[partCount][2];
                for (int j = 0; j < partCount; j++) {
                    short sourceId = reader.readShort();
                    short[] offset = reader.readShort(2);
                    // A source id absent from the first section yields a null part here.
                    short[] part = sourceMap.get(sourceId);
                    frame.modulem[j] = part;
                    frame.v[j] = offset;
                }
                frameMap.put(id, frame);
            }
            /*解析动作数据*/
            short actionCount = reader.readShort();
            Anim[] anims = new Anim[actionCount];
            for (int i = 0; i < actionCount; i++) {
                short frameIndexCount = reader.readShort();
                System.out.println(frameIndexCount);
                anims[i] = new Anim();
                anims[i].frame = new Frame[frameIndexCount];
                anims[i].v = new short[frameIndexCount][3];
                for (int j = 0; j < frameIndexCount; j++) {
                    short frameId = reader.readShort();
                    short[] frameOffset = reader.readShort(3);
                    // Steps resolve to shared Frame objects, so several steps or actions can point
                    // at one Frame.
                    Frame frame = frameMap.get(frameId);
                    anims[i].frame[j] = frame;
                    anims[i].v[j] = frameOffset;
                }
            }
            // Clearing drops only the lookup maps; the arrays and Frames stay referenced from
            // anims.
            frameMap.clear();
            sourceMap.clear();
            System.out.println(anims[0].frame[0].modulem);
            return anims;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Rebuilt by setScale and setRotation, scale first and then rotation; draw maps part offsets
     * and rect corners through it.
     */
    private Matrix3 matrix;

    /**
     * Computes the same local bounds as draw for the current frame, so the size is right before
     * the first draw. The bounds start at 0, so the origin is always inside them. Example: one
     * part with offset (5, 10) and size 30 by 20 gives minX 0, maxX 35, minY -30 and maxY 0, a
     * size of 35 by 30.
     */
    private void reSize() {
        Frame frame = anims[animIndex].frame[frameIndex];
        float minX = 0;
        float maxX = 0;
        float minY = 0;
        float maxY = 0;
        for (int k = 0; k < frame.modulem.length; k++) {
            short[] source = frame.modulem[k];
            short[] offset = frame.v[k];
            if (offset[0] < minX)
                minX = offset[0];

            if (offset[0] + source[3] > maxX)
                maxX = offset[0] + source[3];

            if (-offset[1] - source[4] < minY)
                minY = -offset[1] - source[4];

            if (-offset[1] - source[4] + source[4] > maxY)
                maxY = -offset[1] - source[4] + source[4];
        }
        rect[0] = minX;
        rect[1] = minY;
        rect[2] = maxX;
        rect[3] = maxY;
        setSize(maxX - minX, maxY - minY);

    }

    /**
     * Moves at most one frame per call, once more than delay ms have passed and Singleton's pause
     * flag is off. Each wrap past the last frame counts one loop. With setLoopCount(2), the first
     * wrap leaves leftLoop at 1, and the second sets it to 0 and marks the action finished. With
     * the default -1, every wrap counts as finished. lasttime starts at 0 in the constructors, so
     * the first timed act advances at once.
     */
    @Override
    public void act(float delta) {
        super.act(delta);
        Anim anim = anims[animIndex];

        boolean finish = false;
        boolean change = false;
        long now = System.currentTimeMillis();
        // Returns before onAct, so subclasses get no updates while paused or while delay is
        // negative.
        if (delay < 0 || Singleton.getIntance().isPause())
            return;
        if (now - lasttime > delay) {
            // Reached only once a delay has passed. lasttime is no longer updated, so every later
            // act returns here until playAction, setAnim or setLoopCount refills leftLoop, and the
            // frame stays at 0.
            if (leftLoop == 0) {
                return;
            }
            lasttime = now;
            if (++frameIndex == anim.frame.length) {
                frameIndex = 0;
                if (leftLoop > 0) {
                    leftLoop--;
                    if (leftLoop == 0) {
                        finish = true;
                        // A callback returning true skips onAct for this tick, so onActEnd is not
                        // called for this loop.
                        if (callback != null && callback.onActionEnd(this, animIndex))
                            return;
                    }
                } else {
                    finish = true;
                    if (callback != null && callback.onActionEnd(this, animIndex))
                        return;
                }
            }
            change = true;
        }
        // Runs on every act that was not cut short; change is true only on ticks that moved to a
        // new frame.
        onAct(delta, animIndex, finish, change, frameIndex, anim.frame.length);
    }

    /**
     * Sends a finished loop to onActEnd and every other tick to onUpdate; subclasses override
     * either hook.
     */
    protected void onAct(float delta, int animIndex, boolean finish, boolean change, int frameIndex, int frameCount) {
        if (finish)
            onActEnd(animIndex, delta);
        else
            onUpdate(delta, animIndex, frameIndex, frameCount, change);
    }

    protected void onUpdate(float delta, int animIndex, int frameIndex, int frameCount, boolean change) {
    }

    protected void onActEnd(int animIndex, float delta) {
    }

    @Override
    public void dispose() {

    }

    /**
     * Axis-aligned box of the last drawn frame in parent coordinates; top is its smallest y and
     * bottom its largest.
     */
    private float right, left;
    private float top, bottom;
    private Texture debugVertex, debugPoint, debugCenter, debugOrigin;

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        Frame frame = anims[animIndex].frame[frameIndex];
        float minX = 0;
        float maxX = 0;
        float minY = 0;
        float maxY = 0;
        // Every part is tinted with the actor colour, which stays set on the batch afterwards.
        batch.setColor(getColor());
        for (int k = 0; k < frame.modulem.length; k++) {
            short[] source = frame.modulem[k];
            short[] offset = frame.v[k];

            Texture tr = textureRegions[source[0]].getTexture();

            // Turns the file's y offset into the part's bottom edge in y-up space. An offset of 10
            // with height 20 gives -30, so the part spans -30 to -10.
            float y = -offset[1] - source[4];
            float[] finalPosition = matrix.mul(offset[0], y);// 求最终位置


            // Each part is cut from its region at source[1] and source[2] past the region's
            // corner. It is scaled and rotated about its own lower-left corner, at the actor
            // position plus its offset passed through matrix.
            batch.draw(tr, getX() + finalPosition[0], getY() + finalPosition[1], 0, 0, source[3], source[4], getScaleX(), getScaleY(), getRotation(), // 采样位置

                    source[1] + textureRegions[source[0]].getRegionX(), textureRegions[source[0]].getRegionY() + source[2], source[3], source[4], false, false);

            // Bounds are gathered in local, untransformed space, the same way as in reSize.
            if (offset[0] < minX)
                minX = offset[0];

            if (offset[0] + source[3] > maxX)
                maxX = offset[0] + source[3];

            // This comparison uses the local y, like the minX test above.
            if (y < minY)
                minY = y;

            if (y + source[4] > maxY)
                maxY = y + source[4];
        }
        rect[0] = minX;
        rect[1] = minY;
        rect[2] = maxX;
        rect[3] = maxY;
        // The size is refreshed on every draw, so it follows frames with different extents.
        setSize(maxX - minX, maxY - minY);
        // Transforms the local box corners and then takes their axis-aligned bounds, so the cached
        // box encloses the scaled and rotated frame.
        vertexs[0] = matrix.mul(rect[0], rect[1]);
        vertexs[1] = matrix.mul(rect[2], rect[1]);
        vertexs[2] = matrix.mul(rect[0], rect[3]);
        vertexs[3] = matrix.mul(rect[2], rect[3]);
        for (int i = 0; i < 4; i++) {
            vertexs[i][0] += getX();
            vertexs[i][1] += getY();
        }

        float minx = vertexs[0][0];
        float maxx = vertexs[0][0];
        float miny = vertexs[0][1];
        float maxy = vertexs[0][1];
        for (int i = 0; i < 4; i++) {
            minx = Math.min(minx, vertexs[i][0]);
            maxx = Math.max(maxx, vertexs[i][0]);

            miny = Math.min(miny, vertexs[i][1]);
            maxy = Math.max(maxy, vertexs[i][1]);
        }
        left = minx;
        right = maxx;
        top = miny;
        bottom = maxy;
        // Debug markers: the box corners, the transformed rect corners, the actor position and the
        // box centre.
        if (debug) {
            batch.draw(debugPoint, minx, miny);
            batch.draw(debugPoint, minx, maxy);
            batch.draw(debugPoint, maxx, miny);
            batch.draw(debugPoint, maxx, maxy);

            for (float[] f : vertexs) {
                batch.draw(debugVertex, f[0], f[1]);
            }
            batch.draw(debugOrigin, getX(), getY());
            batch.draw(debugCenter, (left + right) / 2, (top + bottom) / 2);
        }
        super.draw(batch, parentAlpha);
    }


    private ActionCallback callback;

    /**
     * Notified whenever a loop finishes, before onActEnd would run.
     */
    public interface ActionCallback {
        /**
         * @param subject
         * @param action
         * @return false 继续执行，过后ActionEnd始终执行
         */
        public boolean onActionEnd(ArcticAction subject, int action);

    }

    public int getActionCount() {
        return anims.length;
    }

    public int getAnimIndex() {
        return animIndex;
    }

    public float getBottom() {
        return bottom;
    }

    /**
     * Centre of the box from the last draw, not of the local rect.
     */
    public float getCenterX() {
        return (left + right) / 2;
    }

    public float getCenterY() {
        return (top + bottom) / 2;
    }

    /**
     * Uses the absolute scale, so a mirrored actor still reports a positive height; getSuperHeight
     * gives the unscaled value.
     */
    @Override
    public float getHeight() {
        return super.getHeight() * Math.abs(getScaleY());
    }

    public float getLeft() {
        return left;
    }

    /**
     * Built from the box cached by the last draw, so all four values are zero before the first
     * draw.
     */
    public Rect getRect() {
        return new Rect(left, top, right,bottom);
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
        return top;
    }

    public float[][] getVertexs() {
        return vertexs;
    }

    @Override
    public float getWidth() {
        return super.getWidth() * Math.abs(getScaleX());
    }

    /**
     * Shifts the point by the actor position to compare it with the cached box. Points on the edge
     * miss, and before the first draw nothing hits.
     */
    @Override
    public Actor hit(float x, float y, boolean touchable) {
        if (touchable && getTouchable() == Touchable.enabled) {
            x += this.getX();
            y += this.getY();
            if (x > left && y > top && x < right && y < bottom)
                return this;
        }
        return null;
    }

    /**
     * True whenever the last frame of the current action is showing, not only after a loop has
     * finished.
     */
    public boolean isActionEnd() {
        if (anims[animIndex].frame.length == (frameIndex + 1)) {
            return true;
        }
        return false;
    }

    /**
     * 播放动作
     */

    public void playAction(int animIndex) {
        // An out-of-range index prints an error and leaves the current action playing. A valid
        // index restarts at frame 0 with the full loop count.
        if (animIndex > -1 && animIndex < anims.length) {
            this.animIndex = animIndex;
            frameIndex = 0;
            leftLoop = loop;
            reSize();
        } else
            System.err.println("index不存在");
    }

    private boolean debug = false;

    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }


    /**
     * Also refills leftLoop, so a finished action starts advancing again at once.
     */
    public void setLoopCount(int i) {
        this.loop = i;
        leftLoop = loop;
    }

    /**
     * Rebuilds matrix from the current scale and then applies the rotation, keeping the same order
     * that setScale uses.
     */
    @Override
    public void setRotation(float rotation) {
        matrix.setScale(getScaleX(), getScaleY());
        matrix.postRotation(rotation);
        super.setRotation(rotation);
    }

    @Override
    public void setScale(float scale) {
        setScale(scale, scale);
    }

    /**
     * All scale setters end here, so matrix is rebuilt whenever scale changes. Calling the super
     * setters avoids the overridden setScaleX and setScaleY, which would call back into this
     * method.
     */
    @Override
    public void setScale(float scaleX, float scaleY) {
        matrix.setScale(scaleX, scaleY);
        matrix.postRotation(getRotation());
        super.setScaleX(scaleX);
        super.setScaleY(scaleY);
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
     * Takes effect on the next act; larger values slow the animation.
     */
    public void setSpeed(long delay) {
        this.delay = delay;
    }

    public void walkTo(float x, float y, float acc) {
        walkTo(x, y, acc, null);
    }

    /**
     * Replaces any running walk with a moveTo lasting distance / (100 + acc) seconds, followed by
     * the optional runnable. Example: from (0,0) to (300,400) with acc 0 takes 500 / 100 = 5 s.
     * Moving right sets a negative scaleX and moving left a positive one, and an unchanged x keeps
     * the current facing.
     */
    public void walkTo(float x, float y, float acc, Runnable runnable) {
        if (moveTo != null) {
            removeAction(moveTo);
        }
        float dx = x - this.getX();
        float dy = y - this.getY();
        float t = (float) (Math.sqrt(dx * dx + dy * dy) / (100 + acc));
        RunnableAction r = new RunnableAction();
        if (runnable != null)
            r.setRunnable(runnable);
        moveTo = Actions.sequence(Actions.moveTo(x, y, t), r);
        System.out.println(t);
        addAction(moveTo);
        if (x > this.getX())
            setScaleX(-Math.abs(getScaleX()));
        else if (x < this.getX())
            setScaleX(+Math.abs(getScaleX()));
    }

}
