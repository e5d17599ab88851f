/*
 * Runs one level as a scene2d actor. The constructor loads the Tiled map for the given world and
 * level, and TileMapHelper turns it into the player, items, enemies, activators and particle and
 * item generators that this class then holds. Each frame, act updates those objects and resolves
 * the player against tile properties of the Ground layer. Then draw renders backgrounds, map
 * layers and sprites in interleaved passes with its own batch and a camera that follows the
 * player. Coins, the super-player timer, collected diamonds and gameState are shared between that
 * per-frame code and the public callbacks used by items and screens, while show, pause and resume
 * keep the sound loops in step with the game state.
 */
package com.brilatra.rainbow.diamonds.layer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.maps.MapRenderer;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.brilatra.rainbow.diamonds.RainbowDiamondsGame;
import com.brilatra.rainbow.diamonds.ShaderHelper;
import com.brilatra.rainbow.diamonds.actors.BackgroundObject;
import com.brilatra.rainbow.diamonds.actors.PlayerOne;
import com.brilatra.rainbow.diamonds.actors.SpriteCitizen;
import com.brilatra.rainbow.diamonds.actors.enemy.AbstractEnemy;
import com.brilatra.rainbow.diamonds.actors.item.AbstractItem;
import com.brilatra.rainbow.diamonds.actors.item.Activator;
import com.brilatra.rainbow.diamonds.actors.item.Diamond;
import com.brilatra.rainbow.diamonds.actors.item.Flare_2;
import com.brilatra.rainbow.diamonds.enums.GameState;
import com.brilatra.rainbow.diamonds.enums.PlayerState;
import com.brilatra.rainbow.diamonds.enums.VerticalDirection;
import com.brilatra.rainbow.diamonds.manager.DataManager;
import com.brilatra.rainbow.diamonds.manager.FontManager;
import com.brilatra.rainbow.diamonds.manager.ImageManager;
import com.brilatra.rainbow.diamonds.screen.GameScreen;
import com.brilatra.rainbow.diamonds.util.BackgroundHelper;
import com.brilatra.rainbow.diamonds.util.GameConfig;
import com.brilatra.rainbow.diamonds.util.ItemGenerator;
import com.brilatra.rainbow.diamonds.util.ParticleGenerator;
import com.brilatra.rainbow.diamonds.util.ParticlesHelper;
import com.brilatra.rainbow.diamonds.util.SoundManager;
import com.brilatra.rainbow.diamonds.util.TileMapHelper;

import java.util.ArrayList;
import java.util.List;

public class GameLayer extends Actor {
    /**
     * Super mode starts only when increaseScore lands the coin total exactly on this value while
     * the player is not already super: 48 plus 2 triggers it, 49 plus 5 does not.
     */
    private int SUPERPLAYER_MIN_COINS = 50;

    /**
     * Set by checkDiamondsCollected once the goal opens; resume uses it to restart the teleport
     * loop sound.
     */
    private boolean teleportActive = false;
    /**
     * Seconds spent in super mode since it last started; increaseScore resets it and updatePlayer
     * advances it.
     */
    private float u_time = 0;
    private boolean raining = false;
    /**
     * True when the map placed at least one Flare_2; gates the flare loop sound and the per-frame
     * flare volume update.
     */
    private boolean thereAreFlares = false;
    /**
     * Filled once from the map's items in the constructor, so flares added later through addItem
     * are not part of it.
     */
    private List<Flare_2> flares = new ArrayList<Flare_2>();

    private int world;
    private int level;
    private int coins;
    /**
     * Number of diamonds that collectDiamond has sent to an activator, passed on to the diamond
     * listener.
     */
    private int collectedDiamonds;

    /**
     * Null when the map defines no background tint; bg and parallax then keep their own colours
     * and enviromentColor stays null.
     */
    private Color tintColor;
    private TiledMapTileLayer groundLayer;
    private TiledMapTileLayer animatedLayer;
    private PlayerOne player;
    /**
     * Items and enemies shrink as entries are destroyed and grow through addItem and addEnemy.
     */
    private List<AbstractItem> items;
    private List<AbstractEnemy> enemies;
    private List<Activator> activators;
    private Sprite bg;
    private Sprite parallax;
    private Sprite rainbowTail;
    private Sprite rainbowHead;
    private List<ParticleGenerator> particleGenerators;
    /**
     * Also held in particleGenerators so act and draw handle it; this separate reference lets
     * checkJumpParticles emit from it directly.
     */
    private ParticleGenerator mudParticleGenerator;
    private List<ItemGenerator> itemGenerators;

    private List<BackgroundObject> bgObjects;

    private TileMapHelper mapHelper;
    private GameState gameState;

    private OrthographicCamera camera;
    private SpriteBatch spriteBatch;
    private Color enviromentColor;

    private GameScreen gameScreen;
    private RainbowDiamondsGame game;
    private ImageManager imageManager;
    private FrameBuffer fbo;
    private SpriteBatch fboBatch;

    private MapRenderer mapRenderer;

    private AssetManager manager;
    private TiledMap map;

    /**
     * Each array holds one layer index for OrthogonalTiledMapRenderer.render, so draw can place
     * sprites between layers; enviromentLayer stays null when the map has no Enviroment layer, and
     * draw then skips that pass.
     */
    private int[] backgroundLayers;
    private int[] groundLayers;
    private int[] frontLayers;
    private int[] enviromentLayer;

    private TextureRegion fboRegion;

    private DiamondListener diamondListener;
    /**
     * Enemies are not updated in act until activateInput sets this.
     */
    private boolean inputActive;
    private ScoreListener scoreListener;
    private List<SpriteCitizen> citizens;

    private FrameBuffer brightFbo;
    private SpriteBatch brightBatch;
    private TextureRegion brightTexture;

    private FrameBuffer particlesFbo;
    private SpriteBatch particlesBatch;
    private TextureRegion particlesTexture;
    /**
     * Seconds accumulated toward the next coin drained in super mode, one coin per 0.75 s.
     */
    private float superplayerTime;

