/*
 * Plays a libGDX Animation built from every atlas region sharing one name, drawing the frame that
 * matches the time summed by act. setAnimationName swaps in the regions of another name but keeps
 * the frame duration and play mode, and resizes the actor to the new first frame. stateTime is not
 * reset by setAnimationName, so a caller that wants the new sequence from its start calls restart
 * too.
 */
package com.brilatra.rainbow.diamonds.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Plays the frames of one region name of an atlas. Its size is that of its first frame.
 */
public class AnimatedActor extends Actor {
	/**
	 * Kept so that setAnimationName can look up other region names later.
	 */
	private TextureAtlas atlas;
	private Animation<TextureRegion> animation;
	private float stateTime;

	public AnimatedActor(TextureAtlas atlas, String name, Animation.PlayMode mode) {
		this.atlas = atlas;
		// Every frame lasts 0.1 s until setAnimationFrameDuration changes it.
		animation = new Animation<TextureRegion>(0.1f, atlas.findRegions(name), mode);
		TextureRegion frame = animation.getKeyFrame(0);
		setSize(frame.getRegionWidth(), frame.getRegionHeight());
	}

	public void setAnimationFrameDuration(float frameDuration) {
		animation.setFrameDuration(frameDuration);
	}

	public void setAnimationName(String name) {
		animation = new Animation<TextureRegion>(animation.getFrameDuration(), atlas.findRegions(name), animation.getPlayMode());
		TextureRegion frame = animation.getKeyFrame(0);
		setSize(frame.getRegionWidth(), frame.getRegionHeight());
	}

	public void setPlayMode(Animation.PlayMode mode) {
		animation.setPlayMode(mode);
	}

	public void restart() {
		stateTime = 0;
	}

	public boolean isAnimationFinished() {
		return animation.isAnimationFinished(stateTime);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// stateTime only grows; looping or clamping past the last frame is left to the play mode
		// inside getKeyFrame.
		stateTime += delta;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		// Multiplying by parentAlpha lets a fade on an enclosing group reach this actor.
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		// The full draw overload is used so the actor's origin, scale and rotation apply to the
		// frame.
		batch.draw(animation.getKeyFrame(stateTime), getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
	}
}
