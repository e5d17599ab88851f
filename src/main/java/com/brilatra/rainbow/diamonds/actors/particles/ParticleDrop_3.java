/*
 * Drop particle using the DROP_3 frames; spawning, falling and removal all come from ParticleDrop.
 */
package com.brilatra.rainbow.diamonds.actors.particles;

import com.brilatra.rainbow.diamonds.enums.ParticleType;
import com.brilatra.rainbow.diamonds.util.ParticleGenerator;

public class ParticleDrop_3 extends ParticleDrop {
  public ParticleDrop_3(ParticleGenerator generator) {
    super(ParticleType.DROP_3, generator);
  }
}
