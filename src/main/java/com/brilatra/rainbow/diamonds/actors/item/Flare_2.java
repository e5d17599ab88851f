/*
 * Fire hazard that always burns. It has a single STAND animation at 0.075 s per frame and a
 * particle generator updated every frame. Touching it hurts the player, unless the base collide()
 * rules for recovering or a FIRE power-up excuse contact.
 */
package com.brilatra.rainbow.diamonds.actors.item;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.maps.MapProperties;
import com.brilatra.rainbow.diamonds.enums.ElementFamily;
import com.brilatra.rainbow.diamonds.enums.ItemState;
import com.brilatra.rainbow.diamonds.enums.ItemType;
import com.brilatra.rainbow.diamonds.layer.GameLayer;
import com.brilatra.rainbow.diamonds.util.ParticleGenerator;
import com.brilatra.rainbow.diamonds.util.ParticlesHelper;

public class Flare_2 extends AbstractItem {
	
	private ParticleGenerator particlesGenerator;

	public Flare_2(GameLayer gameLayer, MapProperties properties) {
		super(gameLayer, properties, ItemType.FLARE_2);
		hurt = true;
		family = ElementFamily.FIRE;
	}

	@Override
	protected ItemState[] getPossibleStates() {
		return new ItemState[] {ItemState.STAND};
	}

	@Override
	public void initialize() {
		super.initialize();
		this.animations[0].setFrameDuration(0.075f);
		particlesGenerator = ParticlesHelper.createFlareParticlesGenerator(this);
	}

	@Override
	protected void postUpdate(float delta) {
		// The animation itself advances in the base update(); only the particles need stepping
		// here.
		particlesGenerator.update(delta);
	}

	@Override
	public boolean doAction() {
		gameLayer.getPlayer().hurt();
		return false;
	}

	@Override
	public void draw(Batch batch) {
		// The sprite is drawn before the particles, so the particles appear over it.
		super.draw(batch);
		particlesGenerator.draw(batch);
	}
}