    /**
     * Builds everything the level needs up front; the map is loaded synchronously, so all objects
     * derived from it exist when the constructor returns.
     */
    public GameLayer(GameScreen gameScreen, int world, int level) {
        this.gameScreen = gameScreen;
        this.world = world;
        this.level = level;

        game = gameScreen.getGame();
        imageManager = game.getImageManager();

        // Regions are picked by world number, so world 2 uses bg_2 and parallax_2.
        bg = new Sprite(game.getImageManager().backgrounds.findRegion("bg_" + world));
        parallax = new Sprite(game.getImageManager().backgrounds.findRegion("parallax_" + world));

        // World 1, level 3 gives maps/level_1_3.tmx.
        String map_name = "maps/level_" + world + "_" + level + ".tmx";

        manager = new AssetManager();
        manager.setLoader(TiledMap.class, new TmxMapLoader(new InternalFileHandleResolver()));

        manager.load(map_name, TiledMap.class);
        // finishLoading blocks until the map is loaded, which is what lets manager.get return it
        // on the next line.
        manager.finishLoading();

        map = manager.get(map_name);

        mapHelper = new TileMapHelper(this, map);

        // True only when the map property enviroment is exactly rain; calling equals on the
        // literal gives false when the property is absent.
        raining = "rain".equals(map.getProperties().get("enviroment"));

        tintColor = mapHelper.getBackgroundTintColor();
        if (tintColor != null) {
            bg.setColor(tintColor);
            parallax.setColor(tintColor);
            // The environment layer tint is the background tint moved 60 percent of the way toward
            // white.
            enviromentColor = new Color(tintColor).lerp(Color.WHITE, 0.6f);
        }

        // These casts and every later getCell need the map to contain tile layers named Ground and
        // Animated.
        groundLayer = (TiledMapTileLayer) map.getLayers().get("Ground");
        animatedLayer = (TiledMapTileLayer) map.getLayers().get("Animated");

        player = mapHelper.getPlayer();
        items = mapHelper.getMapObjects();
        enemies = mapHelper.getEnemies();
        activators = mapHelper.getActivators();
        particleGenerators = mapHelper.getParticleGenerators();
        itemGenerators = mapHelper.getItemGenerators();

        mapHelper.setEnviroment();

        // Flares are picked out once so getFlareVolume scans only them rather than every item.
        for (AbstractItem i : items) {
            if (i instanceof Flare_2) {
                flares.add((Flare_2) i);
            }
        }
        thereAreFlares = !flares.isEmpty();

        bgObjects = BackgroundHelper.populateBackground(this);

        addMudParticlesGenerator();

        // Layer indices are resolved once here instead of by name on every render.
        backgroundLayers = new int[] {map.getLayers().getIndex("Background")};
        groundLayers = new int[] {map.getLayers().getIndex("Ground")};
        frontLayers = new int[] {map.getLayers().getIndex("Animated")};
        if (map.getLayers().get("Enviroment") != null) {
            enviromentLayer = new int[] {map.getLayers().getIndex("Enviroment")};
        }

        camera = new OrthographicCamera();
        // Passing false keeps y pointing up, the same direction as the tile rows that the
        // collision code computes from y.
        camera.setToOrtho(false, GameConfig.VIEWPORT_W, GameConfig.VIEWPORT_H);

        spriteBatch = new SpriteBatch();
        // This screen-space projection is replaced by camera.combined at the start of every draw.
        spriteBatch.getProjectionMatrix().setToOrtho2D(0, 0, GameConfig.VIEWPORT_W, GameConfig.VIEWPORT_H);

        gameState = GameState.PLAY;

        // The three frame buffers match the viewport size; each region on a colour texture is
        // flipped vertically because frame buffer textures are stored upside down relative to
        // sprite coordinates.
        fbo = new FrameBuffer(Pixmap.Format.RGBA8888, GameConfig.VIEWPORT_W, GameConfig.VIEWPORT_H, false);
        fboBatch = new SpriteBatch();

        fboRegion = new TextureRegion(fbo.getColorBufferTexture());
        fboRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Nearest);
        fboRegion.flip(false, true);
        float unitScale = 1;
        // A unit scale of 1 makes one map pixel one world unit, so tile indices multiplied by
        // TILE_W and TILE_H give the world positions the collision code compares with the player.
        mapRenderer = new OrthogonalTiledMapRenderer(map, unitScale, spriteBatch);

        brightFbo = new FrameBuffer(Pixmap.Format.RGBA8888, GameConfig.VIEWPORT_W, GameConfig.VIEWPORT_H, false);
        brightBatch = new SpriteBatch();
        // These batches carry custom shaders from ShaderHelper, which dispose releases separately.
        brightBatch.setShader(ShaderHelper.createBorderPlayerShader());
        brightTexture = new TextureRegion(brightFbo.getColorBufferTexture());
        brightTexture.flip(false, true);

