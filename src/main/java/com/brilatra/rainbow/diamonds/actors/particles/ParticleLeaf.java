/*
 * Leaf particle that enters just past the world's right edge and drifts left while bobbing around
 * a base height near the camera. Each leaf shows one fixed random frame. One random factor sets
 * its speed, size, transparency and swing. It is consumed only by passing far enough left of the
 * view.
 */
package com.brilatra.rainbow.diamonds.actors.particles;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.brilatra.rainbow.diamonds.enums.ParticleType;
import com.brilatra.rainbow.diamonds.util.ParticleGenerator;

public abstract class ParticleLeaf extends AbstractParticle {

	private static final float DEFAULT_AMPLITUDE = 10f;
	private float src_y = 0f;
	private float amplitude = 0f;
	private float globalTime = 0f;
	private float plusFactor = 0;

	protected ParticleLeaf(ParticleType type, ParticleGenerator generator) {
		super(type, generator);
		// initialize runs again because the field initializers above execute after the base
		// constructor's call, which would reset src_y, amplitude and plusFactor to 0.
		initialize();
	}

	@Override
	protected void initialize() {
		OrthographicCamera camera = generator.getGameLayer().getCamera();

		// This height is replaced on the first update, which computes y from src_y.
		setY(generator.getGameLayer().getMapHelper().getWorldHeight() + MathUtils.random(20f));
		setRegion((TextureRegion) animation.getKeyFrames()[MathUtils.random(animation.getKeyFrames().length - 1)]);
		setX(generator.getGameLayer().getMapHelper().getWorldWidth() + MathUtils.random(20f));
		src_y = MathUtils.random(camera.position.y - camera.viewportHeight, camera.position.y
				+ camera.viewportHeight);
		amplitude = MathUtils.random(-DEFAULT_AMPLITUDE, DEFAULT_AMPLITUDE);
		// Only speed.x drives movement; the y component just holds the amplitude.
		setSpeed(MathUtils.random(-20f, -40f), amplitude);

		plusFactor = MathUtils.random(0.4f);
		setScale(plusFactor * 2f + 1f);
		setColor(1f, 1f, 1f, 1f - plusFactor);
		globalTime = 0;
	}

	@Override
	protected void updatePosition(float delta) {
		globalTime += delta;
		// With speed.x -30 and plusFactor 0.2, the leaf moves left at 42 units per second. Its
		// height swings by up to amplitude × 1.2, which is at most 12 units.
		setX(getX() + speed.x * delta * (plusFactor * 2f + 1));
		setY(src_y + (MathUtils.cos(globalTime * 3f) * (amplitude * (plusFactor + 1))));
		// After 100 seconds, the swing is rebased at the current height with a new random
		// amplitude.
		if (globalTime > 100) {
			src_y = getY();
			changeDirection();
			globalTime = 0;
		}
	}
	
	private void changeDirection() {
		amplitude = MathUtils.random(-DEFAULT_AMPLITUDE,DEFAULT_AMPLITUDE);
	}

	@Override
	protected void updateAnimationFrame(float delta) {
		// DO NOTHING, JUST STATIC FRAME --> REGION IS SET ON INITIALIZE
	}

	@Override
	protected void checkIsConsumed() {
		OrthographicCamera camera = generator.getGameLayer().getCamera();
		// Only the x position matters: a leaf ends more than a viewport width plus 100 units left
		// of the camera center.
		consumed = (getX() < camera.position.x - camera.viewportWidth - 100);
	}
}
