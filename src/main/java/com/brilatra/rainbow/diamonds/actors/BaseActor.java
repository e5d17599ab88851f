/*
 * Abstract sprite base for moving actors. It holds the state, animation, direction and speed
 * fields its subclasses share, and samples points on its bounding rectangle for edge checks.
 * Subclasses implement update. The point getters can refill an array the caller supplies each
 * frame instead of allocating a new one.
 */
package com.brilatra.rainbow.diamonds.actors;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.brilatra.rainbow.diamonds.enums.HorizontalDirection;
import com.brilatra.rainbow.diamonds.enums.PlayerState;
import com.brilatra.rainbow.diamonds.enums.VerticalDirection;
import com.brilatra.rainbow.diamonds.layer.GameLayer;

/**
 * Base actor all other actors inherit from
 */
public abstract class BaseActor extends Sprite {
	/**
	 * Together with vDirection, this decides isFalling.
	 */
	protected PlayerState state;
	protected Animation currentAnimation;
	protected float animationTime;
	protected Animation[] animations;
	protected HorizontalDirection hDirection;
	protected VerticalDirection vDirection;

	protected GameLayer gameLayer;
	/**
	 * X axis speed
	 */
	protected float speedX;
	/**
	 * Y axis speed
	 */
	protected float speedY;

	public BaseActor(GameLayer gameLayer, TextureRegion region) {
		super(region);
		this.gameLayer = gameLayer;
	}

	/**
	 * @param state
	 *            the state to set
	 */
	public void setState(PlayerState state) {
		this.state = state;
	}

	/**
	 * @return the state
	 */
	public PlayerState getState() {
		return state;
	}

	/**
	 * @param hDirection
	 *            the hDirection to set
	 */
	public void setHorizontalDirection(HorizontalDirection hDirection) {
		this.hDirection = hDirection;
	}

	public HorizontalDirection getHorizontalDirection() {
		return hDirection;
	}

	/**
	 * @param vDirection
	 *            the vDirection to set
	 */
	public void setVerticalDirection(VerticalDirection vDirection) {
		this.vDirection = vDirection;
	}

	public VerticalDirection getVerticalDirection() {
		return vDirection;
	}

	/**
	 * @return the speedX
	 */
	public float getSpeedX() {
		return speedX;
	}

	/**
	 * @param speedX
	 *            the speedX to set
	 */
	public void setSpeedX(float speedX) {
		this.speedX = speedX;
	}

	/**
	 * @return the speedY
	 */
	public float getSpeedY() {
		return speedY;
	}

	/**
	 * @param speedY
	 *            the speedY to set
	 */
	public void setSpeedY(float speedY) {
		this.speedY = speedY;
	}

	/**
	 * Returns three points on the left edge of the bounding rectangle: at the bottom, the middle
	 * and three quarters of the way up. For r = (10, 20, 16, 32) they are (10,20), (10,36) and
	 * (10,44). A null argument gets a new array; an array passed in is overwritten in place and
	 * must hold three non-null vectors.
	 */
	public Vector2[] getLeftPoints(Vector2[] points) {
		int numOfPoints = 3;
		if (points == null) {
			points = new Vector2[numOfPoints];
			for (int i = 0; i < numOfPoints; i++) {
				points[i] = new Vector2();
			}
		}
		Rectangle r = getBoundingRectangle();
		points[2].x = points[1].x = points[0].x = r.x;

		points[0].y = r.y;
		points[1].y = r.y + r.height / 2;
		points[2].y = r.y + r.height - r.height / 4;

		return points;
	}

	/**
	 * Uses the same three heights as getLeftPoints, at x = r.x + r.width. That is one further
	 * right than the x used by getRight.
	 */
	public Vector2[] getRightPoints(Vector2[] points) {
		int numOfPoints = 3;
		if (points == null) {
			points = new Vector2[numOfPoints];
			for (int i = 0; i < numOfPoints; i++) {
				points[i] = new Vector2();
			}
		}
		Rectangle r = getBoundingRectangle();
		points[2].x = points[1].x = points[0].x = r.x + r.width;

		points[0].y = r.y;
		points[1].y = r.y + r.height / 2;
		points[2].y = r.y + r.height - r.height / 4;

		return points;
	}

	/**
	 * The top points sit three quarters of the way up, not on the top edge. For r = (10, 20, 16,
	 * 32), y is 44 and the x values are 10, 18 and 25, the last being r.x + r.width − 1.
	 */
	public Vector2[] getTopPoints(Vector2[] points) {
		int numOfPoints = 3;
		if (points == null) {
			points = new Vector2[numOfPoints];
			for (int i = 0; i < numOfPoints; i++) {
				points[i] = new Vector2();
			}
		}
		Rectangle r = getBoundingRectangle();
		points[2].y = points[1].y = points[0].y = r.y + r.height - r.height / 4;

		points[0].x = r.x;
		points[1].x = r.x + r.width / 2;
		points[2].x = r.x + r.width - 1;

		return points;
	}

	/**
	 * Points lie along y = r.y, spread across x the same way as in getTopPoints.
	 */
	public Vector2[] getBottomPoints(Vector2[] points) {
		int numOfPoints = 3;
		if (points == null) {
			points = new Vector2[numOfPoints];
			for (int i = 0; i < numOfPoints; i++) {
				points[i] = new Vector2();
			}
		}
		Rectangle r = getBoundingRectangle();
		points[2].y = points[1].y = points[0].y = r.y;

		points[0].x = r.x;
		points[1].x = r.x + r.width / 2;
		points[2].x = r.x + r.width - 1;

		return points;
	}

	/**
	 * Built from the position and unscaled size directly, not from the bounding rectangle. Like
	 * the single-point getters below, it allocates a new vector on each call.
	 */
	public Vector2 getCenter() {
		return new Vector2(getX() + getWidth() / 2, getY() + getHeight() / 2);
	}

	public Vector2 getTop() {
		Rectangle r = getBoundingRectangle();
		return new Vector2(r.x + r.width / 2, r.y + r.height);
	}

	public Vector2 getLeft() {
		Rectangle r = getBoundingRectangle();
		return new Vector2(r.x, r.y + r.height / 2);
	}

	public Vector2 getRight() {
		Rectangle r = getBoundingRectangle();
		// The −1 keeps the point on the last column inside the width.
		return new Vector2(r.x + r.width - 1, r.y + r.height / 2);
	}

	/**
	 * Updates sprite
	 * 
	 * @param deltaTime
	 *            The time between frames rendering
	 */
	public abstract void update(float deltaTime);

	/**
	 * @return falling mode
	 */
	public boolean isFalling() {
		// && binds tighter than ||, so this is true in FALL, or in JUMP while moving DOWN.
		return PlayerState.FALL == this.state || PlayerState.JUMP == this.state
				&& VerticalDirection.DOWN == this.vDirection;
	}
}
