/*
 * Particle kinds, each carrying a frame duration fixed at construction; FLARE's 0.25 is 2.5 times
 * RAINBOW_STAR's 0.1, and the drop, snow and leaf kinds use 1.0.
 */
package com.brilatra.rainbow.diamonds.enums;

public enum ParticleType {
	FLARE(0.25F),
	RAINBOW_STAR(0.1F),
	DIAMOND_TAIL(0.1F),
	DROP_0(1.0F),
	DROP_1(1.0F),
	DROP_2(1.0F),
	DROP_3(1.0F),
	SNOW_0(1.0F),
	SNOW_1(1.0F),
	SNOW_2(1.0F),
	SNOW_3(1.0F),
	LEAF_0(1.0F),
	MUD(0.1F),
	SMOKE(0.2F),
	SNOWBALL(0.5F),
	GRASS_0(0.25F);
	
	private float frameDuration;
	
	public float getFrameDuration() { return frameDuration; }

	private ParticleType(float frameDuration) {
		this.frameDuration = frameDuration;
	}
}
