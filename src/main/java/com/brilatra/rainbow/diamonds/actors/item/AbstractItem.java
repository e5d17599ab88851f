/*
 * Base for map items drawn as sprites. The constructor reads the map object's x and y and takes a
 * first texture region named after the item type. initialize() picks the starting state and builds
 * one animation per state from the subclass's getPossibleStates(). update() advances the current
 * frame, then hands over to the subclass's postUpdate(). setState() swaps to that state's
 * animation and restarts its clock, so subclasses time their state changes off animationTime.
 */
package com.brilatra.rainbow.diamonds.actors.item;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.brilatra.rainbow.diamonds.actors.PlayerOne;
import com.brilatra.rainbow.diamonds.enums.ElementFamily;
import com.brilatra.rainbow.diamonds.enums.ItemState;
import com.brilatra.rainbow.diamonds.enums.ItemType;
import com.brilatra.rainbow.diamonds.layer.GameLayer;
import com.brilatra.rainbow.diamonds.util.GameConfig;

import java.util.Locale;

public abstract class AbstractItem extends Sprite {

	private static final String LOG_TAG = AbstractItem.class.getSimpleName();

	/**
	 * Seconds since the current animation was restarted. updateAnimation() sets it to 0 and
	 * updateAnimationSprite() advances it, so subclasses compare it against durations such as 2 s
	 * to move between states.
	 */
	protected float animationTime;
	protected Animation[] animations;
	protected Animation currentAnimation;
	/**
	 * Filled by initialize(). Index i matches animations[i], and index 0 is the starting state.
	 */
	protected ItemState[] possibleStates;
	protected ElementFamily family;
	/**
	 * When true, collide() ignores contact while the player is recovering, or while the player
	 * holds a power-up of this item's family.
	 */
	protected boolean hurt;

	@Deprecated
	protected boolean isPlatform;
	
	protected boolean active = true;
	protected boolean destroyed = false;
	protected GameLayer gameLayer;
	protected ItemType type;
	private ItemState state;
	/**
	 * Spawn position from the map object's x and y properties; subclasses use it as the anchor for
	 * movement and for resets.
	 */
	protected float srcX;
	protected float srcY;

	public AbstractItem(final GameLayer gameLayer, final MapProperties properties, final ItemType type) {
		// The first region named by the lower-cased type name, e.g. BIG_BUBBLE -> big_bubble,
		// gives the sprite its size before any animation exists.
		super(gameLayer.getImageManager().items.findRegion(type.name().toLowerCase(Locale.ROOT)));
		this.gameLayer = gameLayer;
		this.type = type;
		// Values are parsed through toString(), so a number stored either as text or as a float
		// works; a missing x or y throws a NullPointerException.
		this.srcX = Float.valueOf(properties.get("x").toString());
		this.srcY = Float.valueOf(properties.get("y").toString());
	}

	/**
	 * Separate from the constructor; until it runs, animations and currentAnimation are null and
	 * update() leaves the region unchanged.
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

	/**
	 * STAND frames are looked up under the bare type name, and other states under name_state, e.g.
	 * bubble_act. Each animation runs at 0.15 s per frame with the play mode its state defines.
	 * Throws if there are no states, or if any state has no frames.
	 */
	protected void setAnimations() {
		if (possibleStates != null && possibleStates.length > 0) {
			animations = new Animation[possibleStates.length];
			TextureAtlas textures = this.gameLayer.getImageManager().items;
			for (int i = 0; i < animations.length; i++) {
				String framesName = possibleStates[i] == ItemState.STAND
						? type.name().toLowerCase(Locale.ROOT)
						: type.name().toLowerCase(Locale.ROOT) + "_" + possibleStates[i].name().toLowerCase(Locale.ROOT);
				Array<TextureAtlas.AtlasRegion> regions = textures.findRegions(framesName);
				if (regions.size > 0) {
					animations[i] = new Animation(0.15f, regions, possibleStates[i].playMode());
				} else {
					throw new IllegalStateException("There is no regions defined for " + framesName);
				}
			}
		} else {
			throw new IllegalStateException("You must override method getPossibleStates() for item " + type.name());
		}
	}

	public void update(final float delta) {
		updateAnimationSprite();
		postUpdate(delta);
	}

	protected abstract void postUpdate(final float delta);

	public void setState(final ItemState state) {
		this.state = state;
		updateAnimation();
	}

	/**
	 * An unknown state falls back to index 0, the first state's animation. Resetting animationTime
	 * is what lets subclasses measure the time spent in the new state.
	 */
	protected void updateAnimation() {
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
			animationTime = 0;
		} else {
			Gdx.app.log(LOG_TAG, "The is not animation for item "+type.name()+" and state "+state.name());
		}
	}

	private void updateAnimationSprite() {
		if (currentAnimation != null) {
			// Uses the global frame delta rather than update()'s argument. A negative
			// animationTime keeps the current frame.
			this.animationTime += Gdx.graphics.getDeltaTime();
			if (animationTime < 0) return;
			TextureRegion keyFrame = (TextureRegion) currentAnimation.getKeyFrame(animationTime);
			setRegion(keyFrame);
		}
	}

	/**
	 * Example: a FIRE item touching a player whose power-up has family FIRE returns false without
	 * testing the rectangles.
	 */
	public boolean collide() {
		if (hurt) {
			final PlayerOne player = gameLayer.getPlayer();
			if (player.isRecovering() || (this.family != null && player.hasPowerUp() && this.family.equals(player.getPowerUp().getFamily()))) {
				return false;
			}
		}
		return gameLayer.getPlayer().getBoundingRectangle().overlaps(this.getBoundingRectangle());
	}

	public ItemType getType() {
		return type;
	}

	public boolean isDestroyed() {
		return destroyed;
	}

	/**
	 * True when within three quarters of a viewport width horizontally and three quarters of a
	 * viewport height vertically of the player.
	 */
	public boolean isNearPlayer() {
		return Math.abs(getX() - gameLayer.getPlayer().getX()) < GameConfig.VIEWPORT_W * 0.75f
				&& Math.abs(getY() - gameLayer.getPlayer().getY()) < GameConfig.VIEWPORT_H * 0.75f;
	}

	public ElementFamily getFamily() {
		return family;
	}

	public void setFamily(final ElementFamily family) {
		this.family = family;
	}

	public boolean hurts() {
		return hurt;
	}

	public boolean isActive() {
		return active;
	}

	public ItemState getState() {
		return state;
	}

	public abstract boolean doAction();

	protected abstract ItemState[] getPossibleStates();

	public GameLayer getGameLayer() {
		return gameLayer;
	}

	/**
	 * Midpoint of the bottom edge, as a new vector on each call.
	 */
	public Vector2 getBottom() {
		return new Vector2(getX() + getWidth() * 0.5f, getY());
	}

	@Deprecated
	public boolean isPlatform() {
		return isPlatform;
	}
}
