package com.brilatra.rainbow.diamonds;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.GLFrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.brilatra.rainbow.diamonds.host.GameDriver;
import com.brilatra.rainbow.diamonds.screen.AbstractScreen;
import com.brilatra.rainbow.diamonds.screen.MenuScreen;

import java.lang.reflect.Field;
import java.util.Map;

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

	/** What this game holds on the GPU: meshes (one for each batch), shaders, textures and frame buffers. */
	static String gpuObjects() {
		return count(Mesh.class, "meshes") + " meshes, " + ShaderProgram.getNumManagedShaderPrograms() + " shaders, "
				+ Texture.getNumManagedTextures() + " textures, " + count(GLFrameBuffer.class, "buffers") + " frame buffers";
	}

	@SuppressWarnings("unchecked")
	private static int count(Class<?> type, String registry) {
		try {
			Field field = type.getDeclaredField(registry);
			field.setAccessible(true);
			Array<?> registered = ((Map<?, Array<?>>) field.get(null)).get(Gdx.app);
			return registered == null ? 0 : registered.size;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Touches the middle of the actor that shows the region. */
	static void tap(GameDriver driver, String region) {
		Actor actor = find(driver, region);
		Vector2 middle = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		driver.tap(middle.x, middle.y);
	}
}
