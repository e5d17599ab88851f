/*
 * A ground walker that starts in WALK and wakes when the player is within 100 px horizontally and
 * 60 px vertically. While walking it tries to keep a horizontal gap of 45 to 55 px from the
 * player. Inside that band it jumps toward the player at 60 px/s with vertical speed 120 - 260t.
 * While falling, it lands on a "ground" or "hill" cell, or dies below y = 0. Walking speed_x is a
 * per-frame displacement, but jumping speed_x is per second.
 */
package com.brilatra.rainbow.diamonds.actors.enemy;

import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.brilatra.rainbow.diamonds.enums.EnemyState;
import com.brilatra.rainbow.diamonds.enums.EnemyType;
import com.brilatra.rainbow.diamonds.layer.GameLayer;
import com.brilatra.rainbow.diamonds.util.GameConfig;
import com.brilatra.rainbow.diamonds.util.SoundManager;

public class Jump_1 extends AbstractEnemy {

	private static final float ACTION_RADIOUS_X = 100f;
	private static final float ACTION_RADIOUS_Y = 60f;

	private static final float GRAVITY = -260f;

	private static final float JUMP_SPEED_X = 60f;
	private static final float JUMP_SPEED_Y = 120f;

	private static final float WALK_SPEED = 10f;

	private float jumpTime = 0;

	public Jump_1(GameLayer gameLayer, MapProperties mapProperties) {
		super(gameLayer, mapProperties, EnemyType.JUMP_1);
	}

	@Override
	public void initialize() {
		super.initialize();
		// setState also resets the animation clock for the walking animation.
		this.setState(EnemyState.WALK);
	}

	@Override
	protected EnemyState[] getPossibleStates() {
		return new EnemyState[] { EnemyState.WALK, EnemyState.JUMP, EnemyState.DEAD };
	}

	@Override
	protected void postUpdate(float delta) {
		if (getState() == EnemyState.JUMP) {
			jumpTime += delta;
			// The apex comes at 120/260 ≈ 0.46 s; after that speed_y is negative and landing
			// checks begin.
			speed_y = (jumpTime * GRAVITY) + JUMP_SPEED_Y;
			setY(getY() + speed_y * delta);
			setX(getX() + speed_x * delta);
			// Landing is only tested while descending, so the take-off tile does not stop the jump
			// at once.
			if (speed_y < 0) {
				// Falling below the map's bottom kills the enemy and zeroes its speeds.
				if (getY() < 0) {
					speed_x = 0f;
					speed_y = 0f;
					this.setState(EnemyState.DEAD);
				} else {
					TiledMapTileLayer.Cell cell = gameLayer.getGroundCell(getX(), getY());
					if (cell != null) {
						if (cell.getTile().getProperties().containsKey("ground")) {
							this.setState(EnemyState.WALK);
							// The enemy snaps onto the top of the tile row it entered: y = 2.3
							// tiles gives (2 + 1) × TILE_H = 3 tiles.
							setY(((int) (getY() / GameConfig.TILE_H) + 1) * GameConfig.TILE_H);
							speed_y = 0f;
							jumpTime = 0;
						} else if (cell.getTile().getProperties().containsKey("hill")) {
							speed_y = 0f;
							jumpTime = 0;
							this.setState(EnemyState.WALK);
							// The enemy drops to the tile row's bottom, then rises 0.75 tile for
							// hill value "2" or 0.25 tile otherwise.
							setY(((int) (getY() / GameConfig.TILE_H)) * GameConfig.TILE_H);
							if ("2".equals(cell.getTile().getProperties().get("hill").toString())) {
								setY(getY() + GameConfig.TILE_H * 0.75f);
							} else {
								setY(getY() + GameConfig.TILE_H * 0.25f);
							}
						}
					}
				}
			}
		} else if (getState() == EnemyState.WALK) {
			if (Math.abs(gameLayer.getPlayer().getX() - this.getX()) < ACTION_RADIOUS_X
					&& Math.abs(gameLayer.getPlayer().getY() - this.getY()) < ACTION_RADIOUS_Y) {
				// Keep a jumping distance from the player: approach when too far, back off when too close
				if (Math.abs(gameLayer.getPlayer().getX() - getX()) > 55f) {
					if (gameLayer.getPlayer().getX() < getX()) {
						speed_x = -WALK_SPEED * delta;
					} else {
						speed_x = WALK_SPEED * delta;
					}
					if (canMove()) {
						setX(getX() + speed_x);
					}
				} else if (Math.abs(gameLayer.getPlayer().getX() - getX()) < 45f) {
					if (gameLayer.getPlayer().getX() < getX()) {
						speed_x = WALK_SPEED * delta;
					} else {
						speed_x = -WALK_SPEED * delta;
					}
					if (canMove()) {
						setX(getX() + speed_x);
					}
				} else {
					// A gap of 45 to 55 px triggers the jump: 50 jumps, 60 approaches, 40 backs
					// away.
					this.setState(EnemyState.JUMP);
					speed_y = JUMP_SPEED_Y;
					if (gameLayer.getPlayer().getX() < getX()) {
						speed_x = -JUMP_SPEED_X;
					} else {
						speed_x = JUMP_SPEED_X;
					}
					// The sound plays once per jump, at take-off.
					SoundManager.getInstance().playJumpEnemy();
				}
			}
		}
	}

	private boolean canMove() {
		TiledMapTileLayer.Cell cell = null;
		// The check looks 1 px below the leading bottom corner; with no horizontal speed the cell
		// stays null and movement is refused.
		if (speed_x < 0) {
			cell = gameLayer.getGroundCell(getX(), getY() - 1);
		} else if (speed_x > 0) {
			cell = gameLayer.getGroundCell(getX() + getWidth(), getY() - 1);
		}
		if (cell != null) {
			// The walker can only step onto "ground" cells, so it stops at ledges and at hill
			// tiles.
			return cell.getTile().getProperties().containsKey("ground");
		}
		return false;
	}

	@Override
	public void doAction() {
		gameLayer.getPlayer().hurt();
	}

}
