/*
 * Reads a Tiled map and turns its layers and map properties into game objects for a GameLayer. The
 * constructor first writes the tile size into GameConfig and computes the world size in pixels,
 * then swaps tagged tiles of the "Animated" layer for animated tiles built from the current
 * world's tileset atlas. Callers then pull the player, items, item generators, enemies and
 * particle generators from the "Players", "Objects" and "Effects" layers, each chosen by its
 * "type" property. getMapObjects also fills the activator list, the coin count and the goal as
 * side effects, so getActivators, totalCoins and getGoal return an empty list, zero or null until
 * it has run. Each further call to getMapObjects adds to them again.
 */
package com.brilatra.rainbow.diamonds.util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapObjects;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.tiles.AnimatedTiledMapTile;
import com.badlogic.gdx.maps.tiled.tiles.StaticTiledMapTile;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Logger;
import com.brilatra.rainbow.diamonds.actors.PlayerOne;
import com.brilatra.rainbow.diamonds.actors.SpriteCitizen;
import com.brilatra.rainbow.diamonds.actors.enemy.AbstractEnemy;
import com.brilatra.rainbow.diamonds.actors.enemy.Dropper_1;
import com.brilatra.rainbow.diamonds.actors.enemy.Fish_1;
import com.brilatra.rainbow.diamonds.actors.enemy.Flyer_1;
import com.brilatra.rainbow.diamonds.actors.enemy.Jump_1;
import com.brilatra.rainbow.diamonds.actors.enemy.Jump_2;
import com.brilatra.rainbow.diamonds.actors.enemy.Jump_4;
import com.brilatra.rainbow.diamonds.actors.enemy.Runner_1;
import com.brilatra.rainbow.diamonds.actors.enemy.Thrower_1;
import com.brilatra.rainbow.diamonds.actors.enemy.Thrower_2;
import com.brilatra.rainbow.diamonds.actors.enemy.Thrower_3;
import com.brilatra.rainbow.diamonds.actors.enemy.Worm_1;
import com.brilatra.rainbow.diamonds.actors.item.AbstractItem;
import com.brilatra.rainbow.diamonds.actors.item.Activator;
import com.brilatra.rainbow.diamonds.actors.item.BigBubble;
import com.brilatra.rainbow.diamonds.actors.item.BigBubbleVertical;
import com.brilatra.rainbow.diamonds.actors.item.Bubble;
import com.brilatra.rainbow.diamonds.actors.item.Coin;
import com.brilatra.rainbow.diamonds.actors.item.Diamond;
import com.brilatra.rainbow.diamonds.actors.item.Flare;
import com.brilatra.rainbow.diamonds.actors.item.Flare_2;
import com.brilatra.rainbow.diamonds.actors.item.Goal;
import com.brilatra.rainbow.diamonds.actors.item.LaserH;
import com.brilatra.rainbow.diamonds.actors.item.LaserV;
import com.brilatra.rainbow.diamonds.actors.item.Platform_1;
import com.brilatra.rainbow.diamonds.actors.item.Platform_2;
import com.brilatra.rainbow.diamonds.actors.item.Platform_3;
import com.brilatra.rainbow.diamonds.actors.item.Platform_4;
import com.brilatra.rainbow.diamonds.actors.item.Platform_5;
import com.brilatra.rainbow.diamonds.actors.item.Platform_6;
import com.brilatra.rainbow.diamonds.actors.item.Platform_7;
import com.brilatra.rainbow.diamonds.actors.item.PowerUp;
import com.brilatra.rainbow.diamonds.actors.item.Rock1;
import com.brilatra.rainbow.diamonds.actors.item.Rock2;
import com.brilatra.rainbow.diamonds.actors.item.Rock3;
import com.brilatra.rainbow.diamonds.actors.item.Rock4;
import com.brilatra.rainbow.diamonds.actors.item.RotatingSpike_0;
import com.brilatra.rainbow.diamonds.actors.item.RotatingSpike_1;
import com.brilatra.rainbow.diamonds.actors.item.Snowball;
import com.brilatra.rainbow.diamonds.actors.item.Spike;
import com.brilatra.rainbow.diamonds.actors.item.Spring;
import com.brilatra.rainbow.diamonds.actors.item.Spring_0;
import com.brilatra.rainbow.diamonds.layer.GameLayer;

