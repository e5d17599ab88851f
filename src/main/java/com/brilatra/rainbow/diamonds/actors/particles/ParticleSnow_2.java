/*
 * Snow particle variant that hands the SNOW_2 type and its generator to the shared snow particle
 * behaviour.
 */
package com.brilatra.rainbow.diamonds.actors.particles;

import com.brilatra.rainbow.diamonds.enums.ParticleType;
import com.brilatra.rainbow.diamonds.util.ParticleGenerator;

public class ParticleSnow_2 extends ParticleSnow {

	public ParticleSnow_2(ParticleGenerator generator){
		super(ParticleType.SNOW_2, generator);
	}

}
