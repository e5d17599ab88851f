/*
 * Spawns particles around a snowball's colliding circle and lets them fall under their own
 * gravity. setParams checks and stores the snowball passed as the only vararg, initialize reads it
 * to pick a start point and rotation, and updatePosition adds gravity before the inherited
 * movement step.
 */
package com.brilatra.rainbow.diamonds.actors.particles;

import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.brilatra.rainbow.diamonds.actors.item.Snowball;
import com.brilatra.rainbow.diamonds.enums.ParticleType;
import com.brilatra.rainbow.diamonds.util.ParticleGenerator;

public class ParticleSnowball extends AbstractParticle {

	private static final float SNOWBALL_SPEED = 18.0f;
	private static final float SNOWBALL_GRAVITY = 36.0f;
	
	private Snowball snowball;
	
	public ParticleSnowball(ParticleGenerator generator, Object... params) {
		super(ParticleType.SNOWBALL, generator, params);
	}

	@Override
	protected void setParams(Object[] params) {
		// Exactly one parameter is accepted; null, empty or longer arrays are rejected before the
		// type check.
		if(params == null || params.length != 1){
			throw new IllegalArgumentException("Object... params must be an one length vector");
		}
		if(!(params[0] instanceof Snowball)){
			throw new IllegalArgumentException("params[0] must be an instance of Snowball");
		}
		
		this.snowball = (Snowball)params[0];
	}
	
	@Override
	protected void initialize(){
		// Horizontal speed ranges from -12 to 24, so more particles drift right. Vertical speed
		// starts at SNOWBALL_SPEED and gravity lowers it every frame.
		speed.x = MathUtils.random(-12.0f, 24.0f);
		speed.y = SNOWBALL_SPEED;
		
		Circle snowballCircle = snowball.getCollidingCircle();
		
		// The start point lies on a ring from 0.75 to 1.2 times the snowball radius, so particles
		// appear just inside or just outside its edge; radius 10 gives a distance between 7.5 and
		// 12, and the rotation matches the chosen angle.
		float angle = MathUtils.random(360.0f);
		float radius = MathUtils.random(snowballCircle.radius * 0.75f, snowballCircle.radius * 1.2f);
		
		this.setPosition(snowballCircle.x + MathUtils.cosDeg(angle) * radius, snowballCircle.y + MathUtils.sinDeg(angle) * radius);
		this.setRotation(angle);
	}
	
	@Override
	protected void updatePosition(float delta) {
		//snowball gravity
		speed.y -= SNOWBALL_GRAVITY * delta;
		
		// Gravity is applied first so this frame's movement already uses the lowered vertical
		// speed; starting at 18 and losing 36 per second, speed.y reaches zero after 0.5 s and
		// then turns downward.
		super.updatePosition(delta);
	}
}
