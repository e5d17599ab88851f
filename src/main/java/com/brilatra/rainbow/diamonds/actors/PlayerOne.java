/*
 * Drives the player character each frame, turning the input held on the HUD and the current
 * PlayerState into speeds, a new position and an animation frame. update() runs a fixed sequence:
 * snapshot the position, updateSpeed(), move, fixPlatformPosition(), border facing, checkInput(),
 * animation frame, then the recovery blink. State changes all pass through setState(), which may
 * replace STAND with STAND_BORDER and restarts the animation picked from the normal or the
 * superplayer half of the animations array. The other public methods let collisions, items and
 * power-ups trigger jumps, falls, hurts and superplayer mode.
 */
package com.brilatra.rainbow.diamonds.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.brilatra.rainbow.diamonds.ShaderHelper;
import com.brilatra.rainbow.diamonds.actors.item.AbstractItem;
import com.brilatra.rainbow.diamonds.actors.powerup.AbstractPowerUp;
import com.brilatra.rainbow.diamonds.enums.GameState;
import com.brilatra.rainbow.diamonds.enums.HorizontalDirection;
import com.brilatra.rainbow.diamonds.enums.PlayerState;
import com.brilatra.rainbow.diamonds.enums.VerticalDirection;
import com.brilatra.rainbow.diamonds.layer.GameLayer;
import com.brilatra.rainbow.diamonds.layer.ui.HudLayer;
import com.brilatra.rainbow.diamonds.manager.ImageManager;
import com.brilatra.rainbow.diamonds.util.GameConfig;
import com.brilatra.rainbow.diamonds.util.SoundManager;

import java.util.Locale;

public class PlayerOne extends BaseActor {
    /**
     * Multiplies only the horizontal step in update(); vertical motion is never scaled by this.
     */
    public static final float SUPERPLAYER_WALK_FACTOR = 1.25f;
    public static final float SUPERPLAYER_JUMP_FACTOR = 1.1f;
    /**
     * With a single life, the first hurt() drops life to 0 and moves the player into DEAD.
     */
    private static final int TOTAL_LIFE = 1;
    private boolean superPlayer = false;
    private float dst_x;
    private float dst_y;
    private float src_x;
    private float src_y;
    private VerticalDirection yMoving = VerticalDirection.NONE;
    private int life = TOTAL_LIFE;
    private Array<AbstractItem> collectedItems = new Array<>();
    private boolean jumpParkour = false;
    /**
     * Reused buffer that getBottomPoints() fills each frame, so no Vector2 is allocated per
     * update.
     */
    private Vector2[] points = {new Vector2(), new Vector2(), new Vector2()};
    /**
     * While set, isManagedByItem() is true; every jump, a hurt or a simulated hurt clears it back
     * to null.
     */
    private AbstractItem managerItem;
    private AbstractPowerUp powerUp;
    private float superplayerTime;
    private boolean recovering;
    private float recoveringTime;
    private SpriteBatch spriteBatch;
    private ShaderProgram defaultShader;
    private ShaderProgram superplayerShader;

    public PlayerOne(GameLayer gameLayer) {
        super(gameLayer, gameLayer.getImageManager().spritesheet.findRegion("player"));
        // Centering the X origin lets setScale(-1, 1) mirror the sprite in place instead of around
        // its left edge.
        super.setOrigin(getWidth() * 0.5f, getOriginY());
        setState(PlayerState.STAND);
        setAnimations();

        spriteBatch = new SpriteBatch();
        // Kept as the batch's own default shader; only the superplayer shader is created here and
        // released in dispose().
        defaultShader = spriteBatch.getShader();
        superplayerShader = ShaderHelper.createSuperplayerShader();
    }

    /**
     * Releases the batch and the superplayer shader, once the level is left.
     */
    public void dispose() {
        spriteBatch.dispose();
        superplayerShader.dispose();
    }

