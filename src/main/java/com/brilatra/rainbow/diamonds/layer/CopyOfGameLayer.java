/*
 * Runs one level of the game as a stage actor. The constructor loads the level's tile map
 * synchronously, takes the player, items, enemies, activators and generators from the map helper,
 * and builds the camera, batches and off-screen frame buffers. Each frame, act advances the actors
 * allowed by the current game state and resolves the player against tile properties such as
 * ground, block, hill, stair and hurt, then moves the camera and backgrounds. draw then renders
 * the whole scene into a frame buffer and copies it onto the caller's batch. The coin count, game
 * state and the item and enemy lists are shared by these paths and by the actors, which call back
 * into the layer to add score, collect diamonds, spawn objects or query the ground under the
 * player.
 */
package com.brilatra.rainbow.diamonds.layer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.maps.MapRenderer;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer.Cell;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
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

public class CopyOfGameLayer extends GameLayer {

	/**
	 * Coin count at which increaseScore switches the player into super mode; that mode then drains
	 * one coin every 0.75 seconds until none are left.
	 */
	private int SUPERPLAYER_MIN_COINS = 50;

	/**
	 * Set once every activator holds a diamond; resume uses it to restart the teleport sound.
	 */
	private boolean teleportActive = false;
	/**
	 * Accumulates seconds spent in super mode and is reset to zero when that mode starts.
	 */
	private float u_time = 0;

	/**
	 * Read once from the map's enviroment property; decides whether the rain loop plays in show,
	 * pause and resume.
	 */
	private boolean raining = false;
	/**
	 * True when the map holds at least one Flare_2, so the flare loop plays and its volume is
	 * updated each frame.
	 */
	private boolean thereAreFlares = false;
	private List<Flare_2> flares = new ArrayList<Flare_2>();

	
	/**
	 * Receives coin changes. setScoreListener passes it the level's total coin count at once, and
	 * the blink calls mark the start and end of super mode.
	 */
	public static interface ScoreListener {

		void scoreUpdated(int coins);

		void setTotalScore(int total);

		void blinkScore();

		void stopBlinkScore();

	}

	/**
	 * Receives the collected diamond count. setDiamondListener passes it the number of activators,
	 * which is how many diamonds checkDiamondsCollected needs.
	 */
	public static interface DiamondListener {

		void diamondsUpdate(int diamonds);

		void setDiamondsCount(int count);

	}

	
	private GameScreen gameScreen;
	private int world;
	private int level;
	private RainbowDiamondsGame game;
	private ImageManager imageManager;
	private Sprite bg;
	private Sprite parallax;
	private AssetManager manager;
	private TiledMap map;
	private TileMapHelper mapHelper;
	private Color tintColor;
	private Color enviromentColor;
	/**
	 * The map's Ground layer, whose tile properties drive the collision and surface checks below.
	 */
	private TiledMapTileLayer groundLayer;
	/**
	 * The map's Animated layer, read through getAnimatedCell; here it is used for the water check.
	 */
	private TiledMapTileLayer animatedLayer;

	private PlayerOne player;
	private List<AbstractItem> items;
	private List<AbstractEnemy> enemies;
	private List<Activator> activators;
	private List<ParticleGenerator> particleGenerators;
	private List<ItemGenerator> itemGenerators;

	private List<BackgroundObject> bgObjects;

	/**
	 * Current coin count, which serves both as the score and as what super mode drains.
	 */
	private int coins;
	private int collectedDiamonds;
	/**
	 * Null until win creates both rainbow sprites. Drawing and updateRainbow test only the tail
	 * and expect the head to exist alongside it.
	 */
	private Sprite rainbowHead;
	private Sprite rainbowTail;

	/**
	 * Single-element arrays of map layer indexes, looked up by layer name. enviromentLayer stays
	 * null when the map has no Enviroment layer.
	 */
	private int[] backgroundLayers;
	private int[] groundLayers;
	private int[] frontLayers;
	private int[] enviromentLayer;

	OrthographicCamera camera;
	private SpriteBatch spriteBatch;

	private GameState gameState;

	private boolean inputActive;

	/**
	 * Viewport-sized off-screen buffer that receives the whole scene. fboRegion flips it
	 * vertically because frame buffer textures are stored bottom-up.
	 */
	private FrameBuffer fbo;
	private SpriteBatch fboBatch;
	private TextureRegion fboRegion;

	private MapRenderer mapRenderer;

	/**
	 * Holds only the player, drawn on a cleared transparent background, so that brightBatch's
	 * shader is applied to the player alone.
	 */
	private FrameBuffer brightFbo;
	private SpriteBatch brightBatch;
	private TextureRegion brightTexture;

	private FrameBuffer particlesFbo;
	private SpriteBatch particlesBatch;
	private TextureRegion particlesTexture;

	private DiamondListener diamondListener;
	private ScoreListener scoreListener;

	private ParticleGenerator mudParticleGenerator;

	/**
	 * Time counted toward the next coin drain in super mode. Each drain subtracts 0.75, so any
	 * remainder carries over to the next drain.
	 */
	private float superplayerTime;

	/**
	 * Created by addCitizen on first use; null means there are no citizens, and both act and
	 * drawCitizens check for that.
	 */
	private List<SpriteCitizen> citizens;

