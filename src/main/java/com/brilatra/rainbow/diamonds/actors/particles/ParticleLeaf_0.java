/*
 * Leaf particle using the LEAF_0 frames; all movement and removal come from ParticleLeaf.
 */
package com.brilatra.rainbow.diamonds.actors.particles;

import com.brilatra.rainbow.diamonds.enums.ParticleType;
import com.brilatra.rainbow.diamonds.util.ParticleGenerator;

public class ParticleLeaf_0 extends ParticleLeaf {
  public ParticleLeaf_0(ParticleGenerator generator) {
    super(ParticleType.LEAF_0, generator);
  }
}