    protected void setAnimations() {
        // Two banks of one animation per PlayerState: indexes 0..n-1 hold the normal animations
        // and n..2n-1 the superplayer ones, which updateAnimation() selects by adding n.
        animations = new Animation[PlayerState.values().length * 2];
        Animation animation;
        Array<TextureAtlas.AtlasRegion> aFrames;
        ImageManager imgManager = gameLayer.getImageManager();
        int i;
        for (i = 0; i < PlayerState.values().length; i++) {
            aFrames = imgManager.spritesheet.findRegions("player_" + PlayerState.values()[i].name().toLowerCase(Locale.ROOT));
            // A state with no "player_<state>" frames in the atlas falls back to the plain
            // "player" frames, so every slot gets an animation.
            if (aFrames == null || aFrames.size == 0)
                aFrames = imgManager.spritesheet.findRegions("player");
            animation = new Animation(0.25f, aFrames, PlayerState.values()[i].playMode());
            animations[i] = animation;
        }

        for (i = 0; i < PlayerState.values().length; i++) {
            aFrames = imgManager.spritesheet.findRegions("player_super_" + PlayerState.values()[i].name().toLowerCase(Locale.ROOT));
            // Missing superplayer frames fall back to the superplayer standing frames instead.
            if (aFrames == null || aFrames.size == 0)
                aFrames = imgManager.spritesheet.findRegions("player_super_stand");
            animation = new Animation(0.25f, aFrames, PlayerState.values()[i].playMode());
            animations[PlayerState.values().length + i] = animation;
        }

        // These overrides replace the 0.25 s default for the listed states; the superplayer
        // STAND_BORDER uses 0.1 s where the normal one uses 0.15 s.
        animations[PlayerState.WALK.ordinal()].setFrameDuration(0.1f);
        animations[PlayerState.JUMP.ordinal()].setFrameDuration(0.65f);
        animations[PlayerState.DEAD.ordinal()].setFrameDuration(0.15f);
        animations[PlayerState.WIN.ordinal()].setFrameDuration(0.075f);
        animations[PlayerState.STAND_BORDER.ordinal()].setFrameDuration(0.15f);

        animations[PlayerState.values().length + PlayerState.WALK.ordinal()].setFrameDuration(0.1f);
        animations[PlayerState.values().length + PlayerState.JUMP.ordinal()].setFrameDuration(0.65f);
        animations[PlayerState.values().length + PlayerState.DEAD.ordinal()].setFrameDuration(0.15f);
        animations[PlayerState.values().length + PlayerState.WIN.ordinal()].setFrameDuration(0.075f);
        animations[PlayerState.values().length + PlayerState.STAND_BORDER.ordinal()].setFrameDuration(0.1f);

        // Slot 0 is the first PlayerState's normal animation.
        currentAnimation = animations[0];
    }

    @Override
    public void setHorizontalDirection(HorizontalDirection dir) {
        super.setHorizontalDirection(dir);
        if (dir == HorizontalDirection.LEFT) {
            setScale(-1, 1);
        } else if (dir == HorizontalDirection.RIGHT) {
            setScale(1);
        }
    }

    @Override
    public void update(float deltaT) {
        src_x = this.getX();
        src_y = this.getY();
        updateSpeed();
        if (gameLayer.isUnderWater()) {
            // Under water the step shrinks to 0.5625 of the frame time: a 0.016 s frame moves the
            // player as if 0.009 s had passed. Animation timing still uses the unscaled frame
            // time.
            deltaT = deltaT * 0.75f * 0.75f;
        }
        // Example: speedX 100 and deltaT 0.016 give a 1.6 px step, or 2.0 px as superplayer.
        dst_x = src_x + (speedX * deltaT) * (superPlayer ? SUPERPLAYER_WALK_FACTOR : 1);
        dst_y = src_y + speedY * deltaT;

        // Once the upward speed is used up the player counts as descending, even though the state
        // stays JUMP.
        if (((state == PlayerState.JUMP) || (state == PlayerState.FALL)) && (speedY <= 0)) {
            vDirection = VerticalDirection.DOWN;
        }

        this.setPosition(dst_x, dst_y);

        fixPlatformPosition(deltaT);

        fixHorizontalDirectionIfIsOnBorder();

        checkInput();

        updateAnimationSprite();

        updateRecovering(deltaT);
    }

    private void fixHorizontalDirectionIfIsOnBorder() {
        if (isOnBorder()) {
            // The probe sits 2 px below the left corner of the feet; an empty cell there means the
            // gap is on the left, so the player faces left, otherwise right.
            TiledMapTileLayer.Cell cell = gameLayer.getGroundCell(getX(), getY() - 2.0f);

            if (cell == null)
                this.setHorizontalDirection(HorizontalDirection.LEFT);
            else
                this.setHorizontalDirection(HorizontalDirection.RIGHT);
        }
    }

