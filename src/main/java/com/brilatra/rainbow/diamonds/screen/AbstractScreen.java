package com.brilatra.rainbow.diamonds.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.brilatra.rainbow.diamonds.RainbowDiamondsGame;
import com.brilatra.rainbow.diamonds.util.GameConfig;

/**
 * Base of every screen: a stage over a VIEWPORT_W x VIEWPORT_H viewport. The constructor stores
 * the game, hands the params to initialize and then builds the stage.
 */
public abstract class AbstractScreen extends Stage implements Screen {

	protected RainbowDiamondsGame game;

	protected AbstractScreen(RainbowDiamondsGame game, Object... params) {
		super(new FitViewport(GameConfig.VIEWPORT_W, GameConfig.VIEWPORT_H));
		this.game = game;
		initialize(params);
		buildStage();
	}

	protected void initialize(Object... params) {
	}

	public abstract void buildStage();

	public RainbowDiamondsGame getGame() {
		return game;
	}

	@Override
	public void show() {
		Gdx.input.setInputProcessor(this);
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		act(delta);
		draw();
	}

	@Override
	public void resize(int width, int height) {
		getViewport().update(width, height, true);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	/**
	 * No screen is shown again once hidden, so it is released here. hide can come from inside this
	 * screen's own act, with its draw still to come, so the release waits for the next frame.
	 */
	@Override
	public void hide() {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				dispose();
			}
		});
	}
}
