/*
 * Builds the title menu and leaves it for the story or world selection. The scene is a randomly
 * chosen and tinted background, a MenuLayer, the title, a pulsing play prompt whose image depends
 * on the game mode, seven Citizen actors and a standing player. All of it starts hidden under a
 * black image added last. show fades that image away and starts the menu music. A listed key
 * release or any touch plays a click and moves on: to the story on the first run, to world
 * selection afterwards.
 */
package com.brilatra.rainbow.diamonds.screen;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.brilatra.rainbow.diamonds.RainbowDiamondsGame;
import com.brilatra.rainbow.diamonds.actors.AnimatedActor;
import com.brilatra.rainbow.diamonds.actors.Citizen;
import com.brilatra.rainbow.diamonds.layer.MenuLayer;
import com.brilatra.rainbow.diamonds.manager.DataManager;
import com.brilatra.rainbow.diamonds.util.GameConfig;
import com.brilatra.rainbow.diamonds.util.SoundManager;

public class MenuScreen extends AbstractScreen {
    /**
     * Full-viewport cover added last in buildStage so it draws above every other actor; show fades
     * it out and removes it.
     */
    private Image black;
    /**
     * Kept as a field only so dispose can release it.
     */
    private MenuLayer layer;

    public MenuScreen (RainbowDiamondsGame game) {
        super(game);
    }

    @Override
    public void buildStage () {
        // MathUtils.random(3) is inclusive at both ends, so one of bg_0 to bg_3 is picked.
        Image bg = new Image(game.getImageManager().backgrounds.findRegion("bg_" + MathUtils.random(3)));
        addActor(bg);

        // Each colour channel lies between 0.3 and 1, so the tint never darkens the background
        // close to black; alpha stays between 0.75 and 1.
        Color bgTintColor = new Color(
                MathUtils.random(0.3f, 1),
                MathUtils.random(0.3f, 1),
                MathUtils.random(0.3f, 1),
                MathUtils.random(0.75f, 1)
        );
        bg.setColor(bgTintColor);

        layer = new MenuLayer();
        layer.init();
        addActor(layer);

        Image title = new Image(game.getImageManager().uisheet.findRegion("game_title"));
        title.setPosition(GameConfig.VIEWPORT_W * 0.60f, GameConfig.VIEWPORT_H * 0.75f, Align.center);
        addActor(title);

        Image toPlay;
        // TV mode asks for a button press, every other mode asks for a touch; only the prompt
        // image differs, because keyUp and touchDown are both handled in every mode.
        if (GameConfig.GameMode.TV == GameConfig.gameMode) {
            toPlay = new Image(game.getImageManager().uisheet.findRegion("press_button_to_play"));
        } else {
            toPlay = new Image(game.getImageManager().uisheet.findRegion("touch_screen_to_play"));
        }
        toPlay.setPosition(GameConfig.VIEWPORT_W * 0.60f, GameConfig.VIEWPORT_H * 0.44f, Align.center);
        addActor(toPlay);
        // Pulses forever with a two-second period: one second fading out, then one second fading
        // in, both sine-eased.
        toPlay.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(
                Actions.fadeOut(1.0f, Interpolation.sine),
                Actions.fadeIn(1.0f, Interpolation.sine)
        )));

        for (int i = 0; i < 7; i++) {
            Citizen c = new Citizen(game);
            // x is 0.5W plus W times a value in -0.3 to 0.3, so citizens land between 0.2W and
            // 0.8W (for a width of 320, between 64 and 256); y is fixed at 48.
            c.setPosition(GameConfig.VIEWPORT_W * 0.50f + GameConfig.VIEWPORT_W * MathUtils.random(-0.30f, 0.30f), 48);
            c.setX(c.getX());
            addActor(c);
        }

        AnimatedActor player = new AnimatedActor(game.getImageManager().spritesheet, "player_stand", Animation.PlayMode.LOOP);
        player.setPosition(GameConfig.VIEWPORT_W * 0.15f, 84);
        addActor(player);

        // Added after the player and citizens so it covers the whole scene until show fades it.
        black = new Image(game.getImageManager().uisheet.findRegion("start_layer_bg"));
        black.setSize(GameConfig.VIEWPORT_W, GameConfig.VIEWPORT_H);
        addActor(black);
    }

    @Override
    public void show () {
        super.show();

        // Fades over one second and then removes itself, so the cover no longer draws once the
        // menu is visible.
        black.addAction(Actions.sequence(
                Actions.fadeOut(1),
                Actions.removeActor()
        ));

        SoundManager.getInstance().stopSOUNDS();
        SoundManager.getInstance().playMenuLoop();
    }

    @Override
    public boolean keyDown (int keyCode) {
        // Swallows every key press; the screen acts only on the matching release in keyUp.
        return true;
    }

    @Override
    public boolean keyUp (int keyCode) {
        // Keyboard, gamepad, D-pad and media keys all start the game; any other key is ignored.
        if (keyCode == Input.Keys.A
                || keyCode == Input.Keys.X
                || keyCode == Input.Keys.Y
                || keyCode == Input.Keys.SPACE
                || keyCode == Input.Keys.ENTER
                || keyCode == Input.Keys.BUTTON_A
                || keyCode == Input.Keys.BUTTON_X
                || keyCode == Input.Keys.BUTTON_Y
                || keyCode == Input.Keys.BUTTON_SELECT
                || keyCode == Input.Keys.BUTTON_START
                || keyCode == Input.Keys.DPAD_CENTER
                || keyCode == Input.Keys.DPAD_UP
                || keyCode == Input.Keys.DPAD_DOWN
                || keyCode == Input.Keys.DPAD_LEFT
                || keyCode == Input.Keys.DPAD_RIGHT
                || keyCode == Input.Keys.MEDIA_PLAY_PAUSE
                || keyCode == Input.Keys.MEDIA_NEXT
        ) {
            goNextScene();
        }
        return false;
    }

    @Override
    public boolean touchDown (int screenX, int screenY, int pointer, int button) {
        // Any touch with any pointer or button starts the game, with no hit test against the
        // prompt.
        goNextScene();

        return false;
    }

    private void goNextScene () {
        SoundManager.getInstance().playClick();
        // The first-run flag is cleared before switching, so the story is shown once and later
        // runs go straight to world selection.
        if (DataManager.isFirstTime()) {
            DataManager.setNoFirstTime();
            game.setScreen(new StoryScreen(game));
        } else {
            game.setScreen(new WorldSelectScreen(game));
        }
    }

    @Override
    public void dispose () {
        layer.dispose();
        // Citizen references are not kept, so they are found again by scanning the stage's actors
        // and disposed before the stage itself.
        for (Actor actor : getActors()) {
            if (actor instanceof Citizen) {
                ((Citizen) actor).dispose();
            }
        }
        super.dispose();
    }
}