    private void updateRecovering(float deltaT) {
        if (recovering) {
            recoveringTime += deltaT;
            // The branches are tested from the latest time down, so only one matches: white at 0.2
            // to 0.4 s, packed colour 0 at 0.4 to 0.6 s, and so on in 0.2 s steps until white is
            // restored and recovery ends after 1.4 s. recoveringTime accumulates the scaled
            // deltaT, so the blink runs slower under water.
            if (recoveringTime > 1.4f) {
                recovering = false;
                recoveringTime = 0;
                this.setColor(Color.WHITE);
            } else if (recoveringTime > 1.2f) {
                this.setPackedColor(0.0f);
            } else if (recoveringTime > 1.0f) {
                this.setColor(Color.WHITE);
            } else if (recoveringTime > 0.8f) {
                this.setPackedColor(0.0f);
            } else if (recoveringTime > 0.6f) {
                this.setColor(Color.WHITE);
            } else if (recoveringTime > 0.4f) {
                this.setPackedColor(0.0f);
            } else if (recoveringTime > 0.2f) {
                this.setColor(Color.WHITE);
            }
        }
    }

    @Override
    public void setState(PlayerState state) {
        // A STAND request becomes STAND_BORDER whenever the feet overhang an edge; every call,
        // even with the current state, restarts the animation at time 0.
        super.setState(PlayerState.STAND == state && isOnBorder() ? PlayerState.STAND_BORDER : state);
        updateAnimation();
    }

    /**
     * True when an inner probe finds no ground but the matching outer corner does, meaning part of
     * the feet hangs over a drop. For a 16 px wide sprite the probes sit at x+4 and x+13 inside
     * and x and x+15 at the corners, all 2 px below the feet.
     */
    public boolean isOnBorder() {
        TiledMapTileLayer.Cell bottomL = gameLayer.getGroundCell(getX() + 4, getY() - 2.0f);
        TiledMapTileLayer.Cell bottomR = gameLayer.getGroundCell(getX() + getWidth() - 3, getY() - 2.0f);
        TiledMapTileLayer.Cell cornerL = gameLayer.getGroundCell(getX(), getY() - 2.0f);
        TiledMapTileLayer.Cell cornerR = gameLayer.getGroundCell(getX() + getWidth() - 1, getY() - 2.0f);

        return (bottomL == null && cornerL != null) || (bottomR == null  && cornerR != null );
    }

    private void updateAnimation() {
        if (animations == null)
            return;
        // Superplayer animations are offset by the number of states, matching the layout built in
        // setAnimations().
        int i = superPlayer ? PlayerState.values().length + state.ordinal() : state.ordinal();
        Animation anim = animations[i];
        if (anim != null) {
            currentAnimation = anim;
            animationTime = 0;
        }
    }

    private void updateAnimationSprite() {
        if (currentAnimation != null) {
            // Advances by the real frame time rather than the deltaT passed to update().
            animationTime += Gdx.graphics.getDeltaTime();
            setRegion((TextureRegion) currentAnimation.getKeyFrame(animationTime));
        }
    }

    public void updateSpeed() {
        if (PlayerState.WALK == state) {
            this.increaseSpeedX(hDirection);
        } else if ((PlayerState.STAND == state) || (PlayerState.STAND_BORDER == state)) {
            if (HorizontalDirection.LEFT == hDirection) {
                speedX += gameLayer.getAcceleration() * Gdx.graphics.getDeltaTime();
                if (speedX >= 0)
                    speedX = 0;
            } else {
                speedX -= gameLayer.getAcceleration() * Gdx.graphics.getDeltaTime();
                if (speedX < 0)
                    speedX = 0;
            }
        }
        // Gravity applies while airborne or dead, and the fall speed is capped at JUMP_SPEED
        // downward as a terminal velocity.
        if ((state == PlayerState.JUMP) || (state == PlayerState.FALL) || (state == PlayerState.DEAD)) {
            speedY -= GameConfig.GRAVITY * Gdx.graphics.getDeltaTime();
            if (speedY < -GameConfig.JUMP_SPEED) {
                speedY = -GameConfig.JUMP_SPEED;
            }
        }
        // Climbing cancels horizontal speed and gives a fixed vertical speed from the held
        // direction, 0 when neither is held.
        if (PlayerState.CLIMB == state) {
            speedX = 0;
            if (yMoving == VerticalDirection.UP)
                speedY = GameConfig.CLIMB_SPEED;
            else if (yMoving == VerticalDirection.DOWN)
                speedY = -GameConfig.CLIMB_SPEED;
            else
                speedY = 0;
        }
        // After 1 s of the win animation, the player rises at the rainbow's constant speed.
        if ((PlayerState.WIN == state) && (animationTime > 1)) {
            speedY = GameConfig.RAINBOW_SPEED;
        }
    }

    public void fixPlatformPosition(float deltaT) {
        // Only collects the bottom points into the shared buffer; this method does not change the
        // position.
        getBottomPoints(points);
    }

