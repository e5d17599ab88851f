/*
 * Stationary turret that fires upward while the player is within 200 px horizontally and 100 px
 * vertically. standTime counts one second in STAND, then prepareTime one second in PREPARE, after
 * which it spawns a Thrower_2_Bullet, resets both timers and restarts, so it fires roughly every
 * two seconds. Timers advance only while the player is in range, so leaving pauses the cycle
 * without resetting it.
 */
package com.brilatra.rainbow.diamonds.actors.enemy;

import com.badlogic.gdx.maps.MapProperties;
import com.brilatra.rainbow.diamonds.enums.EnemyState;
import com.brilatra.rainbow.diamonds.enums.EnemyType;
import com.brilatra.rainbow.diamonds.layer.GameLayer;
import com.brilatra.rainbow.diamonds.util.SoundManager;

/**
 * When the player is within a certain radius horizontally and vertically,
 * it periodically launches a projectile upwards.
 */
public class Thrower_2 extends AbstractEnemy {
	/* Configuration */
	private static final float ACTION_RADIUS_X = 200;
	private static final float ACTION_RADIUS_Y = 100;
	
	private float standTime = 0;
	private float prepareTime = 0;
	
	public Thrower_2(GameLayer gameLayer, MapProperties properties) {
		super(gameLayer, properties, EnemyType.THROWER_2);
		canBeHurt = false; // cannot be hurt
	}

	@Override
	protected EnemyState[] getPossibleStates() {
		return new EnemyState[] {EnemyState.STAND, EnemyState.PREPARE};
	}
	
	@Override
	protected void postUpdate(float delta) {
		if (Math.abs(gameLayer.getPlayer().getX() - getX()) < ACTION_RADIUS_X && 
				Math.abs(gameLayer.getPlayer().getY() - getY()) < ACTION_RADIUS_Y){
			if (getState() == EnemyState.STAND){
				standTime += delta;
				if (standTime > 1f){
					setState(EnemyState.PREPARE);
				}
			} else if (getState() == EnemyState.PREPARE){
				prepareTime += delta;
				if (prepareTime > 1f){
					Thrower_2_Bullet enemy = new Thrower_2_Bullet(gameLayer);
					enemy.initialize();
					// The bullet spawns 3 px in from the left edge at the top of the turret, so it
					// starts above the body.
					enemy.setPosition(getX() + 3, getY() + getHeight());
					gameLayer.addEnemy(enemy);
					standTime = 0f;
					prepareTime = 0f;
					setState(EnemyState.STAND);
					SoundManager.getInstance().playShot();
				}
			}
		}
	}
	
	@Override
	public boolean collideWithPlayer() {
		return false; // no collision with the player
	}
	
	@Override
	public void doAction() {
	}
}
