/*
 * Particle that appears at a random point inside its generator's rectangle. It drifts toward
 * positive y with a slight sideways speed until its animation ends.
 */
package com.brilatra.rainbow.diamonds.actors.particles;

import com.badlogic.gdx.math.MathUtils;
import com.brilatra.rainbow.diamonds.enums.ParticleType;
import com.brilatra.rainbow.diamonds.util.ParticleGenerator;

public class ParticleFlare extends AbstractParticle {
	public ParticleFlare(ParticleGenerator generator) {
		super(ParticleType.FLARE, generator);
	}

	@Override
	protected void initialize() {
		setX(generator.getX() + MathUtils.random(generator.getWidth()));
		setY(generator.getY() + MathUtils.random(generator.getHeight()));
		setSpeed(MathUtils.random(-6f, 6f), MathUtils.random(2f, 12f));

		// Frame duration is rerolled between 0.25 and 0.5 seconds on every initialize, so each
		// flare, including a reused one, lasts a different time.
		setFrameDuration(MathUtils.random(0.25f, 0.5f));
	}
}
