/*
 * Coin with a single animation that runs twice as fast as the default. doAction adds one to the
 * score and returns true. After goToPlayer(), postUpdate steers it toward the player's centre each
 * frame while the player is active.
 */
package com.brilatra.rainbow.diamonds.actors.item;

import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.math.Vector2;
import com.brilatra.rainbow.diamonds.enums.ItemState;
import com.brilatra.rainbow.diamonds.enums.ItemType;
import com.brilatra.rainbow.diamonds.layer.GameLayer;

public class Coin extends AbstractItem {

	private static final float GOING_TO_PLAYER_SPEED = 100;
	private boolean goingToPlayer;

	public Coin(final GameLayer gameLayer, final MapProperties properties) {
		super(gameLayer, properties, ItemType.COIN);
		this.goingToPlayer = false;
	}
	
	@Override
	public void initialize() {
		super.initialize();
		// Half the default 0.15 s frame time.
		this.currentAnimation.setFrameDuration(0.075f);
	}

	@Override
	protected ItemState[] getPossibleStates() {
		return new ItemState[] { ItemState.STAND };
	}

	@Override
	public void postUpdate(final float delta) {
		if (goingToPlayer && gameLayer.getPlayer().isActive()) {
			final Vector2 playerPos = gameLayer.getPlayer().getCenter();
			// Each axis moves by the full step on its own, so travel is faster on a diagonal; e.g.
			// at delta 0.02 it moves 2 units in x and 2 in y.
			final float speed = delta * GOING_TO_PLAYER_SPEED;
			if (playerPos.x > getX()) {
				setX(getX() + speed);
			} else {
				setX(getX() - speed);
			}
			if (playerPos.y > getY()) {
				setY(getY() + speed);
			} else {
				setY(getY() - speed);
			}
			
		}
	}

	@Override
	public boolean doAction() {
		this.gameLayer.increaseScore(1);
		return true;
	}
	
	public void goToPlayer() {
		this.goingToPlayer = true;
	}
	
	public boolean isGoingToPlayer() {
		return this.goingToPlayer;
	}

}
