/*
 * Snowflake particle that starts just above the world's top edge and falls straight down. It sways
 * sideways around a random base x within one viewport width of the camera. Each flake keeps one
 * random static frame, and one random factor in [0, 0.4] sets its fall speed, size, transparency
 * and swing.
 */
package com.brilatra.rainbow.diamonds.actors.particles;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.brilatra.rainbow.diamonds.enums.ParticleType;
import com.brilatra.rainbow.diamonds.util.ParticleGenerator;

public abstract class ParticleSnow extends AbstractParticle {

  private static final float DEFAULT_AMPLITUDE = 10f;
  private float src_x = 0f;
  private float amplitude = 0f;
  private float globalTime = 0f;
  private float plusFactor = 0;

  protected ParticleSnow(ParticleType type, ParticleGenerator generator) {
    super(type, generator);
    // initialize runs again because the field initializers execute after the base constructor's
    // call, which would reset src_x, amplitude and plusFactor to 0.
    initialize();
  }

  @Override
  protected void initialize() {
    OrthographicCamera camera = generator.getGameLayer().getCamera();

    setY(generator.getGameLayer().getMapHelper().getWorldHeight() + MathUtils.random(20f));
    setRegion((TextureRegion) animation.getKeyFrames()[MathUtils.random(animation.getKeyFrames().length - 1)]);
    src_x = MathUtils.random(camera.position.x - camera.viewportWidth, camera.position.x
        + camera.viewportWidth);
    setX(src_x);
    amplitude = MathUtils.random(-DEFAULT_AMPLITUDE, DEFAULT_AMPLITUDE);
    // Only the y component drives movement; x is computed from src_x.
    setSpeed(0f, -40f);

    plusFactor = MathUtils.random(0.4f);
    setScale(plusFactor * 2f + 1f);
    setColor(1f, 1f, 1f, 1f - plusFactor);
    globalTime = 0;
  }

  @Override
  protected void updatePosition(float delta) {
    globalTime += delta;
    // With plusFactor 0.2, a flake falls at 40 × 1.4 = 56 units per second. It sways up to
    // amplitude × 1.2, at most 12 units, around src_x.
    setX(src_x + (MathUtils.cos(globalTime * 3f) * (amplitude * (plusFactor + 1))));
    setY(getY() + speed.y * delta * (plusFactor * 2f + 1));
  }

  @Override
  protected void updateAnimationFrame(float delta) {
    // Static frame, the region is picked in initialize
  }

  @Override
  protected void checkIsConsumed() {
    OrthographicCamera camera = generator.getGameLayer().getCamera();
    // Consumed once it is more than a viewport width from the camera center, or once its scaled
    // top edge drops below the view's bottom.
    consumed = getX() < camera.position.x - camera.viewportWidth
        || getX() > camera.position.x + camera.viewportWidth
        || getY() + getHeight() * getScaleY() < camera.position.y - camera.viewportHeight * 0.5f;
  }
}
