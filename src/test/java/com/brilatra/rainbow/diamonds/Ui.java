package com.brilatra.rainbow.diamonds;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.brilatra.rainbow.diamonds.host.GameDriver;
import com.brilatra.rainbow.diamonds.screen.AbstractScreen;
import com.brilatra.rainbow.diamonds.screen.MenuScreen;

/** Finds what a person sees on the current screen, by the atlas region it shows. */
final class Ui {
	private Ui() {
	}

	/** Starts the game and waits through the splash for the main menu. */
	static GameDriver startToMenu() {
		GameDriver driver = GameDriver.start();
		driver.runUntil(() -> driver.game().getScreen() instanceof MenuScreen, 10);
		driver.run(0.2f);
		return driver;
	}

	static AbstractScreen screen(GameDriver driver) {
		return (AbstractScreen) driver.game().getScreen();
	}

	/** The first actor on the screen that shows the region, or null. */
	static Actor find(GameDriver driver, String region) {
		return find(screen(driver).getRoot(), region);
	}

	private static Actor find(Group group, String region) {
		for (Actor actor : group.getChildren()) {
			Drawable drawable = null;
			if (actor instanceof Image) {
				drawable = ((Image) actor).getDrawable();
			} else if (actor instanceof ImageButton) {
				drawable = ((ImageButton) actor).getStyle().imageUp;
			}
			if (drawable instanceof TextureRegionDrawable && ((TextureRegionDrawable) drawable).getRegion() instanceof TextureAtlas.AtlasRegion
					&& region.equals(((TextureAtlas.AtlasRegion) ((TextureRegionDrawable) drawable).getRegion()).name)) {
				return actor;
			}
			if (actor instanceof Group) {
				Actor found = find((Group) actor, region);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Touches the middle of the actor that shows the region. */
	static void tap(GameDriver driver, String region) {
		Actor actor = find(driver, region);
		Vector2 middle = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		driver.tap(middle.x, middle.y);
	}
}
