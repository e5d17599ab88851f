/*
 * Timed platform that, after an optional offset delay, cycles STAND for 3, ACT for 2, then RESTORE
 * until that animation finishes, then STAND again. Only in STAND can a falling player land, by
 * overlapping platformRect; doAction then stops the fall and attaches the player. While the player
 * is attached, postUpdate holds them on the top edge in STAND as long as they overlap
 * horizontally, and detaches them otherwise or in any other state.
 */
package com.brilatra.rainbow.diamonds.actors.item;

import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.math.Rectangle;
import com.brilatra.rainbow.diamonds.enums.ItemState;
import com.brilatra.rainbow.diamonds.enums.ItemType;
import com.brilatra.rainbow.diamonds.layer.GameLayer;

public class Platform_2 extends AbstractItem {

	/**
	 * A 4-unit strip along the top edge, built once from srcX, srcY and the size when the object
	 * is created, so later setX/setY calls do not move it.
	 */
	private Rectangle platformRect = new Rectangle(srcX, srcY + getHeight() - 4, getWidth(), 4);

	private float offset;

	public Platform_2(final GameLayer gameLayer, final MapProperties properties) {
		super(gameLayer, properties, ItemType.PLATFORM_2);
		if (properties.containsKey("offset")) {
			offset = Float.valueOf(properties.get("offset").toString());
		}
	}

	@Override
	protected ItemState[] getPossibleStates() {
		return new ItemState[]{ItemState.STAND, ItemState.ACT, ItemState.RESTORE};
	}

	@Override
	protected void postUpdate(float delta) {
		// Delay the start of the animation cycle
		if (offset > 0) {
			offset -= delta;
			// Holding animationTime at 0 keeps the state timers from starting until the delay is
			// over.
			animationTime = 0;
		}
		else {
			// Player over the platform
			if (this == gameLayer.getPlayer().getManagerItem()) {
				if (getState() == ItemState.STAND) {
					boolean collide = playerCollideHorizontally();
	
					if (collide) {
						gameLayer.getPlayer().setY(getY() + getHeight());
					}
					else {
						gameLayer.getPlayer().setManagerItem(null);
					}
				}
				else {
					// Leaving STAND drops the player, who then falls.
					gameLayer.getPlayer().setManagerItem(null);
				}
			}

			// Initialize the platform when it is restoring
			if (getState() == ItemState.RESTORE && currentAnimation.isAnimationFinished(animationTime)) {
				setState(ItemState.STAND);
			}

			// Change state
			if (ItemState.STAND == getState() && animationTime > 3) {
				setState(ItemState.ACT);
			}
			else if (ItemState.ACT == getState() && animationTime > 2) {
				setState(ItemState.RESTORE);
			}
		}
	}

	@Override
	public boolean doAction() {
		gameLayer.getPlayer().stopFall();
		gameLayer.getPlayer().setManagerItem(this);

		return false;
	}

	@Override
	public boolean collide() {
		boolean collide = false;

		// The platform should be stable
		if (getState() == ItemState.STAND) {
			if (gameLayer.getPlayer().isFalling()) {
				collide = gameLayer.getPlayer().getBoundingRectangle().overlaps(platformRect);
			}
		}

		return collide;
	}

	/**
	 * Example: platform x 50, width 32. A player at x 40, width 12, has right edge 52 > 50, so
	 * true; a player at x 82 fails 82 < 82, so false.
	 */
	private boolean playerCollideHorizontally() {
		Rectangle playerRect = gameLayer.getPlayer().getBoundingRectangle();
		boolean collide;

		if (playerRect.x < getX()) {
			if (playerRect.x + playerRect.width > getX()) {
				collide = true;
			}
			else {
				collide = false;
			}
		}
		else {
			if (playerRect.x < getX() + getWidth()) {
				collide = true;
			}
			else {
				collide = false;
			}
		}
		return collide;
	}
}
