/*
 * Tests the rules of movement, coins and diamonds in level 1 of world 1. It puts tiles from that
 * level's own tileset into the running level's private ground layer by reflection. Each test goes
 * from the menu to the level with startLevel, then edits cells, positions and scores directly and
 * runs frames through the driver. Tiles are 12 units square, so expected heights are a row times
 * 12 plus an offset; the asserts expect a landed player to sit 0.01 above the surface.
 */
package com.brilatra.rainbow.diamonds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMapTile;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.brilatra.rainbow.diamonds.actors.PlayerOne;
import com.brilatra.rainbow.diamonds.actors.item.AbstractItem;
import com.brilatra.rainbow.diamonds.actors.item.Activator;
import com.brilatra.rainbow.diamonds.actors.item.Diamond;
import com.brilatra.rainbow.diamonds.host.GameDriver;
import com.brilatra.rainbow.diamonds.layer.GameLayer;
import com.brilatra.rainbow.diamonds.screen.GameScreen;
import com.brilatra.rainbow.diamonds.util.GameConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/** The rules that play rests on, in level 1 of world 1 with tiles of the world's tileset put in. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
	private GameDriver driver;
	private GameLayer layer;
	private PlayerOne player;

	/**
	 * Waits, with a limit of 4, until the start layer has been removed from its parent, so play is
	 * running before a test acts.
	 */
	private void startLevel() {
		driver = Ui.startToMenu();
		// World 0, level 0 by index.
		GameScreen screen = new GameScreen(driver.game(), 0, 0);
		driver.game().setScreen(screen);
		driver.runUntil(() -> screen.getStartLayer().getParent() == null, 4);
		layer = screen.getGameLayer();
		player = layer.getPlayer();
	}

	private TiledMapTileLayer ground() throws Exception {
		// groundLayer is private in GameLayer, so it is read by reflection on each call.
		Field field = GameLayer.class.getDeclaredField("groundLayer");
		field.setAccessible(true);
		return (TiledMapTileLayer) field.get(layer);
	}

	/** A tile of the world's tileset with the property (and value, if given). */
	private static TiledMapTile tile(String property, String value) {
		// Loads the map again on every call and searches only its first tileset. When value is
		// given it is compared with the tile's "dir" property, not with the named property, and no
		// match throws an AssertionError carrying the property name.
		for (TiledMapTile tile : new TmxMapLoader().load("maps/level_0_0.tmx").getTileSets().getTileSet(0)) {
			if (tile.getProperties().containsKey(property) && (value == null || value.equals(tile.getProperties().get("dir")))) {
				return tile;
			}
		}
		throw new AssertionError(property);
	}

	/** The level's first item of the type. */
	private <T> T item(Class<T> type) {
		// Optional.get throws NoSuchElementException when the level has no item of that type.
		return type.cast(layer.getItems().stream().filter(type::isInstance).findFirst().get());
	}

	private void put(int x, int y, TiledMapTile tile) throws Exception {
		ground().setCell(x, y, new TiledMapTileLayer.Cell().setTile(tile));
	}

	@Test
	public void blocksStopAWalkingPlayerAndGroundAndBlocksCatchAFallingOne() throws Exception {
		startLevel();
		// The block's left edge is at 6 * 12 = 72; after 1.5 s of walking right the player stops
		// with x at 60.
		put(6, 4, tile("block", null));
		driver.keyDown(KeyEvent.KEYCODE_DPAD_RIGHT);
		driver.run(1.5f);
		assertEquals(60, player.getX(), 1);
		driver.keyUp(KeyEvent.KEYCODE_DPAD_RIGHT);

		// The block at row 6 has its top at 7 * 12 = 84, so a player dropped at x 180 (column 15)
		// from 120 lands at 84.01.
		put(15, 6, tile("block", null));
		player.setPosition(180, 120);
		// Speed is zeroed so leftover walking speed does not carry the player off the column.
		player.setSpeedX(0);
		player.fall();
		driver.run(1);
		assertEquals(7 * 12 + 0.01f, player.getY(), 0.001f);

		// Column 10 has no block, so the player falls through to the ground whose top is 4 * 12 =
		// 48.
		player.setPosition(120, 120);
		player.fall();
		driver.run(1);
		assertEquals(4 * 12 + 0.01f, player.getY(), 0.001f);
	}

	@Test
	public void aStandingPlayerFollowsTheHillSlope() throws Exception {
		startLevel();
		// Puts the player's centre at 10 * 12 + 3 = 123, three units into column 10.
		float x = 10 * 12 + 3 - player.getWidth() / 2;
		TiledMapTile rising = tile("hill", "R");
		// Cell (10, 3) spans y 36 to 48; a rising hill there puts the player at 36 + 3 = 39.
		ground().getCell(10, 3).setTile(rising);
		// Starts 0.01 above the flat ground top of 48.
		player.setPosition(x, 48.01f);
		driver.run(0.2f);
		assertEquals(36 + 3, player.getY(), 0.001f);

		// A falling hill gives the mirror height, 48 - 3 = 45.
		ground().getCell(10, 3).setTile(tile("hill", "L"));
		driver.run(0.2f);
		assertEquals(36 + 12 - 3, player.getY(), 0.001f);

		// A hill 2 tile starts half a tile up and rises half a tile across.
		rising.getProperties().put("hill", "2");
		// The property is changed on a tile from a freshly loaded map, so the level's own tiles
		// stay unchanged; expected height is 36 + 6 + 3 * 0.5 = 43.5.
		ground().getCell(10, 3).setTile(rising);
		driver.run(0.2f);
		assertEquals(36 + 6 + 3 * 0.5f, player.getY(), 0.001f);
	}

	@Test
	public void iceAndMudChangeAccelerationWalkAndJumpSpeed() throws Exception {
		startLevel();
		// Column under the player's centre; row 3 holds the ground the player stands on.
		int column = (int) player.getCenter().x / 12;
		ground().getCell(column, 3).setTile(tile("ice", null));
		// Ice cuts acceleration to 0.3 times and leaves walk speed unchanged.
		assertEquals(GameConfig.ACCELERATION * 0.3f, layer.getAcceleration(), 0.001f);
		assertEquals(GameConfig.WALK_SPEED, layer.getWalkSpeed(), 0.001f);

		ground().getCell(column, 3).setTile(tile("mud", null));
		// Mud raises acceleration to 1.25 times, halves walk speed and cuts jump speed to 0.66
		// times.
		assertEquals(GameConfig.ACCELERATION * 1.25f, layer.getAcceleration(), 0.001f);
		assertEquals(GameConfig.WALK_SPEED * 0.5f, layer.getWalkSpeed(), 0.001f);
		assertEquals(GameConfig.JUMP_SPEED * 0.66f, layer.getJumpSpeed(), 0.001f);
	}

	@Test
	public void exactlyFiftyCoinsMakeTheSuperPlayerUntilTheCoinsDrain() {
		startLevel();
		// 47 + 5 goes past 50 without hitting it, so no super player; 49 + 1 lands on exactly 50
		// and does.
		layer.setScore(47);
		layer.increaseScore(5);
		assertFalse(player.isSuperPlayer());

		layer.setScore(49);
		layer.increaseScore(1);
		assertTrue(player.isSuperPlayer());
		// The super player jumps 1.1 times higher.
		assertEquals(GameConfig.JUMP_SPEED * 1.1f, layer.getJumpSpeed(), 0.001f);
		driver.run(0.9f);
		// Within 0.9 s one coin drains, from 50 to 49.
		assertEquals(49, layer.getScore());

		layer.setScore(1);
		// Draining the last coin ends the super player.
		driver.run(0.9f);
		assertEquals(0, layer.getScore());
		assertFalse(player.isSuperPlayer());
	}

	@Test
	public void diamondsLightTheActivatorsThenTheGoalOpensAndASpareDiamondStays() {
		startLevel();
		Diamond diamond = null;
		Activator activator = null;
		for (AbstractItem item : layer.getItems()) {
			if (item instanceof Diamond) {
				diamond = (Diamond) item;
			} else if (item instanceof Activator) {
				activator = (Activator) item;
			}
		}
		// Before any diamond is taken the goal stays closed.
		layer.checkDiamondsCollected();
		assertFalse(layer.getMapHelper().getGoal().isActivated());

		player.setPosition(diamond.getX(), diamond.getY());
		driver.run(0.2f);
		assertTrue(activator.isMarkedAsCollected());
		// Touching the diamond marks its activator at once, but the goal opens only after the
		// activator is activated.
		assertFalse(layer.getMapHelper().getGoal().isActivated());
		final Activator lit = activator;
		driver.runUntil(lit::isActivated, 5);
		assertTrue(layer.getMapHelper().getGoal().isActivated());

		// With every activator taken, another diamond is collected but goes nowhere.
		MapProperties properties = new MapProperties();
		properties.put("x", player.getX());
		properties.put("y", player.getY());
		// A spare diamond built from position properties alone; initialize is called before it
		// joins the items.
		Diamond spare = new Diamond(layer, properties);
		spare.initialize();
		spare.setPosition(player.getX(), player.getY());
		layer.getItems().add(spare);
		driver.run(0.5f);
		assertTrue(spare.isOnActivator());
		// It ends up on an activator yet stays within 1 unit of the player's x.
		assertEquals(player.getX(), spare.getX(), 1);
	}

	@Test
	public void aDiamondReachesItsActivatorInFramesShorterThanOneUnitOfTravel() {
		startLevel();
		Diamond diamond = item(Diamond.class);
		Activator activator = item(Activator.class);
		// At 200 frames a second a step is half a unit: x is already within the 1-unit dead zone.
		diamond.setPosition(activator.getX() + 0.7f, activator.getY() + 10);
		diamond.goTo(activator);
		// 100 steps of 0.005 s make 0.5 s, during which the 10-unit height gap must also close.
		for (int i = 0; i < 100; i++) {
			diamond.update(0.005f);
		}
		assertTrue(activator.isActivated());
	}

	@Test
	@Config(qualifiers = "tr")
	public void aLevelLoadsAndItsDiamondIsCollectedUnderATurkishLocale() {
		// Lower-cased in Turkish, a name such as "DIAMOND" gets a dotless i and names no region or type.
		startLevel();
		Diamond diamond = item(Diamond.class);
		player.setPosition(diamond.getX(), diamond.getY());
		driver.run(0.2f);
		// Exactly one activator is marked after the diamond is touched.
		assertEquals(1, layer.getMapHelper().getActivators().stream().filter(Activator::isMarkedAsCollected).count());
	}
}
