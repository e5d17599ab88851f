/*
 * Plays a scripted scene after a world is finished, then returns to world selection. The scene is
 * a background tinted for the world, a finish tilemap, a parked ovni, a player off-screen to the
 * left and a black cover with a message on top. A chain of delayed and completion callbacks runs
 * doStep0 to doStep5 in order, each one scheduling the next. With the timings below, the steps
 * start at about 5, 11, 13, 15, 17 and 20.5 seconds after show, and the screen changes at about
 * 22.5 seconds.
 */
package com.brilatra.rainbow.diamonds.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.brilatra.rainbow.diamonds.RainbowDiamondsGame;
import com.brilatra.rainbow.diamonds.actors.AnimatedActor;
import com.brilatra.rainbow.diamonds.layer.TilemapRenderLayer;
import com.brilatra.rainbow.diamonds.util.GameConfig;
import com.brilatra.rainbow.diamonds.util.SoundManager;

public class WorldDoneScreen extends AbstractScreen {
    private Image black;
    private Label label;

    /**
     * Set in initialize from the first extra parameter; it chooses the background region, its tint
     * and the tilemap file.
     */
    private int world;
    /**
     * Shared across the steps: it changes animation in doStep1 to doStep3 and flies away in
     * doStep4.
     */
    private AnimatedActor ovni;
    private AnimatedActor player;
    private TilemapRenderLayer mapLayer;

    public WorldDoneScreen (RainbowDiamondsGame game, int world) {
        super(game, world);
    }

    @Override
    protected void initialize(Object... params) {
        this.world = (int) params[0];
    }

    @Override
    public void buildStage() {
        // Create background
        Image bg = new Image(game.getImageManager().backgrounds.findRegion("bg_" + world));
        addActor(bg);

        // World 1 is tinted pink and world 2 orange; any other world keeps the background
        // untinted.
        switch (world) {
            case 1:
                bg.setColor(Color.PINK);
                break;
            case 2:
                bg.setColor(Color.ORANGE);
                break;
        }

        // Create tiles
        mapLayer = new TilemapRenderLayer(String.format("finish_%s.tmx", world));
        // The file name comes from the world number, so world 2 loads finish_2.tmx.
        mapLayer.init();
        addActor(mapLayer);

        // Create ovni fly
        ovni = new AnimatedActor(game.getImageManager().ovni, "ovni_empty", Animation.PlayMode.NORMAL);
        ovni.setPosition(120, 48);
        addActor(ovni);

        // Create player
        player = new AnimatedActor(game.getImageManager().spritesheet, "player_walk", Animation.PlayMode.LOOP);
        player.setAnimationFrameDuration(0.1f);
        // Starts at x = -30, off the left edge; doStep0 walks it to x = 126, six pixels right of
        // the ovni at 120.
        player.setPosition(-30, 48);
        addActor(player);

        // Create black
        black = new Image(game.getImageManager().uisheet.findRegion("start_layer_bg"));
        black.setSize(GameConfig.VIEWPORT_W, GameConfig.VIEWPORT_H);
        // Black cover added after the scene actors, so it hides everything except the label added
        // after it.
        addActor(black);

        Label.LabelStyle style = new Label.LabelStyle(game.getFontManager().getMainFont(), Color.valueOf("#fbffabaa"));
        label = new Label(game.getMessagesManager().get("world.done"), style);
        label.setWrap(true);
        label.setWidth(GameConfig.VIEWPORT_W - 24);
        label.setPosition(GameConfig.VIEWPORT_W * 0.50f, GameConfig.VIEWPORT_H * 0.5f, Align.center);
        label.setAlignment(Align.center);
        // Alpha 0 keeps the message invisible until show fades it in.
        label.setColor(1,1,1,0);
        addActor(label);
    }

    @Override
    public void render(float delta) {
        super.render(delta);
    }

    @Override
    public void dispose() {
        // The tilemap layer is released explicitly before the base class disposes the rest.
        mapLayer.dispose();
        super.dispose();
    }

    @Override
    public void show() {
        super.show();

        SoundManager.getInstance().stopALL();

        // The message fades in over one second, and the scene stays covered for five seconds
        // before doStep0 starts.
        label.addAction(Actions.fadeIn(1));

        addAction(Actions.sequence(
                Actions.delay(5),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        doStep0();
                    }
                })
        ));
    }

    private void doStep0 () {
        // The message fades slightly faster than the cover, so the text is gone before the scene
        // is fully revealed.
        label.addAction(Actions.fadeOut(0.75f));
        black.addAction(Actions.fadeOut(1));
        // The player waits three seconds after the reveal, starts the walk sound, walks to the
        // ovni in three seconds and only then triggers doStep1.
        player.addAction(Actions.sequence(
                Actions.delay(3),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        SoundManager.getInstance().playWalk();
                    }
                }),
                Actions.moveTo(ovni.getX() + 6, ovni.getY(), 3),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        doStep1();
                    }
                })
        ));
    }

    private void doStep1 () {
        // The boarding animation is restarted so it plays from its first frame.
        ovni.setAnimationName("ovni_into");
        ovni.setAnimationFrameDuration(0.075f);
        ovni.restart();
        SoundManager.getInstance().playJump();

        addAction(Actions.sequence(
                Actions.delay(2),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        doStep2();
                    }
                })
        ));

        // The player is removed after 0.075 seconds, which matches the boarding animation's frame
        // duration, so it vanishes after the first frame.
        player.addAction(Actions.sequence(
                Actions.delay(0.075f),
                Actions.removeActor()
        ));
    }

    private void doStep2 () {
        // After the two-second wait the ovni switches to its looping flight animation and plays
        // its sound.
        ovni.setAnimationName("ovni_fly");
        ovni.setAnimationFrameDuration(0.1f);
        ovni.setPlayMode(Animation.PlayMode.LOOP);
        SoundManager.getInstance().playOvni();

        addAction(Actions.sequence(
                Actions.delay(2),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        doStep3();
                    }
                })
        ));
    }

    private void doStep3 () {
        // Halving the frame duration from 0.1 to 0.05 doubles the animation speed before take-off.
        ovni.setAnimationFrameDuration(0.05f);
        ovni.setPlayMode(Animation.PlayMode.LOOP);

        addAction(Actions.sequence(
                Actions.delay(2),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        doStep4();
                    }
                })
        ));
    }

    private void doStep4 () {
        // Take-off: rise 60 pixels in two seconds with circle easing, tilt back 15 degrees while
        // drifting 12 pixels left, then level out and shoot a full viewport width to the right in
        // half a second, which takes it off-screen.
        ovni.addAction(Actions.sequence(
                Actions.moveBy(0, 60, 2, Interpolation.circle),
                Actions.parallel(
                        Actions.rotateBy(-15, 1),
                        Actions.moveBy(-12, 0, 1)
                ),
                Actions.parallel(
                        Actions.rotateTo(0, 0.25f),
                        Actions.moveBy(GameConfig.VIEWPORT_W, 0, 0.5f)
                ),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        doStep5();
                    }
                })
        ));
    }

    private void doStep5 () {
        // The black cover fades back in over two seconds before the switch to world selection, so
        // the screen change happens on a fully black frame.
        black.addAction(Actions.sequence(
                Actions.fadeIn(2),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        game.setScreen(new WorldSelectScreen(game));
                    }
                })
        ));
    }
}