        particlesFbo = new FrameBuffer(Pixmap.Format.RGBA8888, GameConfig.VIEWPORT_W, GameConfig.VIEWPORT_H, false);
        particlesBatch = new SpriteBatch();
        particlesBatch.setShader(ShaderHelper.createParticlesShader());
        particlesTexture = new TextureRegion(particlesFbo.getColorBufferTexture());
        particlesTexture.flip(false, true);
    }

    /**
     * What runs depends on gameState: PLAY runs everything, WIN and GAME_OVER keep items, enemies,
     * citizens, generators and the rainbow moving but skip player physics and collision, VIDEO
     * only advances the player, and any other state, such as PAUSE, freezes the layer.
     */
    @Override
    public void act(float delta) {
        super.act(delta);

        if (GameState.PLAY == gameState || GameState.WIN == gameState || GameState.GAME_OVER == gameState) {
            if (items != null) {
                // Walking the list backwards lets destroyed items be removed by index without
                // skipping the next one.
                for (int i = items.size() - 1; i >= 0; i--) {
                    AbstractItem item = items.get(i);
                    if (item.isDestroyed()) {
                        items.remove(i);
                    } else {
                        item.update(delta);
                        if (item instanceof Diamond) {
                            Diamond d = (Diamond) item;
                            // Once a diamond rests on its activator, its tail particles are
                            // stopped.
                            if (d.isOnActivator()) {
                                ParticlesHelper.stopDiamondTailParticles(particleGenerators, d);
                            }
                        }
                    }
                }
                if (thereAreFlares) {
                    // The flare loop volume follows the nearest flare every frame.
                    SoundManager.getInstance().setFlareVolume(getFlareVolume());
                }
            }
            // Enemies advance by the frame time from Gdx.graphics rather than by the delta passed
            // in.
            if (inputActive) {
                for (AbstractEnemy e : enemies) {
                    e.update(Gdx.graphics.getDeltaTime());
                }
            }
            if (GameState.PLAY == gameState) {
                updatePlayer(delta);

                // Tile collision is skipped while an item is moving the player.
                if (!player.isManagedByItem()) {
                    checkMapCollision();
                }
                // Camera, background and background objects only move while the player is active,
                // so they hold still otherwise.
                if (player.isActive()) {
                    checkObjectCollision();
                    checkForHurt();
                    checkEnemies();
                    updateCamera();
                    updateBg();
                    updateBgObjects(delta);
                }
            }
            if (citizens != null) {
                for (SpriteCitizen c : citizens) {
                    c.act(delta);
                }
            }
            if (particleGenerators != null && particleGenerators.size() > 0) {
                for (ParticleGenerator pg : particleGenerators) {
                    pg.update(delta);
                }
            }
            if (itemGenerators != null && !itemGenerators.isEmpty()) {
                for (ItemGenerator g : itemGenerators) {
                    g.update(delta);
                }
            }
            // Runs in PLAY, WIN and GAME_OVER alike, so a rainbow started by win keeps growing
            // whichever of them is current.
            updateRainbow();
        } else if (GameState.VIDEO == gameState) {
            player.update(delta);
        }
    }

    /**
     * Advances the player and its power-up, drops a power-up once it reports itself destroyed, and
     * drains coins while super mode lasts.
     */
    private void updatePlayer(float delta) {
        player.update(delta);
        if (player.getPowerUp() != null) {
            player.getPowerUp().update(delta);
            if (player.getPowerUp().isDestroyed()) {
                player.setPowerUp(null);
            }
        }
        if (player.isSuperPlayer()) {
            u_time += delta;
            superplayerTime += delta;
            // Subtracting 0.75 instead of zeroing keeps the remainder, so the drain stays at one
            // coin per 0.75 s: after 0.8 s the counter holds 0.05 and one coin is taken. At most
            // one coin goes per frame, however large delta is.
            if (superplayerTime > 0.75f) {
                superplayerTime -= 0.75f;
                coins--;
                if (scoreListener != null) {
                    scoreListener.scoreUpdated(coins);
                }
                // Super mode ends when the drain reaches exactly zero coins.
                if (coins == 0) {
                    player.setSuperPlayer(false);
                    scoreListener.stopBlinkScore();
                }
            }
        }
    }


    /**
     * Ends the stage's batch because spriteBatch and the map renderer need their own begin and
     * end, and begins it again at the end so the stage can keep drawing. Passes run back to front:
     * background, background objects, parallax, tinted environment layer, Background layer,
     * rainbow, Ground layer, then items, citizens, enemies, player and goal, then the Animated
     * layer, then a dead player, the power-up and all particles on top.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.end();
        spriteBatch.setProjectionMatrix(camera.combined);
        spriteBatch.enableBlending();
        spriteBatch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        spriteBatch.begin();
        // bg and parallax are drawn with the camera projection, so they rely on updateBg having
        // placed them at the view's bottom-left corner.
        bg.draw(spriteBatch);
        drawBgObjects(spriteBatch);
        parallax.draw(spriteBatch);
        spriteBatch.end();

        // Each mapRenderer.render begins and ends spriteBatch itself, so spriteBatch must be ended
        // before every render call and begun again afterward.
        mapRenderer.setView(camera);

        if (enviromentLayer != null) {
            if (enviromentColor != null) {
                // The renderer takes tile colour from the batch colour, so this tints only the
                // environment layer; resetting to white keeps later layers untinted.
                spriteBatch.setColor(enviromentColor);
            }
            mapRenderer.render(enviromentLayer);
            spriteBatch.setColor(Color.WHITE);
        }
        mapRenderer.render(backgroundLayers);
        spriteBatch.begin();
        // win creates rainbowHead together with rainbowTail, so a non-null tail means the head
        // exists too.
        if (rainbowTail != null) {
            rainbowTail.draw(spriteBatch);
            rainbowHead.draw(spriteBatch);
        }
        spriteBatch.end();
        mapRenderer.render(groundLayers);
        spriteBatch.begin();
        if (items != null) {
            for (AbstractItem item : items) {
                item.draw(spriteBatch);
            }
        }
        drawCitizens(spriteBatch);
        for (AbstractEnemy e : enemies) {
            e.draw(spriteBatch);
        }
        player.draw(spriteBatch);

        mapHelper.getGoal().draw(spriteBatch);
        spriteBatch.end();
        mapRenderer.render(frontLayers);
        spriteBatch.begin();
        // A dead player is drawn a second time after the front layer so its falling body shows in
        // front of foreground tiles.
        if (player.getState() == PlayerState.DEAD) {
            player.draw(spriteBatch);
        }
        if (player.getPowerUp() != null) {
            player.getPowerUp().draw(spriteBatch);
        }
        if (particleGenerators != null && particleGenerators.size() > 0) {
            for (ParticleGenerator pg : particleGenerators) {
                pg.draw(spriteBatch);
            }
        }
        spriteBatch.end();
        batch.begin();
    }

    /**
     * Starts the level's sound from a clean state: all sounds stop, then the main loop and, where
     * the map has them, the rain and flare loops play.
     */
    public void show() {
        setGameState(GameState.PLAY);
        SoundManager.getInstance().stopALL();
        SoundManager.getInstance().playMainLoop();
        if (raining) {
            SoundManager.getInstance().playRainLoop();
        }
        if (thereAreFlares) {
            SoundManager.getInstance().playFlareLoop();
        }
    }

    public void pause() {
        setGameState(GameState.PAUSE);
        SoundManager.getInstance().pauseMainLoop();
        if (raining) {
            SoundManager.getInstance().pauseRainLoop();
        }
        if (thereAreFlares) {
            SoundManager.getInstance().pauseFlareLoop();
        }
    }

    /**
     * Unlike show, resume also restarts the teleport loop when the goal has already been opened.
     */
    public void resume() {
        setGameState(GameState.PLAY);
        SoundManager.getInstance().playMainLoop();
        if (raining) {
            SoundManager.getInstance().playRainLoop();
        }
        if (thereAreFlares) {
            SoundManager.getInstance().playFlareLoop();
        }
        if (teleportActive) {
            SoundManager.getInstance().playTeleportActive();
        }
    }

    /**
     * Releases what the layer loaded and created: the map with its textures and asset manager, the
     * batches with their shaders, the frame buffers and the player's batch. Called once its screen
     * is left.
     */
    public void dispose() {
        manager.dispose();
        spriteBatch.dispose();
        fboBatch.dispose();
        // The shaders set with setShader are disposed here because a SpriteBatch disposes only a
        // shader it created itself.
        brightBatch.getShader().dispose();
        brightBatch.dispose();
        particlesBatch.getShader().dispose();
        particlesBatch.dispose();
        fbo.dispose();
        brightFbo.dispose();
        particlesFbo.dispose();
        player.dispose();
    }

    /**
     * Centres the camera on the player's top point, clamped so the view never shows past the world
     * edges: with a 400-wide view in a 1000-wide world, x stays between 200 and 800.
     */
    private void updateCamera() {
        Vector2 top = player.getTop();

        float middleViewportW = camera.viewportWidth / 2;
        if (top.x < middleViewportW) {
            camera.position.x = middleViewportW;
        } else if (top.x > mapHelper.getWorldWidth() - middleViewportW) {
            camera.position.x = mapHelper.getWorldWidth() - middleViewportW;
        } else {
            camera.position.x = top.x;
        }

        float middleViewportH = camera.viewportHeight / 2;
        if (top.y < middleViewportH) {
            camera.position.y = middleViewportH;
        } else if (top.y > mapHelper.getWorldHeight() - middleViewportH) {
            camera.position.y = mapHelper.getWorldHeight() - middleViewportH;
        } else {
            camera.position.y = top.y;
        }

        camera.update();
    }

    /**
     * Pins bg to the view's bottom-left corner and places parallax at two thirds of that x and
     * half that y. When the camera is more than 160 units ahead of that x, it wraps instead:
     * camera x 800 in a 400-wide view gives bg x 600, p_x 400, distance 400, 400 % 160 = 80, so
     * the parallax starts at 520, 80 left of the view edge.
     */
    private void updateBg() {
        bg.setPosition(camera.position.x - camera.viewportWidth * 0.5f, camera.position.y - camera.viewportHeight * 0.5f);

        float p_x;
        float p_y;

        p_x = bg.getX() / 1.5f;
        p_y = bg.getY() / 2;

        float distance = camera.position.x - p_x;
        final float width = 160f;
        if (distance > width) {
            p_x = camera.position.x - camera.viewportWidth * 0.5f - distance % width;
        }
        parallax.setPosition(p_x, p_y);
    }

    /**
     * Resolves the player against Ground tiles in a fixed order: world bounds, hills, side walls,
     * standing or falling, sideways-moving tiles, airborne walls, head bumps, landings and stairs,
     * then the end checks for dead and winning players. fixedX and fixedY record that an axis was
     * already corrected this frame, so later steps leave it alone.
     */
    private void checkMapCollision() {
        boolean fixedX = false;
        boolean fixedY = false;

        // Falling below y 0 hurts a living player and skips every other check this frame.
        if (player.getState() != PlayerState.DEAD && player.getY() < 0) {
            player.hurt();
        } else {
            if (player.getX() < 0) {
                player.setX(0);
                fixedX = true;
            } else if (player.getX() > mapHelper.getWorldWidth() - player.getWidth()) {
                player.setX(mapHelper.getWorldWidth() - player.getWidth());
                fixedX = true;
            }

            // The three points are reused; each get*Points call overwrites them in place.
            Vector2[] points = new Vector2[]{new Vector2(), new Vector2(), new Vector2()};

            player.getBottomPoints(points);
            boolean walkingOverGround = false;
            int tile_x;
            int tile_y;

            // Looks for a hill tile near the bottom-middle point, trying its own tile, the tile
            // below, then the tiles to the right and to the left on its own row. A hit snaps the
            // player onto the slope and marks both axes fixed, which skips the wall and landing
            // checks that follow.
            if (PlayerState.WALK == player.getState() || PlayerState.STAND == player.getState() || PlayerState.STAND_BORDER == player.getState()) {
                tile_x = (int)points[1].x / GameConfig.TILE_W;
                tile_y = (int)points[1].y / GameConfig.TILE_H;
                TiledMapTileLayer.Cell c = groundLayer.getCell(tile_x, tile_y);
                if (c == null || !c.getTile().getProperties().containsKey("hill")) {
                    tile_y--;
                    c = groundLayer.getCell(tile_x, tile_y);
                }
                if (c == null || !c.getTile().getProperties().containsKey("hill")) {
                    tile_y++;
                    tile_x++;
                    c = groundLayer.getCell(tile_x, tile_y);
                }
                if (c == null || !c.getTile().getProperties().containsKey("hill")) {
                    tile_x -= 2;
                    c = groundLayer.getCell(tile_x, tile_y);
                }
                if (c != null && c.getTile().getProperties().containsKey("hill")) {
                    float top_y = getHillTopY(tile_x, tile_y);
                    player.setY(top_y);
                    walkingOverGround = true;
                    fixedX = true;
                    fixedY = true;
                }
            }
            player.getBottomPoints(points);

            if (PlayerState.WALK == player.getState() || PlayerState.STAND == player.getState() || PlayerState.STAND_BORDER == player.getState()) {
                // Buscamos colision lateral izquierda
                int index;
                // The first left-side point inside a block tile pushes the player to that tile's
                // right edge: a block in column 4 puts x at 5 tile widths.
                if (!fixedX) {
                    player.getLeftPoints(points);
                    for (index = 0; index < points.length; index++) {
                        tile_x = (int) points[index].x / GameConfig.TILE_W;
                        tile_y = (int) points[index].y / GameConfig.TILE_H;
                        if (tile_y >= 0) {
                            TiledMapTileLayer.Cell c = groundLayer.getCell(tile_x, tile_y);
                            if (c != null && c.getTile().getProperties().containsKey("block")) {
                                player.setX(Math.round((tile_x + 1) * GameConfig.TILE_W));
                                fixedX = true;
                                break;
                            }
                        }
                    }
                }

                // Buscamos colision lateral derecha
                if (!fixedX) {
                    player.getRightPoints(points);
                    for (index = 0; index < points.length; index++) {
                        tile_x = (int) points[index].x / GameConfig.TILE_W;
                        tile_y = (int) points[index].y / GameConfig.TILE_H;
                        if (tile_y >= 0) {
                            TiledMapTileLayer.Cell c = groundLayer.getCell(tile_x, tile_y);
                            if (c != null && c.getTile().getProperties().containsKey("block")) {
                                float new_x = (tile_x - 1) * GameConfig.TILE_W;
                                player.setX(Math.round(new_x));
                                fixedX = true;
                                break;
                            }
                        }
                    }
                }

                player.getBottomPoints(points);

                // Standing needs a ground tile in the row below one of the bottom points; with
                // none, the player starts falling.
                if (!walkingOverGround) {
                    for (Vector2 p : points) {
                        tile_x = (int) p.x / GameConfig.TILE_W;
                        tile_y = (int) (p.y / GameConfig.TILE_H) - 1;
                        if (tile_y >= 0) {
                            TiledMapTileLayer.Cell c = groundLayer.getCell(tile_x, tile_y);
                            if (c != null && c.getTile().getProperties().containsKey("ground")) {
                                walkingOverGround = true;
                                break;
                            }
                        }
                    }
                }

                if (!walkingOverGround) {
                    player.fall();
                }
                // Tiles marked left or right under the feet move the player sideways at three
                // quarters of the walk speed per second.
                if (walkingOverGround) {
                    boolean moveToLeft = false;
                    for (int i = 0; i < points.length; i++) {
                        TiledMapTileLayer.Cell c = getGroundCell(points[i].x, points[i].y - 1);
                        if (c != null && c.getTile().getProperties().containsKey("left")) {
                            moveToLeft = true;
                            break;
                        }
                    }
                    if (moveToLeft) {
                        player.setX(player.getX() - GameConfig.WALK_SPEED * Gdx.graphics.getDeltaTime() * 0.75f);
                    }
                    boolean moveToRigth = false;
                    for (int i = 0; i < points.length; i++) {
                        TiledMapTileLayer.Cell c = getGroundCell(points[i].x, points[i].y - 1);
                        if (c != null && c.getTile().getProperties().containsKey("right")) {
                            moveToRigth = true;
                            break;
                        }
                    }
                    if (moveToRigth) {
                        player.setX(player.getX() + GameConfig.WALK_SPEED * Gdx.graphics.getDeltaTime() * 0.75f);
                    }
                }
            }

            // In the air, only one left point and one right point are tested, and a wall hit also
            // zeroes horizontal speed.
            if (!fixedX && (PlayerState.JUMP == player.getState() || PlayerState.FALL == player.getState())) {
                Vector2 p = player.getLeft();
                tile_x = (int) p.x / GameConfig.TILE_W;
                tile_y = (int) p.y / GameConfig.TILE_H;

                TiledMapTileLayer.Cell c = groundLayer.getCell(tile_x, tile_y);
                if (c != null && c.getTile().getProperties().containsKey("block")) {
                    player.setX((tile_x + 1) * GameConfig.TILE_W);
                    player.setSpeedX(0);
                    fixedX = true;
                }

                if (!fixedX) {
                    p = player.getRight();
                    tile_x = (int) p.x / GameConfig.TILE_W;
                    tile_y = (int) p.y / GameConfig.TILE_H;
                    c = groundLayer.getCell(tile_x, tile_y);
                    if (c != null && c.getTile().getProperties().containsKey("block")) {
                        player.setX((tile_x - 1) * GameConfig.TILE_W);
                        player.setSpeedX(0);
                    }
                }
            }

            // Si tenemos suelo encima de la cabeza y estamos saltando
            if (!fixedY && (PlayerState.JUMP == player.getState() || PlayerState.CLIMB == player.getState()) && VerticalDirection.UP == player.getVerticalDirection()) {
                // Rising into a block sets y three quarters of the player's height plus one unit
                // below the block's bottom edge: with 32-high tiles, a 40-high player and a block
                // in row 5, y = 160 - 30 - 1 = 129.
                player.getTopPoints(points);

                for (int i = 0; i < points.length; i++) {
                    tile_x = (int) points[i].x / GameConfig.TILE_W;
                    tile_y = (int) points[i].y / GameConfig.TILE_H;
                    if (tile_y >= 0) {
                        TiledMapTileLayer.Cell c = groundLayer.getCell(tile_x, tile_y);
                        if (c != null && c.getTile().getProperties().containsKey("block")) {
                            float y = GameConfig.TILE_H * tile_y - (player.getHeight() - player.getHeight() / 4) - 1;
                            player.setY(y);
                            fixedY = true;
                            break;
                        }
                    }
                }
            }

            //  Buscamos colision con el suelo por sus puntos de la parte inferior
            if (!fixedY && (PlayerState.JUMP == player.getState() || PlayerState.FALL == player.getState() || PlayerState.CLIMB == player.getState()) && player.getVerticalDirection() == VerticalDirection.DOWN) {
                player.getBottomPoints(points);
                for (Vector2 p : points) {
                    tile_x = (int) p.x / GameConfig.TILE_W;
                    tile_y = (int) p.y / GameConfig.TILE_H;
                    TiledMapTileLayer.Cell c = groundLayer.getCell(tile_x, tile_y);
                    if (c != null) {
                        if (c.getTile().getProperties().containsKey("ground") || c.getTile().getProperties().containsKey("block")) {
                            // The extra 0.01 keeps the feet inside the row above the solid tile,
                            // so the standing check, which looks one row below the feet, finds
                            // this tile on the next frame. On a hill, the player is only lifted
                            // when below the surface, and fixedY stays false.
                            player.setY((tile_y + 1) * GameConfig.TILE_H + 0.01f);
                            player.stopFall();
                            fixedY = true;
                            break;
                        } else if (c.getTile().getProperties().containsKey("hill")) {
                            float top_y = getHillTopY(tile_x, tile_y);
                            if (player.getY() < top_y) {
                                player.setY(top_y);
                                player.stopFall();
                                break;
                            }
                        }
                    }
                }
            }

            // While climbing up, leaving the stair at the top-middle point sets y to that row's
            // bottom edge minus three quarters of the player's height; while climbing down,
            // leaving it at the center makes the player fall.
            if (!fixedY && PlayerState.CLIMB == player.getState()) {
                if (VerticalDirection.UP == player.getVerticalDirection()) {
                    player.getTopPoints(points);
                    tile_x = (int) points[1].x / GameConfig.TILE_W;
                    tile_y = (int) points[1].y / GameConfig.TILE_H;
                    TiledMapTileLayer.Cell c = groundLayer.getCell(tile_x, tile_y);

                    if (c == null || !c.getTile().getProperties().containsKey("stair")){
                        player.setY(GameConfig.TILE_H * tile_y - player.getHeight() + player.getHeight() * 0.25f);
                    }
                } else if (VerticalDirection.DOWN == player.getVerticalDirection()) {
                    Vector2 center = player.getCenter();
                    tile_x = (int) center.x / GameConfig.TILE_W;
                    tile_y = (int) center.y / GameConfig.TILE_H;
                    TiledMapTileLayer.Cell c = groundLayer.getCell(tile_x, tile_y);
                    if (c == null || !c.getTile().getProperties().containsKey("stair")){
                        player.fall();
                    }
                }
            }

            if (PlayerState.DEAD == player.getState()) {
                // A dead player is stopped at the bottom edge of the view, which opens the
                // game-over layer.
                float bottom_top = camera.position.y - camera.viewportHeight/2;
                if (player.getY() < bottom_top) {
                    player.setY(bottom_top);
                    player.setSpeedX(0);
                    gameScreen.showGameOverLayer();
                }
            }

            if (PlayerState.WIN == player.getState()) {
                // A winning player that rises past the top of the view opens the win layer.
                float up_top = camera.position.y + camera.viewportHeight / 2 ;
                if (player.getY() > up_top) {
                    player.setSpeedX(0);
                    gameScreen.showWinLayer();
                }
            }
        }
    }

    /**
     * Returns the slope height under the player's center for a hill cell, which must carry hill
     * and dir properties. Hill 0 rises TILE_H over one tile width, hill 1 rises half a tile, and
     * hill 2 starts half a tile up and falls through to hill 1's half slope; dir R rises to the
     * right, L to the left. With 32 by 32 tiles, hill 1, dir R and the center 16 into the tile,
     * the result is 32 × tile_y + 8.
     */
    private float getHillTopY(int tile_x, int tile_y) {
        TiledMapTileLayer.Cell c = groundLayer.getCell(tile_x, tile_y);
        char dir = c.getTile().getProperties().get("dir").toString().charAt(0);
        int hill = Integer.valueOf(c.getTile().getProperties().get("hill").toString());

        float x_on_tile = player.getCenter().x - (GameConfig.TILE_W * tile_x);
        float top_y = GameConfig.TILE_H * tile_y;
        float unit_y_per_pixel_x = 1f;

        switch (hill) {
            case 0:
                unit_y_per_pixel_x = (GameConfig.TILE_H) / (GameConfig.TILE_W);
                break;
            case 2:
                top_y += GameConfig.TILE_H / 2f;
            case 1:
                unit_y_per_pixel_x = (GameConfig.TILE_H) / (GameConfig.TILE_W * 2f);
                break;
        }

        // The offset is not clamped to the tile, so a center past the far edge extends the slope
        // line.
        if (x_on_tile > 0 && 'R' == dir) {
            top_y += x_on_tile * unit_y_per_pixel_x;
        } else if (x_on_tile < GameConfig.TILE_W && 'L' == dir) {
            top_y += (GameConfig.TILE_W - x_on_tile) * unit_y_per_pixel_x;
        }
        return top_y;
    }

    /**
     * Items are walked backwards so removal by index is safe. A hurting item touching a player
     * with a power-up costs the power-up, plays a simulated hurt and starts recovery while the
     * item stays; otherwise the item acts and is removed when doAction returns true.
     */
    private void checkObjectCollision() {
        if (items != null && items.size() != 0) {
            for (int i = items.size() - 1; i >= 0; i--) {
                AbstractItem item = items.get(i);
                if (item.collide() && item.isActive()) {
                    if (item.hurts() && player.hasPowerUp()) {
                        player.setPowerUp(null);
                        player.simulateHurt();
                        player.setRecovering();
                    } else if (item.doAction()){
                        items.remove(i);
                    }
                }
            }
        }
    }

    /**
     * Probes Ground tiles at center height 3 units inside the left edge and 4 inside the right
     * edge; either one marked hurt damages the player, or only strips the power-up if there is
     * one.
     */
    private void checkForHurt() {
        Vector2 center = player.getCenter();

        TiledMapTileLayer.Cell cLeft = getGroundCell(player.getX() + 3, center.y);
        TiledMapTileLayer.Cell cRight = getGroundCell(player.getX() + player.getWidth() - 4, center.y);
        if ((cLeft != null && cLeft.getTile().getProperties().containsKey("hurt")) || (cRight != null && cRight.getTile().getProperties().containsKey("hurt"))) {
            if (player.hasPowerUp()) {
                player.setPowerUp(null);
                player.simulateHurt();
                player.setRecovering();
            } else {
                player.hurt();
            }
        }
    }

    /**
     * Gdx.app.postRunnable runs the add on the render thread before the next frame, so the list
     * never grows while act, draw or checkEnemies iterate over it.
     */
    public void addEnemy(final AbstractEnemy e) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                enemies.add(e);
            }
        });
    }

    /**
     * Deferred the same way as addEnemy, so items never grow in the middle of a loop over them.
     */
    public void addItem(final AbstractItem i) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                items.add(i);
            }
        });
    }

    /**
     * Enemies are scanned backwards. A power-up contact runs the power-up's onCollide for a
     * hurtable enemy or a bullet, with a simulated hurt unless it was a bullet, and skips the
     * direct-touch check for that enemy either way. A direct touch is a stomp when the enemy can
     * be hurt and the player's center is above its top; otherwise, unless recovering, the power-up
     * may absorb the hit or the enemy acts. Every direct touch ends the scan, so one enemy reaches
     * the player per frame.
     */
    private void checkEnemies() {
        if (enemies != null && !enemies.isEmpty()) {
            for (int i = enemies.size() - 1; i >= 0; i--) {
                AbstractEnemy enemy = enemies.get(i);
                if (enemy != null) {
                    if (enemy.isAlive()) {
                        boolean collideWithPowerUp = false;
                        if (player.hasPowerUp()) {
                            collideWithPowerUp = player.getPowerUp().collide(enemy);
                            if (collideWithPowerUp && (enemy.canBeHurt() || enemy.isBullet())) {
                                player.getPowerUp().onCollide(enemy);
                                if (!enemy.isBullet()) {
                                    player.simulateHurt();
                                }
                            }
                        }
                        if (!collideWithPowerUp && enemy.collideWithPlayer()) {
                            if (enemy.canBeHurt() && getPlayer().getCenter().y > enemy.getTop().y) {
                                enemy.hurt();
                                player.jump(GameConfig.JUMP_SPEED);
                                SoundManager.getInstance().playJumpOverEnemy();
                                return;
                            } else if (!player.isRecovering()) {
                                boolean hitAssumedByPowerUp = false;
                                if (player.hasPowerUp()) {
                                    hitAssumedByPowerUp = player.getPowerUp().onPlayerHurted(enemy);
                                }
                                if (!hitAssumedByPowerUp) {
                                    enemy.doAction();
                                    return;
                                }
                            }
                            return;
                        }
                    } else if (enemy.isDestroyed()) {
                        enemies.remove(i);
                    }
                }
            }
        }
    }

    /**
     * Sends the diamond to the first activator not yet claimed and counts it; when all are
     * claimed, the diamond is not moved and the count stays the same, though the tail particles
     * and the listener call still happen.
     */
    public void collectDiamond(Diamond d) {
        for (Activator a : activators) {
            if (a.isMarkedAsCollected()) {
                continue;
            } else {
                a.markAsCollected();
                d.goTo(a);
                collectedDiamonds++;
                SoundManager.getInstance().playDiamond();
                break;
            }
        }
        addParticleGenerator(ParticlesHelper.createDiamondTailParticlesGenerator(this, d));
        if (diamondListener != null) {
            diamondListener.diamondsUpdate(collectedDiamonds);
        }
    }

    /**
     * Opens the goal once every activator is activated, which holds at once when there are none.
     * The teleport sounds play only in PLAY.
     */
    public void checkDiamondsCollected() {
        boolean allCollected = true;
        for (Activator a : activators) {
            if (!a.isActivated()) {
                allCollected = false;
                break;
            }
        }
        if (allCollected) {
            teleportActive = true;
            mapHelper.getGoal().active();
            if (gameState == GameState.PLAY) {
                SoundManager.getInstance().playTeleportActive();
                SoundManager.getInstance().playTeleportSound();
            }
        }
    }

    /**
     * Water is read from the Animated layer at the player's center, not from Ground.
     */
    public boolean isUnderWater() {
        Vector2 point = player.getCenter();
        TiledMapTileLayer.Cell c = getAnimatedCell(point.x, point.y);
        if (c != null && c.getTile().getProperties().containsKey("water")) {
            return true;
        }
        return false;
    }

    /**
     * Saves the level as done, stops the player and starts a rainbow whose tail sits at the
     * player's position with the head on top of it, for updateRainbow to grow.
     */
    public void win() {
        DataManager.saveDoneLevel(world, level);
        player.setState(PlayerState.WIN);
        player.setSpeedX(0);
        player.setSpeedY(0);
        rainbowHead = new Sprite(imageManager.items.findRegion("rainbow_head"));
        rainbowTail = new Sprite(imageManager.items.findRegion("rainbow_tail"));
        rainbowTail.setPosition(player.getX(), player.getY());
        rainbowHead.setPosition(rainbowTail.getX(), rainbowTail.getY() + rainbowTail.getHeight());
        SoundManager.getInstance().stopALL();
        SoundManager.getInstance().playWin();
        addParticleGenerator(ParticlesHelper.createRainbowStarParticlesGenerator(this, rainbowTail));
    }

    /**
     * The tail grows by RAINBOW_SPEED per second until its height reaches the viewport height, and
     * the head is moved to stay on its top.
     */
    private void updateRainbow() {
        if (rainbowTail != null) {
            Rectangle r = rainbowTail.getBoundingRectangle();
            if (r.height < GameConfig.VIEWPORT_H) {
                rainbowTail.setBounds(r.x, r.y, r.width, r.height + GameConfig.RAINBOW_SPEED * Gdx.graphics.getDeltaTime());
                rainbowHead.setPosition(rainbowTail.getX(), rainbowTail.getY() + rainbowTail.getHeight());
            }
        }
    }

    private void updateBgObjects(float delta) {
        for (int i = 0; i < bgObjects.size(); i++) {
            bgObjects.get(i).update(delta);
        }
    }

    private void drawBgObjects(Batch batch) {
        for (int i = 0; i < bgObjects.size(); i++) {
            bgObjects.get(i).draw(batch);
        }
    }

