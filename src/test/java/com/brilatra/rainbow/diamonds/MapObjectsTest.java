/*
 * Builds every object of the test map objects/objects.tmx with the game's TileMapHelper against a
 * level started from the menu. It copies the map's Ground and Animated tile layers into the
 * level's private layers by reflection and hands the built items, enemies, particle generators and
 * item generators to that level. The broad test checks the set of built types and then drops the
 * player around the map in real time, renewing a green shield and recording every enemy class name
 * seen each frame. The other tests each take one object kind: enemies, springs, power-ups,
 * platforms, citizens, an unknown type and rain.
 */
package com.brilatra.rainbow.diamonds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.assets.loaders.resolvers.ClasspathFileHandleResolver;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.maps.tiled.tiles.AnimatedTiledMapTile;
import com.brilatra.rainbow.diamonds.actors.PlayerOne;
import com.brilatra.rainbow.diamonds.actors.SpriteCitizen;
import com.brilatra.rainbow.diamonds.actors.enemy.AbstractEnemy;
import com.brilatra.rainbow.diamonds.actors.enemy.Jump_2;
import com.brilatra.rainbow.diamonds.actors.enemy.Runner_1;
import com.brilatra.rainbow.diamonds.actors.enemy.Worm_1;
import com.brilatra.rainbow.diamonds.actors.item.AbstractItem;
import com.brilatra.rainbow.diamonds.actors.item.Platform_1;
import com.brilatra.rainbow.diamonds.actors.item.Rock3;
import com.brilatra.rainbow.diamonds.actors.item.PowerUp;
import com.brilatra.rainbow.diamonds.actors.item.Spring;
import com.brilatra.rainbow.diamonds.actors.item.Spring_0;
import com.brilatra.rainbow.diamonds.actors.particles.AbstractParticle;
import com.brilatra.rainbow.diamonds.actors.powerup.Magnet;
import com.brilatra.rainbow.diamonds.actors.powerup.ProtectionBubble;
import com.brilatra.rainbow.diamonds.actors.powerup.Rings;
import com.brilatra.rainbow.diamonds.actors.powerup.ShieldFire;
import com.brilatra.rainbow.diamonds.actors.powerup.ShieldGreen;
import com.brilatra.rainbow.diamonds.actors.powerup.ShieldRainbow;
import com.brilatra.rainbow.diamonds.actors.powerup.ShieldThunder;
import com.brilatra.rainbow.diamonds.enums.EnemyState;
import com.brilatra.rainbow.diamonds.factory.ParticleFactory;
import com.brilatra.rainbow.diamonds.enums.ItemState;
import com.brilatra.rainbow.diamonds.enums.ParticleType;
import com.brilatra.rainbow.diamonds.enums.PlayerState;
import com.brilatra.rainbow.diamonds.host.GameDriver;
import com.brilatra.rainbow.diamonds.layer.GameLayer;
import com.brilatra.rainbow.diamonds.screen.GameScreen;
import com.brilatra.rainbow.diamonds.util.ItemGenerator;
import com.brilatra.rainbow.diamonds.util.ParticleGenerator;
import com.brilatra.rainbow.diamonds.util.TileMapHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Every object a level map can hold, from src/test/resources/objects/objects.tmx, built by the
 * game's TileMapHelper beside a shipped level and handed to its running GameLayer.
 */
@RunWith(RobolectricTestRunner.class)
public class MapObjectsTest {

	/**
	 * Set up by start and shared by the helpers and the test that called it.
	 */
	private GameDriver driver;
	private GameLayer level;
	/**
	 * The loaded test map, kept so a test can add objects or properties and build again.
	 */
	private TiledMap map;
	private PlayerOne player;
	/**
	 * Sorted simple class names of every enemy seen in the level during play, including ones
	 * spawned during play.
	 */
	private final Set<String> seenEnemies = new TreeSet<>();

