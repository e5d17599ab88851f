package com.brilatra.rainbow.diamonds.actors.enemy;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.maps.MapProperties;
import com.brilatra.rainbow.diamonds.enums.EnemyState;
import com.brilatra.rainbow.diamonds.enums.EnemyType;
import com.brilatra.rainbow.diamonds.layer.GameLayer;

/**
 * A stationary jumper. While the player is within 160 px horizontally and 260 px vertically, it
 * waits more than 1 s and then leaps straight up at 420 px/s under -520 gravity. It lands back at
 * srcY with its timers cleared. It never moves sideways, so its facing always tracks the player.
 * Leaving range pauses the wait timer without clearing it.
 */
public class Jump_2 extends AbstractEnemy {

	private static final float ACTION_RADIUS_X = 160f;
	private static final float ACTION_RADIUS_Y = 260f;

	private static final float GRAVITY = -520f;
	private static final float JUMP_SPEED_Y = 420f;

	private boolean jumping = false;
	private float waitingTime = 0f;
	private float jumpingTime = 0f;

	public Jump_2(GameLayer gameLayer, MapProperties mapProperties) {
		super(gameLayer, mapProperties, EnemyType.JUMP_2);
	}

	@Override
	public void initialize() {
		super.initialize();
		// This must follow super.initialize, which builds the animations; index 0 is JUMP, now
		// looping at 0.05 s per frame.
		animations[0].setPlayMode(Animation.PlayMode.LOOP);
		animations[0].setFrameDuration(0.05f);
	}

	@Override
	protected EnemyState[] getPossibleStates() {
		return new EnemyState[] { EnemyState.JUMP, EnemyState.DEAD };
	}

	@Override
	protected void postUpdate(float delta) {
		if (jumping) {
			jumpingTime += delta;
			// The apex comes at about 0.81 s, roughly 170 px up, and the jumper is airborne for
			// about 1.6 s.
			speed_y = JUMP_SPEED_Y + jumpingTime * GRAVITY;
			setY(getY() + speed_y * delta);
			// Dropping below srcY ends the jump; the cleared wait timer means the next leap needs
			// another full second in range.
			if (getY() < srcY) {
				jumping = false;
				waitingTime = 0f;
				jumpingTime = 0f;
				setY(srcY);
			}
		} else if (Math.abs(gameLayer.getPlayer().getX() - this.getX()) < ACTION_RADIUS_X
				&& Math.abs(gameLayer.getPlayer().getY() - this.getY()) < ACTION_RADIUS_Y && !jumping) {
			waitingTime += delta;
			if (waitingTime > 1) {
				jumping = true;
			}
		}
	}

	@Override
	public void doAction() {
		gameLayer.getPlayer().hurt();
	}

}
