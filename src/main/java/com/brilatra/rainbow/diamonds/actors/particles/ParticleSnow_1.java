/*
 * Snowflake using the SNOW_1 frames; falling, swaying and removal come from ParticleSnow.
 */
package com.brilatra.rainbow.diamonds.actors.particles;

import com.brilatra.rainbow.diamonds.enums.ParticleType;
import com.brilatra.rainbow.diamonds.util.ParticleGenerator;

public class ParticleSnow_1 extends ParticleSnow {

  public ParticleSnow_1(ParticleGenerator generator) {
    super(ParticleType.SNOW_1, generator);
  }

}
