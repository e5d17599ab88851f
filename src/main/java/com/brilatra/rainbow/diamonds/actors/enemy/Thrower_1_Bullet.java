/*
 * Straight horizontal projectile spawned by the first thrower. It moves at BULLET_SPEED_X in the
 * direction given at construction and sets itself DEAD once it is more than half a viewport width
 * from the camera centre. Touching it hurts the player, and it cannot be hurt.
 */
package com.brilatra.rainbow.diamonds.actors.enemy;

import com.brilatra.rainbow.diamonds.enums.ElementFamily;
import com.brilatra.rainbow.diamonds.enums.EnemyState;
import com.brilatra.rainbow.diamonds.enums.EnemyType;
import com.brilatra.rainbow.diamonds.enums.HorizontalDirection;
import com.brilatra.rainbow.diamonds.layer.GameLayer;
import com.brilatra.rainbow.diamonds.util.GameConfig;

/**
 * Hurts the player and disappears.
 * Is a projectile from the launcher sprite class.
 */
public class Thrower_1_Bullet extends AbstractEnemy {

	/* Configuration */
	private static final float BULLET_SPEED_X = 80;
	
	private HorizontalDirection horizontalDirection;
	
	public Thrower_1_Bullet(GameLayer gameLayer, HorizontalDirection hDirection) {
		super(gameLayer, null, EnemyType.THROWER_1_BULLET);
		horizontalDirection = hDirection;
		family = ElementFamily.FIRE;
		canBeHurt = false;
		isBullet = true;
		// Mirrors the sprite for rightward shots. updateSpriteDirection is overridden to do
		// nothing, so it leaves this scale unchanged.
		if (hDirection == HorizontalDirection.RIGHT){
			setScale(-1, 1);
		}
	}
	
	@Override
	protected void updateSpriteDirection() {
		// keep original state, so no changes on scale
	}
	
	@Override
	protected EnemyState[] getPossibleStates() {
		return new EnemyState[] {EnemyState.STAND, EnemyState.DEAD};
	}

	@Override
	protected void postUpdate(float delta) {
		if (getState() == EnemyState.STAND){
			if (horizontalDirection == HorizontalDirection.LEFT){
				// At 80 px/s the bullet covers about 1.3 px per frame at 60 frames per second.
				setX(getX() + -BULLET_SPEED_X * delta);
				// check nearest camera view
				if (Math.abs(getX() - gameLayer.getCamera().position.x) > (GameConfig.VIEWPORT_W * .5f)){
					setState(EnemyState.DEAD);
				}
			} else {
				setX(getX() + BULLET_SPEED_X * delta);
				// check nearest camera view
				if (Math.abs(getX() + getWidth() - gameLayer.getCamera().position.x) > (GameConfig.VIEWPORT_W * .5f)){
					setState(EnemyState.DEAD);
				}
			}
		}
	}
	
	@Override
	public void doAction() {
		gameLayer.getPlayer().hurt();
	}
}