import java.util.ArrayList;
import java.util.List;

public class TileMapHelper {

    /**
     * Logs at ERROR level, so only error messages pass; only the background tint parser writes to
     * it.
     */
    private static final Logger log = new Logger(TileMapHelper.class.getSimpleName(), Logger.ERROR);
    
    /**
     * Pixel size of the whole map, set once in readMapProperties from the tile count times the
     * tile size.
     */
    private float worldWidth, worldHeight;
    private TiledMap map;
    private GameLayer gameLayer;
    /**
     * Number of coin objects built by getMapObjects; stays 0 until that method runs.
     */
    private int totalCoins = 0;
    /**
     * Filled by getMapObjects; getActivators hands out this same list, not a copy.
     */
    private List<Activator> activators = new ArrayList<Activator>();
    /**
     * Last goal object met in the "Objects" layer, so with several goals the last one wins; null
     * when the map has none.
     */
    private Goal goal;
    
    /**
     * The order matters: readMapProperties sets GameConfig's tile size and calls configure before
     * anything else runs, and setAnimatedLayer needs gameLayer's image manager and world index to
     * be ready.
     */
    public TileMapHelper(GameLayer gameLayer, TiledMap tileMap) {
        this.gameLayer = gameLayer;
        this.map = tileMap;
        readMapProperties();
        setAnimatedLayer();
    }

    /**
     * Each value goes through toString and Integer.valueOf, so it parses whether the map stores it
     * as a number or as text. A missing key throws a NullPointerException. Example: width 200 and
     * tilewidth 16 give worldWidth 200 × 16 = 3200.
     */
    private void readMapProperties() {
        MapProperties props = map.getProperties();
        GameConfig.TILE_W = Integer.valueOf(props.get("tilewidth").toString());
        GameConfig.TILE_H = Integer.valueOf(props.get("tileheight").toString());
        // Called only after both tile sizes have been written, so it sees this map's values.
        GameConfig.configure();
        worldWidth = Integer.valueOf(props.get("width").toString()) * GameConfig.TILE_W;
        worldHeight = Integer.valueOf(props.get("height").toString()) * GameConfig.TILE_H;
    }

    /**
     * Returns null when the "Players" layer has no object named "player". The layer itself must
     * exist, since it is used without a null check. The x and y properties are cast straight to
     * Float, so any other stored type raises a ClassCastException.
     */
    public PlayerOne getPlayer() {
        MapLayer ml = map.getLayers().get("Players");
        MapObject playerObject = ml.getObjects().get("player");
        PlayerOne player = null;
        
        if (playerObject != null) {
            player = new PlayerOne(gameLayer);
            player.setX((Float)playerObject.getProperties().get("x"));
            player.setY((Float)playerObject.getProperties().get("y"));
        }
        
        return player;
    }
    
