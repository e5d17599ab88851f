/*
 * Grass bit thrown from a random point in its generator's rectangle. It gets a sideways speed of
 * up to 20 and an upward speed of 16 to 24, then gravity pulls it down until its animation ends.
 * Constructor params are ignored.
 */
package com.brilatra.rainbow.diamonds.actors.particles;

import com.badlogic.gdx.math.MathUtils;
import com.brilatra.rainbow.diamonds.enums.ParticleType;
import com.brilatra.rainbow.diamonds.util.ParticleGenerator;

public class ParticleGrass_0 extends AbstractParticle {
	
	private static final float GRAVITY = 36f;
	private static final float SPEED = 20f;
	

	public ParticleGrass_0(ParticleGenerator generator, Object... params) {
		super(ParticleType.GRASS_0, generator, params);
	}

	@Override
	protected void initialize() {
		speed.x = MathUtils.random(-SPEED, SPEED);
		speed.y = MathUtils.random(-4f, 4f) + SPEED;

		setPosition(generator.getX() + MathUtils.random(generator.getWidth()), generator.getY()
				+ MathUtils.random(generator.getHeight()));
	}

	@Override
	protected void updatePosition(float delta) {
		// Speed changes before the move. With an upward speed of 20, the bit stops rising after
		// about 0.56 seconds (20 / 36).
		speed.y -= GRAVITY * delta;
		super.updatePosition(delta);
	}
}
