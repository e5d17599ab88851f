/*
 * Plays the intro overlay shown before a level: a full-viewport background, a sliding panel, a
 * letter card with the world and level title, and a rainbow built from head, body and tail images.
 * The constructor builds and stacks the actors and places them off-screen; show() then schedules
 * every movement as scene2d actions. Each frame, act() stretches the rainbow body up to the head
 * and keeps the tail attached below it. After 2.5 seconds the layer enables the game layer's input
 * and removes itself from its parent.
 */
package com.brilatra.rainbow.diamonds.layer.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Align;
import com.brilatra.rainbow.diamonds.actors.AnimatedActor;
import com.brilatra.rainbow.diamonds.screen.GameScreen;
import com.brilatra.rainbow.diamonds.util.GameConfig;

public class StartLayer extends WidgetGroup {
	private GameScreen gameScreen;
	private Image panel, letter, rainbowHead, rainbowBody, rainbowTail, screen;
	private Label letterLabel;
	private AnimatedActor letterIndicator;
	private WidgetGroup letterGroup;

	public StartLayer(GameScreen gameScreen) {
		this.gameScreen = gameScreen;

		panel = new Image(gameScreen.getGame().getImageManager().uisheet.findRegion("start_layer_panel"));
		letter = new Image(gameScreen.getGame().getImageManager().uisheet.findRegion("start_layer_letter"));
		rainbowHead = new Image(gameScreen.getGame().getImageManager().uisheet.findRegion("start_layer_rainbow_head"));
		rainbowBody = new Image(gameScreen.getGame().getImageManager().uisheet.findRegion("start_layer_rainbow_body"));
		rainbowTail = new Image(gameScreen.getGame().getImageManager().uisheet.findRegion("start_layer_rainbow_tail"));
		screen = new Image(gameScreen.getGame().getImageManager().uisheet.findRegion("start_layer_bg"));
		screen.setSize(GameConfig.VIEWPORT_W, GameConfig.VIEWPORT_H);

		// World and level are passed plus one, so zero-based indices show as one-based: world 0,
		// level 2 gives 1 and 3.
		String planetZoneString = gameScreen.getGame().getMessagesManager().get("ui.state.title", gameScreen.getWorld() + 1, gameScreen.getLevel() + 1);
		Label.LabelStyle style = new Label.LabelStyle(gameScreen.getGame().getFontManager().getMainFont(), Color.valueOf("#fbffabaa"));
		letterLabel = new Label(planetZoneString, style);

		letterIndicator = new AnimatedActor(gameScreen.getGame().getImageManager().uisheet, "start_layer_letter_indicator", Animation.PlayMode.LOOP);
		letterIndicator.setAnimationFrameDuration(0.2f);
		letterGroup = new WidgetGroup();
		letterGroup.addActor(letter);
		letterGroup.addActor(letterLabel);
		// The group takes the letter image's size because show() slides it by exactly that width.
		letterGroup.setSize(letter.getWidth(), letter.getHeight());
		letterGroup.addActor(letterIndicator);

		setInitialPositions();

		addActor(screen);
		addActor(panel);
		addActor(letterGroup);
		addActor(rainbowBody);
		addActor(rainbowHead);
		addActor(rainbowTail);
	}

	private void setInitialPositions() {
		// The head's top-left corner sits at y 0, so the head starts just below the view; the
		// body's top meets the head's bottom and the tail's top meets the body's bottom, stacking
		// the rainbow downward.
		rainbowHead.setPosition(24, 0, Align.topLeft);
		rainbowBody.setPosition(rainbowHead.getX(), rainbowHead.getY(Align.bottomLeft), Align.topLeft);
		rainbowTail.setPosition(rainbowHead.getX(), rainbowBody.getY(Align.bottomLeft), Align.topLeft);

		letterLabel.setX(12);
		// The card starts with its left edge on the right edge of the view, fully hidden.
		letterGroup.setPosition(GameConfig.VIEWPORT_W, 12, Align.bottomLeft);
		letterIndicator.setPosition(letter.getWidth() - 6, 5, Align.bottomRight);
	}

	public void show() {
		screen.addAction(Actions.sequence(Actions.delay(2), Actions.fadeOut(0.5f)));
		rainbowHead.addAction(Actions.moveTo(24, GameConfig.VIEWPORT_H + 24, 1));
		rainbowBody.addAction(Actions.sequence(Actions.delay(2), Actions.moveTo(rainbowBody.getX(), GameConfig.VIEWPORT_H + 24, .25f)));
		// Slides in by its own width over 1 s, holds 1 s, then slides back out by the same width,
		// ending at 2.25 s.
		letterGroup.addAction(Actions.sequence(Actions.moveBy(-letterGroup.getWidth(), 0, 1), Actions.delay(1), Actions.moveBy(letterGroup.getWidth(), 0, .25f)));
		panel.addAction(Actions.sequence(Actions.delay(2), Actions.moveBy(0, -panel.getHeight(), .25f)));
		// The 2.5 s delay matches the end of the screen fade (2 s delay plus 0.5 s), the last
		// animation to finish. Input is enabled before removeActor, because removal takes the
		// layer's remaining actions with it.
		addAction(Actions.sequence(
				Actions.delay(2.5f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						gameScreen.getGameLayer().activateInput();
					}
				}),
				Actions.removeActor()));
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		// super.act has already applied this frame's moves. The body only grows, to the gap
		// between its bottom and the head's bottom: head at 100 and body at -40 gives 140. When
		// the body later moves up, it keeps that height.
		if (rainbowBody.getHeight() < rainbowHead.getY() - rainbowBody.getY()) {
			rainbowBody.setHeight(rainbowHead.getY() - rainbowBody.getY());
		}
		// The tail's top is re-pinned to the body's bottom every frame so it follows the growing
		// and rising body.
		rainbowTail.setPosition(rainbowTail.getX(), rainbowBody.getY(Align.bottom), Align.topLeft);
	}
}
