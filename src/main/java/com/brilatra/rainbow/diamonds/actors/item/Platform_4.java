/*
 * Sinking platform that requires a moveY property and goes down from srcY by |moveY| tiles at
 * most. While the player is its managed item, postUpdate lowers it by MOVING_SPEED per unit of
 * delta and keeps the player on its top edge until it reaches dstY; otherwise it rises back toward
 * srcY three times as fast. collide attaches a falling player who overlaps it with their y above
 * its middle, and detaches a walking player who leaves its horizontal span.
 */
package com.brilatra.rainbow.diamonds.actors.item;

import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.math.Rectangle;
import com.brilatra.rainbow.diamonds.enums.ItemState;
import com.brilatra.rainbow.diamonds.enums.ItemType;
import com.brilatra.rainbow.diamonds.enums.PlayerState;
import com.brilatra.rainbow.diamonds.layer.GameLayer;
import com.brilatra.rainbow.diamonds.util.GameConfig;

public class Platform_4 extends AbstractItem {

	/**
	 * Two tile heights per unit of delta.
	 */
	private static float MOVING_SPEED = GameConfig.TILE_H * 2;

	private float moveY = 0.0F;
	private float dstY = 0.0F;

	public Platform_4(final GameLayer gameLayer, final MapProperties properties) {
		super(gameLayer, properties, ItemType.PLATFORM_4);


		if (properties.containsKey("moveY")) {
			moveY = Float.valueOf(properties.get("moveY").toString());
			// The absolute value makes the sign of moveY irrelevant: 3 and -3 both put dstY three
			// tiles below srcY.
			dstY = srcY - Math.abs(GameConfig.TILE_H * moveY);

		} else {
			// A map object without moveY stops construction here.
			throw new IllegalStateException("Platform_4 items must contain the \"moveY\" attribute");
		}
	}

	@Override
	protected ItemState[] getPossibleStates() {
		return new ItemState[]{ItemState.STAND};
	}

	@Override
	protected void postUpdate(float delta) {

		if ( gameLayer.getPlayer().getManagerItem() == this) {

			// The bound is checked before the step, so the platform can end up to one step below
			// dstY.
			if (getY() > dstY) {
				setY(getY() - MOVING_SPEED * delta);
				gameLayer.getPlayer().setY(getY() + getHeight());
			}
		}
		else {
			if (getY() < srcY) {
				// Returns at three times the sinking speed and may overshoot srcY by one step.
				setY(getY() + MOVING_SPEED * delta * 3);
			}
		}
	}

	@Override
	public boolean doAction() {
		PlayerState pState = gameLayer.getPlayer().getState();

		gameLayer.getPlayer().setY(getY() + getHeight());

		if (PlayerState.JUMP == pState || PlayerState.FALL == pState) {
			// Landing on the platform
			gameLayer.getPlayer().stopFall();
		}

		return false;
	}

	@Override
	public boolean collide() {

		boolean collide = false;

		// The player is over the platform
		if (this == gameLayer.getPlayer().getManagerItem()) {
			if (PlayerState.WALK == gameLayer.getPlayer().getState() || 
				(PlayerState.STAND == gameLayer.getPlayer().getState() && gameLayer.getPlayer().getSpeedX() != 0)) {
			
				// Check if a side collision will occur
				collide = playerCollideHorizontally();
	
				if (!collide) {
					gameLayer.getPlayer().setManagerItem(null);
				}
			}
		}

		// The player is falling onto the platform
		if (gameLayer.getPlayer().isFalling() && super.collide()) {
			// Check top side
			if (gameLayer.getPlayer().getY() > getY() + 0.5F * getHeight()) {
				collide = true;
			}
			else {
				collide = false;
			}
		}

		if (collide) {
			gameLayer.getPlayer().setManagerItem(this);
		}

		return collide;
	}

	/**
	 * Overlap is tested by comparing the player's left edge with the platform's left edge.
	 * Example: platform x 50, width 32; player x 40, width 12, has right edge 52 > 50, so true.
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