    public void checkInput() {

        // The cast requires the active input processor to be a HudLayer; any other processor
        // throws ClassCastException.
        HudLayer inputProcessor = (HudLayer) Gdx.input.getInputProcessor();
        boolean verticalMoving = false;
        if (inputProcessor.isUpPressed()) {
            verticalMoving = true;
            startUp();
        } else if ((PlayerState.CLIMB == state) && (vDirection == VerticalDirection.UP)) {
            endUp();
        }

        if (inputProcessor.isDownPressed()) {
            verticalMoving = true;
            startDown();
        } else if ((PlayerState.CLIMB == state) && (vDirection == VerticalDirection.DOWN)) {
            endDown();
        }

        // Up or down held suppresses horizontal input for this frame, so walking never starts
        // while a vertical key is pressed.
        if (!verticalMoving) {
            if (inputProcessor.isRightPressed()) {
                this.walk(HorizontalDirection.RIGHT);
            } else if (inputProcessor.isLeftPressed()) {
                this.walk(HorizontalDirection.LEFT);
            } else {
                this.stopWalk();
            }
        }
    }

    public void walk(HorizontalDirection hDir) {
        // Facing always changes, even in states where walking cannot start.
        this.setHorizontalDirection(hDir);
        if ((PlayerState.STAND == state) || (PlayerState.STAND_BORDER == state)) {
            this.setState(PlayerState.WALK);
        } else if ((PlayerState.JUMP == state) || (PlayerState.FALL == state)) {
            increaseSpeedX(hDir);
        }
    }

    private void increaseSpeedX(HorizontalDirection hDir) {
        float speedMax = gameLayer.getWalkSpeed();
        if (HorizontalDirection.LEFT == hDir) {
            speedX -= gameLayer.getAcceleration() * Gdx.graphics.getDeltaTime();
            // The magnitude is clamped to the level's walk speed in the direction being pushed.
            if (Math.abs(speedX) > speedMax)
                speedX = -speedMax;
        } else if (HorizontalDirection.RIGHT == hDir) {
            speedX += gameLayer.getAcceleration() * Gdx.graphics.getDeltaTime();
            if (Math.abs(speedX) > speedMax)
                speedX = speedMax;
        }
    }

    public void stopWalk() {
        if (PlayerState.WALK == state)
            this.setState(PlayerState.STAND);
    }

    public void jump() {
        // Only grounded or climbing players start a jump; pressing jump in any other state just
        // releases the managing item.
        if ((PlayerState.STAND == state) || (PlayerState.STAND_BORDER == state) || (PlayerState.WALK == state) || (PlayerState.CLIMB == state)) {
            speedY = gameLayer.getJumpSpeed();
            vDirection = VerticalDirection.UP;
            jumpParkour = false;
            this.setState(PlayerState.JUMP);
            gameLayer.checkJumpParticles();
            SoundManager.getInstance().playJump();
        }
        setManagerItem(null);
    }

    /**
     * Unconditional jump for external launches such as bounces; it sets jumpParkour and always
     * returns true.
     */
    public boolean jump(float speed) {
        speedY = speed;
        vDirection = VerticalDirection.UP;
        jumpParkour = true;
        this.setState(PlayerState.JUMP);
        setManagerItem(null);
        return true;
    }

    /**
     * Bounces only a falling player and reports whether it did; jumpParkour and the managing item
     * are left untouched.
     */
    public boolean jumpIfFalling(float speed) {
        boolean ret = false;
        if (this.isFalling()) {
            speedY = speed;
            vDirection = VerticalDirection.UP;
            this.setState(PlayerState.JUMP);
            ret = true;
        }
        return ret;
    }

    public void fall() {
        speedY = 0;
        vDirection = VerticalDirection.DOWN;
        this.setState(PlayerState.FALL);
    }

    public void stopFall() {
        speedY = 0;
        vDirection = VerticalDirection.NONE;
        this.setState(PlayerState.STAND);
    }

    public void startUp() {
        Vector2 center = this.getCenter();
        climb(VerticalDirection.UP, center);
    }

    public void endUp() {
        yMoving = VerticalDirection.NONE;
        currentAnimation.setPlayMode(Animation.PlayMode.NORMAL);
    }

    /**
     * If no stair is at the player's centre, a second probe half a tile below the feet looks for a
     * stair underneath; finding one shifts the player down a full tile onto it. With 16 px tiles
     * that probe is 8 px below y.
     */
    public void startDown() {
        Vector2 center = this.getCenter();
        climb(VerticalDirection.DOWN, center);
        if (PlayerState.CLIMB != state) {
            center.y = this.getY() - GameConfig.TILE_H / 2.0f;
            climb(VerticalDirection.DOWN, center);
            if (PlayerState.CLIMB == state) {
                this.setY(this.getY() - GameConfig.TILE_H);
            }
        }
    }

