/*
 * Turret with the same stand-then-prepare cycle as the second thrower, but it launches
 * Thrower_3_Bullet. While the player is within 200 px across and 100 px up or down, one second in
 * STAND and one in PREPARE come before each shot. It cannot be hurt, ignores contact with the
 * player and its doAction does nothing, so only its bullets are dangerous.
 */
package com.brilatra.rainbow.diamonds.actors.enemy;

import com.badlogic.gdx.maps.MapProperties;
import com.brilatra.rainbow.diamonds.enums.EnemyState;
import com.brilatra.rainbow.diamonds.enums.EnemyType;
import com.brilatra.rainbow.diamonds.layer.GameLayer;
import com.brilatra.rainbow.diamonds.util.SoundManager;

public class Thrower_3 extends AbstractEnemy {

	/* Configuration */
	private static final float ACTION_RADIUS_X = 200;
	private static final float ACTION_RADIUS_Y = 100;

	private float standTime = 0;
	private float prepareTime = 0;
	
	public Thrower_3(GameLayer gameLayer, MapProperties properties) {
		super(gameLayer, properties, EnemyType.THROWER_3);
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
				// Switching state does not reset standTime. It is only zeroed after a shot,
				// together with prepareTime.
				if (standTime > 1f){
					setState(EnemyState.PREPARE);
				}
			} else if (getState() == EnemyState.PREPARE){
				prepareTime += delta;
				if (prepareTime > 1f){
					Thrower_3_Bullet enemy = new Thrower_3_Bullet(gameLayer);
					enemy.initialize();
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
