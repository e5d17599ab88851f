/*
 * Renders any Tiled map from the maps folder as a stage actor. It uses the same steps as the fixed
 * menu and finish layers, but takes the file name from the constructor. init loads the map
 * synchronously, centers a one-viewport camera on it and binds a renderer. draw, which needs init
 * first, interrupts the stage batch to render the map.
 */
package com.brilatra.rainbow.diamonds.layer;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.brilatra.rainbow.diamonds.util.GameConfig;

public class TilemapRenderLayer extends Actor {

    private TiledMap map;
    private String mapFilename;
    private OrthographicCamera camera;
    private OrthogonalTiledMapRenderer mapRenderer;
    private SpriteBatch spriteBatch;
    private AssetManager assetManager;

    public TilemapRenderLayer(String mapFilename) {
        // The name is relative to maps/, so passing "level1.tmx" loads maps/level1.tmx through the
        // internal file resolver.
        this.mapFilename = "maps/" + mapFilename;
    }

    public void init() {
        assetManager = new AssetManager();

        assetManager.setLoader(TiledMap.class, new TmxMapLoader(new InternalFileHandleResolver()));
        assetManager.load(mapFilename, TiledMap.class);

        // This is a synchronous load, so init stalls the calling thread until the whole map and
        // its tile textures are ready.
        assetManager.finishLoading();

        // get the already loaded tilemap
        map = assetManager.get(mapFilename, TiledMap.class);

        camera = new OrthographicCamera(GameConfig.VIEWPORT_W, GameConfig.VIEWPORT_H);

        // calculate map width and height
        float mapWidth = Float.valueOf(map.getProperties().get("width").toString()) * GameConfig.TILE_W;
        float mapHeight = Float.valueOf(map.getProperties().get("height").toString()) * GameConfig.TILE_H;
        // position camera in center of map
        camera.position.set(mapWidth * 0.5f, mapHeight * 0.5f, 0);
        camera.update();

        spriteBatch = new SpriteBatch();

        // create new maprender
        mapRenderer = new OrthogonalTiledMapRenderer(map, spriteBatch);
        // The view is set only here, so the renderer keeps drawing the region around the map's
        // center from this moment on.
        mapRenderer.setView(camera);

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The stage batch must be ended before the renderer's own batch begins, and reopened
        // afterwards for the remaining actors.
        batch.end();
        mapRenderer.render();
        batch.begin();
    }

    /**
     * Releases the map with its textures, the asset manager and the batch, once the screen is left.
     */
    public void dispose() {
        assetManager.dispose();
        spriteBatch.dispose();
    }

}
