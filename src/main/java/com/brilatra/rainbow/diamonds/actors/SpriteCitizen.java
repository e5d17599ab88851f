package com.brilatra.rainbow.diamonds.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.brilatra.rainbow.diamonds.enums.HorizontalDirection;
import com.brilatra.rainbow.diamonds.enums.PlayerState;
import com.brilatra.rainbow.diamonds.layer.GameLayer;
import com.brilatra.rainbow.diamonds.util.GameConfig;

/**
 * A non-player figure drawn in three slices (feet, a stretched one-row body, face) with a random
 * height and tint. It jumps in place at random intervals and turns to face the player.
 */
public class SpriteCitizen extends Sprite {
	private static final float JUMP_SPEED = 8f;
	private Animation[] animations; // Array to hold all animations
	private Animation currentAnimation; // The currently active animation
	private TextureRegion currentFrame; // Current frame/sprite to render
	private TextureRegion face, body, feet; // TextureRegion for face, body and feet
	private float animationTime; // Timer to track animation progress
	private PlayerState state; // Current state of the character (STAND, WALK, etc.)
	private float verticalSpeed = 0;
	private float timeForJump = 0f, tall;
	private HorizontalDirection dir = HorizontalDirection.RIGHT;
	private GameLayer gameLayer;
	private float originalY;

	public SpriteCitizen(GameLayer gameLayer, MapProperties props) {
		super(gameLayer.getImageManager().spritesheet.findRegion("player"));

		this.gameLayer = gameLayer;
		// The map property is read through toString, so it may be stored as a number or as text. A
		// landing snaps back to this height.
		this.originalY = Float.valueOf(props.get("y").toString());
		// The body row is stretched to this height, so figures range from 1 to 12 units between
		// feet and face.
		this.tall = MathUtils.random(1f, 12f);
		// Each channel stays within 0.8..1, so the tint only slightly darkens the sprite.
		setColor(MathUtils.random(0.8f,1f), MathUtils.random(0.8f,1f), MathUtils.random(0.8f,1f), 1f);
		
		// Set the initial state to STAND
		this.state = PlayerState.STAND;

		// Load all animations from the texture atlas
		setAnimations();

		this.currentFrame = gameLayer.getImageManager().spritesheet.findRegion("player");
		// Slices of the base region: rows 0-7 are the face, row 8 is the body and rows 9-11 are
		// the feet. The region must be at least 12 pixels tall.
		this.face = new TextureRegion(currentFrame, 0, 0, currentFrame.getRegionWidth(), 8);
		this.body = new TextureRegion(currentFrame, 0, 8, currentFrame.getRegionWidth(), 1);
		this.feet = new TextureRegion(currentFrame, 0, 9, currentFrame.getRegionWidth(), 3);
	}

	public void setAnimations() {
		// updateAnimation relies on this index order.
		animations = new Animation[4]; // Stand, Walk, Win, Jump

		// Initialize STAND animation
		Array<TextureAtlas.AtlasRegion> regs = gameLayer.getImageManager().spritesheet.findRegions("player_stand");
		animations[0] = new Animation(0.2f, regs, Animation.PlayMode.LOOP); // Standing (looping)

		// Initialize WALK animation
		regs = gameLayer.getImageManager().spritesheet.findRegions("player_walk");
		animations[1] = new Animation(0.2f, regs, Animation.PlayMode.LOOP); // Walking (looping)

		// Initialize WIN animation
		regs = gameLayer.getImageManager().spritesheet.findRegions("player_win");
		animations[2] = new Animation(0.2f, regs, Animation.PlayMode.LOOP); // Winning (looping)

		// Initialize JUMP animation
		regs = gameLayer.getImageManager().spritesheet.findRegions("player_jump");
		// NORMAL holds the last frame for the rest of the airborne time instead of looping.
		animations[3] = new Animation(0.2f, regs, Animation.PlayMode.NORMAL); // Jumping (plays once)

		// Set the default animation to STAND
		this.currentAnimation = animations[0];
	}

	public void act(float delta) {
		animationTime += delta; // Update the animation timer
		updateAnimationFrame(); // Update the current frame of the animation

		postUpdate(delta);

		updateDirection();

	}

