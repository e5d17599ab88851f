/*
 * Base for power-ups drawn from the powerup texture atlas, with one animation per allowed state
 * and a circle for enemy contact. The constructor asks the subclass for its states, starts in the
 * first one and loads each state's frames. update advances animation time, draws the current
 * frame, runs the subclass's postUpdate, plays the closing blink and recentres the circle. collide
 * and onCollide test and resolve enemy contact, and onPlayerHurted decides whether a hit is
 * absorbed.
 */
package com.brilatra.rainbow.diamonds.actors.powerup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.utils.Array;
import com.brilatra.rainbow.diamonds.actors.enemy.AbstractEnemy;
import com.brilatra.rainbow.diamonds.enums.ElementFamily;
import com.brilatra.rainbow.diamonds.enums.EnemyState;
import com.brilatra.rainbow.diamonds.enums.PowerUpState;
import com.brilatra.rainbow.diamonds.enums.PowerUpType;
import com.brilatra.rainbow.diamonds.layer.GameLayer;

import java.util.Locale;

public abstract class AbstractPowerUp extends Sprite{

	protected GameLayer gameLayer;
	
	protected PowerUpType type;
	protected Animation[] animations;
	protected Animation currentAnimation;
	protected float animationTime;
	protected boolean destroyed = false;
	protected Circle boundingCircle;
	
	private PowerUpState state;
	protected PowerUpState[] possibleStates;
	
	protected boolean blink = false;
	protected float blinkTime = 0.0f;
	
	protected ElementFamily family;
	
	public abstract void postUpdate(float delta);
	
	protected abstract PowerUpState[] getPossibleStates();
	
	protected AbstractPowerUp(GameLayer gameLayer, PowerUpType type){
		// The starting region is the lower-case type name, so SHIELD_FIRE looks up shield_fire.
		super(gameLayer.getImageManager().powerup.findRegion(type.name().toLowerCase(Locale.ROOT)));
		
		this.type = type;
		this.gameLayer = gameLayer;
		
		// Runs inside the constructor, so getPossibleStates is called before subclass fields are
		// set and must not depend on them.
		this.initialize();
	}
	
	private void initialize(){
		this.possibleStates = getPossibleStates();
		if(possibleStates != null && possibleStates.length > 0){
			this.state = possibleStates[0];
			this.setAnimations();
		}
		// Radius is half the sprite width; the centre starts at the sprite's corner and moves to
		// its middle only when updateBoundingCircle runs during update.
		boundingCircle = new Circle(this.getX(), this.getY(), this.getWidth() * 0.5f);
	}
	
	protected void setAnimations(){
		animations = new Animation[possibleStates.length];
		for(int i = 0;i < animations.length;i++){
			StringBuilder framesName = new StringBuilder(type.name().toLowerCase(Locale.ROOT));
			// STAND uses the bare type name and other states add a suffix, so SHIELD_GREEN in ACT
			// loads frames named shield_green_act.
			if(possibleStates[i] != PowerUpState.STAND){
				framesName.append('_').append(possibleStates[i].name().toLowerCase(Locale.ROOT));
			}
			Array<TextureAtlas.AtlasRegion> frames = gameLayer.getImageManager().powerup.findRegions(framesName.toString());
			if(frames == null || frames.size <= 0){
				throw new IllegalStateException("There is not frames defined for " + framesName.toString());
			}
			// Each state's animation shows a frame every 0.1 s; subclasses may change this after
			// construction.
			animations[i] = new Animation(0.1f, frames, possibleStates[i].playMode());
		}
		currentAnimation = animations[0];
	}
	
	public void setState(PowerUpState state){
		this.state = state;
		updateAnimation();
	}
	
	public PowerUpState getState(){
		return state;
	}
	
	public void update(float delta){
		animationTime += delta;
		updateAnimationSprite();
		postUpdate(delta);
		
		if(blink){
			blinkTime += delta;
			// From 0.2 s on, the sprite switches every 0.2 s between fully transparent (packed
			// colour 0) and white, five times each, and after 2.2 s the power-up is marked
			// destroyed.
			if(blinkTime > 2.2f){
				destroyed = true;
			}else if(blinkTime > 2.0f){
				setColor(Color.WHITE);
			}else if(blinkTime > 1.8f){
				setPackedColor(0.0f);
			}else if(blinkTime > 1.6f){
				setColor(Color.WHITE);
			}else if(blinkTime > 1.4f){
				setPackedColor(0.0f);
			}else if(blinkTime > 1.2f){
				setColor(Color.WHITE);
			}else if(blinkTime > 1.0f){
				setPackedColor(0.0f);
			}else if(blinkTime > 0.8f){
				setColor(Color.WHITE);
			}else if(blinkTime > 0.6f){
				setPackedColor(0.0f);
			}else if(blinkTime > 0.4f){
				setColor(Color.WHITE);
			}else if(blinkTime > 0.2f){
				setPackedColor(0.0f);
			}
		}
		
		updateBoundingCircle();
	}
	
	public void updateAnimation(){
		if(animations != null){
			int animationIndex = -1;
			for(int i = 0;i < possibleStates.length;i++){
				if(state == possibleStates[i]){
					animationIndex = i;
					break;
				}
			}
			// A state missing from possibleStates is rejected; the new animation keeps the running
			// animationTime instead of restarting at zero.
			if(animationIndex == -1){
				throw new IllegalArgumentException("State " + state.name() + " is not a valid state. Review the possible states returned by getPossibleState() method");
			}
			currentAnimation = animations[animationIndex];
		}
	}
	
	public void updateAnimationSprite(){
		if(currentAnimation != null){
			setRegion((TextureRegion) currentAnimation.getKeyFrame(animationTime));
		}
	}
	
	private void updateBoundingCircle(){
		boundingCircle.x = this.getX() + boundingCircle.radius;
		boundingCircle.y = this.getY() + boundingCircle.radius;
	}
	
	public boolean isDestroyed(){
		return destroyed;
	}
	
	public boolean collide(AbstractEnemy enemy){
		// Only same-family enemies can collide; a null enemy family, or a null family here against
		// a non-null one, never matches.
		if(enemy.getFamily() != null && enemy.getFamily().equals(family)){
			return boundingCircle.overlaps(enemy.getBoundingCircle());
		}
		return false;
	}
	
	public void onCollide(AbstractEnemy enemy){
		enemy.setState(EnemyState.DEAD);
	}
	
	public boolean onPlayerHurted(AbstractEnemy enemy){
		// An enemy of another or no family is killed, the hurt is simulated, the player enters
		// recovery and this power-up is destroyed; a same-family enemy changes nothing, yet true
		// is returned either way.
		if(enemy.getFamily() == null || !enemy.getFamily().equals(family)){
			enemy.dead();
			gameLayer.getPlayer().simulateHurt();
			gameLayer.getPlayer().setRecovering();
			destroyed = true;
		}
		return true;
	}
	
	public void blink(){
		blink = true;
		blinkTime = 0f;
	}
	
	public ElementFamily getFamily(){
		return family;
	}
	
	public void setFamily(ElementFamily family){
		this.family = family;
	}
}
