/*
 * A platform that sinks while the player rides it, then turns harmful at the bottom. While the
 * player's manager item is this platform, it drops toward dstY and carries the player down. At
 * dstY it switches to ACT and starts flares. Once the ACT animation ends, it hurts the player on
 * each update unless the player holds a FIRE-family power-up. When the player leaves, it rises at
 * triple speed, plays RESTORE and returns to STAND; collide() is what attaches and detaches the
 * player.
 */
package com.brilatra.rainbow.diamonds.actors.item;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.math.Rectangle;
import com.brilatra.rainbow.diamonds.enums.ElementFamily;
import com.brilatra.rainbow.diamonds.enums.ItemState;
import com.brilatra.rainbow.diamonds.enums.ItemType;
import com.brilatra.rainbow.diamonds.enums.PlayerState;
import com.brilatra.rainbow.diamonds.layer.GameLayer;
import com.brilatra.rainbow.diamonds.util.GameConfig;
import com.brilatra.rainbow.diamonds.util.ParticleGenerator;
import com.brilatra.rainbow.diamonds.util.ParticlesHelper;

public class Platform_5 extends AbstractItem {
	/**
	 * Distance moved per second, two tiles; postUpdate scales it by delta.
	 */
	private static float MOVING_SPEED = GameConfig.TILE_H * 2f;
	private ParticleGenerator flareGenerator;
	private float moveY = 0f;
	private float dstY = 0f;

	public Platform_5(GameLayer gameLayer, MapProperties mapProperties) {
		super(gameLayer, mapProperties, ItemType.PLATFORM_5);

		// A map object without moveY fails at construction time, not during play.
		if (!mapProperties.containsKey("moveY"))
			throw new IllegalStateException("Platform_5 items must contain the \"moveY\" attribute");
		moveY = Float.valueOf(mapProperties.get("moveY").toString());
		// Math.abs makes the platform always sink, whatever the sign of moveY: moveY = -3 or 3
		// both give dstY = srcY - 3 * TILE_H.
		dstY = srcY - Math.abs(GameConfig.TILE_H * moveY);
	}

	@Override
	public void initialize() {
		super.initialize();

		// Created here rather than in the constructor, so postUpdate and draw need initialize() to
		// have run first.
		flareGenerator = ParticlesHelper.createFlareParticlesGenerator(this);
		flareGenerator.setActive(false);
		flareGenerator.setWaitTime(0.5f);
	}

	@Override
	protected ItemState[] getPossibleStates() {
		return new ItemState[] { ItemState.STAND, ItemState.ACT, ItemState.RESTORE };
	}

	@Override
	protected void postUpdate(float delta) {
		flareGenerator.update(delta);

		if (gameLayer.getPlayer().getManagerItem() == this) {
			// No clamp to dstY, so the last step can overshoot it by up to MOVING_SPEED * delta.
			if (getY() > dstY) {
				setY(getY() - MOVING_SPEED * delta);

				// Keep the player on top of the platform while it moves down
				gameLayer.getPlayer().setY(getY() + getHeight());
			} else if (getState() != ItemState.ACT) {
				setState(ItemState.ACT);
				flareGenerator.setActive(true);
			} else if (getState() == ItemState.ACT
					&& currentAnimation.isAnimationFinished(animationTime)
					&& (!gameLayer.getPlayer().hasPowerUp() || gameLayer.getPlayer().getPowerUp().getFamily() != ElementFamily.FIRE)) {
				// This branch holds on every frame after the ACT animation has finished, so hurt()
				// is called once per update for as long as the player stays.
				gameLayer.getPlayer().hurt();
			}
		} else {
			if (getY() < srcY) {
				// Rises at three times the sinking speed (six tiles per second), again with no
				// clamp at srcY.
				setY(getY() + MOVING_SPEED * delta * 3);
			}

			if (getState() == ItemState.ACT) {
				// ACT becomes RESTORE on the first update without the player; RESTORE only becomes
				// STAND once its animation has finished.
				setState(ItemState.RESTORE);
			} else if (getState() == ItemState.RESTORE && currentAnimation.isAnimationFinished(animationTime)) {
				setState(ItemState.STAND);
			}

			flareGenerator.setActive(false);
		}
		
		flareGenerator.setPosition(getX(), getY());
	}

	@Override
	public boolean doAction() {
		PlayerState pState = gameLayer.getPlayer().getState();

		// Align the player with the platform and stop the falling behavior
		gameLayer.getPlayer().setY(getY() + getHeight());
		// The player is snapped to the top in every state, but stopFall() is only called for JUMP
		// or FALL.
		if (PlayerState.JUMP == pState || PlayerState.FALL == pState) {
			gameLayer.getPlayer().stopFall();
		}

		return false;
	}

	@Override
	public boolean collide() {
		boolean collide = false;

		if (this == gameLayer.getPlayer().getManagerItem()) {
			if (PlayerState.WALK == gameLayer.getPlayer().getState()
					|| PlayerState.STAND == gameLayer.getPlayer().getState()
							&& gameLayer.getPlayer().getSpeedX() != 0) {
				collide = playerCollideHorizontally();

				if (!collide) {
					// Walking off either edge releases the player, so postUpdate stops carrying
					// them and the platform starts to rise.
					gameLayer.getPlayer().setManagerItem(null);
				}
			}
		}

		// To avoid wrong grabbing of the player when moving up on the platform
		if (gameLayer.getPlayer().isFalling()) {
			if (super.collide()) {
				// A falling player only lands if their y is above the platform's vertical
				// midpoint; hitting the lower half from below returns false.
				if (gameLayer.getPlayer().getY() > getY() + getHeight() * 0.5f) {
					collide = true;
				} else {
					collide = false;
				}
			}
		}

		if (collide) {
			gameLayer.getPlayer().setManagerItem(this);
		}

		return collide;
	}

	/**
	 * Horizontal overlap test. If the player's left edge is left of the platform, their right edge
	 * must pass the platform's left edge; otherwise their left edge must be before the platform's
	 * right edge.
	 */
	private boolean playerCollideHorizontally() {
		Rectangle playerRect = gameLayer.getPlayer().getBoundingRectangle();
		boolean collide;

		if (playerRect.x < getX()) {
			if (playerRect.x + playerRect.width > getX()) {
				collide = true;
			} else {
				collide = false;
			}
		} else {
			if (playerRect.x < getX() + getWidth()) {
				collide = true;
			} else {
				collide = false;
			}
		}

		return collide;
	}

	@Override
	public void draw(Batch batch) {
		super.draw(batch);
		flareGenerator.draw(batch);
	}

}
