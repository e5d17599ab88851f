/*
 * Builds the randomized decorative background objects for a level. populateBackground sizes the
 * object count from the world width and gets each object from generateObject. generateObject picks
 * a random region, a random source position and a tint made from the current world's base colour,
 * the layer's tint and a light random colour.
 */
package com.brilatra.rainbow.diamonds.util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.brilatra.rainbow.diamonds.actors.BackgroundObject;
import com.brilatra.rainbow.diamonds.layer.GameLayer;

import java.util.ArrayList;
import java.util.List;

public class BackgroundHelper {

	private static Color[] tintColors;

	static {
		tintColors = new Color[] {
				Color.valueOf("#ff9d69ff"),
				Color.valueOf("#6eaa8cff"),
				Color.valueOf("#7b4f92ff"),
				Color.valueOf("#679ad4ff"),
		};
	}

	public static List<BackgroundObject> populateBackground(GameLayer gameLayer) {
		List<BackgroundObject> bgObjects = new ArrayList<BackgroundObject>();

		// Three objects per whole viewport width of the world, truncated before multiplying: a
		// 1000-wide world gives 1000/320 = 3.125 → 3, so 9 objects, and a world narrower than 320
		// gives none.
		int number_of_objects = ((int) (gameLayer.getMapHelper().getWorldWidth() / GameConfig.VIEWPORT_W)) * 3;
		for (int i = 0; i < number_of_objects; i++) {
			bgObjects.add(generateObject(gameLayer));
			bgObjects.get(i).setZIndex(i);
		}

		return bgObjects;
	}

	public static BackgroundObject generateObject(GameLayer gameLayer) {
		TextureRegion image = gameLayer.getImageManager().bg_objects.findRegion("object_" + MathUtils.random(15));
		BackgroundObject object = new BackgroundObject(gameLayer, image);
		object.setSrcPosition(MathUtils.random(GameConfig.VIEWPORT_W + gameLayer.getMapHelper().getWorldWidth() * 0.5f),
				MathUtils.random(GameConfig.VIEWPORT_H + gameLayer.getMapHelper().getWorldHeight() * 0.2f));

		// Indexed by world number, so the world must be 0–3; cpy keeps mul and lerp from changing
		// the shared palette entry.
		Color tintColor = tintColors[gameLayer.getWorld()].cpy();
		if (gameLayer.getTintColor() != null) {
			tintColor.mul(gameLayer.getTintColor());
		}

		Color secondColor = new Color(
				(.5f + MathUtils.random(.5f)),
				(.5f + MathUtils.random(.5f)),
				(.5f + MathUtils.random(.5f)),
				1f
		);
		// Only 10% of the random colour, whose channels are each 0.5–1, is blended in, so the
		// world tint dominates.
		tintColor.lerp(secondColor, .1f);

		object.setColor(tintColor);
		return object;
	}
}
