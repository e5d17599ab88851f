/*
 * Horizontal laser that hurts the player only while in its ACT state. After an optional
 * offset_time delay read from the map object, postUpdate switches it between STAND and ACT each
 * time animationTime passes 2. collide gates the inherited overlap test on ACT, and doAction calls
 * player.hurt().
 */
package com.brilatra.rainbow.diamonds.actors.item;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.maps.MapProperties;
import com.brilatra.rainbow.diamonds.enums.ElementFamily;
import com.brilatra.rainbow.diamonds.enums.ItemState;
import com.brilatra.rainbow.diamonds.enums.ItemType;
import com.brilatra.rainbow.diamonds.layer.GameLayer;

public class LaserH extends AbstractItem {
	private float offset_time = 0.0F;

	public LaserH(final GameLayer gameLayer, final MapProperties properties) {
		super(gameLayer, properties, ItemType.LASER_H);
		hurt = true;
		family = ElementFamily.LASER;
		if (properties.containsKey("offset_time")) {
			// The value is parsed through toString, so a numeric or a text property both work;
			// non-numeric text throws NumberFormatException.
			offset_time = Float.valueOf(properties.get("offset_time").toString());
		}
	}

	@Override
	public void initialize() {
		super.initialize();
		// active laser animation
		animations[1].setPlayMode(Animation.PlayMode.LOOP_PINGPONG);
		animations[1].setFrameDuration(0.05F);
		animations[1].setPlayMode(Animation.PlayMode.LOOP_RANDOM);
	}

	@Override
	protected ItemState[] getPossibleStates() {
		return new ItemState[]{ItemState.STAND, ItemState.ACT};
	}

	@Override
	protected void postUpdate(float delta) {
		if (offset_time > 0F) {
			offset_time -= delta;
			// When the delay runs out, animationTime is zeroed so the first STAND phase is timed
			// from the end of the delay. Example: offset 0.5 with delta 0.3 gives 0.2, then -0.1,
			// then the reset; from the next frame on, the else branch runs.
			if (offset_time < 0F) {
				animationTime = 0F;
			}
		} else {
			if (getState() == ItemState.STAND && animationTime > 2F) {
				setState(ItemState.ACT);
			} else if (getState() == ItemState.ACT && animationTime > 2F) {
				setState(ItemState.STAND);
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
		// In STAND the laser is harmless even when the player overlaps it.
		return (this.getState() == ItemState.ACT) && super.collide();
	}
}
