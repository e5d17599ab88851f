/*
 * Rainbow shield that follows the player, kills any enemy it touches and starts blinking after 12
 * s of animation time, so it ends at about 14.2 s.
 */
package com.brilatra.rainbow.diamonds.actors.powerup;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.brilatra.rainbow.diamonds.actors.enemy.AbstractEnemy;
import com.brilatra.rainbow.diamonds.enums.PowerUpState;
import com.brilatra.rainbow.diamonds.enums.PowerUpType;
import com.brilatra.rainbow.diamonds.layer.GameLayer;

public class ShieldRainbow extends AbstractPowerUp {

	public ShieldRainbow(GameLayer gameLayer) {
		super(gameLayer, PowerUpType.SHIELD_RAINBOW);
		// LOOP replaces the play mode that setAnimations took from the STAND state.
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
		
		if(!blink && animationTime > 16 * 0.75f){
			blink();
		}
	}
	
	@Override
	public boolean collide(AbstractEnemy enemy){
		// Ignores family, so every overlapping enemy counts, unlike the inherited collide.
		return boundingCircle.overlaps(enemy.getBoundingCircle());
	}
	
	@Override
	public void onCollide(AbstractEnemy enemy){
		enemy.dead();
	}
}
