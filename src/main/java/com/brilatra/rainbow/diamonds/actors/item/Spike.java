/*
 * Hazard item that cycles through STAND, ACT and RESTORE on timers, and hurts the player only
 * while it is in ACT. The constructor reads the optional "offset" and "wait" map properties.
 * postUpdate advances the cycle each frame. Both collide and doAction check for ACT, so contact in
 * any other state does nothing.
 */
package com.brilatra.rainbow.diamonds.actors.item;

import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.math.Rectangle;
import com.brilatra.rainbow.diamonds.enums.ItemState;
import com.brilatra.rainbow.diamonds.enums.ItemType;
import com.brilatra.rainbow.diamonds.layer.GameLayer;

public class Spike extends AbstractItem {
	private Rectangle boundingRect;
	private float offset = 0.f;
	private float wait_time = 2f;

	public Spike(GameLayer gameLayer, MapProperties mapProperties) {
		super(gameLayer, mapProperties, ItemType.SPIKE);
		hurt = true;
		
		//Customize wait time
		if (mapProperties.containsKey("offset")) {
			// Initial delay in seconds before the cycle starts. The value is parsed from its
			// string form, so a non-numeric property throws NumberFormatException.
			offset = Float.valueOf(mapProperties.get("offset").toString());
		}
		
		if (mapProperties.containsKey("wait")) {
			// Seconds spent in STAND before switching to ACT; defaults to 2.
			wait_time = Float.valueOf(mapProperties.get("wait").toString());
		}
	}

	@Override
	public void initialize() {
		super.initialize();
		animations[1].setFrameDuration(0.025f);
		animations[2].setFrameDuration(0.025f);

		// The hit box is built here rather than in the constructor, so getBoundingRectangle
		// returns null until initialize runs. It is a fixed 9 by 10 box, shifted 1 unit right of
		// the item's position at that moment.
		boundingRect = new Rectangle();
		boundingRect.x = getX() + 1;
		boundingRect.y = getY();
		boundingRect.width = 9;
		boundingRect.height = 10;
	}

	@Override
	protected ItemState[] getPossibleStates() {
		return new ItemState[] { ItemState.STAND, ItemState.ACT, ItemState.RESTORE };
	}

	@Override
	protected void postUpdate(float delta) {
		// While the offset counts down, animationTime stays at 0. With an offset of 0.5, the STAND
		// wait only starts counting after half a second.
		if (offset > 0.f) {
			offset-=delta;
			animationTime = 0.f;
		} else {
			if (ItemState.STAND == getState() && animationTime > wait_time) {
				setState(ItemState.ACT);
			} else if (ItemState.ACT == getState() && animationTime > 2) {
				setState(ItemState.RESTORE);
			} else if (ItemState.RESTORE == getState() && currentAnimation.isAnimationFinished(animationTime)) {
				setState(ItemState.STAND);
			}
		}
	}

	@Override
	public boolean doAction() {
		if (ItemState.ACT == getState()) {
			gameLayer.getPlayer().hurt();
		}
		return false;
	}

	@Override
	public Rectangle getBoundingRectangle() {
		return boundingRect;
	}

	@Override
	public boolean collide() {
		if (ItemState.ACT != getState()) {
			return false;
		}
		return super.collide();
	}
}
