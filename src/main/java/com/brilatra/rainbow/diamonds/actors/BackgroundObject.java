/*
 * Sprite that follows the game layer's camera. It holds a stored source position relative to the
 * lower-left corner of the visible area, shifted back by a fraction of the camera position, which
 * makes it drift in parallax. setSrcPosition fixes the base, and update must run each frame to
 * reposition it.
 */
package com.brilatra.rainbow.diamonds.actors;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brilatra.rainbow.diamonds.layer.GameLayer;

/**
 * Object inside background, moved with a parallax offset
 */
public class BackgroundObject extends Sprite {

	private GameLayer gameLayer;
	/**
	 * Base offset from the view's lower-left corner, kept apart from the sprite's drawn position.
	 */
	private float src_x;
	private float src_y;
	private float zIndex = 1.0f;

	public BackgroundObject(GameLayer gameLayer, TextureRegion image) {
		super(image);
		this.gameLayer = gameLayer;
	}

	public void setSrcPosition(float x, float y) {
		this.src_x = x;
		this.src_y = y;
		setPosition(x, y);
	}

	public void update(float delta) {
		OrthographicCamera camera = gameLayer.getCamera();
		float bg_x = camera.position.x - camera.viewportWidth * 0.5f;
		float bg_y = camera.position.y - camera.viewportHeight * 0.5f;
		// The divisor is 10 − zIndex·0.3, so with zIndex 1 it is 9.7. For camera.x 970 and
		// viewport width 800, the left edge is 570 and the shift is 100, giving x = src_x + 470. A
		// larger zIndex makes the divisor smaller, which increases the shift.
		setPosition(src_x + bg_x - camera.position.x/(10-zIndex*0.3f), src_y + bg_y - camera.position.y/(10-zIndex*0.3f));
	}

	/**
	 * @param zIndex the zIndex to set
	 */
	public void setZIndex(float zIndex) {
		this.zIndex = zIndex;
	}
}
