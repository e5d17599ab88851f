/*
 * A falling-rock hazard with a state cycle. STAND waits for the player to come below the rock
 * within range. PREPARE shakes it for 1.2 s. ACT drops it under gravity until it reaches a ground
 * or floor tile, hurting the player on contact. DESTROY waits until the player is more than a
 * viewport width away, then resets it to its source position and STAND.
 */
package com.brilatra.rainbow.diamonds.actors.item;

import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.brilatra.rainbow.diamonds.actors.PlayerOne;
import com.brilatra.rainbow.diamonds.enums.HorizontalDirection;
import com.brilatra.rainbow.diamonds.enums.ItemState;
import com.brilatra.rainbow.diamonds.enums.ItemType;
import com.brilatra.rainbow.diamonds.layer.GameLayer;
import com.brilatra.rainbow.diamonds.util.GameConfig;
import com.brilatra.rainbow.diamonds.util.SoundManager;

public class Rock1 extends AbstractItem {
	/**
	 * Trigger range: four tiles horizontally, and one viewport height vertically.
	 */
	private static float ACTION_RADIUS_X = GameConfig.TILE_W * 4f;
	private static float ACTION_RADIUS_Y = GameConfig.VIEWPORT_H;
	private static float GRAVITY = GameConfig.TILE_H * 10;
	private HorizontalDirection hDirection = HorizontalDirection.RIGHT;
	private float speed_y = 0;
	private float shake_time = 0f;

	public Rock1(GameLayer gameLayer, MapProperties mapProperties) {
		super(gameLayer, mapProperties, ItemType.ROCK_1);

		hurt = true;
	}

	@Override
	protected ItemState[] getPossibleStates() {
		return new ItemState[] { ItemState.STAND, ItemState.PREPARE, ItemState.ACT, ItemState.DESTROY };
	}

	@Override
	protected void postUpdate(float delta) {
		if (getState() == ItemState.STAND) {
			PlayerOne player = gameLayer.getPlayer();
			// player.getY() < getY() means the player must be below the rock; a player level with
			// or above it never triggers it.
			if (player.getY() < getY() && Math.abs(player.getX() - getX()) < ACTION_RADIUS_X
					&& Math.abs(player.getY() - getY()) < ACTION_RADIUS_Y) {
				setState(ItemState.PREPARE);
			}
		} else {
			if (getState() == ItemState.PREPARE) {
				if (animationTime > 1.2f) {
					// The position is restored first, so a shake offset of srcX + 1 does not carry
					// into the fall.
					setPosition(srcX, srcY);
					setState(ItemState.ACT);
				} else {
					shake_time += delta;
					// Every 0.15 s the x toggles between srcX + 1 and srcX, a one-pixel shake.
					if (shake_time > 0.15f) {
						if (hDirection == HorizontalDirection.RIGHT) {
							setX(srcX + 1f);
							hDirection = HorizontalDirection.LEFT;
						} else {
							setX(srcX);
							hDirection = HorizontalDirection.RIGHT;
						}
						shake_time = 0f;
					}
				}
			} else {
				if (getState() == ItemState.ACT) {
					// Speed is updated before position, so each frame uses the new speed. With
					// GRAVITY at 10 tiles/s², the rock falls at about 10 tiles/s after one second.
					speed_y += GRAVITY * delta;
					setY(getY() - speed_y * delta);
					
					// Check with the ground
					TiledMapTileLayer.Cell cell = gameLayer.getGroundCell(getX(), getY());
					// The rock passes through empty cells and cells lacking a ground or floor
					// property; only the cell at its bottom-left point is tested.
					if (cell != null
							&& (cell.getTile().getProperties().containsKey("ground") || cell.getTile().getProperties()
									.containsKey("floor"))) {
						setState(ItemState.DESTROY);
						
						SoundManager.getInstance().playRockLit();
					}
				} else if (getState() == ItemState.DESTROY) {
					// The reset waits until the player is more than a viewport width away
					// horizontally.
					if (Math.abs(getX()-gameLayer.getPlayer().getX()) > GameConfig.VIEWPORT_W){
						setPosition(srcX, srcY);
						setState(ItemState.STAND);
						// Cleared so the next fall starts from rest and the next shake starts on a
						// full interval.
						speed_y = 0f;
						shake_time = 0f;
					}
				}
			}
		}
	}

	@Override
	public boolean collide() {
		// Only a rock that is falling can collide; resting, shaking or landed rocks are ignored.
		if (getState() == ItemState.ACT) {
			return super.collide();
		} else {
			return false;
		}
	}

	@Override
	public boolean doAction() {
		if (getState() == ItemState.ACT) {
			gameLayer.getPlayer().hurt();
		}

		return false;
	}
}