	public CopyOfGameLayer(GameScreen screen, int world, int level) {
		super(screen, world, level);
		
		gameScreen = screen;
		this.world = world;
		this.level = level;
		game = screen.getGame();
		imageManager = game.getImageManager();

		// Background regions are named after the world number; for example, world 2 uses bg_2 and
		// parallax_2.
		bg = new Sprite(game.getImageManager().backgrounds.findRegion("bg_" + world));
		parallax = new Sprite(game.getImageManager().backgrounds.findRegion("parallax_" + world));

		// For world 1, level 3 this is maps/level_1_3.tmx. finishLoading blocks until the map is
		// ready, so the rest of the constructor can read it.
		String map_name = "maps/level_" + world + "_" + level + ".tmx";
		manager = new AssetManager();
		manager.setLoader(TiledMap.class, new TmxMapLoader(new InternalFileHandleResolver()));
		manager.load(map_name, TiledMap.class);
		manager.finishLoading();

		map = manager.get(map_name);
		// The helper parses the map's objects with this layer as owner, and the actor lists below
		// come from it.
		mapHelper = new TileMapHelper(this, map);
		
		raining = "rain".equals(map.getProperties().get("enviroment"));

		// A null tint leaves both backgrounds untinted and leaves enviromentColor null.
		tintColor = mapHelper.getBackgroundTintColor();

		if (tintColor != null) {
			bg.setColor(tintColor);
			parallax.setColor(tintColor);
			// Mixes the tint 60 percent of the way toward white, giving a lighter variant for the
			// environment.
			enviromentColor = new Color(tintColor).lerp(Color.WHITE, 0.6f);
		}

		// These casts expect layers named Ground and Animated to exist and to be tile layers.
		groundLayer = (TiledMapTileLayer) (map.getLayers().get("Ground"));
		animatedLayer = (TiledMapTileLayer) (map.getLayers().get("Animated"));

		player = mapHelper.getPlayer();
		items = mapHelper.getMapObjects();
		enemies = mapHelper.getEnemies();
		activators = mapHelper.getActivators();
		particleGenerators = mapHelper.getParticleGenerators();
		itemGenerators = mapHelper.getItemGenerators();
		
		mapHelper.setEnviroment();
		
		// Flares are picked out once here, so getFlareVolume does not scan every item each frame.
		for (AbstractItem i : items) {
			if (i instanceof Flare_2) {
				flares.add((Flare_2) i);
			}
		}
		
		thereAreFlares = flares.isEmpty() == false;

		bgObjects = BackgroundHelper.populateBackground(this);

		// Must come after particleGenerators is taken from the helper. addParticleGenerator
		// creates its own list only when the field is still null, so calling it earlier would lose
		// the mud generator when the helper's list replaced it.
		addMudParticlesGenerator();

		backgroundLayers = new int[] { map.getLayers().getIndex("Background") };
		groundLayers = new int[] { map.getLayers().getIndex("Ground") };
		frontLayers = new int[] { map.getLayers().getIndex("Animated") };
		if (map.getLayers().get("Enviroment") != null) {
			enviromentLayer = new int[] { map.getLayers().getIndex("Enviroment") };
		}

		// The camera works in world units matching the viewport size, while spriteBatch keeps a
		// fixed screen-space projection.
		camera = new OrthographicCamera();
		camera.setToOrtho(false, GameConfig.VIEWPORT_W, GameConfig.VIEWPORT_H);
		spriteBatch = new SpriteBatch();
		spriteBatch.getProjectionMatrix().setToOrtho2D(0, 0, GameConfig.VIEWPORT_W, GameConfig.VIEWPORT_H);
		gameState = GameState.PLAY;

		fbo = new FrameBuffer(Format.RGBA8888, GameConfig.VIEWPORT_W, GameConfig.VIEWPORT_H, false);
		fboBatch = new SpriteBatch();
		fboRegion = new TextureRegion(fbo.getColorBufferTexture());
		// invert y texture (normally has to be inverted twice)
		fboRegion.getTexture().setFilter(TextureFilter.Linear, TextureFilter.Nearest);
		fboRegion.flip(false, true);
		
		// The renderer shares fboBatch and begins it itself, so draw must call render while that
		// batch is ended.
		mapRenderer = new OrthogonalTiledMapRenderer(map, fboBatch);

		brightFbo = new FrameBuffer(Format.RGBA8888, GameConfig.VIEWPORT_W, GameConfig.VIEWPORT_H, false);
		brightBatch = new SpriteBatch();
		// The player pass in drawPlayer is drawn through this ShaderHelper shader.
		brightBatch.setShader(ShaderHelper.createBorderPlayerShader());
		brightTexture = new TextureRegion(brightFbo.getColorBufferTexture());
		brightTexture.flip(false, true);

		particlesFbo = new FrameBuffer(Format.RGBA8888, GameConfig.VIEWPORT_W, GameConfig.VIEWPORT_H, false);
		particlesBatch = new SpriteBatch();
		particlesBatch.setShader(ShaderHelper.createParticlesShader());
		particlesTexture = new TextureRegion(particlesFbo.getColorBufferTexture());
		particlesTexture.flip(false, true);

	}

