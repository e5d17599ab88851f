/*
 * Builds and updates a heads-up bar over the game: a background image sets the group's size, and
 * three labels sit on it for the score, diamonds collected out of the total, and the world-level
 * number. Callers push new values through the setters, which turn them into label text. The score
 * label can also be made to blink by a repeating color action until it is stopped.
 */
package com.brilatra.rainbow.diamonds.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Align;
import com.brilatra.rainbow.diamonds.layer.GameLayer;
import com.brilatra.rainbow.diamonds.util.GameConfig;

public class TopBar extends WidgetGroup {
	private Label lblScore;
	private Label lblTotalScore;
	private Label lblOffScore;
	private Action scoreColorAction;
	private Label lblDiamonds;

	private int diamonds = 0, diamondsCount = 0;
	private int score, totalScore, strTotalScore, strScore;

	private Label lblScene;

	public TopBar(GameLayer gameLayer) {
		Label.LabelStyle style;
		float label_margin = 270;
	

		{
			BitmapFont bfont = gameLayer.getFontManager().getScoreFont();

			style = new Label.LabelStyle(bfont, Color.ORANGE);
			// With fontColor null, the text takes only the label's own actor color, so the color
			// actions in blinkScore can tint it.
			style.fontColor = null;

			Image background = new Image(gameLayer.getImageManager().uisheet.findRegion("top_bar"));

			addActor(background);

			lblScore = new Label("000", style);
			lblScore.setAlignment(Align.center);
			lblScore.setPosition(30, 1, Align.top);
			addActor(lblScore);

			setSize(background.getWidth(), background.getHeight());

			scoreColorAction = Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions.color(Color.ORANGE, 1f), Actions.color(Color.WHITE, 1f)));
			

			lblDiamonds = new Label("0/0", style);
			lblDiamonds.setAlignment(Align.center);
			// Sits label_margin to the right of the score label, at x = 300.
			lblDiamonds.setPosition(30 + label_margin, 1, Align.top);
			addActor(lblDiamonds);
			
			// World and level are shown one-based, so world 0 and level 2 read "1-3".
			lblScene = new Label((gameLayer.getWorld()+1) + "-" + (gameLayer.getLevel()+1), new Label.LabelStyle( gameLayer.getFontManager().getMainFont(), Color.valueOf("#d9a8a8")));
			lblScene.setAlignment(Align.center);
			lblScene.setPosition(GameConfig.VIEWPORT_W * 0.5f, 6, Align.top);
			addActor(lblScene);
		}

	}

	public void setScore(int score) {
		StringBuilder sbPoints = new StringBuilder();
		this.score = score;

		// Pads to three digits: 7 becomes "007", 42 becomes "042", and 150 stays "150".
		if (score < 100) {
			sbPoints.append('0');
			if (score < 10) {
				sbPoints.append('0');
			}
		}
		sbPoints.append(score);
		lblScore.setText(sbPoints.toString());

	}

	public void setTotalScore(int totalScore) {
		StringBuilder sbPoints = new StringBuilder();
		this.totalScore = totalScore;

		sbPoints.append("  /");

		if (totalScore < 10) {
			sbPoints.append('0');
		}
		sbPoints.append(totalScore);
	}

	public void blinkScore() {
		scoreColorAction.reset();
		// Each cycle fades to orange over 0.35 s and back to white over 0.40 s. It runs until
		// stopBlinkScore, and each call adds another cycle.
		lblScore.addAction(
				Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions.color(Color.ORANGE, 0.35f), Actions.color(Color.WHITE, 0.40f))));
	}

	public void stopBlinkScore() {
		lblScore.clearActions();
	}

	public void setDiamondsCount(int diamonds) {
		this.diamondsCount = diamonds;
		// Setting the total also shows the collected count as 0.
		lblDiamonds.setText("0/" + this.diamondsCount);
	}

	public void updateDiamonds(int diamonds) {
		this.diamonds = diamonds;
		// Shows collected over total, for example "3/12".
		lblDiamonds.setText("" + this.diamonds + "/" + this.diamondsCount);
	}

	
}