	/** Starts level 1 of the world, loads the test map and puts its Ground and Animated tiles into the level. */
	private TileMapHelper start(int world) throws Exception {
		// World indexes are zero-based; level 0 is the first.
		driver = Ui.startToMenu();
		GameScreen screen = new GameScreen(driver.game(), world, 0);
		driver.game().setScreen(screen);
		// Waits, with a limit of 4, until the start layer has left the stage, so play is running.
		driver.runUntil(() -> screen.getStartLayer().getParent() == null, 4);
		level = screen.getGameLayer();
		player = level.getPlayer();
		// The classpath resolver reads the map from test resources instead of the game's assets.
		map = new TmxMapLoader(new ClasspathFileHandleResolver()).load("objects/objects.tmx");
		TileMapHelper helper = new TileMapHelper(level, map);
		for (String name : new String[] {"Ground", "Animated"}) {
			TiledMapTileLayer from = (TiledMapTileLayer) map.getLayers().get(name);
			// "Ground" and "Animated" map to the private fields groundLayer and animatedLayer.
			TiledMapTileLayer to = field(name.toLowerCase() + "Layer");
			// Loops over the level layer's size; where the test map has no cell, getCell returns
			// null and that level cell is cleared.
			for (int x = 0; x < to.getWidth(); x++) {
				for (int y = 0; y < to.getHeight(); y++) {
					to.setCell(x, y, from.getCell(x, y));
				}
			}
		}
		return helper;
	}

	@SuppressWarnings("unchecked")
	private <T> T field(String name) throws Exception {
		Field f = GameLayer.class.getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(level);
	}

	/**
	 * First element of the given type in list order, or null if none.
	 */
	private static <T> T first(List<?> objects, Class<T> type) {
		for (Object o : objects) {
			if (type.isInstance(o)) {
				return type.cast(o);
			}
		}
		return null;
	}

	/**
	 * A TreeSet keeps names sorted and collapses duplicates, so each class appears once.
	 */
	private static Set<String> names(List<?> objects) {
		Set<String> names = new TreeSet<>();
		objects.forEach(o -> names.add(o.getClass().getSimpleName()));
		return names;
	}

	/** Puts the falling player at (x, y) and plays. */
	private void visit(float x, float y, float seconds, boolean shielded) throws Exception {
		// Clears any platform the player was riding, so the new position is not overridden by it.
		player.setManagerItem(null);
		player.setPosition(x, y);
		// Starts in the falling state so the player drops from the placed point.
		player.fall();
		play(seconds, shielded);
	}

	/** Plays in real time; a shielded player gets a new green shield whenever its own is used up. */
	private void play(float seconds, boolean shielded) throws Exception {
		// Plays in wall-clock time, so the number of frames depends on how fast the host runs
		// them.
		long end = System.nanoTime() + (long) (seconds * 1e9);
		while (System.nanoTime() < end) {
			// Checked before each frame, so a shield used up on one frame is replaced before the
			// next.
			if (shielded && (!player.hasPowerUp() || player.getPowerUp().isDestroyed())) {
				player.setPowerUp(new ShieldGreen(level));
			}
			driver.frame();
			// The enemy list is read after every frame, so short-lived spawned enemies are still
			// recorded.
			seenEnemies.addAll(names(field("enemies")));
		}
	}

