/*
 * Scene2d actor that draws a walking figure from three horizontal strips of the "player" atlas
 * region: a face, a one-row body stretched to a random height, and feet. It draws with its own
 * tinted SpriteBatch. act advances the walk animation, slices the face and feet again from the
 * current frame, and paces the figure back and forth around its remembered starting x. dispose
 * frees the private batch.
 */
package com.brilatra.rainbow.diamonds.actors;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.brilatra.rainbow.diamonds.RainbowDiamondsGame;
import com.brilatra.rainbow.diamonds.enums.HorizontalDirection;
import com.brilatra.rainbow.diamonds.util.GameConfig;

public class Citizen extends Image {
	private TextureAtlas atlas;
	private SpriteBatch spriteBatch;
	private TextureRegion currentFrame;
	private float tall;
	private TextureRegion face;
	private TextureRegion body;
	private TextureRegion feet;
	private Animation animation;
	private float animationTime = 0;
	private float walkSpeed;
	private HorizontalDirection dir;
	private float originalX = -1;

	public Citizen(RainbowDiamondsGame game) {
		super(game.getImageManager().spritesheet.findRegion("player"));
		atlas = game.getImageManager().spritesheet;
		// Body height in pixels, from 1 to 12. The figure is 3 feet rows + tall + 8 face rows
		// high.
		tall = MathUtils.random(1.0f, 12.0f);
		spriteBatch = new SpriteBatch();
		// Random tint with each channel between 0.75 and 1. It is held on the private batch, so it
		// does not colour other actors.
		spriteBatch.setColor(MathUtils.random(0.75f, 1), MathUtils.random(0.75f, 1), MathUtils.random(0.75f, 1), 1);
		currentFrame = atlas.findRegion("player");
		// TextureRegion y counts from the region's top, so rows 0–7 are the face, row 8 is the
		// body and rows 9–11 are the feet.
		face = new TextureRegion(currentFrame, 0, 0, currentFrame.getRegionWidth(), 8);
		body = new TextureRegion(currentFrame, 0, 8, currentFrame.getRegionWidth(), 1);
		feet = new TextureRegion(currentFrame, 0, 9, currentFrame.getRegionWidth(), 3);
		Array<TextureAtlas.AtlasRegion> regions = atlas.findRegions("player_walk");
		animation = new Animation(0.1f, regions, Animation.PlayMode.LOOP);
		// Speed in pixels per second, 2 to 4 tiles, since act multiplies it by delta.
		walkSpeed = MathUtils.random(2.0f, 4.0f) * GameConfig.TILE_W;
		// random(1) returns 0 or 1 inclusive, so the starting direction is one of the first two
		// constants.
		dir = HorizontalDirection.values()[MathUtils.random(1)];
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The stage batch is ended before the private one begins. The private batch copies the
		// stage's projection so both draw in the same coordinates, and the stage batch is begun
		// again before returning.
		batch.end();
		spriteBatch.begin();
		spriteBatch.setProjectionMatrix(batch.getProjectionMatrix());
		if (dir == HorizontalDirection.RIGHT) {
			// The strips stack from the bottom up: feet at y, body from y + 3 stretched to tall,
			// face on top.
			spriteBatch.draw(feet, getX(), getY());
			spriteBatch.draw(body, getX(), getY() + feet.getRegionHeight(), body.getRegionWidth(), tall);
			spriteBatch.draw(face, getX(), getY() + feet.getRegionHeight() + tall);
		} else {
			// A negative width with x moved right by the strip width draws each strip mirrored
			// within the same footprint.
			spriteBatch.draw(feet, getX() + feet.getRegionWidth(), getY(), -feet.getRegionWidth(),
					feet.getRegionHeight());
			spriteBatch.draw(body, getX() + body.getRegionWidth(), getY() + feet.getRegionHeight(),
					-body.getRegionWidth(), tall);
			spriteBatch.draw(face, getX() + face.getRegionWidth(), getY() + feet.getRegionHeight() + tall,
					-face.getRegionWidth(), face.getRegionHeight());
		}
		spriteBatch.end();
		batch.begin();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		animationTime += delta;
		// Frames advance every 0.1 s and loop.
		currentFrame = (TextureRegion) animation.getKeyFrame(animationTime);
		// On key frame 4 the face takes rows 0–8 and the feet rows 10–11, so the face is one row
		// taller and the feet one row shorter. The body keeps the strip cut in the constructor.
		if (animation.getKeyFrameIndex(animationTime) == 4) {
			face = new TextureRegion(currentFrame, 0, 0, currentFrame.getRegionWidth(), 9);
			feet = new TextureRegion(currentFrame, 0, 10, currentFrame.getRegionWidth(), 2);
		} else {
			face = new TextureRegion(currentFrame, 0, 0, currentFrame.getRegionWidth(), 8);
			feet = new TextureRegion(currentFrame, 0, 9, currentFrame.getRegionWidth(), 3);
		}
		if (dir == HorizontalDirection.LEFT) {
			setX(getX() - walkSpeed * delta);
			// The figure turns once it is more than 4 tiles from originalX. These setX calls also
			// pass through the override below.
			if ((originalX - getX()) > GameConfig.TILE_W * 4) {
				dir = HorizontalDirection.RIGHT;
			}
		} else {
			setX(getX() + walkSpeed * delta);
			if ((getX() - originalX) > GameConfig.TILE_W * 4) {
				dir = HorizontalDirection.LEFT;
			}
		}
	}

	// The first x ever set is remembered as the centre of the walking range
	@Override
	public void setX(float x) {
		// The test is for a negative value, and originalX starts at -1. So the first non-negative
		// x is kept for good, while a negative x would be replaced by the next one.
		if (originalX < 0) {
			originalX = x;
		}
		super.setX(x);
	}

	/**
	 * Releases the citizen's own batch, once its screen is left.
	 */
	public void dispose() {
		spriteBatch.dispose();
	}
}
