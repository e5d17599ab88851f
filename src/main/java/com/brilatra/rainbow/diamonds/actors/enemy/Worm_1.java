/*
 * Crawls toward the player along its platform. Each frame it moves toward the player at 30 px/s
 * when the player is within 100 px on both axes and more than 5 px away horizontally. It only
 * moves if canMove finds a ground-tagged cell under its leading edge. Touching it hurts the
 * player.
 */
package com.brilatra.rainbow.diamonds.actors.enemy;

import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.brilatra.rainbow.diamonds.enums.EnemyState;
import com.brilatra.rainbow.diamonds.enums.EnemyType;
import com.brilatra.rainbow.diamonds.layer.GameLayer;

/**
 * Follows the player horizontally only when close, without leaving the ground.
 */
public class Worm_1 extends AbstractEnemy {

	private static final float ACTION_RADIOUS = 100; // pixels
	private static final float WORM_SPEED = 30;

	public Worm_1(GameLayer gameLayer, MapProperties properties) {
		super(gameLayer, properties, EnemyType.WORM_1);
	}
	
	@Override
	public void initialize() {
		super.initialize();
		setState(EnemyState.WALK);
	}

	@Override
	protected EnemyState[] getPossibleStates() {
		return new EnemyState[] {EnemyState.WALK, EnemyState.DEAD};
	}

	@Override
	public void postUpdate(float delta) {
		if ((Math.abs(gameLayer.getPlayer().getX() - getX()) < ACTION_RADIOUS) &&
			(Math.abs(gameLayer.getPlayer().getY() - getY()) < ACTION_RADIOUS) &&
			Math.abs(gameLayer.getPlayer().getX() - getX()) > 5){ // stops when almost aligned with the player
			if (gameLayer.getPlayer().getX() < getX()){
				// speed_x holds this frame's displacement, not a per-second speed, because delta
				// is applied here. At 1/60 s it is 0.5 px, which is added to X directly below.
				speed_x = -WORM_SPEED * delta;
			} else {
				speed_x = WORM_SPEED * delta;
			}
			// check ground ahead
			if (canMove()){
				setX(getX() + speed_x);
			}			
		}
	}
	
	private boolean canMove() {		
		TiledMapTileLayer.Cell cell = null;
		if (speed_x < 0)
			cell = gameLayer.getGroundCell(getX(), getY() - 1);
		else if (speed_x > 0)
			cell = gameLayer.getGroundCell(getX() + getWidth(), getY() - 1);
		// The probe is 1 px below the leading corner. A missing cell counts as no ground, so the
		// worm halts at ledges and gaps.
		return cell == null ? false : cell.getTile().getProperties().containsKey("ground");
	}

	@Override
	public void doAction() {
		gameLayer.getPlayer().hurt();
	}
}
