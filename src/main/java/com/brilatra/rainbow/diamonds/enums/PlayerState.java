/*
 * Player animation states with libGDX play modes; only STAND_BORDER uses LOOP_PINGPONG, running
 * its frames forward then backward, while JUMP, FALL and DEAD play once.
 */
package com.brilatra.rainbow.diamonds.enums;

import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;

public enum PlayerState {
	STAND(PlayMode.LOOP),
	STAND_BORDER(PlayMode.LOOP_PINGPONG),
	WALK(PlayMode.LOOP),
	JUMP(PlayMode.NORMAL),
	FALL(PlayMode.NORMAL),
	CLIMB(PlayMode.LOOP),
    DEAD(PlayMode.NORMAL),
    WIN(PlayMode.LOOP);
	
	private PlayMode playMode;
	
	private PlayerState(PlayMode playMode) {
		this.playMode = playMode;
	}
	
	public PlayMode playMode() { return playMode; }
}
