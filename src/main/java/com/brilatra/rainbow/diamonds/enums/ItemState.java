/*
 * Item animation states mapped to libGDX play modes: STAND loops, while PREPARE, ACT, DESTROY and
 * RESTORE play once and hold their last frame.
 */
package com.brilatra.rainbow.diamonds.enums;

import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;

public enum ItemState {
	STAND(PlayMode.LOOP),
	PREPARE(PlayMode.NORMAL),
	ACT(PlayMode.NORMAL),
    DESTROY(PlayMode.NORMAL),
    RESTORE(PlayMode.NORMAL);
	
	private PlayMode _playMode;
	
	private ItemState(PlayMode playMode) {
		_playMode = playMode;
	}
	
	public PlayMode playMode() { return _playMode; }
}
