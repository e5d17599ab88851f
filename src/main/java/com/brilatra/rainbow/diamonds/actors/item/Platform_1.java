/*
 * Moving platform that moves back and forth between srcX..dstX and/or srcY..dstY at
 * GameConfig.PLATFORM_SPEED, ranges set by the moveX/moveY map properties in tiles. collide
 * decides when the player lands on it or walks off it and records the result with
 * player.setManagerItem. postUpdate moves the platform and moves its managed player by the same
 * step. doAction snaps the player to the platform's top and ends a jump or fall. prevPlayerY
 * carries the player's y from one collide call to the next, so a landing can be detected when the
 * top edge is crossed between frames.
 */
package com.brilatra.rainbow.diamonds.actors.item;

import com.badlogic.gdx.maps.MapProperties;
import com.brilatra.rainbow.diamonds.actors.PlayerOne;
import com.brilatra.rainbow.diamonds.enums.HorizontalDirection;
import com.brilatra.rainbow.diamonds.enums.ItemState;
import com.brilatra.rainbow.diamonds.enums.ItemType;
import com.brilatra.rainbow.diamonds.enums.PlayerState;
import com.brilatra.rainbow.diamonds.enums.VerticalDirection;
import com.brilatra.rainbow.diamonds.layer.GameLayer;
import com.brilatra.rainbow.diamonds.util.CollisionHelper;
import com.brilatra.rainbow.diamonds.util.GameConfig;

public class Platform_1 extends AbstractItem {
	private HorizontalDirection xMoving = HorizontalDirection.NONE;
	private VerticalDirection yMoving = VerticalDirection.NONE;

	/**
	 * prevPlayerY is the player's y at the end of the previous collide call; nextPlayerY is the
	 * value in the current one.
	 */
	private float prevPlayerY = 0F;
	private float nextPlayerY = 0F;

	private float srcX;
	private float dstX;

	private float srcY;
	private float dstY;

	public Platform_1(final GameLayer gameLayer, final MapProperties properties) {
		super(gameLayer, properties, ItemType.PLATFORM_1);

		srcX = Float.valueOf(properties.get("x").toString());
		dstX = srcX;
		if (properties.containsKey("moveX")) {
			// Example: moveX -2 puts dstX two tiles left of x, and the swap below then makes srcX
			// the left end and dstX the right end.
			dstX += (GameConfig.TILE_W * Float.valueOf(properties.get("moveX").toString()));
			if (srcX > dstX) {
				float tmp = srcX;
				srcX = dstX;
				dstX = tmp;
			}
			// The direction always starts as RIGHT/UP whatever the sign of the move; the end
			// checks in postUpdate turn it around.
			xMoving = HorizontalDirection.RIGHT;
		}

		srcY =  Float.valueOf(properties.get("y").toString());
		dstY = srcY;
		if (properties.containsKey("moveY")) {
			dstY += (GameConfig.TILE_H * Float.valueOf(properties.get("moveY").toString()));
			if (srcY > dstY) {
				float tmp = srcY;
				srcY = dstY;
				dstY = tmp;
			}
			yMoving = VerticalDirection.UP;
		}
	}

	@Override
	protected ItemState[] getPossibleStates() {
		return new ItemState[]{ItemState.STAND};
	}

	@Override
	public boolean collide() {
		boolean collide = false;
		PlayerOne player = gameLayer.getPlayer();

		// Player moving while standing on this platform
		if (this == player.getManagerItem() &&
				(PlayerState.WALK == player.getState() ||
				(PlayerState.STAND == player.getState() && player.getSpeedX() != 0))) {

			// While the player walks on the platform, leaving its horizontal span detaches the
			// player.
			collide = CollisionHelper.collideHorizontally(player.getBoundingRectangle(), getBoundingRectangle());
			if (!collide) {
				player.setManagerItem(null);
			}
		}

		// For the first collision
		if (player.isFalling()) {
			// Check x axis
			collide = CollisionHelper.collideHorizontally(player.getBoundingRectangle(), getBoundingRectangle());

			if (collide) {
				// Either the platform moves down or the player is over the platform
				float topY = getY() + getHeight();

				// The crossing tests catch a landing that a single frame's positions would miss.
				// Example: top 100, player at 98 last call and 103 now gives prev < top < next, so
				// it collides.
				nextPlayerY = player.getY();

				// The platform moves down and the player goes up
				if (prevPlayerY < topY && topY < nextPlayerY) {
					collide = true;
				}
				else {
					// The platform moves up and the player goes down
					if (prevPlayerY > topY && topY > nextPlayerY) {
						collide = true;
					}
					else
					{
						// The platform moves down and the player goes down too
						// Check distance between player and platform
						if (Math.abs(player.getY() - topY) < 5F) {
							collide = true;
						}
						else {
							collide = false;
						}
					}
				}
			}
		}

		// Recorded on every call, colliding or not, so the next call always compares against the
		// previous frame.
		prevPlayerY = player.getY();

		if (collide){
			player.setManagerItem(this);
		}

		return collide;
	}

	@Override
	protected void postUpdate(float delta) {
		boolean playerOnPlatform;
		if (gameLayer.getPlayer().getManagerItem() == this) {
			playerOnPlatform = true;
		} else {
			playerOnPlatform = false;
		}

		// Perform movements
		if (xMoving != HorizontalDirection.NONE) {
			float step = delta * GameConfig.PLATFORM_SPEED;

			if (xMoving == HorizontalDirection.LEFT) {
				step = -step;
			}

			// The platform moves first and the managed player gets the same step, so the player
			// keeps the same place on it.
			setX(getX() + step);

			if (playerOnPlatform) {
				gameLayer.getPlayer().setX(gameLayer.getPlayer().getX() + step);
			}

			// The turn happens only after the platform passes an end, so it can go up to one step
			// beyond srcX or dstX.
			if (xMoving == HorizontalDirection.LEFT && getX() < srcX) {
				xMoving = HorizontalDirection.RIGHT;
			}
			else {
				if (xMoving == HorizontalDirection.RIGHT && getX() > dstX) {
					xMoving = HorizontalDirection.LEFT;
				}
			}
		}

		if (yMoving != VerticalDirection.NONE) {
			float step = delta * GameConfig.PLATFORM_SPEED;

			if (yMoving == VerticalDirection.DOWN) {
				// Same as step = -step.
				step =- step;
			}

			setY(getY() + step);

			if (playerOnPlatform) {
				gameLayer.getPlayer().setY(gameLayer.getPlayer().getY() + step);
			}

			if (yMoving == VerticalDirection.DOWN && getY() < srcY) {
				yMoving = VerticalDirection.UP;
			}
			else {
				if (yMoving == VerticalDirection.UP && getY() > dstY) {
					yMoving = VerticalDirection.DOWN;
				}
			}
		}
	}

	@Override
	public boolean doAction() {
		PlayerState pState = gameLayer.getPlayer().getState();

		// The player is always put on the top edge; only a jump or fall is ended, so a walking
		// player keeps walking.
		gameLayer.getPlayer().setY(getY() + getHeight());

		if (PlayerState.JUMP == pState || PlayerState.FALL == pState) {
			gameLayer.getPlayer().stopFall();
		}

		return false;
	}

}
