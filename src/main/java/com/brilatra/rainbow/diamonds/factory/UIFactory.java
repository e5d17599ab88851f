/*
 * Builds scene2d buttons for going back, selecting worlds and stages, and toggling gamepad mode,
 * taking every image from the game's uisheet atlas. A single lazily created instance holds the
 * game, which initialize must set before any builder runs, because each builder dereferences it.
 * Enabled world and stage buttons play the click sound and switch screens on touch down. The
 * checkbox saves its state to DataManager on touch up.
 */
package com.brilatra.rainbow.diamonds.factory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.brilatra.rainbow.diamonds.RainbowDiamondsGame;
import com.brilatra.rainbow.diamonds.manager.DataManager;
import com.brilatra.rainbow.diamonds.screen.GameScreen;
import com.brilatra.rainbow.diamonds.screen.StageSelectScreen;
import com.brilatra.rainbow.diamonds.util.GameConfig;
import com.brilatra.rainbow.diamonds.util.SoundManager;

public class UIFactory {

	private static UIFactory instance = null;
	private RainbowDiamondsGame game;
	
	/**
	 * Creates the instance on the first call and returns that same one afterwards; because
	 * initialize is separate, a fresh instance has a null game.
	 */
	public static final UIFactory getInstance() {
		if(instance == null) {
			instance = new UIFactory();
		}
		return instance;
	}

	private UIFactory() {}
	
	public void initialize(RainbowDiamondsGame game) {
		this.game = game;
	}
	
	public ImageButton btnBack() {
		
		ImageButton btn = new ImageButton(new TextureRegionDrawable(game.getImageManager().uisheet.findRegion("back")));
		// Places the top-left corner half a tile in from the left and half a tile below the top of
		// the viewport; alpha 0.75 makes it slightly see-through.
		btn.setPosition(GameConfig.TILE_W * 0.5f, GameConfig.VIEWPORT_H - GameConfig.TILE_H * 0.5f, Align.topLeft);
		btn.setColor(1, 1, 1, 0.75f);
		return btn;
		
	}
	
	public ImageButton btnWorldSelect(final int world, boolean enable) {
		
		// For world 2 this yields planet_2 when enabled and planet_2_disabled otherwise.
		String regionName = enable ? "planet_" + world : "planet_" + world + "_disabled";
		
		ImageButton btn = new ImageButton(new TextureRegionDrawable(game.getImageManager().uisheet.findRegion(regionName)));
		
		// A disabled world button gets no listener, so touches on it do nothing.
		if(enable) {
			btn.addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					SoundManager.getInstance().playClick();
					game.setScreen(new StageSelectScreen(game, world));
					return false;
				}
			});
		}
		
		return btn;
		
	}
	
	public ImageButton btnStageSelect(final int world, final int level, boolean active) {
		
		ImageButton stageSelect = new ImageButton(new TextureRegionDrawable(game.getImageManager().uisheet.findRegion("select_level_btn_" + world)));
		
		LabelStyle lblStyle = new LabelStyle(game.getFontManager().getMainFont(), active ? Color.WHITE : Color.GRAY);
		// Shows the zero-based level as one-based, so level 0 is labelled 1.
		Label lblName = new Label("" + (level+1), lblStyle);
		lblName.setPosition(stageSelect.getWidth() * 0.5f, 9, Align.top);
		
		stageSelect.addActor(lblName);
		
		if(active) {
			stageSelect.addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					SoundManager.getInstance().playClick();
					game.setScreen(new GameScreen(game, world, level));
					return false;
				}
			});
		} else {
			// Inactive stages get no listener, a gray label and 40 percent alpha.
			stageSelect.setColor(1, 1, 1, 0.4f);
		}
		
		return stageSelect;
		
	}
	
	public ImageButton chkGamepadMode() {
		
		final ImageButton check = new ImageButton(
				new TextureRegionDrawable(game.getImageManager().uisheet.findRegion("checkbox_up")),
				new TextureRegionDrawable(game.getImageManager().uisheet.findRegion("checkbox_down")),
				new TextureRegionDrawable(game.getImageManager().uisheet.findRegion("checkbox_checked"))
				);
		check.setPosition(236, GameConfig.TILE_H * 0.5f);
		check.setChecked(DataManager.isGamepadMode());
		
		check.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Scene2d delivers the touchUp below only if touchDown claims the touch here.
				return true;
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				// Stores whatever checked state the button holds when the touch is released.
				DataManager.setGamepadMode(check.isChecked());
			}
		});
		
		return check;
		
	}
	
	
}
