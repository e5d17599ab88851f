/*
 * Small bubble that floats between its spawn height and 10 units above while idle. When touched
 * while the player is falling, it bounces the player and pops. After 2 s it restores, unless the
 * map's restore property is false.
 */
package com.brilatra.rainbow.diamonds.actors.item;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.maps.MapProperties;
import com.brilatra.rainbow.diamonds.enums.ItemState;
import com.brilatra.rainbow.diamonds.enums.ItemType;
import com.brilatra.rainbow.diamonds.enums.VerticalDirection;
import com.brilatra.rainbow.diamonds.layer.GameLayer;
import com.brilatra.rainbow.diamonds.util.GameConfig;
import com.brilatra.rainbow.diamonds.util.SoundManager;

public class Bubble extends AbstractItem {

	private float BUBBLE_SPEED = 10;
	private boolean restore;
	/**
	 * Shadows the inherited srcY with the same map value.
	 */
	private float srcY;
	private float dstY;
	private VerticalDirection yMoving;

	public Bubble(GameLayer gameLayer, MapProperties properties) {
		super(gameLayer, properties, ItemType.BUBBLE);
		restore = true;
		srcY = Float.valueOf(properties.get("y").toString());
		// The float range tops out 10 units above spawn.
		dstY = srcY + 10;
		yMoving = VerticalDirection.UP;

		if (properties.containsKey("restore")) {
			this.restore = Boolean.valueOf(properties.get("restore").toString());
		}
	}

	@Override
	protected ItemState[] getPossibleStates() {
		return new ItemState[] { ItemState.STAND, ItemState.ACT, ItemState.RESTORE };
	}

	@Override
	public boolean doAction() {
		// Pops only when jumpIfFalling returns true with the configured jump speed; otherwise
		// nothing changes.
		if (getState() == ItemState.STAND && gameLayer.getPlayer().jumpIfFalling(GameConfig.JUMP_SPEED)) {
			setState(ItemState.ACT);
			SoundManager.getInstance().playBubble();
		}
		return false;
	}

	@Override
	public void postUpdate(float delta) {
		if (getState() == ItemState.STAND) {
			if (VerticalDirection.UP == yMoving) {
				// 10 units per second, using the global frame delta rather than the delta
				// argument.
				setY(getY() + BUBBLE_SPEED * Gdx.graphics.getDeltaTime());
				if (getY() > dstY) {
					yMoving = VerticalDirection.DOWN;
				}
			} else {
				setY(getY() - BUBBLE_SPEED * Gdx.graphics.getDeltaTime());
				if (getY() < srcY) {
					yMoving = VerticalDirection.UP;
				}
			}
		} else if (getState() == ItemState.ACT) {
			// With restore false, the bubble stays in ACT for good.
			if (this.animationTime > 2 && restore) {
				this.setState(ItemState.RESTORE);
			}
		} else if (getState() == ItemState.RESTORE && this.currentAnimation.isAnimationFinished(animationTime)) {
			this.setState(ItemState.STAND);
		}
	}

}
