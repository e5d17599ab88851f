/*
 * Vertical laser drawn from three sprite pieces (top, middle, bottom), fixed at 6 units wide, with
 * its height taken from the map object's "height" property, which must be present. Instead of item
 * states it uses the active flag, which after an optional offset_time stays off for wait_time,
 * then on for active_time, and so on. globalTime counts each phase, resets at each switch and also
 * selects the frame of the animated middle while active. initialize must run before draw, because
 * it creates the sprites and lays them out once from the item's position and height.
 */
package com.brilatra.rainbow.diamonds.actors.item;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapProperties;
import com.brilatra.rainbow.diamonds.enums.ElementFamily;
import com.brilatra.rainbow.diamonds.enums.ItemState;
import com.brilatra.rainbow.diamonds.enums.ItemType;
import com.brilatra.rainbow.diamonds.layer.GameLayer;

public class LaserV extends AbstractItem {
	private float offset_time = 0.0F;
	private Sprite top;
	private Sprite top_act;
	private Sprite middle;
	private Sprite middle_act;
	private Animation middle_animation;
	private Sprite bottom;
	private Sprite bottom_act;
	/**
	 * Both phase lengths default to 2 and can be overridden per map object.
	 */
	private float active_time = 2.0F;
	private float wait_time = 2.0F;
	/**
	 * Reset to 0 at each switch, so the middle animation restarts from its first frame in every
	 * active phase.
	 */
	private float globalTime = 0F;

	public LaserV(final GameLayer gameLayer, final MapProperties properties) {
		super(gameLayer, properties, ItemType.LASER_V);
		hurt = true;
		// Starting inactive makes the first phase after the delay last wait_time.
		active = false;
		family = ElementFamily.LASER;
		if (properties.containsKey("offset_time")) {
			offset_time = Float.valueOf(properties.get("offset_time").toString());
		}
		if (properties.containsKey("active_time")) {
			active_time = Float.valueOf(properties.get("active_time").toString());
		}
		if (properties.containsKey("wait_time")) {
			wait_time = Float.valueOf(properties.get("wait_time").toString());
		}
		// fixed width, height taken from the map object
		setSize(6F, Float.valueOf(properties.get("height").toString()));
	}

	@Override
	protected ItemState[] getPossibleStates() {
		return null;
	}

	@Override
	protected void postUpdate(float delta) {
		if (offset_time > 0F) {
			offset_time -= delta;
		} else {
			globalTime += delta;
			// Example: active_time 1.5 with delta 0.016 switches off on the frame where globalTime
			// first exceeds 1.5, about the 94th frame (1.504).
			if (active && globalTime > active_time) {
				active = false;
				globalTime = 0F;
			} else if (active == false && globalTime > wait_time) {
				active = true;
				globalTime = 0F;
			}
		}
	}

	@Override
	public boolean doAction() {
		gameLayer.getPlayer().hurt();
		return false;
	}

	@Override
	public boolean collide() {
		return super.collide();
	}

	@Override
	public void draw(Batch batch) {
		if (active) {
			top_act.draw(batch);
			// The animated middle frame is stretched to the middle_act bounds set in
			// updateSprites, so it fills the whole column between the end pieces.
			batch.draw((TextureRegion) middle_animation.getKeyFrame(globalTime), middle_act.getX(), middle_act.getY(), middle_act.getWidth(), middle_act.getHeight());
			bottom_act.draw(batch);
		} else {
			top.draw(batch);
			middle.draw(batch);
			bottom.draw(batch);
		}
	}

	@Override
	public void initialize() {
		super.initialize();
		TextureAtlas images = gameLayer.getImageManager().items;

		top = new Sprite(images.findRegion("laser_v_top"));
		middle = new Sprite(images.findRegion("laser_v_middle"));
		bottom = new Sprite(images.findRegion("laser_v_bottom"));
		top_act = new Sprite(images.findRegion("laser_v_top_act"));
		middle_act = new Sprite(images.findRegion("laser_v_middle_act"));
		bottom_act = new Sprite(images.findRegion("laser_v_bottom_act"));
		// animated middle section while active
		middle_animation = new Animation(0.05F, images.findRegions("laser_v_middle_act"), Animation.PlayMode.LOOP);
		// position the sprites
		updateSprites();
	}

	/**
	 * Bottom sits at the item's origin, top is flush with the item's top edge and middle fills the
	 * gap. Example: y 0, height 100, 8-unit end pieces put top at 92 and middle at 8, 84 tall. The
	 * active sprites copy these positions.
	 */
	private void updateSprites() {
		bottom.setPosition(getX(), getY());
		top.setPosition(getX(), getY() + getHeight() - top.getHeight());
		middle.setPosition(bottom.getX(), bottom.getY() + bottom.getHeight());
		middle.setSize(middle.getWidth(), top.getY() - middle.getY());
		top_act.setPosition(top.getX(), top.getY());
		bottom_act.setPosition(bottom.getX(), bottom.getY());
		middle_act.setBounds(middle.getX(), middle.getY(), middle.getWidth(), middle.getHeight());
	}
}
