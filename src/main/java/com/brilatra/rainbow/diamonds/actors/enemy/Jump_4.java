/*
 * Makes an enemy hop toward the player, switching between a grounded state and an airborne one. In
 * JUMP it waits on the ground. When the current animation reports finished and the player is
 * inside the trigger box, jump() picks a direction, sets both velocities and switches to STAND. In
 * STAND, postUpdate moves it, applies gravity and, once a ground-tagged cell lies under it, resets
 * Y to srcY and returns to JUMP.
 */
package com.brilatra.rainbow.diamonds.actors.enemy;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.brilatra.rainbow.diamonds.enums.EnemyState;
import com.brilatra.rainbow.diamonds.enums.EnemyType;
import com.brilatra.rainbow.diamonds.enums.HorizontalDirection;
import com.brilatra.rainbow.diamonds.layer.GameLayer;
import com.brilatra.rainbow.diamonds.util.GameConfig;
import com.brilatra.rainbow.diamonds.util.SoundManager;

/**
 * Jumps towards player from a certain distance. Simple AI.
 */
public class Jump_4 extends AbstractEnemy {

	/* Configuration */

	private static float JUMP_FORCE = 10;
	private static float SPEED_X = 2;

	/**
	 * Counted in tiles. postUpdate scales it by TILE_W and TILE_H, so the trigger box reaches 12
	 * tiles to each side and 12 tiles up and down.
	 */
	private static float ACTION_RADIOUS = 12; // relative to tiles

	private HorizontalDirection hDir = HorizontalDirection.LEFT;

	public Jump_4(GameLayer gameLayer, MapProperties properties) {
		super(gameLayer, properties, EnemyType.JUMP_4);
	}

	@Override
	protected EnemyState[] getPossibleStates() {
		return new EnemyState[] {EnemyState.JUMP, EnemyState.STAND, EnemyState.DEAD};
	}

	@Override
	public void initialize() {
		super.initialize();
		animations[0].setFrameDuration(0.075f); // set configured duration
		animations[0].setPlayMode(Animation.PlayMode.LOOP_PINGPONG);
	}

	@Override
	protected void postUpdate(float delta) {
		if (getState() == EnemyState.JUMP && currentAnimation.isAnimationFinished(elapsedTime) && 
				(ACTION_RADIOUS * GameConfig.TILE_W) > Math.abs(getX() - gameLayer.getPlayer().getX()) &&
				(ACTION_RADIOUS * GameConfig.TILE_H) > Math.abs(getY() - gameLayer.getPlayer().getY())){
			jump();
		}
		if (getState() == EnemyState.STAND){
			setPosition(getX() + speed_x * delta, getY() + speed_y * delta);
			// Velocity changes after the move, so gravity only affects the next frame's step.
			speed_y -= GameConfig.ACCELERATION * delta;
			// check ground
			TiledMapTileLayer.Cell c = gameLayer.getGroundCell(getBottom().x, getY());
			if (c != null && c.getTile().getProperties().containsKey("ground")){		
				// Snapping to srcY sets the landing height to srcY, however far the last step went
				// into the tile.
				setY(srcY);
				setState(EnemyState.JUMP);
			}
		}
	}
	
	private void jump() {
		setJumpHorizontalDirection();
		if (hDir == HorizontalDirection.LEFT){
			speed_x = -SPEED_X * GameConfig.TILE_W;
		} else if (hDir == HorizontalDirection.RIGHT){
			speed_x = SPEED_X * GameConfig.TILE_W;
		} else {
			speed_x = 0;
		}
		// Both speeds are tile counts per second scaled to pixels: 2 tiles sideways and 10 tiles
		// upward. When hDir is NONE, speed_x is 0 and it jumps straight up.
		speed_y = JUMP_FORCE * GameConfig.TILE_H;
		setState(EnemyState.STAND);
		SoundManager.getInstance().playJumpEnemy();
	}

	private void setJumpHorizontalDirection() {
		if (gameLayer.getPlayer().getX() > getX()){
			hDir = HorizontalDirection.RIGHT;
			// check nearest ground
			TiledMapTileLayer.Cell c = gameLayer.getGroundCell(getBottom().x + GameConfig.TILE_W * 3, srcY - 1);
			if (c == null || !c.getTile().getProperties().containsKey("ground")){
				hDir = HorizontalDirection.NONE;
			}
		} else if (gameLayer.getPlayer().getX() < getX()){
			hDir = HorizontalDirection.LEFT;
			// check nearest ground
			TiledMapTileLayer.Cell c = gameLayer.getGroundCell(getBottom().x + GameConfig.TILE_W * -3, srcY - 1);
			if (c == null || !c.getTile().getProperties().containsKey("ground")){
				hDir = HorizontalDirection.NONE;
			}
		} else {
			hDir = HorizontalDirection.NONE;
		}
	}

	@Override
	public void doAction() {
		gameLayer.getPlayer().hurt();
	}
}