	@Test
	public void everyObjectOfTheMapBuildsAndPlaysInARunningLevel() throws Exception {
		TileMapHelper helper = start(0);
		List<AbstractItem> items = helper.getMapObjects();
		List<AbstractEnemy> enemies = helper.getEnemies();
		List<ParticleGenerator> effects = helper.getParticleGenerators();
		// Exactly these item types, each at least once, sorted by simple name.
		assertEquals("[BigBubble, BigBubbleVertical, Bubble, Flare, Flare_2, LaserH, LaserV, Platform_1, Platform_2, Platform_3, Platform_4,"
				+ " Platform_5, Platform_6, Platform_7, PowerUp, Rock1, Rock2, Rock3, Rock4, RotatingSpike_0, RotatingSpike_1, Snowball, Spike,"
				+ " Spring, Spring_0]", names(items).toString());
		assertEquals("[Dropper_1, Fish_1, Flyer_1, Jump_1, Jump_2, Jump_4, Runner_1, Thrower_1, Thrower_2, Thrower_3, Worm_1]",
				names(enemies).toString());
		Set<ParticleType> types = new TreeSet<>();
		effects.forEach(g -> types.add(g.getParticleType()));
		// Fourteen distinct particle types among the generators.
		assertEquals(14, types.size());
		List<ItemGenerator> generators = helper.getItemGenerators();
		// Three item generators are built from the map.
		assertEquals(3, generators.size());
		// Background tint is read from the map as ffc0c0ff.
		assertEquals(Color.valueOf("ffc0c0ff"), helper.getBackgroundTintColor());

		level.getItems().addAll(items);
		enemies.forEach(level::addEnemy);
		effects.forEach(level::addParticleGenerator);
		// itemGenerators is private, so the built generators are appended by reflection.
		this.<List<ItemGenerator>>field("itemGenerators").addAll(generators);
		helper.setEnviroment();
		// The copied Animated layer holds an animated tile at (320, 20).
		assertTrue(level.getAnimatedCell(320, 20).getTile() instanceof AnimatedTiledMapTile);

		// Over mud, ice and both belts to the hills, up the stairs, into the hurt tile and the pool.
		driver.keyDown(KeyEvent.KEYCODE_DPAD_RIGHT);
		visit(24, 48, 0.4f, true);
		driver.press(KeyEvent.KEYCODE_A);
		// Three seconds with right held carry the player across the terrain named in the comment
		// above.
		visit(48, 48, 3, true);
		driver.keyUp(KeyEvent.KEYCODE_DPAD_RIGHT);
		driver.keyDown(KeyEvent.KEYCODE_DPAD_UP);
		visit(216, 48, 0.8f, true);
		driver.keyUp(KeyEvent.KEYCODE_DPAD_UP);
		visit(236, 48, 0.3f, true);
		visit(320, 30, 0.5f, true);
		// Beside the enemies, then dropped onto each object in map order, the deadly ones last.
		visit(300, 48, 2.5f, true);
		visit(330, 48, 2.5f, true);
		// These names belong to things that only appear while the enemies play; the seen set is
		// printed on failure.
		assertTrue(seenEnemies.toString(), seenEnemies.containsAll(Arrays.asList("Dropper_1_Drop", "Thrower_2_Bullet", "Thrower_3_Bullet")));
		for (AbstractItem item : items) {
			// Each drop is 2 units in from the item's left edge and 1 unit above its top; the
			// shield is renewed only while the player is alive.
			visit(item.getX() + 2, item.getY() + item.getHeight() + 1, 0.4f, !player.isDead());
		}
		// A Rock3 that the helper did not build has appeared in the level during play.
		assertTrue(level.getItems().stream().anyMatch(item -> item instanceof Rock3 && !items.contains(item)));
	}

	@Test
	public void stompingAnEnemyKillsItAndBouncesAnyOtherTouchKillsUnlessAPowerUpTakesTheHit() throws Exception {
		// Only the enemies picked below are added to the level.
		List<AbstractEnemy> enemies = start(0).getEnemies();
		AbstractEnemy worm = first(enemies, Worm_1.class);
		worm.setPosition(60, 48);
		level.addEnemy(worm);
		// Dropped from 70 just right of the worm at x 60 with no play time, then frames run until
		// the worm dies.
		visit(62, 70, 0, false);
		driver.runUntil(() -> !worm.isAlive(), 2);
		assertEquals(PlayerState.JUMP, player.getState());
		// After the stomp the player bounces up in JUMP.
		assertTrue(player.getSpeedY() > 0);

		AbstractEnemy jumper = first(enemies, Jump_2.class);
		jumper.setPosition(100, 48);
		level.addEnemy(jumper);
		// A green shield is given just before touching the Jump_2 placed at the player's height.
		player.setPowerUp(new ShieldGreen(level));
		visit(102, 49, 0.2f, false);
		assertEquals(EnemyState.DEAD, jumper.getState());
		assertFalse(player.isDead());
		// The shield took the hit: the enemy is dead, the player lives and holds no power-up.
		assertNull(player.getPowerUp());

		// Recovery must end first, so the next touch is not skipped.
		driver.runUntil(() -> !player.isRecovering(), 2);
		AbstractEnemy runner = first(enemies, Runner_1.class);
		// A runner 3 units right at the same height kills the player, and the runner survives.
		runner.setPosition(player.getX() + 3, player.getY());
		level.addEnemy(runner);
		driver.runUntil(player::isDead, 1);
		assertEquals(PlayerState.DEAD, player.getState());
		assertTrue(runner.isAlive());
	}

	@Test
	public void aSpringThrowsAFallingPlayerUp() throws Exception {
		List<AbstractItem> items = start(0).getMapObjects();
		for (Class<? extends AbstractItem> type : new Class[] {Spring_0.class, Spring.class}) {
			AbstractItem spring = first(items, type);
			level.getItems().add(spring);
			// Each spring is dropped onto from 20 above and 1 unit in.
			visit(spring.getX() + 1, spring.getY() + 20, 0, false);
			driver.runUntil(() -> player.getSpeedY() > 0, 1);
			assertEquals(ItemState.ACT, spring.getState());
			driver.runUntil(() -> player.getSpeedY() < 0, 2);
			// The player's peak is more than 60 above the spring.
			assertTrue(player.getY() > spring.getY() + 60);
		}
	}

