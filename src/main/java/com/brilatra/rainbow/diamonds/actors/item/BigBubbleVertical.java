/*
 * Vertical twin of the sideways big bubble: it sways ±10 units left and right at its spawn point.
 * After doAction() it carries the player up or down toward a target row, then pops, waits 2 s,
 * returns to spawn and restores. The player is pinned to its quarter offset while it is the
 * player's manager item.
 */
package com.brilatra.rainbow.diamonds.actors.item;

import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.brilatra.rainbow.diamonds.enums.ItemState;
import com.brilatra.rainbow.diamonds.enums.ItemType;
import com.brilatra.rainbow.diamonds.layer.GameLayer;
import com.brilatra.rainbow.diamonds.util.GameConfig;

public class BigBubbleVertical extends AbstractItem {

	private static final float BUBBLE_SPEED = 60;
	private static final float OSCILATION = 10;

	private float globalTime;
	private boolean moving;
	private float dstY;
	private Rectangle boundingRect;

	public BigBubbleVertical(final GameLayer gameLayer, final MapProperties properties) {
		// Uses the BIG_BUBBLE type, so it takes the same frames as the horizontal bubble.
		super(gameLayer, properties, ItemType.BIG_BUBBLE);
		moving = false;
		dstY = 0;
		boundingRect = new Rectangle(srcX, srcY, getWidth() * 0.5f, 1);
		// moveY counts tiles; e.g. moveY 4 sets dstY four tile heights above spawn, and the bubble
		// rises.
		dstY = srcY + GameConfig.TILE_H * Float.valueOf(properties.get("moveY").toString());
	}

	@Override
	protected ItemState[] getPossibleStates() {
		return new ItemState[] { ItemState.STAND, ItemState.DESTROY, ItemState.RESTORE };
	}

	@Override
	protected void postUpdate(float delta) {
		this.globalTime += delta;
		if (moving) {
			// 60 units per second toward dstY.
			float y = (dstY > srcY) ? (delta * BUBBLE_SPEED) : (delta * -BUBBLE_SPEED);
			setY(getY() + y);
		}
		setX(srcX + MathUtils.sin(globalTime * 2) * OSCILATION);
		if (this == gameLayer.getPlayer().getManagerItem()) {
			gameLayer.getPlayer().setPosition(getX() + this.getWidth() * 0.25f, getY() + this .getHeight() * 0.25f);
		}

		if (getState() == ItemState.STAND) {
			// Passing dstY stops the ride, pops the bubble and makes the player fall if still
			// riding.
			if (moving && ((dstY > srcY && getY() > dstY) || (dstY < srcY && getY() < dstY))) {
				moving = false;
				setState(ItemState.DESTROY);
				if (gameLayer.getPlayer().getManagerItem() == this) {
					gameLayer.getPlayer().setManagerItem(null);
					gameLayer.getPlayer().fall();
				}
			}
		} else if (getState() == ItemState.DESTROY && animationTime > 2) {
			this.setX(srcX);
			this.setY(srcY);
			setState(ItemState.RESTORE);
		} else if (getState() == ItemState.RESTORE && currentAnimation.isAnimationFinished(animationTime)) {
			setState(ItemState.STAND);
		}
	}

	@Override
	public boolean doAction() {
		gameLayer.getPlayer().stopFall();
		gameLayer.getPlayer().setManagerItem(this);
		moving = true;
		return false;
	}

	@Override
	public boolean collide() {
		boolean collide = false;
		// Only an idle bubble that the player is not already riding can catch the player.
		if (getState() == ItemState.STAND && this != gameLayer.getPlayer().getManagerItem()) {
			boundingRect.x = getX() + getWidth() * 0.25f;
			boundingRect.y = getY() + getHeight() * 0.25f;
			collide = boundingRect.overlaps(gameLayer.getPlayer().getBoundingRectangle());
		}
		return collide;
	}
}
