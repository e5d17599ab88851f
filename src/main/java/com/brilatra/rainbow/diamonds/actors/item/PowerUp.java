/*
 * A collectible that grants a power-up. The constructor turns the map's power_up_type string into
 * a PowerUpType. On collection, doAction() builds the matching power-up object, hands it to the
 * player and plays the power-up sound.
 */
package com.brilatra.rainbow.diamonds.actors.item;

import com.badlogic.gdx.maps.MapProperties;
import com.brilatra.rainbow.diamonds.actors.powerup.AbstractPowerUp;
import com.brilatra.rainbow.diamonds.actors.powerup.Magnet;
import com.brilatra.rainbow.diamonds.actors.powerup.ProtectionBubble;
import com.brilatra.rainbow.diamonds.actors.powerup.Rings;
import com.brilatra.rainbow.diamonds.actors.powerup.ShieldFire;
import com.brilatra.rainbow.diamonds.actors.powerup.ShieldGreen;
import com.brilatra.rainbow.diamonds.actors.powerup.ShieldRainbow;
import com.brilatra.rainbow.diamonds.actors.powerup.ShieldThunder;
import com.brilatra.rainbow.diamonds.enums.ItemState;
import com.brilatra.rainbow.diamonds.enums.ItemType;
import com.brilatra.rainbow.diamonds.enums.PowerUpType;
import com.brilatra.rainbow.diamonds.layer.GameLayer;
import com.brilatra.rainbow.diamonds.util.SoundManager;

public class PowerUp extends AbstractItem {
	private PowerUpType powerUpType;

	public PowerUp(GameLayer gameLayer, MapProperties mapProperties) {
		super(gameLayer, mapProperties, ItemType.POWER_UP);

		// Names are matched exactly and are case-sensitive. A name that matches none of the seven
		// leaves powerUpType null.
		String powerUpName = mapProperties.get("power_up_type").toString();
		if ("shield_green".equals(powerUpName)) {
			powerUpType = PowerUpType.SHIELD_GREEN;
		} else if ("shield_rainbow".equals(powerUpName)) {
			powerUpType = PowerUpType.SHIELD_RAINBOW;
		} else if ("rings".equals(powerUpName)) {
			powerUpType = PowerUpType.RINGS;
		} else if ("magnet".equals(powerUpName)) {
			powerUpType = PowerUpType.MAGNET;
		} else if ("protection_bubble".equals(powerUpName)) {
			powerUpType = PowerUpType.PROTECTION_BUBBLE;
		} else if ("thunder_shield".equals(powerUpName)) {
			powerUpType = PowerUpType.SHIELD_THUNDER;
		} else if ("fire_shield".equals(powerUpName)) {
			powerUpType = PowerUpType.SHIELD_FIRE;
		}
	}

	@Override
	public void initialize() {
		super.initialize();

		// Has to follow super.initialize(), which is where currentAnimation is available; it sets
		// 0.05 s per frame.
		currentAnimation.setFrameDuration(.05f);
	}

	@Override
	protected ItemState[] getPossibleStates() {
		return new ItemState[] { ItemState.STAND };
	}

	@Override
	protected void postUpdate(float delta) {
	}

	@Override
	public boolean doAction() {
		AbstractPowerUp powerUp = null;

		// A PowerUpType without a case reaches default with powerUp still null, and that null is
		// passed to setPowerUp.
		switch (powerUpType) {
		case SHIELD_GREEN:
			powerUp = new ShieldGreen(gameLayer);
			break;

		case SHIELD_RAINBOW:
			powerUp = new ShieldRainbow(gameLayer);
			break;

		case RINGS:
			powerUp = new Rings(gameLayer);
			break;

		case MAGNET:
			powerUp = new Magnet(gameLayer);
			break;
			
		case PROTECTION_BUBBLE:
			powerUp = new ProtectionBubble(gameLayer);
			break;
			
		case SHIELD_THUNDER:
			powerUp = new ShieldThunder(gameLayer);
			break;
			
		case SHIELD_FIRE:
			powerUp = new ShieldFire(gameLayer);
			break;

		default:
			break;
		}

		gameLayer.getPlayer().setPowerUp(powerUp);

		SoundManager.getInstance().playPowerup();

		// Returns true, where the platform items in this package return false.
		return true;
	}
}
