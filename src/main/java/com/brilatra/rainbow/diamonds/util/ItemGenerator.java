/*
 * Spawns one fixed kind of rock item at a fixed point on a timer, configured from a map object's
 * properties. The constructor validates the required "item_type" and reads the interval and
 * position. update accumulates frame time and, once it exceeds the interval, builds the matching
 * rock, initializes it and hands it to the game layer.
 */
package com.brilatra.rainbow.diamonds.util;

import com.badlogic.gdx.maps.MapProperties;
import com.brilatra.rainbow.diamonds.actors.item.AbstractItem;
import com.brilatra.rainbow.diamonds.actors.item.Rock2;
import com.brilatra.rainbow.diamonds.actors.item.Rock3;
import com.brilatra.rainbow.diamonds.actors.item.Rock4;
import com.brilatra.rainbow.diamonds.enums.ItemType;
import com.brilatra.rainbow.diamonds.layer.GameLayer;

public class ItemGenerator {

	private GameLayer gameLayer;
	private float interval = 1f;
	private float time = 0f;
	private float x = 0f;
	private float y = 0f;
	private ItemType itemType;
	private MapProperties mapProperties;

	public ItemGenerator(GameLayer gameLayer, MapProperties mapProperties) {
		this.gameLayer = gameLayer;
		this.mapProperties = mapProperties;
		if (!mapProperties.containsKey("item_type"))
			throw new IllegalArgumentException("ItemGenerator must containts \"item_type\" attribute");
		String itemTypeName = mapProperties.get("item_type").toString();
		itemType = EnumUtils.getItemTypeByName(itemTypeName);
		if (itemType == null)
			throw new IllegalArgumentException("Not recognized item type \"" + itemTypeName + "\"");

		// The interval defaults to one second.
		if (mapProperties.containsKey("interval"))
			interval = Float.valueOf(mapProperties.get("interval").toString());

		// x and y have no default: a missing key makes get return null and toString throw.
		this.x = Float.valueOf(mapProperties.get("x").toString());
		this.y = Float.valueOf(mapProperties.get("y").toString());
	}

	public void update(float delta) {
		this.time += delta;
		// Strictly greater, and time resets to zero instead of subtracting, so leftover time is
		// dropped and at most one item spawns per call; interval 1 with 0.6 s frames spawns at 1.2
		// s, then at 2.4 s.
		if (this.time > this.interval) {
			generateItem();
			this.time = 0f;
		}
	}

	private void generateItem() {
		AbstractItem item;
		// Only the three rock types can spawn; any other valid ItemType passes the constructor but
		// throws here on the first spawn.
		switch (itemType) {
		case ROCK_2:
			item = generateRock2();
			break;
		case ROCK_3:
			item = generateRock3();
			break;
		case ROCK_4:
			item = generateRock4();
			break;
		default:
			throw new IllegalArgumentException("Item type \"" + itemType.name() + "\" not supported");
		}
		item.initialize();
		gameLayer.addItem(item);
	}

	/**
	 * Each rock gets the generator's whole property map and the current x/y, which setX/setY can
	 * move between spawns.
	 */
	private AbstractItem generateRock2() {
		Rock2 rock = new Rock2(gameLayer, mapProperties);
		rock.setPosition(x, y);
		return rock;
	}

	private AbstractItem generateRock3() {
		Rock3 rock = new Rock3(gameLayer, mapProperties);
		rock.setPosition(x, y);
		return rock;
	}

	private AbstractItem generateRock4() {
		Rock4 rock = new Rock4(gameLayer, mapProperties);
		rock.setPosition(x, y);
		return rock;
	}

	public void setX(float x) {
		this.x = x;
	}

	public void setY(float y) {
		this.y = y;
	}
}
