/*
 * A platform that swings like a pendulum on a rope hung above its map position. On each update it
 * derives an angle that oscillates about 270 degrees (straight down) and places both the rope
 * sprite and the platform from that angle. A falling player who lands is attached as the player's
 * manager item. The platform then moves the player by its own horizontal change each frame, until
 * their horizontal overlap ends.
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

public class Platform_6 extends AbstractItem {
	/**
	 * This 4.5-tile value is only used to place center; the constructor then replaces it with the
	 * rope sprite's width, which is the radius used for the swing.
	 */
	private float radious = 4.5f * GameConfig.TILE_H;
	private float MAX_ANGLE = 60f;
	private float angle = 0f;
	private float mid_width = 0f;
	private Vector2 center = new Vector2();
	private Sprite rope;
	private boolean reverse;

	public Platform_6(GameLayer gameLayer, MapProperties mapProperties) {
		super(gameLayer, mapProperties, ItemType.PLATFORM_6);

		center.x = srcX + GameConfig.TILE_W * .5f;
		// The pivot sits 4.5 tiles above the platform's top edge.
		center.y = srcY + getHeight() + radious;
		mid_width = getWidth() * 0.5f;

		rope = gameLayer.getImageManager().items.createSprite("platform_6_rope");
		// Pivots the rope near its left end, so rotating it by angle points it from center toward
		// the platform.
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
			// The sine argument advances 100 degrees per second, a 3.6 s period, so angle stays
			// between 210 and 330; reverse starts the swing the opposite way.
			angle = 270f - MAX_ANGLE * MathUtils.sinDeg(animationTime * 100f);
		} else {
			angle = 270f + MAX_ANGLE * MathUtils.sinDeg(animationTime * 100f);
		}
		rope.setRotation(angle);
		// At angle 270, cos = 0 and sin = -1, so x = center.x - mid_width (centred under the
		// pivot) and y = center.y - radious.
		setX(center.x + radious * MathUtils.cosDeg(angle) - mid_width);
		setY(center.y + radious * MathUtils.sinDeg(angle));

		if (this == gameLayer.getPlayer().getManagerItem()) {
			// The platform's x change since the last frame, added to the player so they ride
			// along.
			float diff = getX() - prev_x;
			gameLayer.getPlayer().setX(gameLayer.getPlayer().getX() + diff);
			gameLayer.getPlayer().setY(getY() + getHeight());

			if (!CollisionHelper.collideHorizontally(getBoundingRectangle(),
					gameLayer.getPlayer().getBoundingRectangle())) {
				gameLayer.getPlayer().setManagerItem(null);
			}
		}
	}

	@Override
	public boolean collide() {
		// Only a falling player can land; a player jumping up through the platform passes it.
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
