/*
 * Base class for map enemies drawn as libGDX sprites. The constructor reads the spawn position
 * from the map properties and sizes a bounding circle. initialize() asks the subclass for its
 * ordered state list, builds one animation per state, and starts in the first state; update() must
 * not run before it. Each frame, update() advances the animation clock and floats a dead enemy
 * upward. It runs the subclass postUpdate only while both player and enemy are alive, then turns
 * the sprite toward its motion or the player and recenters the circle.
 */
package com.brilatra.rainbow.diamonds.actors.enemy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.brilatra.rainbow.diamonds.enums.ElementFamily;
import com.brilatra.rainbow.diamonds.enums.EnemyState;
import com.brilatra.rainbow.diamonds.enums.EnemyType;
import com.brilatra.rainbow.diamonds.layer.GameLayer;
import com.brilatra.rainbow.diamonds.util.GameConfig;

import java.util.Locale;

public abstract class AbstractEnemy extends Sprite {
	private static final String LOG_TAG = "AbtractEnemy";

	/**
	 * animateDead scales this by 1.5, so a dying enemy rises 9 tiles per second.
	 */
	private static final float DEAD_SPEED = 6 * GameConfig.TILE_H;

	protected EnemyType enemyType;
	protected MapProperties mapProperties;
	protected GameLayer gameLayer;

	protected ElementFamily family;

	/**
	 * Order matters: animations[i] plays for possibleStates[i], and index 0 is the starting state.
	 */
	protected EnemyState[] possibleStates;
	protected EnemyState state;

	protected Animation[] animations;
	protected Animation currentAnimation;

	/**
	 * Animation clock; updateAnimation resets it on every state change, so after death it measures
	 * time since dying.
	 */
	protected float elapsedTime;
	protected float deadOpacity = 1f;

	// Source Position
	protected float srcX;
	protected float srcY;

	// Speed
	protected float speed_x;
	protected float speed_y;

	/**
	 * Starts at 1, so a single hurt() kills.
	 */
	private int life = 1;
	protected boolean canBeHurt = true;
	protected boolean isBullet = false;

	protected Circle boundingCircle;

	protected AbstractEnemy(GameLayer gameLayer, MapProperties mapProperties, EnemyType enemyType) {
		// The first frame is the atlas region named by the lowercased type, e.g. DROPPER_1 gives
		// "dropper_1".
		super(gameLayer.getImageManager().enemies.findRegion(enemyType.name().toLowerCase(Locale.ROOT)));

		this.gameLayer = gameLayer;
		this.enemyType = enemyType;
		this.mapProperties = mapProperties;

		// Spawned enemies such as drops pass null, leaving srcX and srcY at 0.
		if (mapProperties != null) {
			this.srcX = Float.valueOf(mapProperties.get("x").toString());
			this.srcY = Float.valueOf(mapProperties.get("y").toString());
		}

		// A centered origin makes the mirror scale in updateSpriteDirection flip the sprite in
		// place.
		this.setOriginCenter();

		boundingCircle = new Circle();
		// The radius comes from the initial region's width and is not recomputed when frames
		// change.
		boundingCircle.radius = this.getWidth() / 2f;
	}

	/**
	 * Initialize mandatory data
	 */
	public void initialize() {
		possibleStates = getPossibleStates();
		if (possibleStates != null && possibleStates.length > 0) {
			state = possibleStates[0];
			setAnimations();
		}
		if (animations != null && animations.length > 0) {
			currentAnimation = animations[0];
		}
	}

	protected void updateBoundingCircle() {
		// The center sits one radius from the bottom-left corner, so it is vertically centered
		// only if the sprite is square.
		boundingCircle.setPosition(this.getX() + boundingCircle.radius, this.getY() + boundingCircle.radius);
	}

	public Circle getBoundingCircle() {
		return boundingCircle;
	}

	protected abstract EnemyState[] getPossibleStates();

	protected void setAnimations() {
		if (possibleStates != null && possibleStates.length > 0) {
			animations = new Animation[possibleStates.length];
			TextureAtlas textures = gameLayer.getImageManager().enemies;
			for (int i = 0; i < animations.length; i++) {
				// Regions are named "<type>_<state>" in lowercase, e.g. FLYER_1 in FLY gives
				// "flyer_1_fly".
				Array<TextureAtlas.AtlasRegion> sprites = textures.findRegions(enemyType.name().toLowerCase(Locale.ROOT) + "_"
						+ possibleStates[i].name().toLowerCase(Locale.ROOT));
				// Each frame lasts 0.2 s; the play mode comes from the state.
				animations[i] = new Animation(0.2f, sprites, possibleStates[i].playMode());
				if (sprites.size == 0) {
					System.err.println("There is not sprites for enemy " + enemyType.name().toLowerCase(Locale.ROOT) + "_"
							+ possibleStates[i].name().toLowerCase(Locale.ROOT));
				}
			}
		} else {
			throw new IllegalStateException("You must override method getPossibleStates() for enemy "
					+ enemyType.name());
		}
	}

