/*
 * A pendulum platform using the platform_7 rope sprite. On each update it swings about the point
 * straight below its pivot and sets its position from the angle. A falling player who lands rides
 * along: they are moved by the platform's horizontal change each frame. They are released once
 * they no longer overlap it horizontally.
 */
package com.brilatra.rainbow.diamonds.actors.item;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.brilatra.rainbow.diamonds.enums.ItemState;
import com.brilatra.rainbow.diamonds.enums.ItemType;
import com.brilatra.rainbow.diamonds.layer.GameLayer;
import com.brilatra.rainbow.diamonds.util.CollisionHelper;
import com.brilatra.rainbow.diamonds.util.GameConfig;

public class Platform_7 extends AbstractItem {
	/**
	 * Used only to compute center; the constructor then replaces it with the rope sprite width,
	 * which becomes the real swing radius.
	 */
	private float radious = 4.5f * GameConfig.TILE_H;
	private float MAX_ANGLE = 60f;
	private float angle = 0f;
	private float mid_width = 0f;
	private Vector2 center = new Vector2();
	private Sprite rope;
	private boolean reverse;

	public Platform_7(GameLayer gameLayer, MapProperties mapProperties) {
		super(gameLayer, mapProperties, ItemType.PLATFORM_7);

		center.x = srcX + GameConfig.TILE_W * .5f;
		// The pivot is placed 4.5 tiles above the platform's top edge.
		center.y = srcY + getHeight() + radious;
		mid_width = getWidth() * 0.5f;

		rope = gameLayer.getImageManager().items.createSprite("platform_7_rope");
		// The rotation origin near the rope's left end makes it turn about center.
		rope.setOrigin(1f, 4f);
		rope.setPosition(center.x, center.y);

		radious = rope.getWidth();

		reverse = mapProperties.containsKey("reverse");
	}

	@Override
	protected ItemState[] getPossibleStates() {
		return new ItemState[] { ItemState.STAND };
	}

	
	@Override
	protected void postUpdate(float delta) {
		float prev_x = getX();
		if (reverse) {
			// 100 degrees of sine argument per second gives a 3.6 s swing; angle moves within 270
			// ± 60. With reverse set, the swing starts toward the other side.
			angle = 270f - MAX_ANGLE * MathUtils.sinDeg(animationTime * 100f);
		} else {
			angle = 270f + MAX_ANGLE * MathUtils.sinDeg(animationTime * 100f);
		}
		rope.setRotation(angle);
		// Polar to Cartesian around center; subtracting mid_width centres the platform on the
		// rope's end.
		setX(center.x + radious * MathUtils.cosDeg(angle) - mid_width);
		setY(center.y + radious * MathUtils.sinDeg(angle));

		if (this == gameLayer.getPlayer().getManagerItem()) {
			float diff = getX() - prev_x;
			gameLayer.getPlayer().setX(gameLayer.getPlayer().getX() + diff);
			// The player is pinned to the platform top on every frame while attached.
			gameLayer.getPlayer().setY(getY() + getHeight());

			// Losing horizontal overlap detaches the player, ending the carrying above.
			if (!CollisionHelper.collideHorizontally(getBoundingRectangle(),
					gameLayer.getPlayer().getBoundingRectangle())) {
				gameLayer.getPlayer().setManagerItem(null);
			}
		}
	}

	@Override
	public boolean collide() {
		// Non-falling players never collide, so a jump from below is not caught.
		if (!gameLayer.getPlayer().isFalling()) {
			return false;
		} else {
			return super.collide();
		}
	}

	@Override
	public boolean doAction() {
		gameLayer.getPlayer().stopFall();
		gameLayer.getPlayer().setManagerItem(this);
		gameLayer.getPlayer().setY(getY() + getHeight());

		return false;
	}

	@Override
	public void draw(Batch batch) {
		rope.draw(batch);
		super.draw(batch);
	}
}
