/*
 * Shows the level choices for one world. The background is chosen by the world number, with a
 * StageSelectLayer on top that receives all input once the screen is shown. A black cover hides
 * the scene at first; show fades it out over one second and restarts the menu music.
 */
package com.brilatra.rainbow.diamonds.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.brilatra.rainbow.diamonds.RainbowDiamondsGame;
import com.brilatra.rainbow.diamonds.layer.ui.StageSelectLayer;
import com.brilatra.rainbow.diamonds.util.GameConfig;
import com.brilatra.rainbow.diamonds.util.SoundManager;

public class StageSelectScreen extends AbstractScreen {
    private Image black;
    private StageSelectLayer stageSelectLayer;
    /**
     * World number read in initialize; buildStage uses it both for the background region and for
     * the layer.
     */
    private int world;

    public StageSelectScreen (RainbowDiamondsGame game, int world) {
        super(game, world);
    }

    @Override
    protected void initialize (Object... params) {
        // Casts the first extra parameter to int; the constructor forwards world as that
        // parameter.
        this.world = (int) params[0];
    }

    @Override
    public void buildStage () {
        TextureAtlas textures = game.getImageManager().uisheet;

        // Region name carries the world number, for example select_level_bg_2 for world 2,
        // stretched to fill the viewport.
        Image bg = new Image(textures.findRegion("select_level_bg_" + world));
        bg.setSize(GameConfig.VIEWPORT_W, GameConfig.VIEWPORT_H);
        addActor(bg);
        
        // The layer gets this screen and the world, and is kept so show can make it the input
        // processor.
        addActor(stageSelectLayer = new StageSelectLayer(this, world));
        
        black = new Image(game.getImageManager().uisheet.findRegion("start_layer_bg"));
        black.setSize(GameConfig.VIEWPORT_W, GameConfig.VIEWPORT_H);
        addActor(black);
    }

    @Override
    public void show () {
        super.show();

        // Set input processor
        Gdx.input.setInputProcessor(stageSelectLayer);

        // Fades the cover out over one second, then removes it from the stage.
        black.addAction(Actions.sequence(
                Actions.fadeOut(1),
                Actions.removeActor()
        ));

        SoundManager.getInstance().stopSOUNDS();
        SoundManager.getInstance().playMenuLoop();
    }
}
