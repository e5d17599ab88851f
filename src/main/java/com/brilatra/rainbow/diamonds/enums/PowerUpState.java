/*
 * Power-up animation states: ACT loops, while STAND and DESTROY play once and stop on their last
 * frame.
 */
package com.brilatra.rainbow.diamonds.enums;

import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;

public enum PowerUpState {
	STAND(PlayMode.NORMAL),
	ACT(PlayMode.LOOP),
    DESTROY(PlayMode.NORMAL);
	
	private PlayMode _playMode;
	
	private PowerUpState(PlayMode playMode) {
		_playMode = playMode;
	}
	
	public PlayMode playMode() { return _playMode; }
}
