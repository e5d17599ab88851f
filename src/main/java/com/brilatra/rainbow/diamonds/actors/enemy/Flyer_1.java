package com.brilatra.rainbow.diamonds.actors.enemy;

import com.badlogic.gdx.maps.MapProperties;
import com.brilatra.rainbow.diamonds.enums.EnemyState;
import com.brilatra.rainbow.diamonds.enums.EnemyType;
import com.brilatra.rainbow.diamonds.layer.GameLayer;

/**
 * A flyer that hovers in FLY until the player is within 180 px horizontally and 80 px vertically,
 * then moves toward the player at 48 px/s. Once within 48 px horizontally it switches to ATTACK.
 * An attack spends 1 s aiming, then dives on a curve: vertical speed starts at -120 and gains 156
 * per second. When the flyer climbs back above srcY, it snaps to srcY and returns to FLY with all
 * attack state cleared.
 */
public class Flyer_1 extends AbstractEnemy {

	private static final float ACTION_RADIUS_X = 180f;
	private static final float ACTION_RADIUS_Y = 80f;

	private static final float FLY_SPEED_X = 48f;

	private static final float ATTACK_RADIUS = 48f;
	private static final float ATTACK_SPEED_X = 72f;
	private static final float ATTACK_SPEED_Y = -120f;
	private static final float ATTACK_INGRAVITY = 156f;

	private boolean targetFixed = false;
	private float attackTime = 0f;
	private float prepareAttackTime = 0f;

	public Flyer_1(GameLayer gameLayer, MapProperties mapProperties) {
		super(gameLayer, mapProperties, EnemyType.FLYER_1);
	}

	@Override
	protected void setAnimations() {
		super.setAnimations();
		// Index 0 is FLY, so only the hover animation runs at 0.1 s per frame.
		animations[0].setFrameDuration(0.1f);
	}

	@Override
	protected EnemyState[] getPossibleStates() {
		return new EnemyState[] { EnemyState.FLY, EnemyState.ATTACK, EnemyState.DEAD };
	}

	@Override
	protected void postUpdate(float delta) {
		if (getState() == EnemyState.FLY) {
			if (Math.abs(getX() - gameLayer.getPlayer().getX()) < ACTION_RADIUS_X
					&& Math.abs(getY() - gameLayer.getPlayer().getY()) < ACTION_RADIUS_Y) {
					// A positive distance means the player is to the right.
					float distance_x = gameLayer.getPlayer().getX() - getX();
					if (distance_x > 0) {
						if (distance_x > ATTACK_RADIUS) {
							speed_x = FLY_SPEED_X;
						} else {
							targetFixed = true;
						}
					} else {
						if (distance_x < -ATTACK_RADIUS) {
							speed_x = -FLY_SPEED_X;
						} else {
							targetFixed = true;
						}
					}
					if (!targetFixed) {
						setX(getX() + speed_x * delta);
					} else {
						setState(EnemyState.ATTACK);
					}
			}
		} else if (getState() == EnemyState.ATTACK) {
			// The flyer stays still while aiming; speed_x only sets the dive direction and the
			// facing.
			if (prepareAttackTime < 1f) {
				prepareAttackTime += delta;
				if (gameLayer.getPlayer().getX() < getX()) {
					speed_x = -ATTACK_SPEED_X;
				} else {
					speed_x = ATTACK_SPEED_X;
				}
			} else {
				attackTime += delta;
				// Vertical speed reaches zero at about 0.77 s, and solving -120t + 78t² = 0 shows
				// the flyer is back at its start height after about 1.54 s.
				speed_y = ATTACK_SPEED_Y + (attackTime * ATTACK_INGRAVITY);
				setPosition(getX() + speed_x * delta, getY() + speed_y * delta);
				// Being above srcY means the dive has finished its climb.
				if (getY() > srcY) {
					attackTime = 0f;
					prepareAttackTime = 0f;
					targetFixed = false;
					setY(srcY);
					setState(EnemyState.FLY);
				}
			}
		}
	}
	
	@Override
	public void doAction() {
		gameLayer.getPlayer().hurt();
	}

}