	@Test
	public void aPowerUpItemGivesItsPowerUp() throws Exception {
		List<AbstractItem> items = start(0).getMapObjects();
		List<Class<?>> given = new ArrayList<>();
		// PowerUp items are tried one at a time in map order; each counts as taken once it leaves
		// the level's items.
		for (AbstractItem up : items) {
			if (up instanceof PowerUp) {
				level.getItems().add(up);
				visit(up.getX(), up.getY(), 0, false);
				driver.runUntil(() -> !level.getItems().contains(up), 1);
				given.add(player.getPowerUp().getClass());
			}
		}
		// The expected order is the order of the PowerUp objects in the map.
		assertEquals(Arrays.asList(ShieldGreen.class, ShieldRainbow.class, Rings.class, Magnet.class, ProtectionBubble.class,
				ShieldThunder.class, ShieldFire.class), given);
	}

	@Test
	public void aMovingPlatformCarriesThePlayerStandingOnIt() throws Exception {
		AbstractItem platform = first(start(0).getMapObjects(), Platform_1.class);
		level.getItems().add(platform);
		// Dropped 12 above the platform and 10 in; frames run until the platform becomes the
		// player's manager item.
		visit(platform.getX() + 10, platform.getY() + 12, 0, false);
		driver.runUntil(() -> player.getManagerItem() == platform, 1);
		float x = platform.getX();
		float offset = player.getX() - x;
		driver.run(0.3f);
		assertSame(platform, player.getManagerItem());
		assertEquals(PlayerState.STAND, player.getState());
		assertTrue(Math.abs(platform.getX() - x) > 5);
		// The platform moves more than 5 units in 0.3 s while the player's offset from it stays
		// within 0.01, and the player's feet stay on its top.
		assertEquals(offset, player.getX() - platform.getX(), 0.01f);
		assertEquals(platform.getY() + platform.getHeight(), player.getY(), 0.01f);
	}

	@Test
	public void aStandingCitizenStartsItsJumpFromTheFirstFrame() throws Exception {
		start(0).getEnemies();
		// citizens is private in GameLayer; its first citizen is tested.
		SpriteCitizen citizen = this.<List<SpriteCitizen>>field("citizens").get(0);
		citizen.act(0.1f); // draws the 2 to 5 s wait
		citizen.act(5f); // the wait runs out and the jump starts
		citizen.act(0.01f);
		AtlasRegion first = level.getImageManager().spritesheet.findRegions("player_jump").get(0);
		// The citizen's region matches the first player_jump frame; only regionX is compared.
		assertEquals(first.getRegionX(), citizen.getRegionX());
	}

	@Test
	public void anUnknownObjectTypeIsRefusedWithItsMessage() throws Exception {
		start(0);
		MapObject trampoline = new MapObject();
		trampoline.getProperties().put("type", "trampoline");
		// An object whose type is unknown is added to the loaded map's Objects layer.
		map.getLayers().get("Objects").getObjects().add(trampoline);
		// A new helper over the changed map refuses it with the type quoted in the message.
		Exception refused = assertThrows(IllegalArgumentException.class, () -> new TileMapHelper(level, map).getMapObjects());
		assertEquals("Item of type \"trampoline\" is not supported", refused.getMessage());
	}

	@Test
	public void aRainMapAddsItsParticleGenerator() throws Exception {
		// World index 1.
		TileMapHelper helper = start(1);
		List<ParticleGenerator> generators = field("particleGenerators");
		int before = generators.size();
		// The key is spelled "enviroment", as setEnviroment reads it.
		map.getProperties().put("enviroment", "rain");
		helper.setEnviroment();
		assertEquals(before + 1, generators.size());
		// The rain generator is appended after the generators the level already had.
		ParticleGenerator rain = generators.get(before);
		assertEquals(ParticleType.DROP_1, rain.getParticleType());
		driver.run(0.5f);
		// Within 0.5 s the rain has made particles.
		assertTrue(rain.getParticlesCount() > 0);
		AtlasRegion drop = level.getImageManager().particles.findRegion("drop_1");
		AbstractParticle particle = ParticleFactory.genParticle(rain.getParticleType(), rain);
		assertEquals(drop.getRegionY(), particle.getRegionY());
		// A particle made for the rain's type uses the drop_1 region, compared by its x and y.
		assertEquals(drop.getRegionX(), particle.getRegionX());
	}
}
