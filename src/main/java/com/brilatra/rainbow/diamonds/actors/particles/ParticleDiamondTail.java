/*
 * Sparkle particle scattered over a Diamond's area with a small random drift. The Diamond arrives
 * as the single constructor parameter.
 */
package com.brilatra.rainbow.diamonds.actors.particles;

import com.badlogic.gdx.math.MathUtils;
import com.brilatra.rainbow.diamonds.actors.item.Diamond;
import com.brilatra.rainbow.diamonds.enums.ParticleType;
import com.brilatra.rainbow.diamonds.util.ParticleGenerator;

public class ParticleDiamondTail extends AbstractParticle {
	private Diamond diamond;

	public ParticleDiamondTail(ParticleGenerator generator, Object... params) {
		super(ParticleType.DIAMOND_TAIL, generator, params);
	}

	@Override
	protected void setParams(Object[] params) {
		// setParams runs inside the base constructor before initialize, so the Diamond is stored
		// before initialize reads it. A missing or wrong argument fails here.
		if (params == null || params.length != 1 || !(params[0] instanceof Diamond)) {
			throw new IllegalArgumentException(
					"ParticleDiamondTail must receive a Diamond object as second param");
		}
		diamond = (Diamond) params[0];
	}

	@Override
	protected void initialize() {
		// Placed at a random point inside the diamond's rectangle, drifting up to 6 units per
		// second on each axis. A reset repeats this at the diamond's current position.
		setX(diamond.getX() + MathUtils.random(diamond.getWidth()));
		setY(diamond.getY() + MathUtils.random(diamond.getHeight()));
		setSpeed(MathUtils.random(-6f, 6f), MathUtils.random(-6f, 6f));
	}
}
