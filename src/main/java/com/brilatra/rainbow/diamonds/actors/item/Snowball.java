/*
 * A map-spawned snowball that always rolls right at three tiles per time unit and never lags more
 * than half a viewport behind the player. It falls under gravity and bounces back up on ground
 * tiles and on the low part of hill tiles, bursting snow particles and always playing a sound. It
 * is flagged destroyed once fully below y = 0. A circle recentred every postUpdate decides
 * contact, and contact hurts the player.
 */
package com.brilatra.rainbow.diamonds.actors.item;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;
import com.brilatra.rainbow.diamonds.actors.PlayerOne;
import com.brilatra.rainbow.diamonds.enums.ItemState;
import com.brilatra.rainbow.diamonds.enums.ItemType;
import com.brilatra.rainbow.diamonds.layer.GameLayer;
import com.brilatra.rainbow.diamonds.util.GameConfig;
import com.brilatra.rainbow.diamonds.util.ParticleGenerator;
import com.brilatra.rainbow.diamonds.util.ParticlesHelper;
import com.brilatra.rainbow.diamonds.util.SoundManager;

public class Snowball extends AbstractItem {
    private static final float GRAVITY = -36f;
    private static final float JUMP_SPEED = 12f;
    private static final float ROTATION_SPEED = -60.f;
    /**
     * Three tiles per time unit; there is no direction field, so the snowball only ever moves
     * right.
     */
    private static final float HORIZONTAL_SPEED = GameConfig.TILE_W * 3f;

    private ParticleGenerator snowballSnowGenerator;
    private float verticalSpeed = 0f;
    private Circle collidingCircle;

    public Snowball(GameLayer gameLayer, MapProperties spawnProperties) {
        super(gameLayer, spawnProperties, ItemType.SNOWBALL);
        setOriginCenter();
        // Radius is half the width; the centre is fixed only in postUpdate, so until then it sits
        // at the lower-left corner.
        collidingCircle = new Circle(getX(), getY(), getWidth() * 0.5f);
    }

    @Override
    protected ItemState[] getPossibleStates() {
        return new ItemState[] {ItemState.STAND};
    }

    @Override
    protected void postUpdate(float delta) {
        snowballSnowGenerator.update(delta);

        setRotation(ROTATION_SPEED * animationTime);
        setX(getX() + HORIZONTAL_SPEED * delta);

        // Keep the snowball from falling behind the left edge of the view.
        if (getX() < gameLayer.getPlayer().getX() - GameConfig.VIEWPORT_W * 0.5f) {
            // With the player at x 500 and a viewport width of 320, the snowball is pulled up to x
            // 340 whenever it falls behind that.
            setX(gameLayer.getPlayer().getX() - GameConfig.VIEWPORT_W * 0.5f);
        }

        verticalSpeed += GRAVITY * delta;

        setY(getY() + verticalSpeed * delta);

        // Did we reach ground?
        Vector2 bottomPoint = getBottom();
        // The probe a quarter tile above the bottom means the snowball must sink a quarter tile
        // into ground before bouncing.
        TiledMapTileLayer.Cell groundCell = gameLayer.getGroundCell(bottomPoint.x, bottomPoint.y + GameConfig.TILE_H * 0.25f);
        boolean collideWithGround = false;
        if (groundCell != null) {
            collideWithGround = groundCell.getTile().getProperties().containsKey("ground");
            if (!collideWithGround && groundCell.getTile().getProperties().containsKey("hill")) {
                // A bottom at 4.5 tile heights gives a cellBottom of 4 and a hillTop of 4.25, so
                // it is not grounded; a hill whose value is the string 2 raises the top to 4.75,
                // and then it is.
                float cellBottom = ((int) (bottomPoint.y / GameConfig.TILE_H)) * GameConfig.TILE_H;
                float hillTop = cellBottom + GameConfig.TILE_H * 0.25f;
                if ("2".equals(groundCell.getTile().getProperties().get("hill"))) {
                    hillTop = cellBottom + GameConfig.TILE_H * 0.75f;
                }
                collideWithGround = bottomPoint.y < hillTop;
            }
            if (collideWithGround) {
                // A bounce sets the speed to 12, reaching a peak of 2 units each time.
                verticalSpeed = JUMP_SPEED;
                snowballSnowGenerator.gen(15);

                // Unlike the rocks, the sound plays on every bounce, however far the snowball is
                // from the player.
                SoundManager.getInstance().playSnowball();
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

        // Created here, so postUpdate and draw need initialize to have run first.
        snowballSnowGenerator = ParticlesHelper.createSnowballParticlesGenerator(gameLayer, this);
    }

    @Override
    public void draw(Batch batch) {
        super.draw(batch);

        snowballSnowGenerator.draw(batch);
    }

    public Circle getCollidingCircle() {
        return collidingCircle;
    }

    @Override
    public boolean collide() {
        PlayerOne playerOne = gameLayer.getPlayer();
        // Only the player's left, top, right and second bottom points are tested against the
        // circle.
        return collidingCircle.contains(playerOne.getLeft()) || collidingCircle.contains(playerOne.getTop()) ||
                collidingCircle.contains(playerOne.getRight()) ||
                collidingCircle.contains(playerOne.getBottomPoints(null)[1]);
    }

}
