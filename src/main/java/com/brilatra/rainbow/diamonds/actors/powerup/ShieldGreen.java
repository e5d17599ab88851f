/*
 * Green shield with three animation states that plays STAND, then switches to ACT, and is used up
 * by the first enemy contact it reports.
 */
package com.brilatra.rainbow.diamonds.actors.powerup;

import com.brilatra.rainbow.diamonds.actors.enemy.AbstractEnemy;
import com.brilatra.rainbow.diamonds.enums.PowerUpState;
import com.brilatra.rainbow.diamonds.enums.PowerUpType;
import com.brilatra.rainbow.diamonds.layer.GameLayer;

public class ShieldGreen extends AbstractPowerUp {

	public ShieldGreen(GameLayer gameLayer) {
		super(gameLayer, PowerUpType.SHIELD_GREEN);
	}

	@Override
	protected PowerUpState[] getPossibleStates() {
		return new PowerUpState[]{PowerUpState.STAND, PowerUpState.ACT, PowerUpState.DESTROY};
	}

	@Override
	public void postUpdate(float delta) {
		this.setPosition(gameLayer.getPlayer().getX() - 3f, gameLayer.getPlayer().getY() - 3f);
		
		// Checked every frame; once ACT is set the STAND test fails, so the switch happens only
		// once.
		if(this.getState() == PowerUpState.STAND && currentAnimation.isAnimationFinished(animationTime)){
			setState(PowerUpState.ACT);
		}
	}
	
	@Override
	public boolean collide(AbstractEnemy enemy){
		// Uses sprite rectangles instead of the bounding circle, and reports contact only for
		// enemies whose canBeHurt returns false.
		if(!enemy.canBeHurt()){
			return this.getBoundingRectangle().overlaps(enemy.getBoundingRectangle());
		}else{
			return false;
		}
	}
	
	@Override
	public void onCollide(AbstractEnemy enemy){
		enemy.dead();
		gameLayer.getPlayer().simulateHurt();
		gameLayer.getPlayer().setRecovering();
		destroyed = true;
	}
}
