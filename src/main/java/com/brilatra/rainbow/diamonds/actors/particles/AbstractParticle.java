/*
 * Base for pooled sprite particles. Each particle takes its region and animation frames from the
 * particle atlas, using the lower-cased ParticleType name. It moves by a velocity each update and
 * is consumed once its animation ends. Subclasses place and launch themselves in initialize, which
 * runs at construction and again on every pool reset. They may also override the position, frame
 * and consumption steps that update calls in order.
 */
package com.brilatra.rainbow.diamonds.actors.particles;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;
import com.brilatra.rainbow.diamonds.enums.ParticleType;
import com.brilatra.rainbow.diamonds.util.ParticleGenerator;

import java.util.Locale;

public abstract class AbstractParticle extends Sprite implements Pool.Poolable {

	protected float animationTime;

	protected boolean consumed = false;
	protected final ParticleType type;

	protected ParticleGenerator generator;

	protected Vector2 speed;

	protected Animation animation;

	public AbstractParticle(ParticleType type, ParticleGenerator generator, Object... params) {
		super(generator.getGameLayer().getImageManager().particles.findRegion(type.name().toLowerCase(Locale.ROOT)));
		this.type = type;
		this.generator = generator;
		this.speed = new Vector2();

		// Varargs called with no arguments arrive as an empty array, not null, so setParams still
		// runs in that case; only an explicit null skips it.
		if (params != null) {
			setParams(params);
		}

		// The animation must exist before initialize runs, because subclasses read its frames or
		// set its frame duration there.
		animation = new Animation(type.getFrameDuration(), generator.getGameLayer().getImageManager().particles
				.findRegions(type.name().toLowerCase(Locale.ROOT)), Animation.PlayMode.NORMAL);
		initialize();
	}

	protected void setParams(Object[] params) {
	};

	public void update(float delta) {
		// Consumption is judged before moving, so a particle still moves and advances its frame in
		// the update that first marks it consumed.
		checkIsConsumed();
		updatePosition(delta);
		updateAnimationFrame(delta);
	}

	protected void updatePosition(float delta) {
		setX(getX() + speed.x * delta);
		setY(getY() + speed.y * delta);
	}

	protected void updateAnimationFrame(float delta) {
		animationTime += delta;
		TextureRegion frame = (TextureRegion) animation.getKeyFrame(animationTime);
		setRegion(frame);
	}

	public boolean isConsumed() {
		return consumed;
	}

	protected void checkIsConsumed() {
		consumed = animation.isAnimationFinished(animationTime);
	}

	@Override
	public void reset() {
		animationTime = 0;
		setPosition(0, 0);
		setSpeed(0.0f, 0.0f);
		consumed = false;
		initialize();
	}

	public void setSpeed(float x, float y) {
		// Replaces the vector instead of writing into it. Subclasses that set speed.x and speed.y
		// directly rely on the vector created in the constructor or here.
		speed = new Vector2(x, y);
	}

	public void setFrameDuration(float frameDuration) {
		animation.setFrameDuration(frameDuration);
	}

	protected abstract void initialize();
}