	@Override
	public void act(float delta) {
		
		super.act(delta);
		
		// Only PLAY, WIN and GAME_OVER run the world. In VIDEO only the player is updated, and
		// every other state, such as PAUSE, freezes everything.
		if (GameState.PLAY != gameState && GameState.WIN != gameState && GameState.GAME_OVER != gameState) {

			if (GameState.VIDEO == gameState) {

				player.update(delta);

			}
		} else {

			// Walks backwards so that removing a destroyed item does not shift the indexes still
			// to be visited.
			if (items != null) {

				for (int i = items.size() - 1; i >= 0; i--) {

					AbstractItem item = items.get(i);

					if (item.isDestroyed()) {

						items.remove(i);

					} else {

						item.update(delta);
						
						if (item instanceof Diamond) {
							
							Diamond d = (Diamond)item;
							
							// Once a diamond sits on its activator, its trail of particles is
							// stopped.
							if (d.isOnActivator()) {
								
								ParticlesHelper.stopDiamondTailParticles(particleGenerators, d);
							
							}
							
						}

					}

				}
				
				if (thereAreFlares) {

					SoundManager.getInstance().setFlareVolume(getFlareVolume());
										
				}

			}

			// Enemies stay frozen until activateInput is called. They advance by the graphics
			// frame time rather than by delta.
			if (inputActive) {

				for (AbstractEnemy e : enemies) {

					e.update(Gdx.graphics.getDeltaTime());

				}

			}

			// Player movement, collision, camera and backgrounds run only in PLAY. Under WIN or
			// GAME_OVER, items, citizens, particles and the rainbow still animate while the player
			// and camera stand still.
			if (GameState.PLAY == gameState) {

				updatePlayer(delta);

				if (player.isManagedByItem() == false) {

					checkMapCollision();

				}

				// When the player is inactive, the object, hurt and enemy checks are skipped and
				// the camera and backgrounds stop following.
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
			
			if (itemGenerators != null && itemGenerators.isEmpty() == false) {
			
				for (ItemGenerator g : itemGenerators) {
					g.update(delta);
				}
				
			}

			// Runs every frame, but it only grows the rainbow after win has created it.
			updateRainbow();

		}

	}

	private void updatePlayer(float delta) {
		
		player.update(delta);

		// A power-up that reports itself destroyed is dropped here after its last update.
		if (player.getPowerUp() != null) {
			
			player.getPowerUp().update(delta);
			
			if (player.getPowerUp().isDestroyed()) {
				
				player.setPowerUp(null);
				
			}
			
		}

		// Worked example: entering super mode at exactly 50 coins with no further pickups drains
		// 50 coins at one per 0.75 seconds, so the mode lasts 37.5 seconds.
		if (player.isSuperPlayer()) {

			u_time += delta;

			superplayerTime += delta;
			// Subtracting instead of resetting keeps the leftover time, so drains stay on a 0.75
			// second rhythm. A single frame longer than 0.75 seconds still drains only one coin.
			if (superplayerTime > 0.75f) {
				superplayerTime -= 0.75f;

				coins--;

				if (scoreListener != null) {
					scoreListener.scoreUpdated(coins);
				}

				// The mode ends only when coins reach exactly zero.
				if (coins == 0) {
					player.setSuperPlayer(false);
					scoreListener.stopBlinkScore();
				}

			}

		}

	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		
		// The scene is drawn by its own batch into the off-screen buffer, so the caller's batch has
		// to be ended first and restarted after; the buffer is then drawn onto the stage.
		batch.end();
		
		// The renderer projects and culls tiles from the camera, which updateCamera has already
		// positioned.
		mapRenderer.setView(camera);
		
		fbo.begin();
		// The scene is drawn in world coordinates from back to front: background, background
		// objects, parallax, then the tile layers.
		fboBatch.setProjectionMatrix(camera.combined);
		fboBatch.begin();
		bg.draw(fboBatch);
		drawBgObjects(fboBatch);
		parallax.draw(fboBatch);
		fboBatch.end();
		mapRenderer.render();
		fboBatch.begin();
		// After the tiles come the rainbow, items, citizens, enemies, player, goal, power-up and
		// particles, each drawn over the ones before it.
		if (rainbowTail != null) {
			rainbowTail.draw(fboBatch);
			rainbowHead.draw(fboBatch);
		}
		for (AbstractItem item : items) {
			item.draw(fboBatch);
		}
		drawCitizens(fboBatch);
		for (AbstractEnemy e : enemies) {
			e.draw(fboBatch);
		}
		// drawPlayer ends and restarts both fboBatch and fbo, then returns them begun, as it found
		// them.
		drawPlayer();
		mapHelper.getGoal().draw(fboBatch);
		if (player.getPowerUp() != null) {
			player.getPowerUp().draw(fboBatch);
		}
		for (ParticleGenerator pg : particleGenerators) {
			pg.draw(fboBatch);
		}
		fboBatch.end();
		
		fbo.end();
		// fbo.end() sets the whole screen as viewport, so the stage's own is applied again.
		getStage().getViewport().apply();

		batch.begin();
		// The buffer matches the viewport size, so drawing it at the origin fills the stage.
		batch.draw(fboRegion, 0, 0);
	}

	private void drawPlayer() {

		// The scene batch and buffer are closed before another frame buffer is bound; they are
		// reopened at the end of this method.
		fboBatch.end();
		fbo.end();

		brightFbo.begin();
		// Clears to transparent so only the player's pixels go through the shader pass.
		Gdx.gl20.glClearColor(0, 0, 0, 0);
		Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);
		fboBatch.begin();
		// fboBatch still has the camera projection, so the player lands at its world position
		// inside this buffer.
		player.draw(fboBatch);
		fboBatch.end();
		brightFbo.end();

		fbo.begin();
		brightBatch.setProjectionMatrix(camera.combined);
		brightBatch.begin();
		// updateBg keeps bg at the bottom-left of the camera view, so drawing the viewport-sized
		// texture there under the camera projection lines it up with the screen.
		brightBatch.draw(brightTexture, bg.getX(), bg.getY());
		brightBatch.end();
		// Reopens fboBatch inside fbo so draw can carry on as it did before the call.
		fboBatch.begin();

	}