//--------------------------------------------------------------------
// Getters & Setters
//--------------------------------------------------------------------------

    public PlayerOne getPlayer() {
        return player;
    }

    public ImageManager getImageManager() {
        return game.getImageManager();
    }

    public FontManager getFontManager() {
        return game.getFontManager();
    }

    public TiledMapTileLayer.Cell getCell(int x, int y) {
        return groundLayer.getCell(x, y);
    }

    /**
     * The int cast and division truncate toward zero, so with 32-wide tiles any x above -32 and
     * below 32 maps to column 0; cells outside the layer come back null.
     */
    public TiledMapTileLayer.Cell getGroundCell(float x, float y) {
        return groundLayer.getCell((int)x / GameConfig.TILE_W, (int) y / GameConfig.TILE_H);
    }

    public TiledMapTileLayer.Cell getAnimatedCell(float x, float y) {
        return animatedLayer.getCell((int) (x / GameConfig.TILE_W), (int) (y / GameConfig.TILE_H));
    }


    public int getWorld() {
        return world;
    }

    public int getLevel() {
        return level;
    }

    public int getScore() {
        return coins;
    }

    public void setScore(int coins) {
        this.coins = coins;
    }

    /**
     * Plays the coin sound, reports the new total and may start super mode; that start sits inside
     * the listener branch, so it only happens while a score listener is set.
     */
    public int increaseScore(int coins) {
        this.coins += coins;
        SoundManager.getInstance().playCoin();
        if (scoreListener != null) {
            scoreListener.scoreUpdated(this.coins);
            if (!player.isSuperPlayer() && this.coins == SUPERPLAYER_MIN_COINS) {
                u_time = 0;
                superplayerTime = 0;
                player.setSuperPlayer(true);
                SoundManager.getInstance().playSuperPlayer();
                scoreListener.blinkScore();
            }
        }
        return this.coins;
    }

    public OrthographicCamera getCamera() {
        return camera;
    }

    public GameState getGameState() {
        return gameState;
    }

    public void setGameState(GameState gameState) {
        this.gameState = gameState;
    }

    /**
     * The listener receives the map's total coin count at once, so it must not be null.
     */
    public void setScoreListener(ScoreListener scoreListener) {
        this.scoreListener = scoreListener;
        scoreListener.setTotalScore(mapHelper.totalCoins());
    }

    /**
     * The listener receives the activator count at once, which is the number of diamonds the level
     * needs.
     */
    public void setDiamondListener(DiamondListener diamondListener) {
        this.diamondListener = diamondListener;
        diamondListener.setDiamondsCount(mapHelper.getActivators().size());
    }

    public List<AbstractItem> getItems() {
        return items;
    }

    /**
     * Samples the Ground tile one unit below the feet under the player's center: ice cuts
     * acceleration to 0.3 times and mud raises it to 1.25 times.
     */
    public float getAcceleration() {
        float acceleration = GameConfig.ACCELERATION;
        TiledMapTileLayer.Cell c = getGroundCell(player.getCenter().x, player.getY() - 1);
        if (c != null) {
            if (c.getTile().getProperties().containsKey("ice")) {
                acceleration *= 0.3f;
            } else if (c.getTile().getProperties().containsKey("mud")) {
                acceleration *= 1.25f;
            }
        }
        return acceleration;
    }

    /**
     * The mud and super factors multiply, so a super player on mud jumps with 0.66 ×
     * SUPERPLAYER_JUMP_FACTOR × JUMP_SPEED.
     */
    public float getJumpSpeed() {
        float jumpSpeed = GameConfig.JUMP_SPEED;
        TiledMapTileLayer.Cell c = getGroundCell(player.getCenter().x, player.getY() - 1);
        if (c != null && c.getTile().getProperties().containsKey("mud")) {
            jumpSpeed *= 0.66f;
        }
        if (player.isSuperPlayer()) {
            jumpSpeed *= PlayerOne.SUPERPLAYER_JUMP_FACTOR;
        }
        return jumpSpeed;
    }

    /**
     * Mud halves walk speed; super mode does not change it.
     */
    public float getWalkSpeed() {
        float walkSpeed = GameConfig.WALK_SPEED;
        TiledMapTileLayer.Cell c = getGroundCell(player.getCenter().x, player.getY() - 1);
        if (c != null && c.getTile().getProperties().containsKey("mud")) {
            walkSpeed *= 0.5f;
        }
        return walkSpeed;
    }

    /**
     * The list is created on first use, since the map may supply none.
     */
    public void addParticleGenerator(ParticleGenerator generator) {
        if (particleGenerators == null) {
            particleGenerators = new ArrayList<ParticleGenerator>(20);
        }
        particleGenerators.add(generator);
    }

    private void addMudParticlesGenerator() {
        mudParticleGenerator = ParticlesHelper.createMudParticlesGenerator(this);
        addParticleGenerator(mudParticleGenerator);
    }

    /**
     * Unlike the speed getters, this samples under the player's left x, and emits three mud
     * particles when that tile is mud.
     */
    public void checkJumpParticles() {
        TiledMapTileLayer.Cell c = getGroundCell(player.getX(), player.getY() - 1);
        if (c != null && c.getTile().getProperties().containsKey("mud")) {
            mudParticleGenerator.gen(3);
        }
    }

    //--------------------------------------------------------------------------
