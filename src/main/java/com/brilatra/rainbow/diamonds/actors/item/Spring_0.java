/*
 * Bounce pad like Spring but silent. A falling player is launched at 1.5 times the configured jump
 * speed. The item shows ACT until that animation finishes, and postUpdate then restores STAND.
 */
package com.brilatra.rainbow.diamonds.actors.item;

import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.math.Rectangle;
import com.brilatra.rainbow.diamonds.enums.ItemState;
import com.brilatra.rainbow.diamonds.enums.ItemType;
import com.brilatra.rainbow.diamonds.layer.GameLayer;
import com.brilatra.rainbow.diamonds.util.GameConfig;

public class Spring_0 extends AbstractItem {

	private Rectangle boundingRect;

	public Spring_0(GameLayer gameLayer, MapProperties mapProperties) {
		super(gameLayer, mapProperties, ItemType.SPRING_0);
		// The hit box has the item's full width but is 4 units shorter than its height.
		boundingRect = new Rectangle(srcX, srcY, getWidth(), getHeight() - 4);
	}

	@Override
	protected ItemState[] getPossibleStates() {
		return new ItemState[] { ItemState.STAND, ItemState.ACT };
	}

	@Override
	public boolean doAction() {
		// ACT is entered only when jumpIfFalling reports a launch; false is returned either way.
		if (gameLayer.getPlayer().jumpIfFalling(GameConfig.JUMP_SPEED * 1.5f)) {
			setState(ItemState.ACT);
		}
		return false;
	}

	@Override
	public Rectangle getBoundingRectangle() {
		return boundingRect;
	}

	@Override
	protected void postUpdate(float delta) {
		if (getState() == ItemState.ACT && currentAnimation.isAnimationFinished(animationTime)) {
			setState(ItemState.STAND);
		}
	}
}
