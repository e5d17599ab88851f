/*
 * Emits and owns the pooled particles of one type, configured from map properties, and acts as a
 * sprite whose position and size mark the emission area. update first returns consumed particles
 * to the pool and advances the rest. Then, if the generator is active and is either global or
 * horizontally near the player, it adds a batch of new particles each time the wait elapses while
 * the list is under the cap. ParticleFactory creates the pooled particles and receives this
 * generator and the constructor's extra params.
 */
package com.brilatra.rainbow.diamonds.util;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.utils.Pool;
import com.brilatra.rainbow.diamonds.actors.particles.AbstractParticle;
import com.brilatra.rainbow.diamonds.enums.ParticleType;
import com.brilatra.rainbow.diamonds.factory.ParticleFactory;
import com.brilatra.rainbow.diamonds.layer.GameLayer;

import java.util.ArrayList;
import java.util.List;

public class ParticleGenerator extends Sprite {

	private static final int DEFAULT_MAX_PARTICLES = 100;
	/**
	 * Horizontal distance from the player at or beyond which a non-global generator stops
	 * emitting; its existing particles still update.
	 */
	private static final float ACTION_RADIOUS = 320f;

	private GameLayer gameLayer;
	private ParticleType particleType;
	private int maxParticles;
	private float waitTime = 0f;
	private float controlTime = 0f;
	private boolean active = true;
	private boolean global = false;
	private int particlesPerTime = 1;
	private Object[] params = null;

	/**
	 * The factory is called with the current particleType and params, so both must be set before
	 * the first obtain; freed particles are reused instead of rebuilt.
	 */
	private Pool<AbstractParticle> particlePool = new Pool<AbstractParticle>() {
		@Override
		protected AbstractParticle newObject() {
			return ParticleFactory.genParticle(particleType, ParticleGenerator.this, params);
		}
	};

	private List<AbstractParticle> particles = new ArrayList<AbstractParticle>();

	public ParticleGenerator(GameLayer gameLayer, MapProperties mapProperties, Object... params) {
		this.gameLayer = gameLayer;
		this.params = params;
		configure(mapProperties);
	}

	private void configure(MapProperties mapProperties) {
		String particleTypeName = mapProperties.get("particle_type").toString();
		this.particleType = EnumUtils.getParticleTypeByName(particleTypeName);
		if (this.particleType == null) { // another chance with suffix "_(world)"
			this.particleType = EnumUtils.getParticleTypeByName(particleTypeName + "_" + gameLayer.getWorld());
		}
		if (this.particleType == null) {
			throw new IllegalStateException("The particle type \"" + particleTypeName + "\" has not been specified for this particle generator");
		}
		// x, y, width and height are required: a missing key makes get return null and toString
		// throw.
		this.setX(Float.valueOf(mapProperties.get("x").toString()));
		this.setY(Float.valueOf(mapProperties.get("y").toString()));
		this.setSize(Float.valueOf(mapProperties.get("width").toString()), Float.valueOf(mapProperties.get("height").toString()));

		if (mapProperties.containsKey("max_particles")) {
			this.maxParticles = Integer.valueOf(mapProperties.get("max_particles").toString());
		} else {
			this.maxParticles = DEFAULT_MAX_PARTICLES;
		}

		if (mapProperties.containsKey("wait")) {
			this.waitTime = Float.valueOf(mapProperties.get("wait").toString());
		}

		if (mapProperties.containsKey("active")) {
			this.active = Boolean.valueOf(mapProperties.get("active").toString());
		}

		if (mapProperties.containsKey("global")) {
			this.global = Boolean.valueOf(mapProperties.get("global").toString());
		}

		if (mapProperties.containsKey("particles_per_time")) {
			this.particlesPerTime = Integer.valueOf(mapProperties.get("particles_per_time").toString());
		}
	}

	public void update(float delta) {
		AbstractParticle p;
		// Iterates backwards so remove(i) doesn't shift particles not yet visited.
		for (int i = this.particles.size() - 1; i >= 0; i--) {
			p = this.particles.get(i);
			if (p.isConsumed()) {
				particlePool.free(p);
				this.particles.remove(i);
			} else {
				p.update(delta);
			}
		}

		if (!this.active)
			return;

		// Only x distance counts: with the player at 500 and the generator at 100, 400 >= 320, so
		// nothing new spawns.
		if (!global && Math.abs(this.gameLayer.getPlayer().getX() - this.getX()) >= ACTION_RADIOUS)
			return;

		controlTime += delta;
		// The cap is checked once per batch, not per particle, so the list can pass maxParticles
		// by up to particlesPerTime − 1: 499 particles plus a batch of 6 gives 505. controlTime
		// keeps growing while the cap is reached, so a batch follows as soon as space frees.
		if (controlTime > waitTime && particles.size() < maxParticles) {
			for (int i = 0; i < this.particlesPerTime; i++) {
				particles.add(particlePool.obtain());
			}
			controlTime = 0f;
		}
	}

	@Override
	public void draw(Batch batch) {
		for (AbstractParticle p : particles) {
			p.draw(batch);
		}
	}

	/**
	 * Adds particles at once, ignoring active, range, wait and the cap, and calls reset on each
	 * new particle.
	 */
	public void gen(int numParticles) {
		for (int i = 0; i < numParticles; i++) {
			this.particles.add(this.particlePool.obtain());
			AbstractParticle p = this.particles.get(this.particles.size() - 1);
			p.reset();
		}
	}

	public GameLayer getGameLayer() {
		return gameLayer;
	}

	public Object[] getParams() {
		return params;
	}

	public ParticleType getParticleType() {
		return this.particleType;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setGlobal(boolean global) {
		this.global = global;
	}

	public int getParticlesCount() {
		return particles.size();
	}

	public int getMaxParticles() {
		return maxParticles;
	}

	public void setMaxParticles(int maxParticles) {
		this.maxParticles = maxParticles;
	}

	public boolean isGlobal() {
		return global;
	}

	public void setWaitTime(float waitTime) {
		this.waitTime = waitTime;
	}

}
