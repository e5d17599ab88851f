/*
 * Renders the map in maps/finish.tmx as a stage actor, using its own camera and sprite batch. init
 * must run before draw, getCameraOffset or dispose, because it creates every field they use. It
 * loads the map synchronously, centers a viewport-sized camera on the map and binds the renderer
 * to that camera once.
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

public class FinishLayer extends Actor {

    private TiledMap map;
    private OrthographicCamera camera;
    private OrthogonalTiledMapRenderer mapRenderer;
    private SpriteBatch spriteBatch;
    private AssetManager assetManager;

    public FinishLayer() {
    }

    public void init() {
        assetManager = new AssetManager();

        assetManager.setLoader(TiledMap.class, new TmxMapLoader(new InternalFileHandleResolver()));
        assetManager.load("maps/finish.tmx", TiledMap.class);

        // This blocks until the map is loaded, so the get below finds the map instead of failing
        // on an asset that is still queued.
        assetManager.finishLoading();

        // get the already loaded tilemap
        map = assetManager.get("maps/finish.tmx", TiledMap.class);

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
        // The stage's batch is ended so its queued sprites are flushed before the map draws with
        // its own batch. It is begun again for the actors drawn after this one.
        batch.end();
        mapRenderer.render();
        batch.begin();
    }

    public float getCameraOffset() {
        // Gives the left edge of the camera's view in world units. With the camera centered, a map
        // exactly one viewport wide gives 0, and a wider map gives half the difference.
        return camera.position.x - GameConfig.VIEWPORT_W * 0.5f;
    }

    /**
     * Releases the map with its textures, the asset manager and the batch, once the screen is left.
     */
    public void dispose() {
        assetManager.dispose();
        spriteBatch.dispose();
    }

}
