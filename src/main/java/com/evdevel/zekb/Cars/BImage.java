/*
 * Ties a scene2d Group to a Box2D dynamic box body, at 30 pixels per metre. Each constructor sets
 * the group's size and origin before init builds the body from that size. act then copies the
 * body's position and angle back onto the actor every frame. Subclasses can shift the drawn
 * position through offx and offy, and add rotation through getExtraAngle.
 */
package com.evdevel.zekb.Cars;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.gdxui.Group;
import com.evdevel.gdxui.Image;

public class BImage extends Group {

	public Body body;
	private World world;
	public float offx, offy;
	private float posX, posY, angle;
	private float width, height;

	public BImage(World world, Texture labelTexture, float posX, float posY,
			float angle, float width, float height) {
		setSize(width, height);
		// The origin sits at the centre of the given size.
		setOrigin(getWidth() / 2, getHeight() / 2);
		this.world = world;
		this.posX = posX;
		this.posY = posY;
		this.angle = angle;
		this.width = width;
		this.height = height;
		init();
		// The body is placed by its centre, in metres and radians; posX 60 with width 60 gives x =
		// 3 m.
		body.setTransform((posX + width / 2) / 30f, (posY + height / 2) / 30f,
				(float) (angle * Math.PI / 180));
	}

	public BImage(World world, Drawable drawable) {
		Image img = new Image(drawable);
		// The image is drawn at half its natural size, and the body is built to match that halved
		// size.
		img.setSize(img.getWidth()*0.5f, img.getHeight()*0.5f);
		addActor(img);
		setSize(img.getWidth(), img.getHeight());
		setOrigin(getWidth() / 2, getHeight() / 2);
		this.world = world;
		init();

	}

	public BImage(World world, String labelName, float posX, float posY,
			float angle) {
		setOrigin(getWidth() / 2, getHeight() / 2);
		this.world = world;
		this.posX = posX;
		this.posY = posY;
		this.angle = angle;
		init();
	}

	private void init() {
		BodyDef bodyDef = new BodyDef(); // 描述刚体的属性(位置,类型)
		bodyDef.type = BodyDef.BodyType.DynamicBody; // 描述动态刚体，受力等因素影响
		FixtureDef fd = new FixtureDef(); // 描述刚体的夹具信息，密度、摩擦系数、弹性
		// The mass comes out the same for any size: the box covers w*h/900 square metres, so the
		// mass is 11520.001/900, about 12.8.
		fd.density = 11520.001f / (getWidth() * getHeight());//密度 * (车宽 * 车高) == 质量
		fd.friction = 0.1f;
		fd.restitution = 0.7f; // 弹性
		// 计算物体形状，30像素对应1米
		PolygonShape ps = new PolygonShape();
		ps.setAsBox(getWidth()*0.5f / 30f, getHeight()*0.5f
				/ 30f); // 精灵的宽和高
		fd.shape = ps;
		body = world.createBody(bodyDef);
		body.createFixture(fd); // 为物体加上夹具

		body.setLinearDamping(7);// 设置阻尼 
		body.setAngularDamping(10);
		body.setUserData(this);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		Vector2 posit = body.getPosition();
		// Converts the body's centre in metres back to the actor's lower-left corner in pixels.
		setPosition(posit.x * 30f - getWidth() / 2 + offx, posit.y
				* 30f - getHeight() / 2+offy);
		setRotation((float) (body.getAngle() * 180 / Math.PI) + getExtraAngle());
	}

	protected float getExtraAngle() {
		return 0;
	}

}
