/*
 * Smoke puff that starts on the generator's bottom edge. It rises at 36 to 42 units per second
 * with a slight sideways drift until its animation ends.
 */
package com.brilatra.rainbow.diamonds.actors.particles;

import com.badlogic.gdx.math.MathUtils;
import com.brilatra.rainbow.diamonds.enums.ParticleType;
import com.brilatra.rainbow.diamonds.util.ParticleGenerator;

public class ParticleSmoke extends AbstractParticle {
  public ParticleSmoke(ParticleGenerator generator) {
    super(ParticleType.SMOKE, generator);
  }

  @Override
  protected void initialize() {
    // Subtracting the puff's own width limits its left-edge range, so the sprite starts within the
    // generator's width.
    setPosition(generator.getX() + MathUtils.random(generator.getWidth() - getWidth()),
        generator.getY());
    speed.x = MathUtils.random(-12f, 12f);
    speed.y = MathUtils.random(36f, 42f);
  }
}