    public void endDown() {
        yMoving = VerticalDirection.NONE;
        currentAnimation.setPlayMode(Animation.PlayMode.NORMAL);
    }

    private void climb(VerticalDirection vDir, Vector2 p) {
        TiledMapTileLayer.Cell c = gameLayer.getGroundCell(p.x, p.y);

        // The cell's tile must carry a "stair" property; any other ground cell leaves the state
        // unchanged.
        if ((c != null) && (c.getTile().getProperties().containsKey("stair"))) {
            this.setState(PlayerState.CLIMB);
            yMoving = vDir;
            vDirection = vDir;
            // Align player position
            int new_x = ((int) p.x / GameConfig.TILE_W);
            this.setX(((int) ((new_x * GameConfig.TILE_W + GameConfig.TILE_W / 2.0f) - this.getWidth() / 2.0f)));
            currentAnimation.setPlayMode(Animation.PlayMode.LOOP);
        }
    }

    public void hurt() {
        // Life never goes below zero, but the knockback is applied on every call.
        if (life > 0)
            life--;
        speedY = GameConfig.DEAD_JUMP_SPEED;
        // Knockback pushes away from the facing direction, with an upward bounce.
        speedX = hDirection == HorizontalDirection.RIGHT ? -GameConfig.DEAD_X_SPEED : GameConfig.DEAD_X_SPEED;
        vDirection = VerticalDirection.UP;
        setManagerItem(null);
        // The DEAD check keeps the game-over sound from replaying when a dead player is hurt
        // again.
        if ((life == 0) && (PlayerState.DEAD != state)) {
            SoundManager.getInstance().stopALL();
            this.setState(PlayerState.DEAD);
            SoundManager.getInstance().playGameOver();
        }
    }

    /**
     * Plays the damage knockback without costing a life. hDirection is assigned directly, so the
     * sprite scale set by setHorizontalDirection() is not changed here.
     */
    public void simulateHurt() {
        speedY = GameConfig.DEAD_JUMP_SPEED;
        if (hDirection == HorizontalDirection.RIGHT) {
            speedX = -GameConfig.DEAD_X_SPEED;
            hDirection = HorizontalDirection.LEFT;
        } else {
            speedX = GameConfig.DEAD_X_SPEED;
            hDirection = HorizontalDirection.RIGHT;
        }
        vDirection = VerticalDirection.UP;
        this.setState(PlayerState.JUMP);
        setManagerItem(null);
        SoundManager.getInstance().playDamage();
    }

    public boolean isDead() {
        return (life == 0);
    }

    public boolean isActive() {
        return (state != PlayerState.DEAD && state != PlayerState.WIN);
    }

    /**
     * The item is stored even if already present; the return counts every stored item of the same
     * type, including this one. Two earlier items of a type plus a third return 3.
     */
    public int collectItem(AbstractItem item) {
        collectedItems.add(item);
        int nItems = 0;
        AbstractItem aux;
        for (int i = 0; i < collectedItems.size; i++) {
            aux = collectedItems.get(i);
            if ((aux != null) && (aux.getType() == item.getType()))
                nItems++;
        }
        return nItems;
    }

    public boolean isManagedByItem() {
        return (managerItem != null);
    }

    public AbstractItem getManagerItem() {
        return managerItem;
    }

    public void setManagerItem(AbstractItem managerItem) {
        this.managerItem = managerItem;
    }

    public void becomeSuperplayer() {
        // Switches the layer to the VIDEO state and plays WIN; the superPlayer flag itself is set
        // only through setSuperPlayer().
        gameLayer.setGameState(GameState.VIDEO);
        this.setState(PlayerState.WIN);
    }

    public boolean isSuperPlayer() {
        return superPlayer;
    }

    public void setSuperPlayer(boolean isSuperPlayer) {
        this.superPlayer = isSuperPlayer;
        // Swaps to the matching animation bank at once and restarts it.
        updateAnimation();
    }

    public void setPowerUp(AbstractPowerUp powerUp) {
        this.powerUp = powerUp;
    }

    public boolean hasPowerUp() {
        return (powerUp != null);
    }

    public AbstractPowerUp getPowerUp() {
        return powerUp;
    }

    public boolean isRecovering() {
        return recovering;
    }

    public void setRecovering() {
        // The blink timer is not reset here, so calling this during recovery continues the current
        // cycle.
        this.recovering = true;
        this.setPackedColor(0.0f);
    }
}
