/*
 * Enemy kinds; the bullet and drop entries sit beside the enemy types whose names they share.
 */
package com.brilatra.rainbow.diamonds.enums;

public enum EnemyType {
	WORM_1,
	JUMP_1,
	JUMP_2,
	THROWER_1,
	THROWER_1_BULLET,
	RUNNER_1,
	FLYER_1,
	DROPPER_1,
	DROPPER_1_DROP,
	THROWER_2,
	THROWER_2_BULLET,
	THROWER_3,
	THROWER_3_BULLET,
	FISH_1,
	JUMP_4;
}
