/*
 * Rings power-up that mirrors the player's position, loops its animation at 0.05 s per frame and
 * begins the closing blink once animation time passes 8 s.
 */
package com.brilatra.rainbow.diamonds.actors.powerup;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.brilatra.rainbow.diamonds.actors.enemy.AbstractEnemy;
import com.brilatra.rainbow.diamonds.enums.PowerUpState;
import com.brilatra.rainbow.diamonds.enums.PowerUpType;
import com.brilatra.rainbow.diamonds.layer.GameLayer;

public class Rings extends AbstractPowerUp {

	public Rings(GameLayer gameLayer) {
		super(gameLayer, PowerUpType.RINGS);
		currentAnimation.setPlayMode(Animation.PlayMode.LOOP);
		currentAnimation.setFrameDuration(0.05f);
	}

	@Override
	protected PowerUpState[] getPossibleStates() {
		return new PowerUpState[]{PowerUpState.STAND};
	}

	@Override
	public void postUpdate(float delta) {
		this.setPosition(gameLayer.getPlayer().getX() - 3f, gameLayer.getPlayer().getY() - 3f);
		
		if(!blink && animationTime > 16 * 0.5f){
			blink();
		}
	}
	
	@Override
	public void onCollide(AbstractEnemy enemy) {
		// Contact reported by the inherited family check ends with the enemy's dead() call.
		enemy.dead();
	}
}