    /**
     * Builds one item per object in the "Objects" layer, choosing the class by the "type" string.
     * Returns null, not an empty list, when the layer is missing or has no objects. Any type not
     * listed throws IllegalArgumentException, and a missing type does too, since it reaches the
     * final else as null.
     */
    public List<AbstractItem> getMapObjects() {
        MapObject obj;
        List<AbstractItem> items = null;
        MapLayer objectLayer = map.getLayers().get("Objects");
        AbstractItem item;
        String type;
        
        if (objectLayer != null) {
            MapObjects objects = objectLayer.getObjects();
            if (objects != null && objects.getCount() != 0) {
                // Capacity is the object count plus 20 spare slots.
                items = new ArrayList<AbstractItem>(objects.getCount() + 20);

                for (int i=0; i<objects.getCount(); i++) {
                    obj = objects.get(i);
                    type = (String) obj.getProperties().get("type");
                    item = null;
                    
                    if ("activator".equals(type)) {
                        item = new Activator(gameLayer, obj.getProperties());
                        // Also kept in the activators field, which getActivators returns.
                        activators.add((Activator) item);
                    } else if ("spring_0".equals(type)) {
                        item = new Spring_0(gameLayer, obj.getProperties());
                    } else if ("spring".equals(type)) {
                        item = new Spring(gameLayer, obj.getProperties());
                    } else if ("coin".equals(type)) {
                        item = new Coin(gameLayer, obj.getProperties());
                        // Counted here so totalCoins reflects exactly the coins built from the
                        // map.
                        totalCoins++;
                    } else if ("goal".equals(type)) {
                        // The local variable shadows the field; the field is updated on the next
                        // line.
                        Goal goal = new Goal(gameLayer, obj.getProperties());
                        item = goal;
                        this.goal = goal;
                    } else if ("diamond".equals(type)) {
                        item = new Diamond(gameLayer, obj.getProperties());
                    } else if ("platform_1".equals(type)) {
                        item = new Platform_1(gameLayer, obj.getProperties());
                    } else if ("bubble".equals(type)) {
                        item = new Bubble(gameLayer, obj.getProperties());
                    } else if ("platform_2".equals(type)) {
                        item = new Platform_2(gameLayer, obj.getProperties());
                    } else if ("big_bubble".equals(type)) {
                        item = new BigBubble(gameLayer, obj.getProperties());
                    } else if ("power_up".equals(type)) {
                        item = new PowerUp(gameLayer, obj.getProperties());
                    } else if ("spike".equals(type)) {
                        item = new Spike(gameLayer, obj.getProperties());
                    } else if ("laser_h".equals(type)) {
                        item = new LaserH(gameLayer, obj.getProperties());
                    } else if ("flare".equals(type)) {
                        item = new Flare(gameLayer, obj.getProperties());
                    } else if ("flare_2".equals(type)) {
                        item = new Flare_2(gameLayer, obj.getProperties());
                    } else if ("laser_v".equals(type)) {
                        item = new LaserV(gameLayer, obj.getProperties());
                    } else if ("platform_3".equals(type)) {
                        item = new Platform_3(gameLayer, obj.getProperties());
                    } else if ("platform_4".equals(type)) {
                        item = new Platform_4(gameLayer, obj.getProperties());
                    } else if ("platform_5".equals(type)) {
                        item = new Platform_5(gameLayer, obj.getProperties());
                    } else if ("snowball".equals(type)) {
                        item = new Snowball(gameLayer, obj.getProperties());
                    } else if ("big_bubble_vertical".equals(type)) {
                        item = new BigBubbleVertical(gameLayer, obj.getProperties());
                    } else if ("rock_1".equals(type)) {
                        item = new Rock1(gameLayer, obj.getProperties());
                    } else if ("rock_2".equals(type)) {
                        item = new Rock2(gameLayer, obj.getProperties());
                    } else if ("rock_3".equals(type)) {
                        item = new Rock3(gameLayer, obj.getProperties());
                    } else if ("rotating_spike_0".equals(type)) {
                        item = new RotatingSpike_0(gameLayer, obj.getProperties());
                    } else if ("rotating_spike_1".equals(type)) {
                        item = new RotatingSpike_1(gameLayer, obj.getProperties());
                    } else if ("rock_4".equals(type)) {
                        item = new Rock4(gameLayer, obj.getProperties());
                    } else if ("platform_6".equals(type)) {
                        item = new Platform_6(gameLayer, obj.getProperties());
                    } else if ("platform_7".equals(type)) {
                        item = new Platform_7(gameLayer, obj.getProperties());
                    } else if ("item_generator".equals(type)) {
                        // Generators live in the same layer but are built by getItemGenerators, so
                        // they are skipped here rather than rejected as unknown.
                        continue;
                    } else {
                        throw new IllegalArgumentException("Item of type \""+type+"\" is not supported");
                    }
                    
                    // Position is set before initialize and the offsets below are added
                    // afterwards, on top of whatever position initialize leaves.
                    if (item != null) {
                        item.setX(Float.valueOf(obj.getProperties().get("x").toString()));
                        item.setY(Float.valueOf(obj.getProperties().get("y").toString()));
                        item.initialize();
                        
                        // some items must be a bit adjusted
                        if (item instanceof Coin) {
                            // Example: a coin at (32, 48) ends up at (34, 50).
                            item.setPosition(item.getX() + 2, item.getY() + 2);
                        } else if (item instanceof Diamond || item instanceof PowerUp) {
                            item.setPosition(item.getX() + 1, item.getY() + 1);
                        }
                        
                        if (item instanceof RotatingSpike_0 || item instanceof RotatingSpike_1) {
                            // Example: a rotating spike at y 96 ends up at y 90.
                            item.setY(item.getY()-6); // move a bit down
                        }
                        
                        items.add(item);
                    }
                }
            }
        }
        
        return items;
    }
    
