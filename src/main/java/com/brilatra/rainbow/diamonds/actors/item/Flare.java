/*
 * Fire hazard that cycles ACT -> STAND -> RESTORE -> ACT. STAND lasts 2 s with particles on and is
 * the only state that can collide. RESTORE lasts 3 s with particles off, and the sprite is hidden
 * once its animation ends. ACT plays through once. An optional offset property delays the start of
 * the cycle by that many seconds.
 */
package com.brilatra.rainbow.diamonds.actors.item;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.maps.MapProperties;
import com.brilatra.rainbow.diamonds.enums.ElementFamily;
import com.brilatra.rainbow.diamonds.enums.ItemState;
import com.brilatra.rainbow.diamonds.enums.ItemType;
import com.brilatra.rainbow.diamonds.layer.GameLayer;
import com.brilatra.rainbow.diamonds.util.GameConfig;
import com.brilatra.rainbow.diamonds.util.ParticleGenerator;
import com.brilatra.rainbow.diamonds.util.ParticlesHelper;
import com.brilatra.rainbow.diamonds.util.SoundManager;

public class Flare extends AbstractItem {

	private ParticleGenerator particleGenerator;
	private float offset;

	public Flare(GameLayer gameLayer, MapProperties properties) {
		super(gameLayer, properties, ItemType.FLARE);
		hurt = true;
		family = ElementFamily.FIRE;
		offset = 0;
		if (properties.containsKey("offset")) {
			offset = Float.valueOf(properties.get("offset").toString());
		}
	}

	@Override
	protected ItemState[] getPossibleStates() {
		return new ItemState[] { ItemState.STAND, ItemState.ACT, ItemState.RESTORE };
	}

	@Override
	public void initialize() {
		super.initialize();
		// All three animations run at 0.075 s per frame; these three indices exist because
		// getPossibleStates() returns three states.
		this.animations[0].setFrameDuration(0.075f);
		this.animations[1].setFrameDuration(0.075f);
		this.animations[2].setFrameDuration(0.075f);

		particleGenerator = ParticlesHelper.createFlareParticlesGenerator(this);
	}

	@Override
	protected void postUpdate(float delta) {
		// While the delay counts down, animationTime is held at 0, so the first frame stays shown
		// and the particles are not updated.
		if (offset > 0) {
			offset -= delta;
			this.animationTime = 0;
		} else {
			if (getState() == ItemState.ACT && currentAnimation.isAnimationFinished(animationTime)) {
				setState(ItemState.STAND);
				particleGenerator.setActive(true);

				// The fire sound plays only when the player is within one viewport width and one
				// viewport height.
				if (Math.abs(this.gameLayer.getPlayer().getX() - this.getX()) < GameConfig.VIEWPORT_W
				 && Math.abs(this.gameLayer.getPlayer().getY() - this.getY()) < GameConfig.VIEWPORT_H) {
					SoundManager.getInstance().playFire();
				}

			} else if (getState() == ItemState.STAND && animationTime > 2) {
				setState(ItemState.RESTORE);
				particleGenerator.setActive(false);
			} else if (getState() == ItemState.RESTORE && animationTime > 3) {
				setState(ItemState.ACT);
			}
			particleGenerator.update(delta);
		}
	}

	@Override
	public boolean collide() {
		// Hurts only during the burning STAND phase.
		return getState() == ItemState.STAND ? super.collide() : false;
	}

	@Override
	public boolean doAction() {
		this.gameLayer.getPlayer().hurt();
		return false;
	}

	@Override
	public void draw(Batch batch) {
		particleGenerator.draw(batch);

		// Particles are drawn first so the sprite sits on top; in RESTORE the sprite vanishes once
		// its animation has finished.
		if (getState() != ItemState.RESTORE || !currentAnimation.isAnimationFinished(animationTime)) {
			super.draw(batch);
		}
	}
}
