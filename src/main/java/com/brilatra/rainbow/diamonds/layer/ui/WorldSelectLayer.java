/*
 * Builds the world-select menu: an info button that opens the story screen and four planet
 * buttons, each enabled when that world is unlocked. It also shows "select" and "back" hints next
 * to the A and B button images. buildStage() records the highest unlocked world so
 * configureFocusGrid() can start focus on it. On phones it adds an on-screen back button and,
 * where gamepads are supported, a gamepad-mode toggle. When that toggle is released, focus
 * visibility and the hints are refreshed; updateControls() hides the hints on phones outside
 * gamepad mode.
 */
package com.brilatra.rainbow.diamonds.layer.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.brilatra.rainbow.diamonds.event.PlayClickInputListener;
import com.brilatra.rainbow.diamonds.factory.UIFactory;
import com.brilatra.rainbow.diamonds.manager.DataManager;
import com.brilatra.rainbow.diamonds.screen.MenuScreen;
import com.brilatra.rainbow.diamonds.screen.StoryScreen;
import com.brilatra.rainbow.diamonds.screen.WorldSelectScreen;
import com.brilatra.rainbow.diamonds.util.GameConfig;
import com.brilatra.rainbow.diamonds.util.SoundManager;


public class WorldSelectLayer extends AbstractFosusableWidgetLayer {
	private ImageButton info;
	private ImageButton[] planet;
	/**
	 * Stays 0 when no world is unlocked, so focus then falls on the first planet.
	 */
	private int lastActiveWorld = 0;
	private Image imgA, imgB;
	private Label lblA, lblB;

	public WorldSelectLayer(WorldSelectScreen worldSelectScreen) {
		super(worldSelectScreen.getGame(), worldSelectScreen, worldSelectScreen.getGame().getMessagesManager().get("title.selectPlanet"));

		hideBg();
	}

	@Override
	protected void buildStage() {
		InputListener playClickListener = new PlayClickInputListener();

		info = new ImageButton(new TextureRegionDrawable(game.getImageManager().uisheet.findRegion("info")));
		// The shared click listener is added first; scene2d notifies listeners in the order they
		// were added, so it runs before the screen change.
		info.addListener(playClickListener);
		info.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				game.setScreen(new StoryScreen(game));
				return false;
			}
		});
		addActor(info);

		planet = new ImageButton[4];
		// lastActiveWorld ends as the highest unlocked index, even across gaps: worlds 0 and 2
		// unlocked gives 2.
		for (int i = 0; i < planet.length; i++) {
			boolean buttonEnabled = DataManager.isWorldActive(i);
			planet[i] = UIFactory.getInstance().btnWorldSelect(i, buttonEnabled);
			addActor(planet[i]);

			if (buttonEnabled) {
				lastActiveWorld = i;
			}
		}

		// Fixed viewport coordinates, laid out left to right in the same order as the focus grid
		// columns.
		info.setPosition(22, 70);
		planet[0].setPosition(70, 70);
		planet[1].setPosition(135, 90);
		planet[2].setPosition(170, 20);
		planet[3].setPosition(230, 60);

		// a selection
		BitmapFont font = game.getFontManager().getMainFont();
		Label.LabelStyle style = new Label.LabelStyle(font, Color.WHITE);

		imgA = new Image(game.getImageManager().uisheet.findRegion("button_a_img"));
		imgA.setPosition(6, 6);
		addActor(imgA);

		lblA = new Label(game.getMessagesManager().get("btn.select"), style);
		lblA.setFontScale(0.75f);
		lblA.setPosition(20, 2);
		addActor(lblA);

		// b back
		imgB = new Image(game.getImageManager().uisheet.findRegion("button_b_img"));
		imgB.setPosition(64, 6);
		addActor(imgB);

		lblB = new Label(game.getMessagesManager().get("btn.back"), style);
		lblB.setFontScale(0.75f);
		lblB.setPosition(80, 2);
		addActor(lblB);

		// Phone mode is the only mode that gets an on-screen back button and the gamepad toggle.
		if (GameConfig.GameMode.PHONE == GameConfig.gameMode) {
			ImageButton back = UIFactory.getInstance().btnBack();
			addActor(back);
			back.addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					SoundManager.getInstance().playClick();

					game.setScreen(new MenuScreen(game));

					return false;
				}
			});

			if (GameConfig.supportGamepad) {
				ImageButton gamepadMode = UIFactory.getInstance().chkGamepadMode();
				addActor(gamepadMode);

				Image useGamepad = new Image(game.getImageManager().uisheet.findRegion("use_gamepad"));
				// The "use gamepad" image sits 14 units to the right of the toggle, on the same y.
				useGamepad.setPosition(gamepadMode.getX() + 14, gamepadMode.getY());
				addActor(useGamepad);

				gamepadMode.addListener(new InputListener() {
					@Override
					public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
						SoundManager.getInstance().playClick();

						// Returning true is required for scene2d to deliver touchUp to this
						// listener, where the refresh happens on release.
						return true;
					}

					@Override
					public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
						updateFocusVisibility();

						updateControls();
					}
				});
			}
		}

		// Sets the hints' initial visibility for the current mode.
		updateControls();
	}

	@Override
	protected void configureFocusGrid() {
		// Column 0 is the info button and columns 1 to 4 are the planets, in screen order.
		focusGrid = new WidgetGroup[5][1];
		focusGrid[0][0] = info;
		focusGrid[1][0] = planet[0];
		focusGrid[2][0] = planet[1];
		focusGrid[3][0] = planet[2];
		focusGrid[4][0] = planet[3];

		// Adds 1 to skip the info column: lastActiveWorld 2 gives focus_x 3, which is planet[2].
		focus_x = lastActiveWorld + 1;
	}

	@Override
	protected void onBackPressed() {
		SoundManager.getInstance().playClick();

		game.setScreen(new MenuScreen(game));
	}

	private void updateControls() {
		// Setting alpha to 0 hides the hints but keeps them in the layer, so they can be shown
		// again later without being rebuilt.
		if ((GameConfig.GameMode.PHONE == GameConfig.gameMode && !DataManager.isGamepadMode())) {
			imgA.setColor(1, 1, 1, 0);
			imgB.setColor(1, 1, 1, 0);
			lblA.setColor(1, 1, 1, 0);
			lblB.setColor(1, 1, 1, 0);
		} else {
			imgA.setColor(1, 1, 1, 1);
			imgB.setColor(1, 1, 1, 1);
			lblA.setColor(1, 1, 1, 1);
			lblB.setColor(1, 1, 1, 1);
		}
	}

}
