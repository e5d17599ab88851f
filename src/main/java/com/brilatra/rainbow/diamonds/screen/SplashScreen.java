/*
 * Centres a splash image on the viewport and fades it in over one second. The texture is created
 * in buildStage, which the AbstractScreen constructor calls, and is disposed in hide before the
 * base class posts the stage's own release.
 */
package com.brilatra.rainbow.diamonds.screen;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.brilatra.rainbow.diamonds.RainbowDiamondsGame;
import com.brilatra.rainbow.diamonds.util.GameConfig;

/**
 * Shown while the managers load. It runs before they exist, so it loads its own texture.
 */
public class SplashScreen extends AbstractScreen {
	private Texture splash;

	public SplashScreen(RainbowDiamondsGame game) {
		super(game);
	}

	@Override
	public void buildStage() {
		splash = new Texture("img/splash.png");
		Image logo = new Image(splash);
		// With Align.center the given point is the image's centre, not its lower-left corner.
		logo.setPosition(GameConfig.VIEWPORT_W * 0.5f, GameConfig.VIEWPORT_H * 0.5f, Align.center);
		// Starts fully transparent so the fade-in goes from 0 to 1 alpha.
		logo.setColor(1, 1, 1, 0);
		logo.addAction(Actions.fadeIn(1));
		addActor(logo);
	}

	@Override
	public void hide() {
		// The stage does not own this texture, so releasing the stage would leave it alive.
		splash.dispose();
		super.hide();
	}
}