	/**
	 * Starts the level's sounds from silence: the main loop, plus the rain and flare loops only
	 * when the map has them.
	 */
	@Override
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

	@Override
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
	 * Unlike show, it does not stop other sounds first. It also restarts the teleport sound if the
	 * goal was already active.
	 */
	@Override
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
	 * Releases what this copy loaded and created beside the layer it extends: its map with its
	 * textures and asset manager, its batches with their shaders, its frame buffers and its player's
	 * batch.
	 */
	@Override
	public void dispose() {
		super.dispose();
		manager.dispose();
		spriteBatch.dispose();
		fboBatch.dispose();
		brightBatch.getShader().dispose();
		brightBatch.dispose();
		particlesBatch.getShader().dispose();
		particlesBatch.dispose();
		fbo.dispose();
		brightFbo.dispose();
		particlesFbo.dispose();
		player.dispose();
	}

	private void updateCamera() {

		// Follows the player's top point but clamps so the view never passes the world edges. For
		// a viewport 480 wide, any top x below 240 pins the camera at 240. If the world is
		// narrower than the viewport, the first branch wins and the left edge is shown.
		Vector2 top = player.getTop();

		float middleViewportW = camera.viewportWidth / 2;

		if (top.x < (middleViewportW)) {
			camera.position.x = middleViewportW;
		} else if (top.x > mapHelper.getWorldWidth() - (middleViewportW)) {
			camera.position.x = mapHelper.getWorldWidth() - (middleViewportW);
		} else {
			camera.position.x = top.x;
		}

		float middleViewportH = camera.viewportHeight / 2;

		if (top.y < middleViewportH) {
			camera.position.y = middleViewportH;
		} else if (top.y > mapHelper.getWorldHeight() - (middleViewportH)) {
			camera.position.y = mapHelper.getWorldHeight() - (middleViewportH);
		} else {
			camera.position.y = top.y;
		}

		camera.position.x *= GameConfig.TILE_W;
		camera.position.x /= GameConfig.TILE_W;
		camera.position.y *= GameConfig.TILE_H;
		camera.position.y /= GameConfig.TILE_H;

		camera.update();

	}

	private void updateBg() {

		// bg is pinned to the bottom-left of the view, so it never appears to scroll.
		bg.setPosition(camera.position.x - camera.viewportWidth * 0.5f, camera.position.y - camera.viewportHeight * 0.5f);

		// The parallax layer moves at two thirds of the camera's horizontal speed and half its
		// vertical speed, so it drifts behind the scene.
		float p_x = bg.getX() / 1.5f;
		float p_y = bg.getY() / 2.0f;

		// Once the layer lags more than 160 units behind the camera, it is placed back in view,
		// offset by the distance mod 160. For example, with a view 480 wide, view left 1000 and
		// camera x 1240, p_x is 666.67 and the distance is 573.33, so p_x becomes 1000 - 93.33 =
		// 906.67.
		float distance = camera.position.x - p_x;
		if (distance > 160) {
			p_x = camera.position.x - camera.viewportWidth * 0.5f - distance % 160;
		}

		parallax.setPosition(p_x, p_y);

	}

