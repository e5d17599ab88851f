/*
 * Runs one level: builds the game layer, HUD and start layer, and adds pause, game over and win
 * overlays on demand, pointing the input processor at whichever of them is in front. Losing shows
 * a game over overlay, and winning shows a win overlay except on the last level of a world, where
 * a cover fades in and the screen is replaced by the finish screen after the last world or by a
 * world-done screen before it. restart replaces the screen with a new one for the same world and
 * level.
 */
package com.brilatra.rainbow.diamonds.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.brilatra.rainbow.diamonds.RainbowDiamondsGame;
import com.brilatra.rainbow.diamonds.ShaderHelper;
import com.brilatra.rainbow.diamonds.enums.GameState;
import com.brilatra.rainbow.diamonds.layer.GameLayer;
import com.brilatra.rainbow.diamonds.layer.ui.GameOverLayer;
import com.brilatra.rainbow.diamonds.layer.ui.HudLayer;
import com.brilatra.rainbow.diamonds.layer.ui.PauseLayer;
import com.brilatra.rainbow.diamonds.layer.ui.StartLayer;
import com.brilatra.rainbow.diamonds.layer.ui.WinLayer;
import com.brilatra.rainbow.diamonds.util.GameConfig;

public class GameScreen extends AbstractScreen {

	private int world;
	private int level;

	private GameLayer gameLayer;
	private HudLayer hud;
	private StartLayer startLayer;
	private PauseLayer pauseLayer;
	private GameOverLayer gameOverLayer;
	private WinLayer winLayer;
	private Image background;
	
	/**
	 * Compared with equality against world and level, so the last world and last level are exactly
	 * 3 and 9.
	 */
	private int MAX_WORLD = 3;
	private int MAX_LEVEL = 9;

	public GameScreen(RainbowDiamondsGame game, int world, int level) {
		super(game, world, level);
	}

	@Override
	protected void initialize(Object... params) {
		// The params are world and level in that order, as passed to super; the casts unbox
		// Integer values.
		this.world = (Integer) params[0];
		this.level = (Integer) params[1];
	}

	@Override
	public void buildStage() {

		// Every actor of this screen draws through the scanline shader, which dispose releases.
		getBatch().setShader(ShaderHelper.createScanlineShader());

		addActor(gameLayer = new GameLayer(this, world, level));
		addActor(hud = new HudLayer(this, gameLayer));
		addActor(startLayer = new StartLayer(this));

		// The HUD receives score and diamond updates from the game layer.
		gameLayer.setScoreListener(hud);
		gameLayer.setDiamondListener(hud);

		// Created up front but added only when the game pauses.
		pauseLayer = new PauseLayer(this);
	}

	@Override
	public void show() {
		super.show();

		// Input goes to the HUD until an overlay takes it over.
		Gdx.input.setInputProcessor(hud);
		gameLayer.show();
		startLayer.show();
	}

	@Override
	public void pause() {
		super.pause();

		gameLayer.pause();

		// The pause overlay is shown only while neither a game over nor a win overlay is on the
		// stage; a non-null overlay with no parent has been removed.
		if ((gameOverLayer == null || gameOverLayer.getParent() == null) && (winLayer == null || winLayer.getParent() == null)) {
			addActor(pauseLayer);
			Gdx.input.setInputProcessor(pauseLayer);
		}
	}

	@Override
	public void resume() {
		super.resume();
	}

	/**
	 * Undoes pause: drops the overlay, resumes the game layer and hands input back to the HUD.
	 */
	public void doResume() {
		pauseLayer.remove();
		gameLayer.resume();

		Gdx.input.setInputProcessor(hud);
	}

	public void showGameOverLayer() {
		// Repeated calls while the overlay is up do nothing, so it is never stacked twice.
		if (gameOverLayer == null || gameOverLayer.getParent() == null) {
			gameLayer.setGameState(GameState.GAME_OVER);

			gameOverLayer = new GameOverLayer(this, gameLayer.getPlayer().isSuperPlayer());
			addActor(gameOverLayer);
			gameOverLayer.restartAnimation();
			Gdx.input.setInputProcessor(gameOverLayer);
		}
	}

	public void showWinLayer() {
		if (level == MAX_LEVEL) {
			// last level of the world: fade out, then finish or close the world
			if (background == null) {
				background = new Image(game.getImageManager().uisheet.findRegion("start_layer_bg"));
				background.setSize(GameConfig.VIEWPORT_W, GameConfig.VIEWPORT_H);
				background.setColor(1f, 1f, 1f, 0f);
				addActor(background);

				background.addAction(Actions.sequence(Actions.fadeIn(5f), Actions.run(new Runnable() {
					@Override
					public void run() {
						// Only after the last world does the finish screen open; any earlier world
						// goes to its world-done screen.
						if (world == MAX_WORLD) {
							game.setScreen(new FinishScreen(game));
						} else {
							game.setScreen(new WorldDoneScreen(game, world));
						}
					}
				})));
			}
		} else {
			// Same guard as the game over overlay: a new win overlay is created only when none is
			// on the stage.
			if (winLayer == null || winLayer.getParent() == null) {
				gameLayer.setGameState(GameState.WIN);
				winLayer = new WinLayer(this, gameLayer.getPlayer().isSuperPlayer());
				addActor(winLayer);
				Gdx.input.setInputProcessor(winLayer);
			}
		}
	}

	public int getWorld() {
		return world;
	}

	public int getLevel() {
		return level;
	}

	public void restart() {
		game.setScreen(new GameScreen(game, world, level));
	}

	public GameLayer getGameLayer() {
		return gameLayer;
	}

	public StartLayer getStartLayer() {
		return startLayer;
	}

	@Override
	public void dispose() {
		// The game layer is released first, then the shader, then the rest through super.
		gameLayer.dispose();
		// The scanline shader set in buildStage is not the batch's own, so disposing the batch
		// leaves it.
		getBatch().getShader().dispose();
		super.dispose();
	}
}
