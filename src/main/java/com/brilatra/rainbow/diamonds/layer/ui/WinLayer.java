/*
 * Shows the level-complete overlay: a looping win animation of the player, the super variant if
 * requested, above a row of Back, Restart and Next buttons. The constructor hands the superPlayer
 * flag to the parent layer. initialize() reads it back with the owning screen, and buildStage()
 * depends on both values already being set. Each button changes the game's screen on touch down.
 * The back key is routed through the Back button's listener, and gamepad focus moves over the
 * three buttons from left to right, starting on Next.
 */
package com.brilatra.rainbow.diamonds.layer.ui;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.brilatra.rainbow.diamonds.actors.AnimatedActor;
import com.brilatra.rainbow.diamonds.manager.ImageManager;
import com.brilatra.rainbow.diamonds.screen.GameScreen;
import com.brilatra.rainbow.diamonds.screen.StageSelectScreen;
import com.brilatra.rainbow.diamonds.screen.WorldSelectScreen;
import com.brilatra.rainbow.diamonds.util.GameConfig;
import com.brilatra.rainbow.diamonds.util.SoundManager;


public class WinLayer extends AbstractFosusableWidgetLayer {
	private GameScreen gameScreen;
	private ImageButton btnBack, btnRestart, btnNext;
	private AnimatedActor player;
	private boolean superPlayer;

	public WinLayer(GameScreen gameScreen, boolean superPlayer) {
		super(gameScreen.getGame(), gameScreen, gameScreen.getGame().getMessagesManager().get("win.message"), superPlayer);
	}

	@Override
	public void initialize(Object... params) {
		// params[0] is the superPlayer argument the constructor passed to super; it is unboxed
		// from Boolean.
		superPlayer = (Boolean) params[0];
		// The inherited stage field holds the GameScreen passed to the constructor, so this cast
		// recovers it.
		gameScreen = (GameScreen) stage;
	}

	@Override
	protected void buildStage() {
		ImageManager textures = gameScreen.getGame().getImageManager();

		player = new AnimatedActor(textures.spritesheet, superPlayer ? "player_super_win" : "player_win", Animation.PlayMode.LOOP);
		player.setScale(2f);
		player.setAnimationFrameDuration(0.075f);
		// Align.right puts the animation's right-middle point at the view centre, leaving it just
		// left of centre.
		player.setPosition(GameConfig.VIEWPORT_W * .5f, GameConfig.VIEWPORT_H * .5f, Align.right);
		addActor(player);

		btnRestart = new ImageButton(new TextureRegionDrawable(textures.uisheet.findRegion("button_restart")));
		// Restart anchors the row at half width and 30% height; Back and Next are placed relative
		// to it.
		btnRestart.setPosition(gameScreen.getViewport().getWorldWidth() * .5f, gameScreen.getViewport().getWorldHeight() * .3f, Align.center);
		addActor(btnRestart);

		btnBack = new ImageButton(new TextureRegionDrawable(textures.uisheet.findRegion("button_back")));
		// Back's bottom-right corner sits one BUTTON_MARGIN left of Restart's left edge, on the
		// same baseline.
		btnBack.setPosition(btnRestart.getX() - GameConfig.BUTTON_MARGIN, btnRestart.getY(), Align.bottomRight);
		addActor(btnBack);

		btnNext = new ImageButton(new TextureRegionDrawable(textures.uisheet.findRegion("button_next")));
		btnNext.setPosition(btnRestart.getX(Align.right) + GameConfig.BUTTON_MARGIN, btnRestart.getY(), Align.bottomLeft);
		addActor(btnNext);

		initListeners();
	}

	private void initListeners() {
		btnBack.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				SoundManager.getInstance().playClick();

				gameScreen.getGame().setScreen(new StageSelectScreen(gameScreen.getGame(), gameScreen.getWorld()));

				// Returning false means the screen switch happens on press and no touchUp follows.
				return false;
			}
		});
		btnRestart.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				SoundManager.getInstance().playClick();

				gameScreen.getGame().setScreen(new GameScreen(gameScreen.getGame(), gameScreen.getWorld(), gameScreen.getLevel()));

				return false;
			}
		});
		btnNext.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				SoundManager.getInstance().playClick();

				// Levels are zero-based with 9 as the last, so level 8 leads to level 9, and level
				// 9 returns to world selection.
				if (gameScreen.getLevel() < 9) {
					game.setScreen(new GameScreen(game, gameScreen.getWorld(), gameScreen.getLevel() + 1));
				} else {
					game.setScreen(new WorldSelectScreen(game));
				}

				return false;
			}
		});
	}

	public void restartAnimation() {
		player.restart();
	}

	@Override
	protected void configureFocusGrid() {
		// The first index is the horizontal position, so the columns follow the on-screen order
		// Back, Restart, Next.
		focusGrid = new WidgetGroup[3][1];
		focusGrid[0][0] = btnBack;
		focusGrid[1][0] = btnRestart;
		focusGrid[2][0] = btnNext;

		// Column 2 makes Next the initially focused button.
		focus_x = 2;
	}

	@Override
	protected void onBackPressed() {
		// A synthetic touchDown reuses the Back button's listener, which plays its own click, so
		// the back key follows the same path.
		InputEvent touchEvent = new InputEvent();
		// The touchDown type is what makes InputListener dispatch this event to the Back
		// listener's touchDown.
		touchEvent.setType(InputEvent.Type.touchDown);
		btnBack.fire(touchEvent);
	}
}