	public void postUpdate(float delta) {
		if(PlayerState.STAND == state || PlayerState.STAND_BORDER == state) {
			// A jump that lands leaves this negative, so the else branch draws a fresh delay of
			// 2..5 seconds on the first standing frame.
			if(timeForJump > 0) {
				timeForJump -=delta;
				if(timeForJump < 0) {
					jump();
				}	
			} else {
				timeForJump = MathUtils.random(2f,5f);
			}
		} else if(PlayerState.WALK == state) {
			
		} else if(PlayerState.WIN == state) {
			
		} else if(PlayerState.JUMP == state) {
			// Speed is updated before position, and speed turns negative once gravity outweighs
			// the launch.
			verticalSpeed -= GameConfig.GRAVITY * delta;
			setY(getY() + verticalSpeed * delta);
			// Touching a ground cell ends the jump. Restoring originalY removes any sink into the
			// ground from the last step.
			if (gameLayer.getGroundCell(getX(), getY()) != null) {
				setState(PlayerState.STAND);
				setY(originalY);
			}
		}

	}

	public void updateAnimation() {
		switch (this.state) {
		case STAND:
			this.currentAnimation = animations[0]; // Standing
			break;
		case WALK:
			this.currentAnimation = animations[1]; // Walking
			break;
		case JUMP:
			this.currentAnimation = animations[3]; // Jumping
			break;
		case WIN:
			this.currentAnimation = animations[2]; // Winning
			break;
		default:
			// States without their own animation, such as STAND_BORDER, are logged and shown as
			// standing.
			System.err.println("State " + this.state + " is not supported for SpriteCitizen");
			this.currentAnimation = animations[0]; // Default to standing
			break;
		}
	}

	public void updateAnimationFrame() {
		// Update the current frame of the animation based on the animation time
		int currentIndex = this.currentAnimation.getKeyFrameIndex(animationTime);
		this.currentFrame = (TextureRegion) this.currentAnimation.getKeyFrames()[currentIndex];
		setRegion(this.currentFrame);
		
		// Only the feet slice follows the frame, so the legs shorten or lengthen with the pose.
		// The body keeps the base region's row, and the face does too except in WIN.
		if (this.state == PlayerState.STAND) {
			if (currentIndex == 0) {
				feet = new TextureRegion(currentFrame, 0, 9, currentFrame.getRegionWidth(), 3);
			} else {
				feet = new TextureRegion(currentFrame, 0, 10, currentFrame.getRegionWidth(), 2);
			}
		}  else if (this.state == PlayerState.JUMP) {
			if (currentIndex == 0) {
				feet = new TextureRegion(currentFrame, 0, 8, currentFrame.getRegionWidth(), 4);
			} else if (currentIndex == 1) {
				feet = new TextureRegion(currentFrame, 0, 9, currentFrame.getRegionWidth(), 3);
			} else {
				feet = new TextureRegion(currentFrame, 0, 10, currentFrame.getRegionWidth(), 2);
			} 
		} else if (this.state == PlayerState.WIN) {
			face = new TextureRegion(currentFrame, 0, 0, currentFrame.getRegionWidth(), 8);
			feet = new TextureRegion(currentFrame, 0, 8, currentFrame.getRegionWidth(), 4);
		}
	}

	private void updateDirection() {
		// Equal X counts as facing left.
		if (gameLayer.getPlayer().getX() > this.getX()) {
			dir = HorizontalDirection.RIGHT;
		} else {
			dir = HorizontalDirection.LEFT;
		}

	}

	public void setState(PlayerState state) {
		this.state = state; // Change the current state
		updateAnimation(); // Update the animation based on the new state
		animationTime = 0; // The new animation starts from its first frame
	}

	@Override
	public void draw(Batch batch) {
		// Restored below so the citizen's tint does not leak into later draws.
		Color c = batch.getColor();
		batch.setColor(getColor());
		if (dir == HorizontalDirection.RIGHT) {
			batch.draw(feet, getX(), getY(), feet.getRegionWidth(), feet.getRegionHeight());
			batch.draw(body, getX(), getY() + feet.getRegionHeight(), getWidth(), tall);
			batch.draw(face, getX(), getY() + feet.getRegionHeight() + tall, feet.getRegionWidth(), face.getRegionHeight());
		} else {
			// Drawing from the right edge with a negative width mirrors each slice horizontally.
			batch.draw(feet, getX() + getWidth(), getY(), -getWidth(), feet.getRegionHeight());
			batch.draw(body, getX() + getWidth(), getY() + feet.getRegionHeight(), -getWidth(), tall);
			batch.draw(face, getX() + getWidth(), getY() + feet.getRegionHeight() + tall, -getWidth(), face.getRegionHeight());
		}
		batch.setColor(c);
	}

	private void jump() {
		// Upward speed in units per second. For example, a TILE_H of 16 gives 128.
		verticalSpeed = GameConfig.TILE_H * JUMP_SPEED;
		setState(PlayerState.JUMP);
	}

}
