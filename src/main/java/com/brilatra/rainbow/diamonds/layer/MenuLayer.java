/*
 * Renders the map in maps/menu.tmx as a stage actor, with a private camera, sprite batch and asset
 * manager. init loads the map synchronously, fixes the camera on the map's center and binds the
 * renderer. init has to run before draw or dispose, which use those fields.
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

public class MenuLayer extends Actor {

    TiledMap map;
    private OrthogonalTiledMapRenderer mapRenderer;
    private SpriteBatch spriteBatch;
    private AssetManager assetManager;
    private OrthographicCamera camera;

    public MenuLayer() {
    }

    public void init() {
        assetManager = new AssetManager();

        assetManager.setLoader(TiledMap.class, new TmxMapLoader(new InternalFileHandleResolver()));
        assetManager.load("maps/menu.tmx", TiledMap.class);

        assetManager.finishLoading();

        // get the already loaded tilemap
        map = assetManager.get("maps/menu.tmx", TiledMap.class);

        // The camera covers one viewport. The width and height properties count tiles, so a map 40
        // tiles wide spans 40 × TILE_W units and the camera is centered at x = 20 × TILE_W.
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
        mapRenderer.setView(camera);

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Ends the stage's batch so its pending sprites flush before the map renders through a
        // separate batch. Then it is restarted, so later actors in the stage can keep drawing.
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
