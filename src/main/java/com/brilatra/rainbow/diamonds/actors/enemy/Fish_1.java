package com.brilatra.rainbow.diamonds.actors.enemy;

import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.Rectangle;
import com.brilatra.rainbow.diamonds.enums.EnemyState;
import com.brilatra.rainbow.diamonds.enums.EnemyType;
import com.brilatra.rainbow.diamonds.enums.HorizontalDirection;
import com.brilatra.rainbow.diamonds.layer.GameLayer;

/**
 * A fish swimming sideways at 36 px/s, starting to the left. It reverses when its leading edge
 * enters any ground cell: the left edge while going left, the right edge while going right. It
 * uses its own hitbox, 2 px narrower and shorter than the sprite, which the inherited
 * collideWithPlayer picks up through the getBoundingRectangle override.
 */
public class Fish_1 extends AbstractEnemy {

	private Rectangle boundingRectangle;

	private float SPEED_X = 36f;
	private HorizontalDirection hDir = HorizontalDirection.LEFT;

	public Fish_1(GameLayer gameLayer, MapProperties mapProperties) {
		super(gameLayer, mapProperties, EnemyType.FISH_1);
	}

	@Override
	protected EnemyState[] getPossibleStates() {
		return new EnemyState[] { EnemyState.STAND, EnemyState.DEAD };
	}

	@Override
	public void initialize() {
		super.initialize();

		// Captured once, after super.initialize has set the first frame; only its position is
		// moved afterwards.
		boundingRectangle = super.getBoundingRectangle();
		boundingRectangle.width -= 2;
		boundingRectangle.height -= 2;
	}

	@Override
	protected void postUpdate(float delta) {
		// Here speed_x is this frame's displacement, not a per-second speed; at delta 0.016 it is
		// 0.576 px, made negative when going left so the facing follows.
		speed_x = SPEED_X * delta;
		if (hDir == HorizontalDirection.LEFT) {
			speed_x *= -1;
		}
		setX(getX() + speed_x);

		if (hDir == HorizontalDirection.LEFT) {
			TiledMapTileLayer.Cell c = gameLayer.getGroundCell(getX(), getY());
			if (c != null) {
				hDir = HorizontalDirection.RIGHT;
			}
		} else {
			TiledMapTileLayer.Cell c = gameLayer.getGroundCell(getX() + getWidth(), getY());
			if (c != null) {
				hDir = HorizontalDirection.LEFT;
			}
		}

		// The 1 px offset keeps the shrunk rectangle centered inside the sprite.
		boundingRectangle.x = this.getX() + 1;
		boundingRectangle.y = this.getY() + 1;
	}

	@Override
	public void doAction() {
		gameLayer.getPlayer().hurt();
	}

	@Override
	public Rectangle getBoundingRectangle() {
		return this.boundingRectangle;
	}

}