    /**
     * Reads the same "Objects" layer as getMapObjects but keeps only "item_generator" objects.
     * Returns null when the layer is missing or empty, and an empty list when the layer has
     * objects but none is a generator.
     */
    public List<ItemGenerator> getItemGenerators() {
        MapObject obj;
        List<ItemGenerator> generators = null;
        MapLayer objectLayer = map.getLayers().get("Objects");
        String type;
        
        if (objectLayer != null) {
            MapObjects objects = objectLayer.getObjects();
            if (objects != null && objects.getCount() != 0) {
                generators = new ArrayList<ItemGenerator>(20);

                for (int i=0; i<objects.getCount(); i++) {
                    obj = objects.get(i);
                    type = (String) obj.getProperties().get("type");
                    
                    if ("item_generator".equals(type)) {
                        generators.add(new ItemGenerator(gameLayer, obj.getProperties()));
                    }
                }
            }
        }
        
        return generators;
    }
    
    /**
     * Empty until getMapObjects has run, since that is the only place that adds to it.
     */
    public List<Activator> getActivators() {
        return activators;
    }

    /**
     * Builds enemies from the "Players" layer, the same layer that holds the player object. Types
     * not listed, such as the player itself, are ignored without error. The result is never null:
     * a missing or empty layer gives an empty list. Citizens are handed to gameLayer directly and
     * never appear in the returned list.
     */
    public List<AbstractEnemy> getEnemies() {
        MapObject obj;
        List<AbstractEnemy> enemies = new ArrayList<AbstractEnemy>(100);
        MapLayer objectLayer = map.getLayers().get("Players");
        String type;
        
        if (objectLayer != null) {
            MapObjects objects = objectLayer.getObjects();
            if (objects != null && objects.getCount() != 0) {
                
                for (int i=0; i<objects.getCount(); i++) {
                    AbstractEnemy enemy = null;
                    obj = objects.get(i);
                    type = (String) obj.getProperties().get("type");
                    
                    if ("worm_1".equals(type)) {
                        enemy = new Worm_1(gameLayer, obj.getProperties());
                        enemies.add(enemy);
                    } else if ("jump_1".equals(type)) {
                        enemy = new Jump_1(gameLayer, obj.getProperties());
                        enemies.add(enemy);
                    } else if ("runner_1".equals(type)) {
                        enemy = new Runner_1(gameLayer, obj.getProperties());
                        enemies.add(enemy);
                    } else if ("flyer_1".equals(type)) {
                        enemy = new Flyer_1(gameLayer, obj.getProperties());
                        enemies.add(enemy);
                    } else if ("jump_2".equals(type)) {
                        enemy = new Jump_2(gameLayer, obj.getProperties());
                        enemies.add(enemy);
                    } else if ("thrower_1".equals(type)) {
                        enemy = new Thrower_1(gameLayer, obj.getProperties());
                        enemies.add(enemy);
                    } else if ("dropper_1".equals(type)) {
                        enemy = new Dropper_1(gameLayer, obj.getProperties());
                        enemies.add(enemy);
                    } else if ("thrower_2".equals(type)) {
                        enemy = new Thrower_2(gameLayer, obj.getProperties());
                        enemies.add(enemy);
                    } else if ("thrower_3".equals(type)) {
                        enemy = new Thrower_3(gameLayer, obj.getProperties());
                        enemies.add(enemy);
                    } else if ("fish_1".equals(type)) {
                        enemy = new Fish_1(gameLayer, obj.getProperties());
                        enemies.add(enemy);
                    } else if ("jump_4".equals(type)) {
                        enemy = new Jump_4(gameLayer, obj.getProperties());
                        enemies.add(enemy);
                    } else if ("citizen".equals(type)) {
                        // Citizens are placed and registered with the game layer here and leave
                        // enemy null, so the positioning block below skips them.
                        SpriteCitizen citizen = new SpriteCitizen(gameLayer, obj.getProperties());
                        citizen.setX(Float.valueOf(obj.getProperties().get("x").toString()));
                        citizen.setY(Float.valueOf(obj.getProperties().get("y").toString()));
                        gameLayer.addCitizen(citizen);
                    }
                    
                    // Unlike items, enemies are initialized first and positioned afterwards, so
                    // initialize runs before the map coordinates are set.
                    if (enemy != null) {
                        enemy.initialize();
                        enemy.setX(Float.valueOf(obj.getProperties().get("x").toString()));
                        enemy.setY(Float.valueOf(obj.getProperties().get("y").toString()));
                    }
                }
            }
        }
        
        return enemies;
    }
    
