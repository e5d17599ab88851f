/*
 * Item kinds; each constant's ordinal follows declaration order, so inserting one in the middle
 * renumbers every constant after it.
 */
package com.brilatra.rainbow.diamonds.enums;

public enum ItemType {
	SPRING_0,
	SPRING,
	COIN,
	PLATFORM_1,
	GOAL,
	DIAMOND,
	BUBBLE,
	PLATFORM_2,
	ACTIVATOR,
	BIG_BUBBLE,
	POWER_UP,
	SPIKE,
	LASER_H,
	FLARE,
	FLARE_2,
	LASER_V,
	PLATFORM_3,
	PLATFORM_4,
	PLATFORM_5,
	SNOWBALL,
	ROCK_1,
	ROCK_2,
	ROCK_3,
	ROTATING_SPIKE_0,
	ROTATING_SPIKE_1,
	ROCK_4,
	PLATFORM_6,
	PLATFORM_7;
}
