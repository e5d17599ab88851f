/*
 * Power-up kinds: several shield variants, rings, a magnet and a protection bubble.
 */
package com.brilatra.rainbow.diamonds.enums;

public enum PowerUpType {
	SHIELD_GREEN,
	SHIELD_RAINBOW,
	RINGS,
	MAGNET,
	PROTECTION_BUBBLE,
	SHIELD_THUNDER,
	SHIELD_FIRE;
}