    /**
     * Returns null when the map has no "Effects" layer. Only "particle_generator" objects are
     * built; other types are reported on standard error and skipped. The type is read with
     * toString, so an object without a "type" property throws a NullPointerException.
     */
    public List<ParticleGenerator> getParticleGenerators() {
        MapLayer effects = map.getLayers().get("Effects");
        List<ParticleGenerator> generators;
        
        if (effects == null) {
            generators = null;
        } else {
            generators = new ArrayList<ParticleGenerator>();
            String objectType;
            
            for (MapObject o : effects.getObjects()) {
                objectType = o.getProperties().get("type").toString();
                
                if ("particle_generator".equals(objectType)) {
                    generators.add(new ParticleGenerator(gameLayer, o.getProperties()));
                } else {
                    System.err.println("Effect of type "+objectType+" is not supported");
                }
            }
        }
        
        return generators;
    }
    
    /**
     * The "Animated" layer is cast to a tile layer, so it must be one if present. Every non-empty
     * cell is checked for tile property keys in the order below, and only the first match is
     * replaced. Water and its top tile run at 0.15 s per frame in world 0 and 0.1 s elsewhere;
     * lava and chemical water use 0.1 s; the band tiles use 0.05 s.
     */
    private void setAnimatedLayer() {
        float frameTime;
        TiledMapTileLayer layer = (TiledMapTileLayer) map.getLayers().get("Animated");
        
        if (layer != null) {
            TiledMapTileLayer.Cell cell;
            
            for (int i=0; i<layer.getWidth(); i++) {
                for (int j=0; j<layer.getHeight(); j++) {
                    cell = layer.getCell(i, j);
                    
                    if (cell != null) {
                        if (cell.getTile().getProperties().containsKey("water")) {
                            // Same choice as the inline conditional used for waterTop below.
                            if (gameLayer.getWorld() == 0) {
                                frameTime = 0.15f;
                            } else {
                                frameTime = 0.1f;
                            }
                            setAnimatedTile(cell, "water", frameTime);
                        } else if (cell.getTile().getProperties().containsKey("waterTop")) {
                            setAnimatedTile(cell, "waterTop", (gameLayer.getWorld() == 0)?0.15f:0.1f);
                        } else if (cell.getTile().getProperties().containsKey("lava")) {
                            setAnimatedTile(cell, "lava", 0.1f);
                        } else if (cell.getTile().getProperties().containsKey("lavaTop")) {
                            setAnimatedTile(cell, "lavaTop", 0.1f);
                        } else if (cell.getTile().getProperties().containsKey("bandLeft_L")) {
                            setAnimatedTile(cell, "bandLeft_L", 0.05f);
                        } else if (cell.getTile().getProperties().containsKey("bandLeft_M")) {
                            setAnimatedTile(cell, "bandLeft_M", 0.05f);
                        } else if (cell.getTile().getProperties().containsKey("bandLeft_R")) {
                            setAnimatedTile(cell, "bandLeft_R", 0.05f);
                        } else if (cell.getTile().getProperties().containsKey("bandRight_L")) {
                            setAnimatedTile(cell, "bandRight_L", 0.05f);
                        } else if (cell.getTile().getProperties().containsKey("bandRight_M")) {
                            setAnimatedTile(cell, "bandRight_M", 0.05f);
                        } else if (cell.getTile().getProperties().containsKey("bandRight_R")) {
                            setAnimatedTile(cell, "bandRight_R", 0.05f);
                        } else if (cell.getTile().getProperties().containsKey("chemicalWater")) {
                            setAnimatedTile(cell, "chemicalWater", 0.1f);
                        } else if (cell.getTile().getProperties().containsKey("chemicalWaterTop")) {
                            setAnimatedTile(cell, "chemicalWaterTop", 0.1f);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Looks up every atlas region named spriteName in the tileset of the current world and turns
     * them into the frames of one animated tile. When no region is found the cell keeps its static
     * tile. Example: 4 regions at 0.1 s per frame give a 0.4 s loop.
     */
    private void setAnimatedTile(TiledMapTileLayer.Cell cell, String spriteName, float frameTime) {
        Array<TextureAtlas.AtlasRegion> regions = gameLayer.getImageManager().tileset[gameLayer.getWorld()].findRegions(spriteName);
        
        if (regions == null || regions.size == 0) {
            return;
        }
        
        Array<StaticTiledMapTile> animTiles = new Array<StaticTiledMapTile>();
        StaticTiledMapTile staticTile;
        
        // Frames are added in the order findRegions returns them.
        for (int i=0; i<regions.size; i++) {
            staticTile = new StaticTiledMapTile(regions.get(i));
            animTiles.add(staticTile);
        }

        AnimatedTiledMapTile tile = new AnimatedTiledMapTile(frameTime, animTiles);
        // The original tile's properties are copied so keys such as "water" stay readable on the
        // new tile.
        tile.getProperties().putAll(cell.getTile().getProperties());

        // Only this cell is changed; each matching cell gets its own animated tile.
        cell.setTile(tile);
    }

    /**
     * Reads the map property spelled "enviroment". An absent property adds no effect; "rain" or
     * "snow" adds the matching particle generator to gameLayer; any other value throws
     * IllegalStateException.
     */
    public void setEnviroment() {
        String enviroment = (String) map.getProperties().get("enviroment");
        
        if (enviroment != null) {
            if ("rain".equals(enviroment)) {
                gameLayer.addParticleGenerator(ParticlesHelper.createRainParticlesGenerator(gameLayer));
            } else if ("snow".equals(enviroment)) {
                gameLayer.addParticleGenerator(ParticlesHelper.createSnowParticlesGenerator(gameLayer));
            } else {
                throw new IllegalStateException("Enviroment \""+enviroment+"\" does not exist");
            }
        }
    }

    /**
     * Returns null when the map has no "background_tint_color" property or when Color.valueOf
     * cannot parse the hex string; in the second case an error is logged instead of thrown.
     */
    public Color getBackgroundTintColor() {
        Color bgColor = null;
        
        if (map.getProperties().containsKey("background_tint_color")) {
            String hexColor = (String) map.getProperties().get("background_tint_color");

            try {
                bgColor = Color.valueOf(hexColor);
            } catch (Exception e) {
                log.error("\'"+hexColor+"\' is not a valid RRGGBBAA color string in hex format");
            } 
        }
        
        return bgColor;
    }
    
    /**
     * Map width in tiles times tile width, fixed at construction.
     */
    public float getWorldWidth() {
        return worldWidth;
    }

    /**
     * Map height in tiles times tile height, fixed at construction.
     */
    public float getWorldHeight() {
        return worldHeight;
    }
    
    /**
     * Null until getMapObjects has run, and also when the map has no goal object.
     */
    public Goal getGoal() {
        return goal;
    }

    /**
     * Only counts coins met by getMapObjects, so it is 0 before that call and grows with each
     * repeated call.
     */
    public int totalCoins() {
        return this.totalCoins;
    }
    
}
