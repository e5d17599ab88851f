/*
 * Draws a citizen figure as three horizontal slices of a sprite frame: feet, a one-pixel body row
 * stretched to a height, and a face. Each slice is drawn through the citizen's own SpriteBatch,
 * which can carry a tint. act advances the animation clock and re-slices the current keyframe.
 * setState chooses the animation and restarts its clock. draw ends the stage batch, draws with the
 * private batch using the stage batch's projection, then begins the stage batch again, so draw
 * must be called while the stage batch is drawing.
 */
package com.brilatra.rainbow.diamonds.actors;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.brilatra.rainbow.diamonds.RainbowDiamondsGame;
import com.brilatra.rainbow.diamonds.enums.HorizontalDirection;
import com.brilatra.rainbow.diamonds.enums.PlayerState;
import com.brilatra.rainbow.diamonds.util.GameConfig;

public class FinishCitizen extends Image {
    private PlayerState state;

    private float original_x, original_y;

    private float animationTime = 0;
    private Animation[] animations;
    private TextureAtlas atlas;
    private TextureRegion currentFrame, face, body, feet;
    private Animation currentAnimation;

    private float walkSpeed;
    private HorizontalDirection dir;

    /**
     * Height in pixels that the body row is stretched to; when fixed it stays 0, so the face sits
     * directly on the feet.
     */
    private float tall;
    /**
     * Holds the first non-negative x given to setX; while it is still negative, each call
     * overwrites it.
     */
    private float originalX = -1;

    private SpriteBatch spriteBatch;

