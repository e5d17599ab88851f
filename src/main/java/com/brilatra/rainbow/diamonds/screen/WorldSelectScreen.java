/*
 * Builds the world select screen from three actors in draw order: a full-screen background, the
 * WorldSelectLayer, and a black cover on top. On show the cover fades out over one second and then
 * removes itself, revealing the layer. Input is routed straight to the layer, and any sounds still
 * playing give way to the menu loop.
 */
package com.brilatra.rainbow.diamonds.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.brilatra.rainbow.diamonds.RainbowDiamondsGame;
import com.brilatra.rainbow.diamonds.layer.ui.WorldSelectLayer;
import com.brilatra.rainbow.diamonds.util.GameConfig;
import com.brilatra.rainbow.diamonds.util.SoundManager;

public class WorldSelectScreen extends AbstractScreen {
    private Image black;
    private WorldSelectLayer worldSelectLayer;

    public WorldSelectScreen (RainbowDiamondsGame game) {
        super(game);
    }

    @Override
    public void buildStage () {
        // Added first so it draws beneath everything else.
        Image bg = new Image(game.getImageManager().backgrounds.findRegion("bg_0"));
        bg.setSize(GameConfig.VIEWPORT_W, GameConfig.VIEWPORT_H);
        addActor(bg);

        addActor(worldSelectLayer = new WorldSelectLayer(this));

        // Added last so it hides the layer until its fade-out ends.
        black = new Image(game.getImageManager().uisheet.findRegion("start_layer_bg"));
        black.setSize(GameConfig.VIEWPORT_W, GameConfig.VIEWPORT_H);
        addActor(black);
    }

    @Override
    public void show () {
        super.show();

        // Set input processor
        Gdx.input.setInputProcessor(worldSelectLayer);

        // removeActor after the fade stops the transparent cover from being drawn.
        black.addAction(Actions.sequence(
                Actions.fadeOut(1),
                Actions.removeActor()
        ));

        // Stops other sounds first so the menu loop does not play over them.
        SoundManager.getInstance().stopSOUNDS();
        SoundManager.getInstance().playMenuLoop();
    }
}
