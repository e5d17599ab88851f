/*
 * Scene2d listener that plays the click sound on touch down and returns false, so it does not
 * claim the touch and gets no matching touchUp.
 */
package com.brilatra.rainbow.diamonds.event;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.brilatra.rainbow.diamonds.util.SoundManager;

public class PlayClickInputListener extends InputListener {

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		SoundManager.getInstance().playClick();
		return false;
	}
	
}
