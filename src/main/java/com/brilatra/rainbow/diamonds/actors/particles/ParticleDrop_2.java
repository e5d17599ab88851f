/*
 * Drop particle using the DROP_2 frames; spawning, falling and removal all come from ParticleDrop.
 */
package com.brilatra.rainbow.diamonds.actors.particles;

import com.brilatra.rainbow.diamonds.enums.ParticleType;
import com.brilatra.rainbow.diamonds.util.ParticleGenerator;

public class ParticleDrop_2 extends ParticleDrop {
  public ParticleDrop_2(ParticleGenerator generator) {
    super(ParticleType.DROP_2, generator);
  }
}
