/*
 * Enemy animation states, each bound to the libGDX play mode its animation uses: STAND, WALK, FLY
 * and ATTACK loop, and the others play once.
 */
package com.brilatra.rainbow.diamonds.enums;

import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;

public enum EnemyState {
	STAND(PlayMode.LOOP),
	WALK(PlayMode.LOOP),
	JUMP(PlayMode.NORMAL),
	SHOOTING(PlayMode.NORMAL),
    GAME_OVER(PlayMode.NORMAL),
    DEAD(PlayMode.NORMAL),
    FLY(PlayMode.LOOP),
    ATTACK(PlayMode.LOOP),
    PREPARE(PlayMode.NORMAL);
	
	private PlayMode playMode;
	
	private EnemyState(PlayMode playMode) {
		this.playMode = playMode;
	}
	
	public PlayMode playMode() { return playMode; }
}
