package com.brilatra.rainbow.diamonds.actors.enemy;

import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.brilatra.rainbow.diamonds.enums.ElementFamily;
import com.brilatra.rainbow.diamonds.enums.EnemyState;
import com.brilatra.rainbow.diamonds.enums.EnemyType;
import com.brilatra.rainbow.diamonds.layer.GameLayer;
import com.brilatra.rainbow.diamonds.util.GameConfig;

/**
 * A falling FIRE-family bullet with no map properties, created by Dropper_1; contact hurts the
 * player and it cannot be hurt.
 */
public class Dropper_1_Drop extends AbstractEnemy {

	private static final float GRAVITY = -120f;

	public Dropper_1_Drop(GameLayer gameLayer) {
		super(gameLayer, null, EnemyType.DROPPER_1_DROP);
		this.canBeHurt = false;
		this.isBullet = true;
		this.family = ElementFamily.FIRE;
	}

	@Override
	protected EnemyState[] getPossibleStates() {
		return new EnemyState[] { EnemyState.STAND, EnemyState.DEAD };
	}

	@Override
	protected void postUpdate(float delta) {
		// Speed changes by -120 per second, so starting from rest it reaches -120 px/s after 1 s,
		// having fallen about 60 px.
		speed_y += GRAVITY * delta;
		setY(getY() + speed_y * delta);
		TiledMapTileLayer.Cell c = gameLayer.getGroundCell(getX(), getY());
		// && binds tighter than ||, so the drop dies on a "floor" ground cell or when more than
		// half the viewport height from the camera's center, whether or not a cell exists.
		if (c != null && c.getTile().getProperties().containsKey("floor") || (Math.abs(getY() - gameLayer.getCamera().position.y) > GameConfig.VIEWPORT_H * 0.5f)) {
			setState(EnemyState.DEAD);
		}
	}

	@Override
	public void doAction() {
		gameLayer.getPlayer().hurt();
	}

}
