/*
 * Upward-launched projectile with the same arc as the second thrower's bullet: 140 px/s up and
 * -120 px/s² gravity. No element family is set here, and it hurts the player on contact.
 */
package com.brilatra.rainbow.diamonds.actors.enemy;

import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.brilatra.rainbow.diamonds.enums.EnemyState;
import com.brilatra.rainbow.diamonds.enums.EnemyType;
import com.brilatra.rainbow.diamonds.layer.GameLayer;
import com.brilatra.rainbow.diamonds.util.GameConfig;

public class Thrower_3_Bullet extends AbstractEnemy {

	/* Configuration */
	private static final float GRAVITY = -120;
	private static final float SPEED_Y = 140;
	
	public Thrower_3_Bullet(GameLayer gameLayer) {
		super(gameLayer, null, EnemyType.THROWER_3_BULLET);
		speed_y = SPEED_Y;
		canBeHurt = false;
		isBullet = true;
	}
	
	@Override
	protected EnemyState[] getPossibleStates() {
		return new EnemyState[] {EnemyState.STAND, EnemyState.DEAD};
	}

	@Override
	protected void postUpdate(float delta) {
		// rises, then falls. Disappears on the floor or out of the camera view.
		speed_y += GRAVITY * delta;
		setY(getY() + speed_y * delta);

		// The floor and camera checks only run while it falls. Floor-tagged cells it passes while
		// rising, such as those around the launcher's top edge, do not remove it. speed_y turns
		// negative after about 1.17 s.
		if (speed_y < 0){
			// check ground only while falling
			TiledMapTileLayer.Cell c = gameLayer.getGroundCell(getX(), getY());
			if ((c != null && c.getTile().getProperties().containsKey("floor")) ||
					Math.abs(getY() - gameLayer.getCamera().position.y) > (GameConfig.VIEWPORT_H * .5f)){
				setState(EnemyState.DEAD);
			}
		}
	}
	
	@Override
	public void doAction() {
		gameLayer.getPlayer().hurt();
	}
}
