/*
 * Builds preset particle generators. Each fills a MapProperties with string values under the keys
 * a map object would carry and passes it to the ParticleGenerator constructor. Presets tied to a
 * world append the world number to the type name. Presets given a Snowball or Diamond pass it on
 * as the generator's only extra param, which stopDiamondTailParticles later matches by identity.
 */
package com.brilatra.rainbow.diamonds.util;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.maps.MapProperties;
import com.brilatra.rainbow.diamonds.actors.item.AbstractItem;
import com.brilatra.rainbow.diamonds.actors.item.Diamond;
import com.brilatra.rainbow.diamonds.actors.item.Snowball;
import com.brilatra.rainbow.diamonds.enums.ParticleType;
import com.brilatra.rainbow.diamonds.layer.GameLayer;

import java.util.List;

public class ParticlesHelper {

	public final static ParticleGenerator createRainbowStarParticlesGenerator(GameLayer gameLayer, Sprite rainbowTail) {
		MapProperties props = new MapProperties();
		props.put("x", "" + rainbowTail.getX());
		props.put("y", "" + rainbowTail.getY());
		props.put("width", "" + rainbowTail.getWidth());
		// Height runs from the tail's y up to the camera's top edge: camera y 90, viewport height
		// 180 and tail y 40 give 90 + 90 − 40 = 140.
		props.put("height", "" + (gameLayer.getCamera().position.y + gameLayer.getCamera().viewportHeight * 0.5f - rainbowTail.getY()));
		props.put("particle_type", "rainbow_star");
		props.put("max_particles", "10");
		props.put("wait", ".1");

		ParticleGenerator pg = new ParticleGenerator(gameLayer, props);
		return pg;
	}

	/**
	 * Global, so player distance doesn't limit emission; six particles are added each time more
	 * than 0.01 s has passed, up to about 500.
	 */
	public final static ParticleGenerator createRainParticlesGenerator(GameLayer gameLayer) {
		MapProperties props = new MapProperties();
		props.put("x", "0");
		props.put("y", "0");
		props.put("width", "0");
		props.put("height", "0");
		// The world number is appended, so world 2 gives drop_2, which must match a ParticleType
		// name regardless of case.
		props.put("particle_type", "drop_" + gameLayer.getWorld());
		props.put("max_particles", "500");
		props.put("wait", ".01");
		props.put("global", "true");
		props.put("particles_per_time", "6");
		ParticleGenerator pg = new ParticleGenerator(gameLayer, props);
		return pg;
	}

	public final static ParticleGenerator createSnowParticlesGenerator(GameLayer gameLayer) {
		MapProperties props = new MapProperties();
		props.put("x", "0");
		props.put("y", "0");
		props.put("width", "0");
		props.put("height", "0");
		props.put("particle_type", "snow_" + gameLayer.getWorld());
		props.put("max_particles", "500");
		props.put("wait", ".1");
		props.put("global", "true");
		props.put("particles_per_time", "2");
		ParticleGenerator pg = new ParticleGenerator(gameLayer, props);
		return pg;
	}

	/**
	 * Not global, so it emits only while the player is less than 320 away horizontally from the
	 * item's x.
	 */
	public final static ParticleGenerator createFlareParticlesGenerator(AbstractItem flareItem) {
		MapProperties props = new MapProperties();
		props.put("x", "" + flareItem.getX());
		props.put("y", "" + flareItem.getY());
		props.put("width", "" + flareItem.getWidth());
		props.put("height", "" + flareItem.getHeight());
		props.put("particle_type", "flare");
		props.put("wait", ".1");
		props.put("global", "false");
		// With integer arithmetic, 1 / TILE_H is 0 for 12-pixel tiles, so the cap is the truncated
		// height times 6: a height of 36.5 gives 216.
		props.put("max_particles", "" + ((int) flareItem.getHeight() + 1 / GameConfig.TILE_H) * 6);
		ParticleGenerator pg = new ParticleGenerator(flareItem.getGameLayer(), props);
		return pg;
	}

	/**
	 * Created inactive, so update only advances existing particles until setActive(true) or gen
	 * adds some; once active, it adds three particles per 0.01 s up to about 20.
	 */
	public final static ParticleGenerator createMudParticlesGenerator(GameLayer gameLayer) {
		MapProperties props = new MapProperties();
		props.put("x", "0");
		props.put("y", "0");
		props.put("width", "0");
		props.put("height", "0");
		props.put("particle_type", "mud");
		props.put("max_particles", "20");
		props.put("wait", ".01");
		props.put("global", "true");
		props.put("particles_per_time", "3");
		props.put("active", "false");

		ParticleGenerator pg = new ParticleGenerator(gameLayer, props);
		return pg;
	}

	/**
	 * Same settings as mud, but the factory also receives the snowball as the only param.
	 */
	public final static ParticleGenerator createSnowballParticlesGenerator(GameLayer gameLayer, Snowball snowball) {
		MapProperties props = new MapProperties();
		props.put("x", "0");
		props.put("y", "0");
		props.put("width", "0");
		props.put("height", "0");
		props.put("particle_type", "snowball");
		props.put("max_particles", "20");
		props.put("wait", ".01");
		props.put("global", "true");
		props.put("particles_per_time", "3");
		props.put("active", "false");

		ParticleGenerator pg = new ParticleGenerator(gameLayer, props, snowball);
		return pg;
	}

	/**
	 * Same inactive burst settings as mud, with type grass_0.
	 */
	public final static ParticleGenerator createGrass_0Particles(GameLayer gameLayer) {
		MapProperties props = new MapProperties();
		props.put("x", "0");
		props.put("y", "0");
		props.put("width", "0");
		props.put("height", "0");
		props.put("particle_type", "grass_0");
		props.put("max_particles", "20");
		props.put("wait", ".01");
		props.put("global", "true");
		props.put("particles_per_time", "3");
		props.put("active", "false");
		ParticleGenerator pg = new ParticleGenerator(gameLayer, props);
		return pg;
	}

	/**
	 * The diamond is the only param, so stopDiamondTailParticles can find this generator; the area
	 * uses the diamond's position and size at creation time.
	 */
	public final static ParticleGenerator createDiamondTailParticlesGenerator(GameLayer gameLayer, Diamond diamond) {
		MapProperties props = new MapProperties();
		props.put("x", "" + diamond.getX());
		props.put("y", "" + diamond.getY());
		props.put("width", "" + diamond.getWidth());
		props.put("height", "" + diamond.getHeight());
		props.put("particle_type", "diamond_tail");
		props.put("max_particles", "30");
		props.put("wait", ".05");
		props.put("global", "true");

		ParticleGenerator pg = new ParticleGenerator(gameLayer, props, diamond);
		return pg;
	}

	/**
	 * Deactivates, without removing, each DIAMOND_TAIL generator whose sole param is this exact
	 * diamond instance; its existing particles keep updating until consumed.
	 */
	public static final void stopDiamondTailParticles(List<ParticleGenerator> generators, Diamond diamond) {
		for (ParticleGenerator pg : generators) {
			if (ParticleType.DIAMOND_TAIL == pg.getParticleType()) {
				Object[] params = pg.getParams();
				if (params != null && params.length == 1 && params[0] == diamond) {
					pg.setActive(false);
				}
			}
		}
	}

}
