/*
 * A map-spawned rock that rolls sideways while gravity pulls it down, and bounces back up at a
 * fixed speed whenever its bottom sinks into a ground tile or the low part of a hill tile. Hill
 * tiles also set its rolling direction from their dir property. Each bounce bursts grass particles
 * and, near the player, plays a rock sound. It flags itself destroyed once it is fully below y =
 * 0. A circle recentred each postUpdate decides contact, and contact hurts the player.
 */
package com.brilatra.rainbow.diamonds.actors.item;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;
import com.brilatra.rainbow.diamonds.actors.PlayerOne;
import com.brilatra.rainbow.diamonds.enums.HorizontalDirection;
import com.brilatra.rainbow.diamonds.enums.ItemState;
import com.brilatra.rainbow.diamonds.enums.ItemType;
import com.brilatra.rainbow.diamonds.layer.GameLayer;
import com.brilatra.rainbow.diamonds.util.GameConfig;
import com.brilatra.rainbow.diamonds.util.ParticleGenerator;
import com.brilatra.rainbow.diamonds.util.ParticlesHelper;
import com.brilatra.rainbow.diamonds.util.SoundManager;

public class Rock2 extends AbstractItem {
    /**
     * With a bounce speed of 12, the rock rises for 12 / 36 = 0.33 time units and peaks 144 / 72 =
     * 2 units above the bounce point.
     */
    private static final float GRAVITY = -36f;
    private static final float JUMP_SPEED = 12f;
    private static final float ROTATION_SPEED = -60.f;
    private static final float HORIZONTAL_SPEED = GameConfig.TILE_W * 2f;

    private ParticleGenerator grassGenerator;
    private HorizontalDirection hDirection = HorizontalDirection.RIGHT;
    private float verticalSpeed = 0f;
    private Circle collidingCircle;

    public Rock2(GameLayer gameLayer, MapProperties spawnProperties) {
        super(gameLayer, spawnProperties, ItemType.ROCK_2);
        setOriginCenter();
        collidingCircle = new Circle(getX(), getY(), getWidth() * 0.5f);
        if (spawnProperties.containsKey("h_direction")) {
            // Any value starting with l or L, such as Left, selects LEFT; every other value keeps
            // RIGHT.
            if (spawnProperties.get("h_direction").toString().toLowerCase().startsWith("l")) {
                hDirection = HorizontalDirection.LEFT;
            }
        }
        if (spawnProperties.containsKey("v_speed")) {
            // v_speed counts tile heights, so 0.5 becomes half of TILE_H; a non-numeric value
            // makes Float.valueOf throw.
            verticalSpeed = Float.valueOf(spawnProperties.get("v_speed").toString());
            verticalSpeed *= GameConfig.TILE_H;
        }
    }

    @Override
    protected ItemState[] getPossibleStates() {
        return new ItemState[] {ItemState.STAND};
    }

    @Override
    protected void postUpdate(float delta) {
        // Roll in the current horizontal direction.
        if (hDirection == HorizontalDirection.RIGHT) {
            setRotation(animationTime * ROTATION_SPEED);
            setX(getX() + HORIZONTAL_SPEED * delta);
        } else {
            setRotation(-animationTime * ROTATION_SPEED);
            setX(getX() - HORIZONTAL_SPEED * delta);
        }

        verticalSpeed += GRAVITY * delta;

        setY(getY() + verticalSpeed * delta);

        grassGenerator.update(delta);
        grassGenerator.setPosition(getX(), getY());

        // Did we reach ground?
        Vector2 bottomPoint = getBottom();
        // The cell is sampled a quarter tile above the bottom point, so a ground tile counts only
        // once the bottom has sunk a quarter tile into it.
        TiledMapTileLayer.Cell groundCell = gameLayer.getGroundCell(bottomPoint.x, bottomPoint.y + GameConfig.TILE_H * 0.25f);
        boolean collideWithGround = false;
        if (groundCell != null) {
            collideWithGround = groundCell.getTile().getProperties().containsKey("ground");
            if (!collideWithGround && groundCell.getTile().getProperties().containsKey("hill")) {
                // With bottomPoint.y at 2.4 tile heights, cellBottom is 2 and hillTop 2.25, so the
                // rock is not grounded; on a hill whose value is the string 2, the top is 2.75 and
                // it is.
                float cellBottom = ((int) (bottomPoint.y / GameConfig.TILE_H)) * GameConfig.TILE_H;
                float hillTop = cellBottom + GameConfig.TILE_H * 0.25f;
                if ("2".equals(groundCell.getTile().getProperties().get("hill"))) {
                    hillTop = cellBottom + GameConfig.TILE_H * 0.75f;
                }
                collideWithGround = bottomPoint.y < hillTop;

                // Every hill tile needs a dir property, or toString fails on the missing value; r
                // turns the rock LEFT and any other value RIGHT, even on steps when it is not
                // grounded.
                if ("r".equals(groundCell.getTile().getProperties().get("dir").toString().toLowerCase())) {
                    hDirection = HorizontalDirection.LEFT;
                } else {
                    hDirection = HorizontalDirection.RIGHT;
                }
            }

            if (collideWithGround) {
                // The speed is replaced rather than added to, so every bounce reaches the same
                // height however far the rock fell.
                verticalSpeed = JUMP_SPEED;
                grassGenerator.gen(5);

                if (isNearPlayer()) {
                    SoundManager.getInstance().playRockBig();
                }
            }
        }

        // Going outside the game layer?
        if (getY() + getHeight() < 0) {
            destroyed = true;
        }

        collidingCircle.x = getX() + collidingCircle.radius;
        collidingCircle.y = getY() + collidingCircle.radius;
    }

    @Override
    public boolean doAction() {
        gameLayer.getPlayer().hurt();
        return false;
    }

    @Override
    public void initialize() {
        super.initialize();

        // Created here, not in the constructor, so postUpdate and draw need initialize to have run
        // first.
        grassGenerator = ParticlesHelper.createGrass_0Particles(gameLayer);
        grassGenerator.setSize(getWidth(), 6);
    }

    @Override
    public void draw(Batch batch) {
        super.draw(batch);

        grassGenerator.draw(batch);
    }

    public Circle getCollidingCircle() {
        return collidingCircle;
    }

    @Override
    public boolean collide() {
        PlayerOne playerOne = gameLayer.getPlayer();
        // Only four player points are tested: left, top, right and the second bottom point, so an
        // overlap that covers none of them goes undetected.
        return collidingCircle.contains(playerOne.getLeft()) || collidingCircle.contains(playerOne.getTop()) ||
                collidingCircle.contains(playerOne.getRight()) ||
                collidingCircle.contains(playerOne.getBottomPoints(null)[1]);
    }

}
