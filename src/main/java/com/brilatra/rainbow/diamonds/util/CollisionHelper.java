/*
 * Tests only whether two rectangles overlap along the x axis, ignoring y; edges that merely touch
 * do not count.
 */
package com.brilatra.rainbow.diamonds.util;

import com.badlogic.gdx.math.Rectangle;

public class CollisionHelper {

	public static boolean collideHorizontally(Rectangle rect1, Rectangle rect2) {
		boolean collide;
		if (rect1.x < rect2.x) {
			collide = rect1.x + rect1.width > rect2.x;
		} else {
			collide = rect1.x < rect2.x + rect2.width;
		}
		return collide;
	}

}
