/*
 * Patrols a platform. Each frame in WALK it moves RUN_SPEED * delta pixels, then checks just below
 * its leading edge and reverses direction when no ground-tagged cell is found there. Outside WALK
 * it does not move, and touching it hurts the player.
 */
package com.brilatra.rainbow.diamonds.actors.enemy;

import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.brilatra.rainbow.diamonds.enums.EnemyState;
import com.brilatra.rainbow.diamonds.enums.EnemyType;
import com.brilatra.rainbow.diamonds.enums.HorizontalDirection;
import com.brilatra.rainbow.diamonds.layer.GameLayer;

/**
 * Runs in one direction until the ground ends, then turns around.
 */
public class Runner_1 extends AbstractEnemy {
	
	/* Configuration */
	private static final float RUN_SPEED = 100.0f; // pixels per second
	
	private HorizontalDirection hDirection = HorizontalDirection.LEFT;

	public Runner_1(GameLayer gameLayer, MapProperties properties) {
		super(gameLayer, properties, EnemyType.RUNNER_1);
	}

	@Override
	protected EnemyState[] getPossibleStates() {
		return new EnemyState[] {EnemyState.WALK, EnemyState.DEAD};
	}

	@Override
	protected void postUpdate(float delta) {
		// run and turn around when the ground ends
		if (state == EnemyState.WALK && hDirection == HorizontalDirection.RIGHT){
			setX(getX() + RUN_SPEED * delta);
			// check ground
			TiledMapTileLayer.Cell c = gameLayer.getGroundCell(getX() + getWidth(), getY() - 3);
			if (c == null || !c.getTile().getProperties().containsKey("ground")){
				hDirection = HorizontalDirection.LEFT;
			}
		} else if (state == EnemyState.WALK) {
			setX(getX() - RUN_SPEED * delta);
			// check ground
			TiledMapTileLayer.Cell c = gameLayer.getGroundCell(getX(), getY() - 3);
			if (c == null || !c.getTile().getProperties().containsKey("ground")){
				hDirection = HorizontalDirection.RIGHT;
			}
		}
	}

	@Override
	public void doAction() {
		gameLayer.getPlayer().hurt();
	}
}