	private void checkMapCollision() {

		// fixedX and fixedY record that an earlier step has already placed the player on that
		// axis, so later steps leave that axis alone.
		boolean fixedX = false;
		boolean fixedY = false;

		// Dropping below the world's bottom hurts the player instead of running the tile checks. A
		// dead player skips this, so it can fall to the game-over check at the end.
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

			Vector2[] points = new Vector2[] { new Vector2(), new Vector2(), new Vector2() };

			player.getBottomPoints(points);

			boolean walkingOverGround = false;

			int tile_x;
			int tile_y;

			// On foot, the hill search probes the tile at the bottom point, then the tile below
			// it, then one tile to the right on the original row, then one to the left. The first
			// hill tile found sets the player's height.
			if (PlayerState.WALK == player.getState() || PlayerState.STAND == player.getState() || PlayerState.STAND_BORDER == player.getState()) {
				tile_x = (int) points[1].x / GameConfig.TILE_W;
				tile_y = (int) points[1].y / GameConfig.TILE_H;

				Cell c = groundLayer.getCell(tile_x, tile_y);

				if (c == null || c.getTile().getProperties().containsKey("hill") == false) {

					tile_y = tile_y - 1;
					c = groundLayer.getCell(tile_x, tile_y);

				}

				if (c == null || c.getTile().getProperties().containsKey("hill") == false) {

					tile_y = tile_y + 1;
					tile_x = tile_x + 1;
					c = groundLayer.getCell(tile_x, tile_y);

				}

				if (c == null || c.getTile().getProperties().containsKey("hill") == false) {

					tile_x = tile_x - 2;
					c = groundLayer.getCell(tile_x, tile_y);

				}

				// A hill fixes both axes and counts as ground, so the block pushes below are
				// skipped and the player does not fall.
				if (c != null && c.getTile().getProperties().containsKey("hill")) {

					float top_y = getHillTopY(tile_x, tile_y);

					player.setY(top_y);
					walkingOverGround = true;
					fixedX = true;
					fixedY = true;
				}
			}

			// The points are refilled because setY above may have moved the player.
			player.getBottomPoints(points);

			if (PlayerState.WALK == player.getState() || PlayerState.STAND == player.getState() || PlayerState.STAND_BORDER == player.getState()) {

				// A block under a left-side point pushes the player to the right edge of that
				// tile. For example, with 32-unit tiles, a block at tile 4 puts x at 160.
				if (fixedX == false) {
					player.getLeftPoints(points);

					for (int i = 0; i < points.length; i++) {
						tile_x = (int) points[i].x / GameConfig.TILE_W;
						tile_y = (int) points[i].y / GameConfig.TILE_H;

						if (tile_y >= 0) {
							Cell c = groundLayer.getCell(tile_x, tile_y);

							if (c != null && c.getTile().getProperties().containsKey("block")) {

								player.setX(Math.round((tile_x + 1) * GameConfig.TILE_W));

								fixedX = true;
								break;
							}
						}
					}
				}

				if (fixedX == false) {
					player.getRightPoints(points);

					for (int i = 0; i < points.length; i++) {
						tile_x = (int) points[i].x / GameConfig.TILE_W;
						tile_y = (int) points[i].y / GameConfig.TILE_H;

						if (tile_y >= 0) {
							Cell c = groundLayer.getCell(tile_x, tile_y);

							if (c != null && c.getTile().getProperties().containsKey("block")) {

								// Places the player's left edge one tile width left of the blocked
								// tile, so a player one tile wide ends flush against it.
								float new_x = ((tile_x - 1) * GameConfig.TILE_W);

								player.setX(Math.round(new_x));

								fixedX = true;
								break;
							}
						}
					}

				}

				player.getBottomPoints(points);

				// Ground is looked for in the row just below each bottom point; a negative row is
				// skipped because the map has no such row.
				if (walkingOverGround == false) {
					for (Vector2 p : points) {

						tile_x = (int) p.x / GameConfig.TILE_W;
						tile_y = (int) (p.y / GameConfig.TILE_H) - 1;

						if (tile_y >= 0) {
							Cell c = groundLayer.getCell(tile_x, tile_y);

							if (c != null && c.getTile().getProperties().containsKey("ground")) {

								walkingOverGround = true;
								break;

							}
						}
					}
				}

				if (walkingOverGround == false) {
					player.fall();
				}

				// Tiles marked left or right carry a grounded player at three quarters of walk
				// speed, using the graphics frame time rather than delta.
				if (walkingOverGround) {

					boolean moveToLeft = false;
					Cell c;

					for (int i = 0; i < points.length; i++) {

						c = getGroundCell(points[i].x, points[i].y - 1);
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

						c = getGroundCell(points[i].x, points[i].y - 1);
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

			// In the air, only the single left and right points are tested, and a hit also zeroes
			// horizontal speed.
			if (fixedX == false && (PlayerState.JUMP == player.getState() || PlayerState.FALL == player.getState())) {

				Vector2 p = player.getLeft();
				tile_x = (int) p.x / GameConfig.TILE_W;
				tile_y = (int) p.y / GameConfig.TILE_H;

				Cell c = groundLayer.getCell(tile_x, tile_y);

				if (c != null && c.getTile().getProperties().containsKey("block")) {

					player.setX((tile_x + 1) * GameConfig.TILE_W);
					player.setSpeedX(0);
					fixedX = true;

				}

				if (fixedX == false) {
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

			// Rising into a block sets y to the block row's bottom minus three quarters of the
			// player's height minus one. For example, row 5 with 32-unit tiles and a player 32
			// high gives 160 - 24 - 1 = 135.
			if (fixedY == false && (PlayerState.JUMP == player.getState() || PlayerState.CLIMB == player.getState()) && VerticalDirection.UP == player.getVerticalDirection()) {
				player.getTopPoints(points);

				for (int i = 0; i < points.length; i++) {
					tile_x = (int) points[i].x / GameConfig.TILE_W;
					tile_y = (int) points[i].y / GameConfig.TILE_H;

					if (tile_y >= 0) {
						Cell c = groundLayer.getCell(tile_x, tile_y);
						if (c != null && c.getTile().getProperties().containsKey("block")) {

							float y = (GameConfig.TILE_H * tile_y) - (player.getHeight() - (player.getHeight() / 4)) - 1;

							player.setY(y);
							fixedY = true;
							break;

						}
					}
				}
			}

			// Falling onto ground or a block lands the player 0.01 above the tile's top. On a hill
			// tile the player lands only once below the slope surface, and that landing leaves
			// fixedY unset.
			if (fixedY == false && (PlayerState.JUMP == player.getState() || PlayerState.FALL == player.getState() || PlayerState.CLIMB == player.getState())
					&& player.getVerticalDirection() == VerticalDirection.DOWN) {

				player.getBottomPoints(points);

				for (Vector2 p : points) {

					tile_x = (int) p.x / GameConfig.TILE_W;
					tile_y = (int) p.y / GameConfig.TILE_H;

					Cell c = groundLayer.getCell(tile_x, tile_y);

					if (c != null) {

						if (c.getTile().getProperties().containsKey("ground") || c.getTile().getProperties().containsKey("block")) {

							player.setY(((tile_y + 1) * GameConfig.TILE_H) + 0.01f);
							player.stopFall();
							fixedY = true;
							break;

						}
						if (c.getTile().getProperties().containsKey("hill")) {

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

			// Climbing up with no stair tile at the top point holds the player below that tile
			// row. Climbing down with no stair tile at the centre makes the player fall.
			if (fixedY == false && PlayerState.CLIMB == player.getState()) {

				if (VerticalDirection.UP == player.getVerticalDirection()) {
					player.getTopPoints(points);
					tile_x = (int) points[1].x / GameConfig.TILE_W;
					tile_y = (int) points[1].y / GameConfig.TILE_H;

					Cell c = groundLayer.getCell(tile_x, tile_y);

					if (c == null || c.getTile().getProperties().containsKey("stair") == false) {

						player.setY(GameConfig.TILE_H * tile_y - player.getHeight() + (player.getHeight() * 0.25f));
					}

				} else if (VerticalDirection.DOWN == player.getVerticalDirection()) {

					Vector2 center = player.getCenter();

					tile_x = (int) center.x / GameConfig.TILE_W;
					tile_y = (int) center.y / GameConfig.TILE_H;

					Cell c = groundLayer.getCell(tile_x, tile_y);

					if (c == null || c.getTile().getProperties().containsKey("stair") == false) {

						player.fall();

					}

				}

			}

			// A dead player drops until it reaches the bottom of the view, where it is held in
			// place and the game-over layer is shown.
			if (PlayerState.DEAD == player.getState()) {

				float bottom_top = camera.position.y - camera.viewportHeight / 2;

				if (player.getY() < bottom_top) {

					player.setY(bottom_top);

					player.setSpeedX(0f);

					gameScreen.showGameOverLayer();

				}

			}

			// A winning player rises until it is above the view's top, and then the win layer is
			// shown.
			if (PlayerState.WIN == player.getState()) {

				float up_top = camera.position.y + camera.viewportHeight / 2;

				if (player.getY() > up_top) {

					player.setSpeedX(0f);

					gameScreen.showWinLayer();

				}

			}

		}
	}

	/**
	 * Returns the slope surface height under the player's centre on hill tile (tile_x, tile_y).
	 * The caller must pass a cell that has the hill and dir properties; a null cell or a missing
	 * property throws.
	 */
	private float getHillTopY(int tile_x, int tile_y) {

		Cell c = groundLayer.getCell(tile_x, tile_y);

		char dir = c.getTile().getProperties().get("dir").toString().charAt(0);
		int hill = Integer.valueOf(c.getTile().getProperties().get("hill").toString());

		float x_on_tile = player.getCenter().x - GameConfig.TILE_W * tile_x;
		float top_y = GameConfig.TILE_H * tile_y;

		float unit_y_per_pixel_x = 1;

		// hill 0 rises a full tile height across one tile width and hill 1 rises half a tile
		// height. hill 2 falls through to the same half slope but starts half a tile up, so hill 1
		// followed by hill 2 rises one tile height over two tiles.
		switch (hill) {

		case 2:
			top_y += GameConfig.TILE_H / 2f;
		case 1:
			unit_y_per_pixel_x = GameConfig.TILE_H / (GameConfig.TILE_W * 2f);
			break;

		case 0:
			unit_y_per_pixel_x = GameConfig.TILE_H / GameConfig.TILE_W;
		}

		// 'R' tiles rise from left to right by x_on_tile times the slope; 'L' tiles rise from
		// right to left by the distance to the tile's right edge. For example, a 32 by 32 hill 1
		// 'R' tile at row 3 with the centre 16 in gives 96 + 16 * 0.5 = 104.
		if (x_on_tile <= 0 || 'R' != dir) {

			if (x_on_tile < GameConfig.TILE_W && 'L' == dir) {
				top_y = top_y + (GameConfig.TILE_W - x_on_tile) * unit_y_per_pixel_x;
			}

		}

		else {
			top_y = top_y + x_on_tile * unit_y_per_pixel_x;
		}

		return top_y;

	}

	private void checkObjectCollision() {

		if (items == null || items.size() == 0) {
			return;
		}

		for (int i = items.size() - 1; i >= 0; i--) {

			AbstractItem item = items.get(i);

			// A harmful item only costs the power-up and starts recovery when the player has a
			// power-up. Otherwise the item's own action runs, and the item is removed when
			// doAction returns true.
			if (item.collide() && item.isActive()) {

				if (item.hurts() && player.hasPowerUp()) {

					player.setPowerUp(null);

					player.simulateHurt();

					player.setRecovering();

				} else if (item.doAction()) {

					items.remove(i);

				}

			}

		}

	}

	private void checkForHurt() {

		Vector2 center = player.getCenter();

		// A hurt tile at the player's centre costs the power-up if there is one and otherwise
		// hurts the player; this is checked every active frame.
		Cell c = getGroundCell(center.x, center.y);

		if (c != null && c.getTile().getProperties().containsKey("hurt")) {

			if (player.hasPowerUp()) {

				player.setPowerUp(null);

				player.simulateHurt();

				player.setRecovering();

			} else {

				player.hurt();

			}

		}

	}

	@Override
	public void addEnemy(final AbstractEnemy e) {
		// Deferred with postRunnable so the enemy list does not change while act or draw is
		// looping over it; the enemy takes part from the next frame.
		Gdx.app.postRunnable(new Runnable() {

			@Override
			public void run() {
				enemies.add(e);

			}
		});
	}

	@Override
	public void addItem(final AbstractItem i) {

		// Deferred for the same reason as addEnemy, so the item list never changes during the item
		// loops.
		Gdx.app.postRunnable(new Runnable() {

			@Override
			public void run() {
				items.add(i);
			}
		});
	}

	private void checkEnemies() {

		if (enemies == null || enemies.isEmpty()) {

			return;

		}

		// Walks backwards so destroyed enemies can be removed in place. Every player contact ends
		// the pass with a return, so at most one contact is resolved per frame.
		for (int i = enemies.size() - 1; i >= 0; i--) {

			AbstractEnemy enemy = enemies.get(i);

			if (enemy != null) {

				if (enemy.isAlive()) {

					boolean collideWithPowerUp = false;
					if (player.hasPowerUp()) {

						// A power-up hit on an enemy that can be hurt or is a bullet lets the
						// power-up act on it; a hit on anything other than a bullet also calls
						// simulateHurt on the player.
						collideWithPowerUp = player.getPowerUp().collide(enemy);

						if (collideWithPowerUp && (enemy.canBeHurt() || enemy.isBullet())) {

							player.getPowerUp().onCollide(enemy);
							
							if (enemy.isBullet() == false) {
								player.simulateHurt();
							}

						}

					}

					if (collideWithPowerUp == false && enemy.collideWithPlayer()) {

						// Landing on a hurtable enemy from above, with the player's centre higher
						// than the enemy's top, hurts the enemy and bounces the player up at full
						// jump speed.
						if (enemy.canBeHurt() && getPlayer().getCenter().y > enemy.getTop().y) {

							enemy.hurt();

							player.jump(GameConfig.JUMP_SPEED);

							SoundManager.getInstance().playJumpOverEnemy();

							 return;

						}

						boolean hitAssumedByPowerUp = false;

						// While the player is recovering, contact does nothing. Otherwise a
						// power-up may absorb the hit, and if it does not, the enemy's own action
						// runs.
						if (player.isRecovering() == false) {

							if (player.hasPowerUp()) {

								hitAssumedByPowerUp = player.getPowerUp().onPlayerHurted(enemy);

							}

							if (hitAssumedByPowerUp == false) {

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

	@Override
	public void collectDiamond(Diamond d) {

		// Sends the diamond to the first activator not yet claimed and counts it. When every
		// activator is already claimed, the diamond is not counted, but it still gets a particle
		// tail and the listener is still told.
		for (Activator a : activators) {

			if (a.isMarkedAsCollected()) {

				continue;

			}

			a.markAsCollected();

			d.goTo(a);

			collectedDiamonds++;

			SoundManager.getInstance().playDiamond();

			break;

		}
		
		addParticleGenerator(ParticlesHelper.createDiamondTailParticlesGenerator(this, d));

		if (diamondListener != null) {
			diamondListener.diamondsUpdate(collectedDiamonds);
		}

	}

	@Override
	public void checkDiamondsCollected() {

		// The goal opens once every activator is activated; with no activators at all, it opens on
		// the first call. Sounds play only in PLAY, and resume replays the active sound through
		// teleportActive.
		boolean allCollected = true;

		for (Activator a : activators) {

			if (a.isActivated() == false) {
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

	@Override
	public boolean isUnderWater() {

		Vector2 point = player.getCenter();

		Cell c = getAnimatedCell(point.x, point.y);

		return c != null && c.getTile().getProperties().containsKey("water");

	}

	@Override
	public void win() {

		// Saves progress first, then stops the player and starts a rainbow at the player's
		// position that updateRainbow grows upward. checkMapCollision shows the win layer once the
		// player passes the top of the view.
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

	private void updateRainbow() {

		if (rainbowTail != null) {

			// Stretches the tail upward at RAINBOW_SPEED per second of frame time until it is a
			// viewport tall, keeping the head on its top edge.
			Rectangle r = rainbowTail.getBoundingRectangle();

			if (r.height < GameConfig.VIEWPORT_H) {

				rainbowTail.setBounds(r.x, r.y, r.width, r.height + GameConfig.RAINBOW_SPEED * Gdx.graphics.getDeltaTime());
				rainbowHead.setPosition(rainbowTail.getX(), rainbowTail.getY() + rainbowTail.getHeight());
			}
		}

	}

	/**
	 * Background objects are updated only while the player is active in PLAY, but draw shows them
	 * every frame.
	 */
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

	@Override
	public PlayerOne getPlayer() {
		return player;
	}

	@Override
	public ImageManager getImageManager() {
		return game.getImageManager();
	}

	@Override
	public FontManager getFontManager() {
		return game.getFontManager();
	}

	@Override
	public Cell getCell(int x, int y) {

		return groundLayer.getCell(x, y);

	}

	@Override
	public Cell getGroundCell(float x, float y) {
		// The int cast applies before the division, so x 70.9 with 32-unit tiles gives 70 / 32 =
		// tile 2, and small negative values truncate toward zero, to tile 0.
		return groundLayer.getCell((int) x / GameConfig.TILE_W, (int) y / GameConfig.TILE_H);
	}

	@Override
	public Cell getAnimatedCell(float x, float y) {
		// Here the division comes before the cast, unlike getGroundCell; the two agree for
		// non-negative positions.
		return animatedLayer.getCell((int) (x / GameConfig.TILE_W), (int) (y / GameConfig.TILE_H));
	}

	@Override
	public int getWorld() {
		return world;
	}

	@Override
	public int getLevel() {
		return level;
	}

	@Override
	public int getScore() {
		return coins;
	}

	@Override
	public void setScore(int coins) {
		this.coins = coins;
	}

	@Override
	public int increaseScore(int coins) {
		// Super mode starts only when the total lands exactly on 50 while a score listener is set.
		// Jumping past 50 in one call, such as 48 plus 5, does not start it.
		this.coins += coins;
		SoundManager.getInstance().playCoin();
		if (scoreListener != null) {
			scoreListener.scoreUpdated(this.coins);

			if (player.isSuperPlayer() == false && this.coins == SUPERPLAYER_MIN_COINS) {

				u_time = 0;
				superplayerTime = 0;

				player.setSuperPlayer(true);

				SoundManager.getInstance().playSuperPlayer();

				scoreListener.blinkScore();

			}
		}

		return this.coins;
	}

	@Override
	public OrthographicCamera getCamera() {
		return camera;
	}

	@Override
	public GameState getGameState() {
		return gameState;
	}

	@Override
	public void setGameState(GameState gameState) {
		this.gameState = gameState;
	}

	public void setScoreListener(ScoreListener scoreListener) {
		this.scoreListener = scoreListener;
		// The listener is used at once to receive the level's coin total, so it must not be null.
		scoreListener.setTotalScore(mapHelper.totalCoins());
	}

	public void setDiamondListener(DiamondListener diamondListener) {
		this.diamondListener = diamondListener;
		// The diamond total is taken from the activators, one per needed diamond; the listener
		// must not be null.
		diamondListener.setDiamondsCount(mapHelper.getActivators().size());
	}

	@Override
	public List<AbstractItem> getItems() {
		return items;
	}

	@Override
	public float getAcceleration() {

		float acceleration = GameConfig.ACCELERATION;

		// Reads the tile just under the player's feet: ice cuts acceleration to 30 percent and mud
		// raises it to 125 percent.
		Cell c = getGroundCell(player.getCenter().x, player.getY() - 1);

		if (c != null) {

			if (c.getTile().getProperties().containsKey("ice")) {

				acceleration *= 0.3f;

			} else if (c.getTile().getProperties().containsKey("mud")) {

				acceleration *= 1.25f;

			}

		}

		return acceleration;
	}

	@Override
	public float getJumpSpeed() {
		float jumpSpeed = GameConfig.JUMP_SPEED;
		Cell c = getGroundCell(player.getCenter().x, player.getY() - 1);

		// Mud and super mode stack. On mud in super mode the result is JUMP_SPEED * 0.66 *
		// SUPERPLAYER_JUMP_FACTOR.
		if (c != null && c.getTile().getProperties().containsKey("mud")) {

			jumpSpeed *= 0.66f;

		}

		if (player.isSuperPlayer()) {

			jumpSpeed *= PlayerOne.SUPERPLAYER_JUMP_FACTOR;

		}

		return jumpSpeed;

	}

	@Override
	public float getWalkSpeed() {
		float walkSpeed = GameConfig.WALK_SPEED;
		Cell c = getGroundCell(player.getCenter().x, player.getY() - 1);

		// Mud halves walking speed; other tiles leave it unchanged.
		if (c != null && c.getTile().getProperties().containsKey("mud")) {

			walkSpeed *= 0.5f;

		}

		return walkSpeed;

	}

	@Override
	public void addParticleGenerator(ParticleGenerator generator) {

		// Creates the list on first use. The constructor's mud generator ensures the list exists
		// before draw loops over it.
		if (particleGenerators == null) {
			particleGenerators = new ArrayList<ParticleGenerator>(20);
		}

		particleGenerators.add(generator);

	}

	private void addMudParticlesGenerator() {

		mudParticleGenerator = ParticlesHelper.createMudParticlesGenerator(this);

		addParticleGenerator(mudParticleGenerator);

	}

	@Override
	public void checkJumpParticles() {

		// Uses the player's x rather than its centre, unlike the speed lookups; a jump from mud
		// emits three mud particles.
		Cell c = getGroundCell(player.getX(), player.getY() - 1);

		if (c != null && c.getTile().getProperties().containsKey("mud")) {
			mudParticleGenerator.gen(3);
		}

	}

	@Override
	public TileMapHelper getMapHelper() {
		return mapHelper;
	}

	@Override
	public void activateInput() {

		// Lets act start updating enemies; until then they stay still.
		inputActive = true;

	}

	@Override
	public Color getTintColor() {
		return tintColor;
	}

	@Override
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
	
	private float getFlareVolume() {
		
		float volume = 0;
		
		Flare_2 nearestFlare = null;
		
		// Among the flares near the player, the one closest on x sets the volume, which falls
		// linearly from 1 at the flare toward 0 a viewport width away. For example, 120 units away
		// with a viewport 480 wide gives 0.75. With no flare near, the volume is 0.
		for (Flare_2 f : flares) {
			
			if (f.isNearPlayer()) {
				
				if (nearestFlare == null) {
					nearestFlare = f;
				} else {
					
					if (Math.abs(player.getX() - f.getX()) < Math.abs(player.getX() - nearestFlare.getX())) {
						nearestFlare = f;
					}
					
				}
				
				
			}
			
		}
		
		if (nearestFlare != null) {
			
			volume = 1f - (Math.abs(player.getX() - nearestFlare.getX())) / GameConfig.VIEWPORT_W;
			
		}
		
		return volume;
		
	}

}
