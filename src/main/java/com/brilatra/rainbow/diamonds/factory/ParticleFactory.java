/*
 * Maps a ParticleType to a new particle instance bound to the given generator. The varargs params
 * are forwarded only to the DIAMOND_TAIL, MUD, SNOWBALL and GRASS_0 constructors; every other type
 * ignores them.
 */
package com.brilatra.rainbow.diamonds.factory;

import com.brilatra.rainbow.diamonds.actors.particles.AbstractParticle;
import com.brilatra.rainbow.diamonds.actors.particles.ParticleDiamondTail;
import com.brilatra.rainbow.diamonds.actors.particles.ParticleDrop_0;
import com.brilatra.rainbow.diamonds.actors.particles.ParticleDrop_1;
import com.brilatra.rainbow.diamonds.actors.particles.ParticleDrop_2;
import com.brilatra.rainbow.diamonds.actors.particles.ParticleDrop_3;
import com.brilatra.rainbow.diamonds.actors.particles.ParticleFlare;
import com.brilatra.rainbow.diamonds.actors.particles.ParticleGrass_0;
import com.brilatra.rainbow.diamonds.actors.particles.ParticleLeaf_0;
import com.brilatra.rainbow.diamonds.actors.particles.ParticleMud;
import com.brilatra.rainbow.diamonds.actors.particles.ParticleRainbowStar;
import com.brilatra.rainbow.diamonds.actors.particles.ParticleSmoke;
import com.brilatra.rainbow.diamonds.actors.particles.ParticleSnow_0;
import com.brilatra.rainbow.diamonds.actors.particles.ParticleSnow_1;
import com.brilatra.rainbow.diamonds.actors.particles.ParticleSnow_2;
import com.brilatra.rainbow.diamonds.actors.particles.ParticleSnowball;
import com.brilatra.rainbow.diamonds.enums.ParticleType;
import com.brilatra.rainbow.diamonds.util.ParticleGenerator;

public class ParticleFactory {
	
	
	/**
	 * Builds a new particle on each call without reuse, and the result is null only when the
	 * switch has no case for the type. A null particleType throws NullPointerException at the
	 * switch.
	 */
	public static final AbstractParticle genParticle(ParticleType particleType, ParticleGenerator gen, Object ...params) {

		// Stays null if the default branch is taken.
		AbstractParticle p = null;
		
		switch(particleType) {
		case FLARE:
			p = new ParticleFlare(gen);
			break;
		case RAINBOW_STAR:
			p = new ParticleRainbowStar(gen);
			break;
		case DIAMOND_TAIL:
			// With no extra arguments the varargs array is empty rather than null, and that array
			// goes straight to the constructor.
			p = new ParticleDiamondTail(gen, params);
			break;
		case DROP_0:
			p = new ParticleDrop_0(gen);
			break;
		case DROP_1:
			p = new ParticleDrop_1(gen);
			break;
		case DROP_2:
			p = new ParticleDrop_2(gen);
			break;
		case DROP_3:
			p = new ParticleDrop_3(gen);
			break;
		case SNOW_0:
			p = new ParticleSnow_0(gen);
			break;
		case SNOW_1:
			p = new ParticleSnow_1(gen);
			break;
		case SNOW_2:
			p = new ParticleSnow_2(gen);
			break;
		case SNOW_3:
			p = new ParticleSnow_2(gen);
			break;
		case LEAF_0:
			p = new ParticleLeaf_0(gen);
			break;
		case MUD:
			p = new ParticleMud(gen, params);
			break;
		case SMOKE:
			p = new ParticleSmoke(gen);
			break;
		case SNOWBALL:
			p = new ParticleSnowball(gen, params);
			break;
		case GRASS_0:
			p = new ParticleGrass_0(gen, params);
			break;			
		// Every current constant has a case, so this branch is reached only if a constant is added
		// without one; it logs to stderr and leaves p null.
		default:
			System.err.println("ParticleFactory.genParticle(): Particle " + particleType.name() + " not supported");
			break;
		}

		return p;
	}
}
