/*
 * Root libGDX game. create shows a splash screen at once and posts a Loader to run on the render
 * thread. The Loader builds the font, image and message managers, initializes the UI factory and
 * sound singletons, reads the gamepad setting, and then schedules the switch to the menu. Screens
 * reach the managers through the getters, and dispose releases them together.
 */
package com.brilatra.rainbow.diamonds;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Timer;
import com.brilatra.rainbow.diamonds.factory.UIFactory;
import com.brilatra.rainbow.diamonds.manager.DataManager;
import com.brilatra.rainbow.diamonds.manager.FontManager;
import com.brilatra.rainbow.diamonds.manager.ImageManager;
import com.brilatra.rainbow.diamonds.manager.MessagesManager;
import com.brilatra.rainbow.diamonds.screen.MenuScreen;
import com.brilatra.rainbow.diamonds.screen.SplashScreen;
import com.brilatra.rainbow.diamonds.util.GameConfig;
import com.brilatra.rainbow.diamonds.util.SoundManager;

public class RainbowDiamondsGame extends Game {

	private FontManager fontManager;
	private ImageManager imageManager;
	private MessagesManager messagesManager;

	@Override
	public void create() {
		// Catching the back and menu keys keeps the system from acting on them, so screens can
		// handle them instead.
		Gdx.input.setCatchBackKey(true);
		Gdx.input.setCatchMenuKey(true);

		setScreen(new SplashScreen(this));

		// postRunnable runs the Loader on the render thread on a later frame, after the splash
		// screen is set, so loading happens while the splash is already showing.
		Gdx.app.postRunnable(new Loader(this));
	}

	@Override
	public void dispose() {
		imageManager.dispose();
		fontManager.dispose();
		messagesManager.dispose();
		SoundManager.getInstance().dispose();
	}

	/**
	 * @return the fontManager
	 */
	public FontManager getFontManager() {
		// This returns null until Loader has run. Screens created before then must not use
		// the managers.
		return fontManager;
	}

	public ImageManager getImageManager() {
		return imageManager;
	}

	/**
	 * @return the messagesManager
	 */
	public MessagesManager getMessagesManager() {
		return messagesManager;
	}

	/**
	 * Writes straight into the outer game's manager fields, so the getters return null until run
	 * has finished.
	 */
	private class Loader implements Runnable {
		private RainbowDiamondsGame game;

		public Loader(RainbowDiamondsGame game) {
			super();
			this.game = game;
		}

		/* (non-Javadoc)
		 * @see java.lang.Runnable#run()
		 */
		@Override
		public void run() {
			long start_time = System.currentTimeMillis();

			game.fontManager = new FontManager();
			game.fontManager.initialize();

			game.imageManager = new ImageManager();
			game.imageManager.loadAtlas();

			game.messagesManager = new MessagesManager();
			game.messagesManager.initialize();

			// Comes after the three managers are assigned, because the factory receives the game
			// whose managers must already exist.
			UIFactory.getInstance().initialize(game);

			SoundManager.getInstance().initialize();

			// The stored gamepad choice is read only when gamepad support is enabled in the
			// config; otherwise useGamepad keeps its current value.
			if (GameConfig.supportGamepad) {
				GameConfig.useGamepad = DataManager.isGamepadMode();
			}

			long elapsed_time = System.currentTimeMillis() - start_time;

			// Keep the splash screen visible for at least 4 seconds
			float timeToWait = (4000L - elapsed_time) / 1000.0f;
			if (timeToWait < 0.0f) {
				timeToWait = 0.0f;
			}
			// Timer.schedule takes its delay in seconds. When the task fires, it replaces the
			// splash with the menu screen.
			Timer.schedule(new Timer.Task() {
				@Override
				public void run() {
					game.setScreen(new MenuScreen(game));
				}
			}, timeToWait);
		}
	}
}
