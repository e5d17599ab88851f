/*
 * Bubble that bobs up and down at its spawn point. Once doAction() runs, it carries the player
 * sideways toward a target column, then pops and respawns. postUpdate moves it, pins the player to
 * it while it is the player's manager item, and cycles STAND -> DESTROY -> RESTORE -> STAND.
 */
package com.brilatra.rainbow.diamonds.actors.item;

import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.brilatra.rainbow.diamonds.enums.ItemState;
import com.brilatra.rainbow.diamonds.enums.ItemType;
import com.brilatra.rainbow.diamonds.layer.GameLayer;
import com.brilatra.rainbow.diamonds.util.GameConfig;

public class BigBubble extends AbstractItem {

	private static final float BUBBLE_SPEED = 60;
	private static final float OSCILATION = 10;

	private float globalTime;
	private boolean moving;
	private float dstX;
	/**
	 * Half the sprite width wide and 1 unit tall, and moved in collide(), so only a thin strip of
	 * the bubble can catch the player.
	 */
	private Rectangle boundingRect;

	public BigBubble(final GameLayer gameLayer, final MapProperties properties) {
		super(gameLayer, properties, ItemType.BIG_BUBBLE);
		moving = false;
		dstX = 0;
		boundingRect = new Rectangle(srcX, srcY, getWidth() * 0.5f, 1);
		// moveX counts tiles; e.g. moveX -3 puts dstX three tile widths left of spawn, and the
		// bubble then travels left.
		dstX = srcX + GameConfig.TILE_W * Float.valueOf(properties.get("moveX").toString());
	}

	@Override
	protected ItemState[] getPossibleStates() {
		return new ItemState[] { ItemState.STAND, ItemState.DESTROY, ItemState.RESTORE };
	}

	@Override
	protected void postUpdate(float delta) {
		this.globalTime += delta;

		if (moving) {
			// 60 units per second in the direction of dstX.
			float x = (dstX > srcX) ? (delta * BUBBLE_SPEED) : (delta * -BUBBLE_SPEED);
			this.setX(getX() + x);
		}
		// Bobs ±10 units around the spawn height, with a period of π seconds.
		this.setY(srcY + MathUtils.sin(globalTime * 2) * OSCILATION);
		if (this == gameLayer.getPlayer().getManagerItem()) {
			gameLayer.getPlayer().setPosition(getX() + this.getWidth() * 0.25f, getY() + this .getHeight() * 0.25f);
		}

		if (getState() == ItemState.STAND) {
			// Once it passes dstX, it stops, pops, and drops the player if the player is still
			// riding.
			if (moving && ((dstX > srcX && getX() > dstX) || (dstX < srcX && getX() < dstX))) {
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
		// Cannot collide while popping or restoring, or while the player already rides it.
		if (getState() == ItemState.STAND && this != gameLayer.getPlayer().getManagerItem()) {
			boundingRect.x = getX() + getWidth() * 0.25f;
			boundingRect.y = getY() + getHeight() * 0.25f;
			collide = boundingRect.overlaps(gameLayer.getPlayer().getBoundingRectangle());
		}
		return collide;
	}
}
