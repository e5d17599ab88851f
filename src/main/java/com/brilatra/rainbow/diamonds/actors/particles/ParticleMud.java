/*
 * Mud clump thrown from the player's position with a random sideways speed of up to 12 and an
 * upward speed of 12. It falls under gravity and ends as soon as its position lies in a ground
 * cell, not when its animation ends.
 */
package com.brilatra.rainbow.diamonds.actors.particles;

import com.badlogic.gdx.math.MathUtils;
import com.brilatra.rainbow.diamonds.enums.ParticleType;
import com.brilatra.rainbow.diamonds.util.ParticleGenerator;

public class ParticleMud extends AbstractParticle {

	private static final float MUD_GRAVITY = 36f;
	private static final float MUD_SPEED = 12f;

	public ParticleMud(ParticleGenerator generator, Object... params) {
		super(ParticleType.MUD, generator, params);
	}

	@Override
	protected void initialize() {
		speed.x = MathUtils.random(-MUD_SPEED, MUD_SPEED);
		speed.y = MUD_SPEED;

		setPosition(generator.getGameLayer().getPlayer().getX(), generator.getGameLayer().getPlayer().getY());
	}

	@Override
	protected void updatePosition(float delta) {
		// With gravity 36, the clump rises for a third of a second and returns to its start height
		// after about two thirds of a second.
		speed.y -= MUD_GRAVITY * delta;
		super.updatePosition(delta);
	}

	@Override
	protected void checkIsConsumed() {
		consumed = generator.getGameLayer().getGroundCell(getX(), getY()) != null;
	}
}
