package com.brilatra.rainbow.diamonds.actors.enemy;

import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.brilatra.rainbow.diamonds.enums.EnemyState;
import com.brilatra.rainbow.diamonds.enums.EnemyType;
import com.brilatra.rainbow.diamonds.enums.HorizontalDirection;
import com.brilatra.rainbow.diamonds.layer.GameLayer;
import com.brilatra.rainbow.diamonds.util.SoundManager;

/**
 * When the player is within a certain radius, it tries to keep an attack radius
 * distance until it finds the enough distance from the player, so it launches a projectile.
 * It stops where the ground ends.
 */
public class Thrower_1 extends AbstractEnemy {

	private static float ACTION_RADIUS_X = 180;
	private static float ATTACK_RADIUS = 60;
	
	private static float WALK_SPEED_X = 40;

	private float prepareTime = 0f;
	
	public Thrower_1(GameLayer gameLayer, MapProperties properties) {
		super(gameLayer, properties, EnemyType.THROWER_1);
	}

	@Override
	protected EnemyState[] getPossibleStates() {
		return new EnemyState[] {EnemyState.WALK, EnemyState.PREPARE, EnemyState.DEAD};
	}

	@Override
	protected void postUpdate(float delta) {
		// Outside 180 px horizontally nothing runs, so a PREPARE countdown pauses rather than
		// resets.
		if (Math.abs(gameLayer.getPlayer().getX() - getX()) < ACTION_RADIUS_X){
			if (getState() == EnemyState.WALK){
				// move relative to the radius
				if (Math.abs(gameLayer.getPlayer().getX() - getX()) < ATTACK_RADIUS - 5){
					// close
					if (gameLayer.getPlayer().getX() < getX()){
						speed_x = WALK_SPEED_X;
					} else {
						speed_x = -WALK_SPEED_X;
					}
				} else if (Math.abs(gameLayer.getPlayer().getX() - getX()) > ATTACK_RADIUS + 5){
					// far
					if (gameLayer.getPlayer().getX() < getX()){
						speed_x = -WALK_SPEED_X;
					} else {
						speed_x = WALK_SPEED_X;
					}
				} else {
					// there is a distance margin where it doesn't move
					speed_x = 0;
					setState(EnemyState.PREPARE);
				}
				// check boundaries
				if (canMove()){
					setX(getX() + speed_x * delta);
				} else {
					// stop it
					speed_x = 0;
					setState(EnemyState.PREPARE);
				}
			} else if (getState() == EnemyState.PREPARE){
				prepareTime += delta;
				// Shots come at least 1.75 s of in-range time apart.
				if (prepareTime > 1.75f){
					Thrower_1_Bullet enemy;
					
					// A scaleX of 1 is treated as facing left. A right-facing shot starts from the
					// sprite's horizontal middle.
					if (getScaleX() == 1){ // check sprite face side
						enemy = new Thrower_1_Bullet(gameLayer, HorizontalDirection.LEFT);
						enemy.setPosition(getX(), getY() + 2);
					} else {
						enemy = new Thrower_1_Bullet(gameLayer, HorizontalDirection.RIGHT);
						enemy.setPosition(getX() + getWidth() * .5f, getY() + 2);
					}
					
					enemy.initialize();
					gameLayer.addEnemy(enemy);
					prepareTime = 0f;
					setState(EnemyState.WALK);
					SoundManager.getInstance().playShot();
				}
			}
		}
	}
	
	/**
	 * Probes one pixel below the leading edge in the direction of speed_x. Zero speed or no cell
	 * means it cannot move.
	 */
	private boolean canMove() {
		boolean overGround = false;
		TiledMapTileLayer.Cell c = null;
		if (speed_x < 0){
			c = gameLayer.getGroundCell(getX(), getY() - 1);
		}else if (speed_x > 0){
			c = gameLayer.getGroundCell(getX() + getWidth(), getY() - 1);
		}
		if (c != null){
			overGround = c.getTile().getProperties().containsKey("ground");
		}
		return overGround;
	}
	
	@Override
	public void doAction() {
		gameLayer.getPlayer().hurt();
	}
}
