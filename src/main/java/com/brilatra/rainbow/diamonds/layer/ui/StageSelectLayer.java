/*
 * Stage-select menu for one world. It lays out ten stage buttons in a 5×2 grid, locks those beyond
 * the next unplayed stage and registers each button in the focus grid. The world number reaches
 * initialize through the constructor's extra argument, and buildStage reads it. TV or gamepad mode
 * adds A/B hint labels, phone mode adds an on-screen back button, and every back path opens
 * WorldSelectScreen.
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
import com.badlogic.gdx.utils.Align;
import com.brilatra.rainbow.diamonds.factory.UIFactory;
import com.brilatra.rainbow.diamonds.manager.DataManager;
import com.brilatra.rainbow.diamonds.screen.StageSelectScreen;
import com.brilatra.rainbow.diamonds.screen.WorldSelectScreen;
import com.brilatra.rainbow.diamonds.util.GameConfig;
import com.brilatra.rainbow.diamonds.util.SoundManager;

public class StageSelectLayer extends AbstractFosusableWidgetLayer {

	private int world;

	public StageSelectLayer(StageSelectScreen stageSelectScreen, int world) {
		super(stageSelectScreen.getGame(), stageSelectScreen, stageSelectScreen.getGame().getMessagesManager().get("title.selectStage"), world);
	}

	@Override
	protected void initialize(Object... params) {
		// params[0] is the world passed to the base constructor, unboxed from Integer.
		world = (Integer) params[0];
	}
	
	@Override
	protected void buildStage() {
		
		// The grid is [column][row]; the loops fill rows 0 and 1.
		focusGrid = new WidgetGroup[5][3];
		
		int lastLevelDone = DataManager.getLastDoneLevel(world);
		for (int j = 0; j < 2; j++) {
			for (int i = 0; i < 5; i++) {
				// The first row holds stages 0–4 and the second row 5–9; the factory gets the same
				// index as i + j * 5.
				final int levelNum = j * 5 + i;
				// A stage is playable up to one past the last completed one
				boolean unlocked = (levelNum <= lastLevelDone + 1);
				// For example, with lastLevelDone = 2, stages 0 to 3 are unlocked and 4 to 9 are
				// locked.
				ImageButton btn = UIFactory.getInstance().btnStageSelect(world, i + j * 5, unlocked);
				// Button centres run x = 80 to 240 in steps of 40, with row 0 at y = 100 and row 1
				// at y = 60.
				btn.setPosition(80f+40f*i, 100f-40f*j, Align.center);
				addActor(btn);
				focusGrid[i][j] = btn;
				// Unlocked stages are contiguous, so focus ends on the highest unlocked one. For
				// example, lastLevelDone = 6 leaves focus on stage 7 at (2,1).
				if(unlocked) {
					focus_x = i;
					focus_y = j;
				}
			}
		}
		
		// The hints show which controller buttons select a stage and go back when input comes from
		// keys or a gamepad.
		if(GameConfig.GameMode.TV==GameConfig.gameMode||DataManager.isGamepadMode()) {
			BitmapFont font = game.getFontManager().getMainFont();
			Label.LabelStyle textStyle = new Label.LabelStyle(font, Color.WHITE);
			
			Image imgA = new Image(game.getImageManager().uisheet.findRegion("button_a_img"));
			imgA.setPosition(6, 6);
			addActor(imgA);
			Label lbl = new Label(game.getMessagesManager().get("btn.select"), textStyle);
			lbl.setFontScale(0.75f);
			lbl.setPosition(20, 2);
			addActor(lbl);

			Image imgB = new Image(game.getImageManager().uisheet.findRegion("button_b_img"));
			imgB.setPosition(64, 6);
			addActor(imgB);
			lbl = new Label(game.getMessagesManager().get("btn.back"), textStyle);
			lbl.setFontScale(0.75f);
			lbl.setPosition(80, 2);
			addActor(lbl);
		}
		
		
		// Only phone mode gets a touch back button; other modes go back through onBackPressed.
		if(GameConfig.GameMode.PHONE==GameConfig.gameMode) {
			ImageButton back = UIFactory.getInstance().btnBack();
			addActor(back);
			
			back.addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					SoundManager.getInstance().playClick();
					game.setScreen(new WorldSelectScreen(game));
					return false;
				}
			});
		}
	}

	@Override
	protected void onBackPressed() {
		SoundManager.getInstance().playClick();
		game.setScreen(new WorldSelectScreen(game));
	}

	@Override
	protected void configureFocusGrid() {
	}
}
