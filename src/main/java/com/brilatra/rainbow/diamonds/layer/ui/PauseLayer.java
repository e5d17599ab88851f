/*
 * Pause overlay built on the focusable layer base. It shows a doubled standing player sprite and
 * three buttons in a row: back, resume and restart. Back opens stage select for the current world,
 * resume calls doResume, and restart builds a fresh GameScreen for the same world and level. A
 * one-row focus grid lets key navigation move among the buttons, starting on resume.
 */
package com.brilatra.rainbow.diamonds.layer.ui;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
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
import com.brilatra.rainbow.diamonds.util.GameConfig;
import com.brilatra.rainbow.diamonds.util.SoundManager;

public class PauseLayer extends AbstractFosusableWidgetLayer {

	private ImageButton btnBack, btnResume, btnRestart;
	private GameScreen gameScreen;

	public PauseLayer(GameScreen gameScreen) {
		super(gameScreen.getGame(), gameScreen, gameScreen.getGame().getMessagesManager().get("pause.message"));
	}

	@Override
	public void initialize(Object... params) {
		// The base stores the screen in stage; it is cast back here because buildStage and the
		// listeners need GameScreen methods.
		gameScreen = (GameScreen) stage;
	}
	
	@Override
	protected void buildStage() {
		
		ImageManager textures = game.getImageManager();
		AnimatedActor player = new AnimatedActor(textures.spritesheet, "player_stand", Animation.PlayMode.LOOP);	
		player.setScale(2);
		// Align.right puts the sprite's right edge at the viewport centre, so the player sits just
		// left of the middle.
		player.setPosition(GameConfig.VIEWPORT_W*.5f, GameConfig.VIEWPORT_H*.5f, Align.right);
		addActor(player);

		btnResume = new ImageButton(new TextureRegionDrawable(textures.uisheet.findRegion("button_resume")));
		// Resume is centred horizontally at 30% of the world height and anchors the other two
		// buttons.
		btnResume.setPosition(gameScreen.getViewport().getWorldWidth()*.5f, gameScreen.getViewport().getWorldHeight()*.3f, Align.center);
		addActor(btnResume);

		btnBack = new ImageButton(new TextureRegionDrawable(textures.uisheet.findRegion("button_back")));
		// Back's bottom-right corner sits one margin left of resume's left edge, on resume's
		// baseline.
		btnBack.setPosition(btnResume.getX()-GameConfig.BUTTON_MARGIN, btnResume.getY(), Align.bottomRight);
		addActor(btnBack);

		btnRestart = new ImageButton(new TextureRegionDrawable(textures.uisheet.findRegion("button_restart")));
		// Restart's bottom-left corner sits one margin right of resume's right edge, on the same
		// baseline.
		btnRestart.setPosition(btnResume.getX(Align.right)+GameConfig.BUTTON_MARGIN, btnResume.getY(), Align.bottomLeft);
		addActor(btnRestart);

		initListeners();
	}

	private void initListeners() {
		btnBack.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				SoundManager.getInstance().playClick();
				gameScreen.getGame().setScreen(new StageSelectScreen(gameScreen.getGame(), gameScreen.getWorld()));
				return false;
			}
		});

		btnResume.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				SoundManager.getInstance().playClick();
				gameScreen.doResume();
				return false;
			}
		});

		btnRestart.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				SoundManager.getInstance().playClick();
				// Restarting replaces the screen with a new GameScreen using the current world and
				// level.
				gameScreen.getGame().setScreen(new GameScreen(gameScreen.getGame(), gameScreen.getWorld(), gameScreen.getLevel()));
				return false;
			}
		});
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

	@Override
	public boolean keyDown(int keycode) {
		// The play/pause key that paused the game resumes it.
		if (keycode == Input.Keys.MEDIA_PLAY_PAUSE) {
			gameScreen.doResume();
			return false;
		}
		// All other keys fall back to the base layer's handling.
		return super.keyDown(keycode);
	}

	@Override
	protected void onBackPressed() {
	}

	@Override
	protected void configureFocusGrid() {
		// The grid is indexed [column][row], with three columns and one row. Setting focus_x to 1
		// starts focus on resume.
		focusGrid = new WidgetGroup[3][1];
		
		focusGrid[0][0] = btnBack;
		focusGrid[1][0] = btnResume;
		focusGrid[2][0] = btnRestart;
		focus_x = 1;
		
	}
}