	public void update(float delta) {
		// The key frame is chosen before movement, and facing and the circle are updated after it.
		this.elapsedTime += delta;
		updateAnimationSprite();
		if (getState() == EnemyState.DEAD) {
			this.animateDead(delta);
		}
		// Behaviour freezes once the player or this enemy is dead.
		if (!gameLayer.getPlayer().isDead() && isAlive()) {
			this.postUpdate(delta);
		}
		updateSpriteDirection();
		updateBoundingCircle();
	}

	protected abstract void postUpdate(float delta);

	/**
	 * Make specific actions when enemy must be dead
	 * 
	 * @param delta
	 */
	protected void animateDead(float delta) {
		// Enemies that cannot be hurt skip the float and fade; others lose 0.6 opacity per second,
		// reaching zero after about 1.67 s.
		if (canBeHurt) {
			setY(getY() + (DEAD_SPEED * delta * 1.5f));
			deadOpacity -= 0.6f * delta;
			setColor(1, 1, 1, deadOpacity);
		}
	}

	protected void updateSpriteDirection() {
		// Scale 1 while moving left, mirrored while moving right; a still enemy uses the same rule
		// relative to the player.
		if (speed_x < 0) {
			setScale(1f);
		} else if (speed_x > 0) {
			setScale(-1f, 1f);
		} else {
			if (gameLayer.getPlayer().getX() < getX()) {
				setScale(1f);
			} else {
				setScale(-1f, 1f);
			}
		}
	}

	public EnemyState getState() {
		return state;
	}

	public void setState(EnemyState state) {
		this.state = state;
		updateAnimation();
	}

	protected void updateAnimation() {
		// A state missing from the list falls back to index 0; Flyer_1 entering ATTACK gets index
		// 1.
		int stateIndex = 0;
		if (possibleStates != null) {
			for (int i = 0; i < possibleStates.length; i++) {
				if (state == possibleStates[i]) {
					stateIndex = i;
					break;
				}
			}
		}
		if (animations != null && animations.length > stateIndex) {
			currentAnimation = animations[stateIndex];
			// The reset makes the new animation start at its first frame.
			this.elapsedTime = 0f;
		} else {
			Gdx.app.log(LOG_TAG, "The is not animation for enemy " + enemyType.name() + " and state " + state.name());
		}
	}

	protected void updateAnimationSprite() {
		if (currentAnimation != null) {
			super.setRegion((TextureRegion) currentAnimation.getKeyFrame(this.elapsedTime));
		}
	}

	/**
	 * Cehck if enemy collide with player
	 * 
	 * @return
	 */
	public boolean collideWithPlayer() {
		// This is a rectangle overlap; subclasses that override getBoundingRectangle change the
		// hitbox.
		return gameLayer.getPlayer().getBoundingRectangle().overlaps(this.getBoundingRectangle());
	}
	
	public abstract void doAction();

	/**
	 * @return the canBeHurt
	 */
	public final boolean canBeHurt() {
		return canBeHurt;
	}

	/**
	 * @return the isBullet
	 */
	public final boolean isBullet() {
		return isBullet;
	}

	/**
	 * Hurt current enemy. If no more life it dead
	 */
	public void hurt() {
		// Calls after death are ignored, so life never drops below zero.
		if (isAlive()) {
			this.life--;
			if (life == 0) {
				dead();
			}
		}
	}

	/**
	 * Make enemy dead
	 */
	public void dead() {
		this.setState(EnemyState.DEAD);
	}

	/**
	 * @return if enemy is alive or not
	 */
	public boolean isAlive() {
		return (state != EnemyState.DEAD);
	}

	/**
	 * This method indicates that sprites is destroyed and must be remove from
	 * game
	 * 
	 * @return
	 */
	public boolean isDestroyed() {
		// Entering DEAD resets the clock, so removal waits until the death animation has played
		// through.
		return (state == EnemyState.DEAD && currentAnimation.isAnimationFinished(elapsedTime));
	}

	/**
	 * Return enemy type
	 * 
	 * @return
	 */
	public EnemyType type() {
		return this.enemyType;
	}

	/**
	 * Return top position
	 * 
	 * @return
	 */
	public Vector2 getTop() {
		// A new vector is allocated on each call, at the middle of the top edge.
		return new Vector2(getX() + getWidth() * 0.5f, getY() + getHeight());
	}

	/**
	 * Return bottom position
	 * 
	 * @return
	 */
	public Vector2 getBottom() {
		return new Vector2(getX() + getWidth() * 0.5f, getY());
	}

	public ElementFamily getFamily() {
		return family;
	}

	public void setFamily(ElementFamily family) {
		this.family = family;
	}

}
