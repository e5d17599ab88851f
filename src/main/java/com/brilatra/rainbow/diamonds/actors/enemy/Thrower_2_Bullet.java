/*
 * Fire projectile launched upward at SPEED_Y that GRAVITY slows each frame until it falls back. It
 * dies on touching a floor-tagged cell or on leaving the camera's vertical half-view, and it hurts
 * the player on contact.
 */
package com.brilatra.rainbow.diamonds.actors.enemy;

import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.brilatra.rainbow.diamonds.enums.ElementFamily;
import com.brilatra.rainbow.diamonds.enums.EnemyState;
import com.brilatra.rainbow.diamonds.enums.EnemyType;
import com.brilatra.rainbow.diamonds.layer.GameLayer;
import com.brilatra.rainbow.diamonds.util.GameConfig;

public class Thrower_2_Bullet extends AbstractEnemy {

	/* Configuration */
	private static final float GRAVITY = -120;
	private static final float SPEED_Y = 140;
	
	public Thrower_2_Bullet(GameLayer gameLayer) {
		super(gameLayer, null, EnemyType.THROWER_2_BULLET);
		speed_y = SPEED_Y;
		family = ElementFamily.FIRE;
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
		// Velocity is updated before position. Starting at 140 up with -120 per second squared, it
		// peaks after about 1.17 s at roughly 82 px above the launch point.
		setY(getY() + speed_y * delta);

		// check ground
		TiledMapTileLayer.Cell c = gameLayer.getGroundCell(getX(), getY());
		if ((c != null && c.getTile().getProperties().containsKey("floor")) ||
				Math.abs(getY() - gameLayer.getCamera().position.y) > (GameConfig.VIEWPORT_H * .5f)){
			setState(EnemyState.DEAD);
		}
	}
	
	@Override
	public void doAction() {
		gameLayer.getPlayer().hurt();
	}
}