//  vvvvv  INTERFACES vvvvv
//--------------------------------------------------------------------------
    public interface ScoreListener {
        /**
         * The layer calls setTotalScore when the listener is registered, scoreUpdated on every
         * coin change, blinkScore when super mode starts and stopBlinkScore when the drain reaches
         * zero coins.
         */
        void scoreUpdated(int score);
        void setTotalScore(int total);
        void blinkScore();
        void stopBlinkScore();
    }

    public interface DiamondListener {
        /**
         * setDiamondsCount receives the activator count at registration and diamondsUpdate the
         * running total after each collected diamond.
         */
        void diamondsUpdate(int collected);
        void setDiamondsCount(int count);
    }

    public TileMapHelper getMapHelper() {
        return mapHelper;
    }

    /**
     * Enemies stay frozen in act until this is called.
     */
    public void activateInput() {
        inputActive = true;
    }

    public Color getTintColor() {
        return tintColor;
    }

    /**
     * The list is created on first use; act updates citizens and draw renders them between items
     * and enemies.
     */
    public void addCitizen(SpriteCitizen citizen) {
        if (citizens == null) {
            citizens = new ArrayList<SpriteCitizen>();
        }
        citizens.add(citizen);
    }

    private void drawCitizens(SpriteBatch batch) {
        if (citizens != null) {
            for (SpriteCitizen c : citizens) {
                c.draw(batch);
            }
        }
    }

    /**
     * Among flares near the player, picks the one with the smallest horizontal distance and
     * returns 1 minus that distance over the viewport width, so 120 units away in a 480-wide view
     * gives 0.75; with no near flare the volume is 0.
     */
    private float getFlareVolume() {
        float volume = 0f;
        Flare_2 nearestFlare = null;
        for (Flare_2 f : flares) {
            if (f.isNearPlayer()) {
                if (nearestFlare == null) {
                    nearestFlare = f;
                } else if (Math.abs(player.getX() - f.getX()) < Math.abs(player.getX() - nearestFlare.getX())) {
                    nearestFlare = f;
                }
            }
        }
        if (nearestFlare != null) {
            volume = 1f - Math.abs(player.getX() - nearestFlare.getX()) / GameConfig.VIEWPORT_W;
        }
        return volume;
    }
}
