/*
 * Magnet power-up that stays on the player and pulls nearby coins toward them. Each postUpdate
 * moves it to the player, scans all items for coins and starts the closing blink once enough
 * animation time has passed.
 */
package com.brilatra.rainbow.diamonds.actors.powerup;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.brilatra.rainbow.diamonds.actors.enemy.AbstractEnemy;
import com.brilatra.rainbow.diamonds.actors.item.AbstractItem;
import com.brilatra.rainbow.diamonds.actors.item.Coin;
import com.brilatra.rainbow.diamonds.enums.PowerUpState;
import com.brilatra.rainbow.diamonds.enums.PowerUpType;
import com.brilatra.rainbow.diamonds.layer.GameLayer;
import com.brilatra.rainbow.diamonds.util.GameConfig;

public class Magnet extends AbstractPowerUp {

	private static final float CLOSER_COINS_DISTANCE = GameConfig.TILE_W * 3f;

	public Magnet(GameLayer gameLayer) {
		super(gameLayer, PowerUpType.MAGNET);
		currentAnimation.setPlayMode(Animation.PlayMode.LOOP);
	}

	@Override
	protected PowerUpState[] getPossibleStates() {
		return new PowerUpState[]{PowerUpState.STAND};
	}

	@Override
	public void postUpdate(float delta) {
		this.setPosition(gameLayer.getPlayer().getX() - 3f, gameLayer.getPlayer().getY() - 3f);
		
		checkCloserCoins();
		
		// 16 * 0.5 gives 8 s of animation time; with the 2.2 s blink the magnet is destroyed after
		// about 10.2 s.
		if(!blink && animationTime > 16 * 0.5f){
			blink();
		}
	}
	
	@Override
	public boolean collide(AbstractEnemy enemy) {
		// Never reports enemy contact, so the magnet affects only coins.
		return false;
	}
	
	private void checkCloserCoins(){
		for(AbstractItem item : gameLayer.getItems()){
			if(item instanceof Coin){
				Coin c = (Coin)item;
				// Coins already heading to the player are skipped; the range is three tiles
				// measured from the player's centre to the coin's x, y position.
				if(!c.isGoingToPlayer() && Math.abs(gameLayer.getPlayer().getCenter().dst(c.getX(), c.getY())) < CLOSER_COINS_DISTANCE){
					c.goToPlayer();
				}
			}
		}
	}
}
