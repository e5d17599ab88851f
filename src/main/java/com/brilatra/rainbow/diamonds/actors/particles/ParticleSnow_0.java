/*
 * Snowflake using the SNOW_0 frames; falling, swaying and removal come from ParticleSnow.
 */
package com.brilatra.rainbow.diamonds.actors.particles;

import com.brilatra.rainbow.diamonds.enums.ParticleType;
import com.brilatra.rainbow.diamonds.util.ParticleGenerator;

public class ParticleSnow_0 extends ParticleSnow {

  public ParticleSnow_0(ParticleGenerator generator) {
    super(ParticleType.SNOW_0, generator);
  }

}
