/*
 * Thunder shield in the LASER family that follows the player and starts no blink; it keeps the
 * inherited collide, onCollide and onPlayerHurted.
 */
package com.brilatra.rainbow.diamonds.actors.powerup;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.brilatra.rainbow.diamonds.enums.ElementFamily;
import com.brilatra.rainbow.diamonds.enums.PowerUpState;
import com.brilatra.rainbow.diamonds.enums.PowerUpType;
import com.brilatra.rainbow.diamonds.layer.GameLayer;

public class ShieldThunder extends AbstractPowerUp {

	public ShieldThunder(GameLayer gameLayer) {
		super(gameLayer, PowerUpType.SHIELD_THUNDER);
		// LOOP_RANDOM shows a random frame at each 0.05 s step instead of playing frames in order.
		currentAnimation.setPlayMode(Animation.PlayMode.LOOP_RANDOM);
		currentAnimation.setFrameDuration(0.05f);
		this.family = ElementFamily.LASER;
	}

	@Override
	protected PowerUpState[] getPossibleStates() {
		return new PowerUpState[]{PowerUpState.STAND};
	}

	@Override
	public void postUpdate(float delta) {
		this.setPosition(gameLayer.getPlayer().getX() - 3f, gameLayer.getPlayer().getY() - 3f);
	}
}
