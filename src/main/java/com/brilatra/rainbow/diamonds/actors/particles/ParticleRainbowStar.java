/*
 * Star particle placed at a random point in its generator's rectangle, shifted 2 units left. It
 * never sets a speed, so it stays in place and ends when its animation finishes.
 */
package com.brilatra.rainbow.diamonds.actors.particles;

import com.badlogic.gdx.math.MathUtils;
import com.brilatra.rainbow.diamonds.enums.ParticleType;
import com.brilatra.rainbow.diamonds.util.ParticleGenerator;

public class ParticleRainbowStar extends AbstractParticle {

	public ParticleRainbowStar(ParticleGenerator generator) {
		super(ParticleType.RAINBOW_STAR, generator);
	}

	@Override
	protected void initialize() {
		setX(generator.getX() - 2 + MathUtils.random(generator.getWidth()));
		setY(generator.getY() + MathUtils.random(generator.getHeight()));
	}
}
