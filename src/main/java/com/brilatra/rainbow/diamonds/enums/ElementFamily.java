/*
 * Two element families, FIRE and LASER, with no data attached.
 */
package com.brilatra.rainbow.diamonds.enums;

public enum ElementFamily {
	FIRE,
	LASER
}