    public FinishCitizen(RainbowDiamondsGame game, boolean fixed) {
        super(game.getImageManager().spritesheet.findRegion("player"));

        this.atlas = game.getImageManager().spritesheet;
        spriteBatch = new SpriteBatch();

        // Unfixed citizens get a random height from 1 to 12 and a tint; the tint applies to every
        // draw on spriteBatch.
        if (!fixed) {
            tall = MathUtils.random(1f, 12f);
            // Picks the channel held at 0.97 while the other two take random values from 0.75 to
            // 1, so color 1 gives a mostly green tint.
            int color = MathUtils.random(2);
            // red, green, blue
            spriteBatch.setColor(color == 0 ? 0.97f : MathUtils.random(0.75f, 1f),
                    color == 1 ? 0.97f : MathUtils.random(0.75f, 1f),
                    color == 2 ? 0.97f : MathUtils.random(0.75f, 1f),1f);
        }

        currentFrame = atlas.findRegion("player");
        // Slices are measured from the region's top: rows 0 to 7 are the face, row 8 the body and
        // rows 9 to 11 the feet.
        face = new TextureRegion(currentFrame,0,0, currentFrame.getRegionWidth(),8);
        // body is never re-sliced later, so it always keeps row 8 of the static "player" region.
        body = new TextureRegion(currentFrame,0,8, currentFrame.getRegionWidth(),1);
        feet = new TextureRegion(currentFrame,0,9, currentFrame.getRegionWidth(),3);

        initAnimations();
        currentAnimation = animations[0];

        setState(PlayerState.STAND);

        walkSpeed = MathUtils.random(2f, 4f) * GameConfig.TILE_W;
        // Picks enum index 0 or 1 at random.
        dir = HorizontalDirection.values()[MathUtils.random(1)];
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        batch.end();

        spriteBatch.begin();
        // Uses the stage batch's projection so getX and getY land in the same place the stage
        // would draw them.
        spriteBatch.setProjectionMatrix(batch.getProjectionMatrix());

        if (dir == HorizontalDirection.RIGHT) {
            spriteBatch.draw(feet, getX(), getY());
            spriteBatch.draw(body, getX(), getY() + feet.getRegionHeight(), body.getRegionWidth(), tall);
            spriteBatch.draw(face, getX(), getY() + feet.getRegionHeight() + tall);
        } else {
            // Facing left mirrors each slice by starting at its right edge and passing a negative
            // width.
            spriteBatch.draw(feet, getX() + feet.getRegionWidth(), getY(),
                    -feet.getRegionWidth(), feet.getRegionHeight());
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
        updateCurrentFrame();
    }

    @Override
    public void setX(float x) {
        if (originalX < 0) {
            originalX = x;
        }
        super.setX(x);
    }

    private void initAnimations() {
        animations = new Animation[4];
        // The order here must match the indexes used in updateCurrentAnimation.
        animations[0] = new Animation(0.2f, atlas.findRegions("player_stand"), Animation.PlayMode.LOOP);
        animations[1] = new Animation(0.1f, atlas.findRegions("player_walk"), Animation.PlayMode.LOOP);
        animations[2] = new Animation(0.2f, atlas.findRegions("player_jump"), Animation.PlayMode.NORMAL);
        animations[3] = new Animation(0.075f, atlas.findRegions("player_win"), Animation.PlayMode.LOOP);
    }

    public void setState(PlayerState state) {
        this.state = state;
        updateCurrentAnimation();
    }

    private void updateCurrentAnimation() {
        switch (state) {
            case STAND:
                currentAnimation = animations[0];
                break;
            case WALK:
                currentAnimation = animations[1];
                break;
            case JUMP:
                currentAnimation = animations[2];
                break;
            case WIN:
                currentAnimation = animations[3];
                break;
            default:
                // An unknown state keeps the previous animation, and only the message is printed.
                System.out.println("State "+state+" not supported by FinishCitizen");
                break;
        }
        // Restarting the clock makes the NORMAL-mode jump play from its first frame after every
        // state change.
        animationTime = 0;
    }

    private void updateCurrentFrame() {
        // The cast is needed because the Animation is used without a type parameter.
        currentFrame = (TextureRegion) currentAnimation.getKeyFrame(animationTime);
        updateTextureParts();
    }

    private void updateTextureParts() {
        // The face/feet split depends on state and frame; in WALK frame 4, for example, the face
        // covers rows 0 to 8 and the feet rows 10 to 11.
        if (PlayerState.STAND == state) {
            face = new TextureRegion(currentFrame,0,0, currentFrame.getRegionWidth(),9);
            feet = new TextureRegion(currentFrame,0,9, currentFrame.getRegionWidth(),3);
        }
        else if (PlayerState.WALK == state) {
            if (currentAnimation.getKeyFrameIndex(animationTime) == 4) {
                face = new TextureRegion(currentFrame,0,0, currentFrame.getRegionWidth(),9);
                feet = new TextureRegion(currentFrame,0,10, currentFrame.getRegionWidth(),2);
            } else {
                face = new TextureRegion(currentFrame,0,0, currentFrame.getRegionWidth(),8);
                feet = new TextureRegion(currentFrame,0,9, currentFrame.getRegionWidth(),3);
            }
        }
        else if (PlayerState.JUMP == state) {
            // Jump frame 2 uses the standing split; the other jump frames give the feet four rows,
            // from row 8.
            if (currentAnimation.getKeyFrameIndex(animationTime) == 2) {
                face = new TextureRegion(currentFrame,0,0, currentFrame.getRegionWidth(),9);
                feet = new TextureRegion(currentFrame,0,9, currentFrame.getRegionWidth(),3);
            } else {
                face = new TextureRegion(currentFrame,0,0, currentFrame.getRegionWidth(),8);
                feet = new TextureRegion(currentFrame,0,8, currentFrame.getRegionWidth(),4);
            }
        }
        else if (PlayerState.WIN == state) {
            face = new TextureRegion(currentFrame,0,0, currentFrame.getRegionWidth(),8);
            feet = new TextureRegion(currentFrame,0,8, currentFrame.getRegionWidth(),4);
        }
    }

    public void setOriginalPosition() {
        this.original_x = getX();
        this.original_y = getY();
    }

    public void setDirection(HorizontalDirection dir) {
        this.dir = dir;
    }

    /**
     * Releases the citizen's own batch, once its screen is left.
     */
    public void dispose() {
        // Frees the batch created in the constructor; the citizen cannot be drawn after this.
        spriteBatch.dispose();
    }
}
