/*
 * Fire shield that sits on the player; its postUpdate starts no blink, so it lasts until
 * destroyed, such as by onPlayerHurted after a hit from a non-fire enemy.
 */
package com.brilatra.rainbow.diamonds.actors.powerup;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.brilatra.rainbow.diamonds.actors.enemy.AbstractEnemy;
import com.brilatra.rainbow.diamonds.enums.ElementFamily;
import com.brilatra.rainbow.diamonds.enums.PowerUpState;
import com.brilatra.rainbow.diamonds.enums.PowerUpType;
import com.brilatra.rainbow.diamonds.layer.GameLayer;

public class ShieldFire extends AbstractPowerUp {

	public ShieldFire(GameLayer gameLayer) {
		super(gameLayer, PowerUpType.SHIELD_FIRE);
		currentAnimation.setPlayMode(Animation.PlayMode.LOOP);
		// With the FIRE family, the inherited collide reports only fire enemies, and onCollide
		// kills them.
		this.family = ElementFamily.FIRE;
	}

	@Override
	protected PowerUpState[] getPossibleStates() {
		return new PowerUpState[]{PowerUpState.STAND};
	}

	@Override
	public void postUpdate(float delta) {
		this.setPosition(gameLayer.getPlayer().getX() - 3f, gameLayer.getPlayer().getY() - 3f);
	}
	
	@Override
	public void onCollide(AbstractEnemy enemy) {
		enemy.dead();
	}
}
