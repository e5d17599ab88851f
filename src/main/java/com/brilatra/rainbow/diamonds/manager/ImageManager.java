/*
 * Loads fourteen texture atlases synchronously through one private AssetManager and exposes each
 * as a public field. The four map tilesets are also grouped into an array indexed by tileset
 * number. Every atlas field stays null until loadAtlas has run, so callers must invoke it once
 * before drawing anything. dispose then releases all atlases through the same manager.
 */
package com.brilatra.rainbow.diamonds.manager;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class ImageManager {

	/**
	 * Each path is resolved by the AssetManager's default internal file resolver. Loading one
	 * atlas also loads the page textures its file lists.
	 */
	private static final String ATLAS_SPRITESHEET = "img/spritesheet.atlas";
	private static final String ATLAS_UISHEET = "img/uisheet.atlas";
	private static final String ATLAS_ENEMIES = "img/enemies.atlas";
	private static final String ATLAS_ITEMS = "img/items.atlas";
	private static final String ATLAS_POWER_UPS = "img/powerup.atlas";
	private static final String ATLAS_PARTICLES = "img/particles.atlas";
	private static final String ATLAS_BACKGROUNDS = "img/backgrounds.atlas";
	private static final String ATLAS_BG_OBJECTS = "img/bg_objects.atlas";
	private static final String ATLAS_OVNI = "img/ovni.atlas";
	private static final String ATLAS_STORY = "img/story.atlas";
	private static final String ATLAS_TILESET_0 = "maps/tileset_0.atlas";
	private static final String ATLAS_TILESET_1 = "maps/tileset_1.atlas";
	private static final String ATLAS_TILESET_2 = "maps/tileset_2.atlas";
	private static final String ATLAS_TILESET_3 = "maps/tileset_3.atlas";

	/**
	 * Owns every atlas loaded below, which is why disposing it alone is enough to free them all.
	 */
	private AssetManager manager;

	public TextureAtlas spritesheet;
	public TextureAtlas uisheet;
	public TextureAtlas enemies;
	public TextureAtlas items;
	public TextureAtlas powerup;
	public TextureAtlas particles;
	public TextureAtlas backgrounds;
	public TextureAtlas bg_objects;
	public TextureAtlas story;
	public TextureAtlas ovni;
	public TextureAtlas tileset_0;
	public TextureAtlas tileset_1;
	public TextureAtlas tileset_2;
	public TextureAtlas tileset_3;
	/**
	 * Index n holds the same object as field tileset_n, so valid indices are 0 to 3; for example,
	 * tileset[2] is the atlas from maps/tileset_2.atlas.
	 */
	public TextureAtlas[] tileset;

	/**
	 * Inicializa el manager de imagenes, realizando la carga de todas las imagenes del juego
	 */
	public void loadAtlas() {
		// Created here rather than in a constructor, so dispose only has a manager to release once
		// this method has run.
		manager = new AssetManager();
		
		// load only queues the asset. Nothing can be fetched with get until finishLoading below
		// has completed.
		manager.load( ATLAS_SPRITESHEET, TextureAtlas.class);
		manager.load( ATLAS_UISHEET, TextureAtlas.class);
		manager.load( ATLAS_ENEMIES, TextureAtlas.class);
		manager.load( ATLAS_ITEMS, TextureAtlas.class);
		manager.load( ATLAS_POWER_UPS, TextureAtlas.class);
		manager.load( ATLAS_BACKGROUNDS, TextureAtlas.class);
		manager.load( ATLAS_PARTICLES, TextureAtlas.class);
		manager.load( ATLAS_BG_OBJECTS, TextureAtlas.class);
		manager.load( ATLAS_STORY, TextureAtlas.class);
		manager.load( ATLAS_OVNI, TextureAtlas.class);
		manager.load( ATLAS_TILESET_0, TextureAtlas.class);
		manager.load( ATLAS_TILESET_1, TextureAtlas.class);
		manager.load( ATLAS_TILESET_2, TextureAtlas.class);
		manager.load( ATLAS_TILESET_3, TextureAtlas.class);

		// Blocks the calling thread until every queued atlas and its textures are in memory.
		// Calling get before this point would throw, because the asset would not be loaded yet.
		manager.finishLoading();
		
		// spritesheet
		this.spritesheet = manager.get( ATLAS_SPRITESHEET, TextureAtlas.class);
        
		// UI
		this.uisheet = manager.get( ATLAS_UISHEET, TextureAtlas.class);

		// enemies
		this.enemies = manager.get( ATLAS_ENEMIES, TextureAtlas.class);

		// items
		this.items = manager.get( ATLAS_ITEMS, TextureAtlas.class);

		// power-up items
		this.powerup = manager.get( ATLAS_POWER_UPS, TextureAtlas.class);

		// background sprites
		this.backgrounds = manager.get( ATLAS_BACKGROUNDS, TextureAtlas.class);
		
		// particles
		this.particles = manager.get( ATLAS_PARTICLES, TextureAtlas.class);

		// background objects sprites
		this.bg_objects = manager.get( ATLAS_BG_OBJECTS, TextureAtlas.class);
		
		// story sprites
		this.story = manager.get( ATLAS_STORY, TextureAtlas.class);

		// ovni sprites
		this.ovni = manager.get( ATLAS_OVNI, TextureAtlas.class);
		
		// tilesets
		this.tileset_0 = manager.get( ATLAS_TILESET_0, TextureAtlas.class);
		this.tileset_1 = manager.get( ATLAS_TILESET_1, TextureAtlas.class);
		this.tileset_2 = manager.get( ATLAS_TILESET_2, TextureAtlas.class);
		this.tileset_3 = manager.get( ATLAS_TILESET_3, TextureAtlas.class);
		
		// Built only after the four fields are assigned, so it holds loaded atlases rather than
		// nulls. Their order matches the numeric suffix.
		this.tileset = new TextureAtlas[]{tileset_0, tileset_1, tileset_2, tileset_3};
	}
	
	/**
	 * Libera los recursos cargados por el manager
	 */
	public void dispose(){
		// dispose unloads every atlas this manager loaded and stops its loader. After that, the
		// public atlas fields and the arrays that hold them must not be used.
		manager.dispose();
	}

}
