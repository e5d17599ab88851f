/*
 * A stationary dropper that cannot be hurt and never reports player contact. While the player is
 * within 160 px on both axes, it waits 0.5 s in STAND and then switches to PREPARE. After more
 * than 1 s in PREPARE, it spawns a Dropper_1_Drop and returns to STAND with both timers cleared.
 * The timers only advance while the player is in range, so leaving range pauses them but does not
 * clear them.
 */
package com.brilatra.rainbow.diamonds.actors.enemy;

import com.badlogic.gdx.maps.MapProperties;
import com.brilatra.rainbow.diamonds.enums.EnemyState;
import com.brilatra.rainbow.diamonds.enums.EnemyType;
import com.brilatra.rainbow.diamonds.layer.GameLayer;

public class Dropper_1 extends AbstractEnemy {

	private static final float ACTION_RADIUS_X = 160f;
	private static final float ACTION_RADIUS_Y = 160f;

	private float standTime = 0f;
	private float prepareTime = 0;

	public Dropper_1(GameLayer gameLayer, MapProperties mapProperties) {
		super(gameLayer, mapProperties, EnemyType.DROPPER_1);
		this.canBeHurt = false;
	}

	@Override
	protected EnemyState[] getPossibleStates() {
		return new EnemyState[] { EnemyState.STAND, EnemyState.PREPARE };
	}

	@Override
	protected void postUpdate(float delta) {
		if (Math.abs(gameLayer.getPlayer().getX() - this.getX()) < ACTION_RADIUS_X
				&& Math.abs(gameLayer.getPlayer().getY() - this.getY()) < ACTION_RADIUS_Y) {
			if (getState() == EnemyState.STAND) {
				standTime += delta;
				if (standTime > 0.5f) {
					setState(EnemyState.PREPARE);
				}
			} else if (getState() == EnemyState.PREPARE) {
				prepareTime += delta;
				if (prepareTime > 1f) {
					// The drop is initialized before being added so its state and animations exist
					// by its first update; it appears 3 px right of and 3 px below this sprite's
					// corner.
					Dropper_1_Drop drop = new Dropper_1_Drop(gameLayer);
					drop.initialize();
					drop.setPosition(getX() + 3, getY() - 3);
					gameLayer.addEnemy(drop);
					prepareTime = 0f;
					standTime = 0f;
					setState(EnemyState.STAND);
				}
			}
		}
	}

	@Override
	public void doAction() {

	}

	@Override
	public boolean collideWithPlayer() {
		return false;
	}

}
