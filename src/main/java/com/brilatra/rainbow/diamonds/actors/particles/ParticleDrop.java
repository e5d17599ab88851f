/*
 * Falling drop particle spawned just above the world's top edge, around the camera's view. One
 * random factor sets its fall speed, size and transparency. It ends when it hits a ground cell,
 * for drops chosen to collide, or when it leaves the view band.
 */
package com.brilatra.rainbow.diamonds.actors.particles;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.MathUtils;
import com.brilatra.rainbow.diamonds.enums.ParticleType;
import com.brilatra.rainbow.diamonds.util.ParticleGenerator;

public class ParticleDrop extends AbstractParticle {

	private float speedFactor = 1;
	/**
	 * Chosen once per object at construction. reset does not reroll it, so a pooled drop keeps the
	 * same value across reuse.
	 */
	private boolean collideWithGround = MathUtils.randomBoolean();

	protected ParticleDrop(ParticleType type, ParticleGenerator generator) {
		super(type, generator);
	}

	@Override
	protected void initialize() {
		OrthographicCamera camera = generator.getGameLayer().getCamera();

		// Spawned within the 120 units past either side of the view that checkIsConsumed keeps.
		setX(MathUtils.random(camera.position.x - camera.viewportWidth * 0.5f - 120, camera.position.x + camera.viewportWidth * 0.5f + 120));
		setY(generator.getGameLayer().getMapHelper().getWorldHeight() + MathUtils.random(20f));
		// The factor lies in [0, 0.4]. With 0.2, the drop falls at 128 × 1.4 = 179.2 units per
		// second, drifts left at 24, and is drawn at scale 1.4 and alpha 0.8. Faster drops are
		// therefore larger and fainter.
		speedFactor = MathUtils.random(0.4f);
		setSpeed(-24, -128 * (speedFactor * 2f + 1f));

		setColor(1f, 1f, 1f, 1f - speedFactor);
		setScale(speedFactor * 2f + 1f);
	}

	@Override
	protected void checkIsConsumed() {
		boolean disappear = false;

		if (collideWithGround) {
			consumed = generator.getGameLayer().getGroundCell(getX(), getY()) != null;
		}
		if (!consumed) {
			OrthographicCamera camera = generator.getGameLayer().getCamera();
			// Drops leave once they are more than 120 units past either side of the view or below
			// its bottom edge. There is no top limit, since they start above the view.
			disappear = getX() < camera.position.x - (camera.viewportWidth * 0.5f) - 120
					|| getX() > camera.position.x + (camera.viewportWidth * 0.5f) + 120
					|| getY() < camera.position.y - (camera.viewportHeight * 0.5f);

			consumed = disappear;
		}
		
	}

	@Override
	public void update(float delta) {
		super.update(delta);
	}
}
