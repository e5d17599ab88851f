package com.brilatra.rainbow.diamonds.actors.item;

import com.badlogic.gdx.maps.MapProperties;
import com.brilatra.rainbow.diamonds.enums.ItemState;
import com.brilatra.rainbow.diamonds.enums.ItemType;
import com.brilatra.rainbow.diamonds.layer.GameLayer;

/**
 * A diamond that, once collected, can fly to an Activator and switch it on.
 */
public class Diamond extends AbstractItem {
	
	private static final float GOING_TO_SPEED = 100;

	private Activator activator;
	private boolean consumed;
	
	public Diamond(final GameLayer gameLayer, final MapProperties properties) {
		super(gameLayer, properties, ItemType.DIAMOND);
		this.consumed = false;
	}
	
	@Override
	public void initialize() {
		super.initialize();
		this.currentAnimation.setFrameDuration(0.075f);
	}

	@Override
	protected ItemState[] getPossibleStates() {
		return new ItemState[] { ItemState.STAND };
	}

	@Override
	public boolean collide() {
		// A consumed diamond never triggers collection again.
		return consumed ? false : super.collide();
	}
	
	@Override
	public boolean doAction() {
		// Marked consumed before collectDiamond(), so collide() is already false while it is
		// handled.
		this.consumed = true;
		this.gameLayer.collectDiamond(this);
		return false;
	}
	
	@Override
	protected void postUpdate(float delta) {
		if (this.activator != null) {
			final float move = GOING_TO_SPEED * delta;
			// Snap when within one step, or within the 1-unit dead zone below, on both axes, so it
			// cannot overshoot back and forth nor stall in the dead zone when a step is shorter
			// than 1 unit. The +1/+3 offset seats it on the activator.
			if (Math.abs(getX() - activator.getX()) <= Math.max(move, 1) &&
					Math.abs(getY() - activator.getY()) <= Math.max(move, 1)) {
				this.setPosition(activator.getX() + 1, activator.getY() + 3);
				this.activator.active();
				this.activator = null;
				// The activator is already set to ACT before this check runs.
				this.gameLayer.checkDiamondsCollected();
			} else {
				// The 1-unit dead zone per axis stops jitter once that axis is aligned.
				if (Math.abs(getX() - activator.getX()) > 1) {
					if (this.getX() < activator.getX()) {
						this.setX(this.getX() + move);
					} else {
						this.setX(this.getX() - move);
					}
				}
				if (Math.abs(getY() - activator.getY()) > 1) {
					if (this.getY() < activator.getY()) {
						this.setY(this.getY() + move);
					} else {
						this.setY(this.getY() - move);
					}
				}
			}
		}
	}
	
	public void goTo(final Activator activator) {
		this.activator = activator;
	}
	
	/**
	 * Also true for a consumed diamond that was never sent anywhere.
	 */
	public boolean isOnActivator() {
		return this.consumed && this.activator == null;
	}
}
