/*
 * Goal item that stays hidden and cannot be touched until active() is called; after that it draws
 * and counts as touched when the player is within 3 units of its position on both axes. When the
 * layer runs doAction, it snaps the player onto the goal and calls gameLayer.win(), but only while
 * the player is not already in WIN state. It has the single STAND state, and postUpdate does
 * nothing.
 */
package com.brilatra.rainbow.diamonds.actors.item;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.maps.MapProperties;
import com.brilatra.rainbow.diamonds.enums.ItemState;
import com.brilatra.rainbow.diamonds.enums.ItemType;
import com.brilatra.rainbow.diamonds.enums.PlayerState;
import com.brilatra.rainbow.diamonds.layer.GameLayer;

public class Goal extends AbstractItem {
	private boolean activated = false;

	public Goal(final GameLayer gameLayer, final MapProperties properties) {
		super(gameLayer, properties, ItemType.GOAL);
	}

	@Override
	protected ItemState[] getPossibleStates() {
		return new ItemState[]{ItemState.STAND};
	}

	@Override
	protected void postUpdate(float delta) {
	}

	@Override
	public void draw(Batch batch) {
		// Before active() nothing is drawn, so the goal is invisible as well as untouchable.
		if (activated) {
			super.draw(batch);
		}
	}

	@Override
	public boolean doAction() {
		// Once the player is in WIN state a repeated touch neither moves the player nor calls
		// win() again.
		if (gameLayer.getPlayer().getState() != PlayerState.WIN) {
			gameLayer.getPlayer().setPosition(getX(), getY());
			gameLayer.win();
		}
		return false;
	}

	@Override
	public boolean collide() {
		// Example: goal at (100, 50), player at (102, 48) gives 2 < 3 on both axes and so true; a
		// player at (103, 50) gives 3, which is not < 3, so false.
		return activated && Math.abs(getX() - gameLayer.getPlayer().getX()) < 3F && Math.abs(getY() - gameLayer.getPlayer().getY()) < 3F;
	}

	public void active() {
		activated = true;
	}

	public boolean isActivated() {
		return activated;
	}
}
