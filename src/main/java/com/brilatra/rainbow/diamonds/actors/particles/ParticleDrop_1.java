package com.brilatra.rainbow.diamonds.actors.particles;

import com.brilatra.rainbow.diamonds.enums.ParticleType;
import com.brilatra.rainbow.diamonds.util.ParticleGenerator;

public class ParticleDrop_1 extends ParticleDrop {
  /**
   * Drop particle built with ParticleType.DROP_1; behaviour comes from ParticleDrop.
   */
  public ParticleDrop_1(ParticleGenerator generator) {
    super(ParticleType.DROP_1, generator);
  }
}
