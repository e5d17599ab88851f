/*
 * Plays the ending sequence as three slides, each advanced by a key or touch release. Slide one
 * fades in an opening message over an opaque full-screen cover. Slide two fades that cover out and
 * starts timed scene2d actions: a central rainbow and three faint background rainbows grow, ten
 * citizens and then the player walk onto the rainbow, and stars and small rising figures spawn on
 * repeat. Slide three brings back the cover with a closing message and a blinking prompt, and the
 * next accepted input opens the menu. elapsedTime, reset at every slide change, gates input per
 * slide, and render removes stars whose animation has ended.
 */
package com.brilatra.rainbow.diamonds.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Align;
import com.brilatra.rainbow.diamonds.RainbowDiamondsGame;
import com.brilatra.rainbow.diamonds.actors.AnimatedActor;
import com.brilatra.rainbow.diamonds.actors.FinishCitizen;
import com.brilatra.rainbow.diamonds.enums.HorizontalDirection;
import com.brilatra.rainbow.diamonds.enums.PlayerState;
import com.brilatra.rainbow.diamonds.layer.FinishLayer;
import com.brilatra.rainbow.diamonds.util.GameConfig;
import com.brilatra.rainbow.diamonds.util.SoundManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FinishScreen extends AbstractScreen {

    /**
     * Minimum seconds a slide must show before input advances it, indexed by currentSlideIndex.
     * The 40 s for slide two covers the 1 s fade plus the player's 38.25 s action sequence (33 +
     * 0.25 + 1 + 2 + 1 + 1).
     */
    private static final float[] WAIT_TIME = {4f, 40f, 4f};

    private WidgetGroup rainbowStarLayer;
    private AnimatedActor[] bgRainbows;
    private AnimatedActor[] bgRainbowsHead;

    private Image topBand;
    private Image bottomBand;
    private Image background;
    private Image pressToMenu;

    private WidgetGroup bgCitizens;
    private FinishCitizen[] citizens;
    /**
     * Index of the next citizen that moveCitizenToRainbow sends off; it only grows, up to
     * citizens.length.
     */
    private int movedCitizenIndex = 0;
    private FinishCitizen player;
    private FinishLayer layer;
    /**
     * Kept beside rainbowStarLayer so freeFinishedStars can find and drop stars whose one-shot
     * animation has ended.
     */
    private List<AnimatedActor> rainbowStars;

    private AnimatedActor rainbow;
    private AnimatedActor rainbowHead;
    private AnimatedActor goal;

    private Label label;
    private String initialText;
    private String endText;

    /**
     * Seconds since the last slide change; render adds to it and manageInput compares it with
     * WAIT_TIME and resets it.
     */
    private float elapsedTime = 0f;
    private int currentSlideIndex = 0;

    public FinishScreen(RainbowDiamondsGame game) {
        super(game);
    }

    @Override
    protected void initialize(Object... params) {
        // buildStage and setBgRainbows index straight into these arrays, so they must be allocated
        // before the stage is built.
        super.initialize(params);
        bgRainbows = new AnimatedActor[3];
        bgRainbowsHead = new AnimatedActor[3];
        bgCitizens = new WidgetGroup();
        citizens = new FinishCitizen[10];
        rainbowStars = new ArrayList<AnimatedActor>();
    }

    @Override
    public void buildStage() {

        // Actors are added back to front, so each later actor draws over the earlier ones:
        // background, faint rainbows, rising figures, layer, citizens, stars, goal, bands, cover,
        // then text.
        Image bg = new Image(game.getImageManager().backgrounds.findRegion("bg_3"));
        addActor(bg);
        setBgRainbows();
        addActor(bgCitizens);

        layer = new FinishLayer();
        layer.init();

        rainbow = new AnimatedActor(game.getImageManager().items, "rainbow_tail", Animation.PlayMode.LOOP);
        // The x is 21 tiles minus the layer's camera offset, so the rainbow lines up with what the
        // layer shows.
        rainbow.setPosition(GameConfig.TILE_W * 21f - layer.getCameraOffset(), GameConfig.TILE_H * 4f);
        addActor(rainbow);

        rainbowHead = new AnimatedActor(game.getImageManager().items, "rainbow_head", Animation.PlayMode.LOOP);
        // The head sits on the tail's top edge.
        rainbowHead.setPosition(rainbow.getX(), rainbow.getY(Align.top));
        addActor(rainbowHead);

        addActor(layer);

        // Three diamonds sit on each side of the rainbow at 2, 3 and 4 tiles, leaving the
        // rainbow's own tile area clear.
        addDiamond(rainbow.getX() - GameConfig.TILE_W * 4, rainbow.getY());
        addDiamond(rainbow.getX() - GameConfig.TILE_W * 3, rainbow.getY());
        addDiamond(rainbow.getX() - GameConfig.TILE_W * 2, rainbow.getY());

        addDiamond(rainbow.getX() + GameConfig.TILE_W * 2, rainbow.getY());
        addDiamond(rainbow.getX() + GameConfig.TILE_W * 3, rainbow.getY());
        addDiamond(rainbow.getX() + GameConfig.TILE_W * 4, rainbow.getY());

        for (int i = 0; i < 10; i++) {
            citizens[i] = new FinishCitizen(game, false);
            // Random x from 0 to 24 px left of the rainbow, so every citizen starts to its left; y
            // 48 is the same line the player drops to before walking.
            citizens[i].setPosition(MathUtils.random(rainbow.getX() - 24), 48f);
            citizens[i].setOriginalPosition();
            addActor(citizens[i]);
        }

        player = new FinishCitizen(game, true);
        // The player starts higher, at y 84, and reaches the citizens' y of 48 only through the
        // jump in animateActors.
        player.setPosition(GameConfig.VIEWPORT_W * 0.25f, 84f);
        player.setState(PlayerState.STAND);
        player.setDirection(HorizontalDirection.RIGHT);
        addActor(player);

        rainbowStarLayer = new WidgetGroup();
        addActor(rainbowStarLayer);

        goal = new AnimatedActor(game.getImageManager().items, "goal", Animation.PlayMode.LOOP);
        goal.setPosition(rainbow.getX(), rainbow.getY());
        addActor(goal);

        topBand = new Image(game.getImageManager().uisheet.findRegion("start_layer_bg"));
        topBand.setSize(GameConfig.VIEWPORT_W, GameConfig.TILE_H * 2.5f);
        topBand.setY(GameConfig.VIEWPORT_H - topBand.getHeight());
        addActor(topBand);

        bottomBand = new Image(game.getImageManager().uisheet.findRegion("start_layer_bg"));
        bottomBand.setSize(topBand.getWidth(), topBand.getHeight());
        addActor(bottomBand);

        // A full-screen cover added after the scene but before the label and prompt, so it hides
        // the scene in slides one and three while the text stays visible.
        background = new Image(game.getImageManager().uisheet.findRegion("start_layer_bg"));
        background.setSize(GameConfig.VIEWPORT_W, GameConfig.VIEWPORT_H);
        addActor(background);

        initialText = game.getMessagesManager().get("finish.message.initial");
        endText = game.getMessagesManager().get("finish.message.end");

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = game.getFontManager().getMainFont();
        style.fontColor = Color.valueOf("#fbffabaa");

        label = new Label(initialText, style);
        label.setWrap(true);
        label.setWidth(GameConfig.VIEWPORT_W - 24f);
        label.setPosition(GameConfig.VIEWPORT_W * 0.5f, GameConfig.VIEWPORT_H * 0.5f, Align.center);
        label.setAlignment(Align.center);

        // The label starts fully transparent; prepareSlide1 fades it in.
        label.setColor(1f, 1f, 1f, 0f);
        addActor(label);

        // TV mode shows a press-button prompt; every other mode shows the touch prompt.
        if (GameConfig.GameMode.TV == GameConfig.gameMode) {
            pressToMenu = new Image(game.getImageManager().uisheet.findRegion("press_button_to_menu"));
        } else {
            pressToMenu = new Image(game.getImageManager().uisheet.findRegion("touch_screen_to_menu"));
        }

        // Also starts transparent; only prepareSlide3 makes it visible.
        pressToMenu.setPosition(GameConfig.VIEWPORT_W * 0.5f, GameConfig.VIEWPORT_H * 0.25f, Align.center);

        pressToMenu.setColor(1f, 1f, 1f, 0f);
        addActor(pressToMenu);
    }

    /**
     * Each spot gets an activator whose animation plays once, with a looping diamond on top offset
     * by 1 px right and 3 px up.
     */
    private void addDiamond(float x, float y) {
        AnimatedActor activator = new AnimatedActor(game.getImageManager().items, "activator_act", Animation.PlayMode.NORMAL);
        activator.setPosition(x, y);
        activator.setAnimationFrameDuration(0.1f);
        addActor(activator);

        AnimatedActor diamond = new AnimatedActor(game.getImageManager().items, "diamond", Animation.PlayMode.LOOP);
        diamond.setPosition(x + 1f, y + 3f);
        diamond.setAnimationFrameDuration(0.1f);
        addActor(diamond);
    }

    @Override
    public boolean keyUp(int keyCode) {
        // Returns false, so the event is not reported as handled.
        manageInput();
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        manageInput();
        return false;
    }

    /**
     * Input is ignored until the current slide's wait has passed. For example, with index 0 a
     * release at 3 s does nothing, while one at 4 s resets the timer, sets index 1 and runs
     * prepareSlide2; index 2 runs prepareSlide3, and the next accepted input opens the menu.
     */
    private void manageInput() {

        if (elapsedTime < WAIT_TIME[currentSlideIndex]) {
            return;
        }

        elapsedTime = 0f;
        currentSlideIndex++;

        if (currentSlideIndex == 1) {
            prepareSlide2();
        } else if (currentSlideIndex == 2) {
            prepareSlide3();
        } else {
            game.setScreen(new MenuScreen(game));
        }
    }

    /**
     * Three half-width, half-transparent rainbow tails at x 48, 300 and 110 with heads on top;
     * only head 0 is halved directly, and heads 1 and 2 copy its already halved size.
     */
    private void setBgRainbows() {
        bgRainbows[0] = new AnimatedActor(game.getImageManager().items, "rainbow_tail", Animation.PlayMode.NORMAL);
        bgRainbows[0].setPosition(48f, 0f);
        bgRainbows[0].setWidth(bgRainbows[0].getWidth() * 0.5f);
        bgRainbows[0].setColor(1, 1, 1, 0.5f);
        addActor(bgRainbows[0]);

        bgRainbows[1] = new AnimatedActor(game.getImageManager().items, "rainbow_tail", Animation.PlayMode.NORMAL);
        bgRainbows[1].setPosition(300f, 0f);
        bgRainbows[1].setWidth(bgRainbows[1].getWidth() * 0.5f);
        bgRainbows[1].setColor(1, 1, 1, 0.5f);
        addActor(bgRainbows[1]);

        bgRainbows[2] = new AnimatedActor(game.getImageManager().items, "rainbow_tail", Animation.PlayMode.NORMAL);
        bgRainbows[2].setPosition(110f, 0f);
        bgRainbows[2].setWidth(bgRainbows[2].getWidth() * 0.5f);
        bgRainbows[2].setColor(1, 1, 1, 0.5f);
        addActor(bgRainbows[2]);

        bgRainbowsHead[0] = new AnimatedActor(game.getImageManager().items, "rainbow_head", Animation.PlayMode.NORMAL);
        // The tails start at y 0, so the tail height is exactly the y of its top edge.
        bgRainbowsHead[0].setPosition(bgRainbows[0].getX(), bgRainbows[0].getHeight());
        bgRainbowsHead[0].setSize(bgRainbowsHead[0].getWidth() * 0.5f, bgRainbowsHead[0].getHeight() * 0.5f);
        bgRainbowsHead[0].setColor(1, 1, 1, 0.5f);
        addActor(bgRainbowsHead[0]);

        bgRainbowsHead[1] = new AnimatedActor(game.getImageManager().items, "rainbow_head", Animation.PlayMode.NORMAL);
        bgRainbowsHead[1].setPosition(300f, bgRainbows[1].getHeight());
        bgRainbowsHead[1].setSize(bgRainbowsHead[0].getWidth(), bgRainbowsHead[0].getHeight());
        bgRainbowsHead[1].setColor(1, 1, 1, 0.5f);
        addActor(bgRainbowsHead[1]);

        bgRainbowsHead[2] = new AnimatedActor(game.getImageManager().items, "rainbow_head", Animation.PlayMode.NORMAL);
        bgRainbowsHead[2].setPosition(110f, bgRainbows[2].getHeight());
        bgRainbowsHead[2].setSize(bgRainbowsHead[0].getWidth(), bgRainbowsHead[0].getHeight());
        bgRainbowsHead[2].setColor(1, 1, 1, 0.5f);
        addActor(bgRainbowsHead[2]);
    }

    @Override
    public void show() {
        super.show();

        // The first slide starts on every show, and the menu music replaces whatever was playing.
        prepareSlide1();

        SoundManager.getInstance().stopALL();
        SoundManager.getInstance().playMenuLoop();
    }

    /**
     * Timeline after the cover fades: the main rainbow and its head grow up by one viewport height
     * in 1.5 s, the background rainbows follow after 1, 2 and 3 s over 3 s each, and the repeated
     * actions below spawn figures, move citizens, send the player and emit stars.
     */
    private void animateActors() {

        rainbowHead.addAction(Actions.moveBy(0f, GameConfig.VIEWPORT_H, 1.5f));
        // sizeTo keeps the bottom fixed and adds the same height the head moves up, so the tail
        // keeps reaching the head.
        rainbow.addAction(Actions.sizeTo(rainbow.getWidth(), rainbow.getHeight() + GameConfig.VIEWPORT_H, 1.5f));

        bgRainbowsHead[0].addAction(Actions.sequence(Actions.delay(1f), Actions.moveBy(0f, GameConfig.VIEWPORT_H, 3f)));
        bgRainbowsHead[1].addAction(Actions.sequence(Actions.delay(2f), Actions.moveBy(0f, GameConfig.VIEWPORT_H, 3f)));
        bgRainbowsHead[2].addAction(Actions.sequence(Actions.delay(3f), Actions.moveBy(0f, GameConfig.VIEWPORT_H, 3f)));

        bgRainbows[0].addAction(Actions.sequence(Actions.delay(1f), Actions.sizeTo(bgRainbows[0].getWidth(), bgRainbows[0].getHeight() + GameConfig.VIEWPORT_H, 3f)));
        bgRainbows[1].addAction(Actions.sequence(Actions.delay(2f), Actions.sizeTo(bgRainbows[1].getWidth(), bgRainbows[1].getHeight() + GameConfig.VIEWPORT_H, 3f)));
        bgRainbows[2].addAction(Actions.sequence(Actions.delay(3f), Actions.sizeTo(bgRainbows[2].getWidth(), bgRainbows[2].getHeight() + GameConfig.VIEWPORT_H, 3f)));

        // The first background figure appears at 5 s (3 s delay plus 2 s), then one every 2 s for
        // as long as the screen lives.
        addAction(Actions.sequence(Actions.delay(3f), Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions.delay(2f), Actions.run(new Runnable() {
            @Override
            public void run() {
                genBgCitizen();
            }
        })))));

        // One citizen every 3 s, the first at 3 s and the tenth at 30 s; later runs return early
        // in moveCitizenToRainbow.
        addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions.delay(3f), Actions.run(new Runnable() {
            @Override
            public void run() {
                moveCitizenToRainbow();
            }
        }))));

        // The 33 s delay sends the player after the tenth citizen has started at 30 s: it hops 12
        // px, falls to y 48 in 1 s, walks to the rainbow in 2 s, shows the win pose for 1 s, rises
        // one viewport height and is removed.
        player.addAction(Actions.sequence(Actions.delay(33f), Actions.run(new Runnable() {
            @Override
            public void run() {
                player.setState(PlayerState.JUMP);
            }
        }), Actions.moveBy(0f, 12f, 0.25f), Actions.moveTo(player.getX(), 48f, 1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        player.setState(PlayerState.WALK);
                    }
                }), Actions.moveTo(rainbow.getX(), rainbow.getY(), 2f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        player.setState(PlayerState.WIN);
                    }
                }), Actions.delay(1f), Actions.moveTo(rainbow.getX(), rainbow.getY() + GameConfig.VIEWPORT_H, 1f), Actions.removeActor(player)));

        // A new star every 0.15 s; freeFinishedStars removes them once their animation ends.
        addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions.delay(0.15f), Actions.run(new Runnable() {
            @Override
            public void run() {
                genRainbowStar();
            }
        }))));
    }

    public void updateRainbowSize() {
        // Sets the tail height to the gap between the head and the tail's bottom.
        rainbow.setHeight(rainbowHead.getY() - rainbow.getY());
    }

    public void genBgCitizen() {
        AnimatedActor citizen = new AnimatedActor(game.getImageManager().spritesheet, "player_win", Animation.PlayMode.LOOP);
        citizen.setAnimationFrameDuration(0.1f);
        citizen.setScale(0.5f);
        // MathUtils.random(2) is inclusive, so any of the three background rainbows can be picked.
        citizen.setPosition(bgRainbows[MathUtils.random(2)].getX(), 0);

        // Each figure gets a random pale tint from 0.65 to 0.95 per channel at 0.9 alpha, then
        // rises one viewport height in 3 s and removes itself.
        citizen.setColor(MathUtils.random(0.65f, 0.95f), MathUtils.random(0.65f, 0.95f), MathUtils.random(0.65f, 0.95f), 0.9f);
        bgCitizens.addActor(citizen);
        citizen.addAction(Actions.sequence(Actions.moveBy(0f, GameConfig.VIEWPORT_H, 3f), Actions.removeActor()));
    }

    public void moveCitizenToRainbow() {

        // Once all ten citizens have been sent, further calls do nothing.
        if (movedCitizenIndex == citizens.length) {
            return;
        }

        // Post-increment reads the current citizen and then advances, so each citizen is sent
        // exactly once.
        final FinishCitizen citizenToMove = citizens[movedCitizenIndex++];

        citizenToMove.setState(PlayerState.JUMP);
        // A 0.5 s hop in place, then a 2 s walk to the rainbow, the win pose for 1 s, a rise of
        // one viewport height, and removal.
        citizenToMove.addAction(Actions.sequence(Actions.moveBy(0f, 12f, 0.25f), Actions.moveBy(0f, -12f, 0.25f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        citizenToMove.setDirection(HorizontalDirection.RIGHT);
                        citizenToMove.setState(PlayerState.WALK);
                    }
                }), Actions.moveTo(rainbow.getX(), rainbow.getY(), 2f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        citizenToMove.setState(PlayerState.WIN);
                    }
                }), Actions.delay(1f), Actions.moveTo(rainbow.getX(), rainbow.getY() + GameConfig.VIEWPORT_H, 1f),
                Actions.removeActor(citizenToMove)));
    }

    public void genRainbowStar() {
        AnimatedActor star = new AnimatedActor(game.getImageManager().particles, "rainbow_star", Animation.PlayMode.NORMAL);
        star.setAnimationFrameDuration(0.15f);
        // A random point inside the rainbow's current bounds, placed by its center; as the rainbow
        // grows, later stars spread higher.
        star.setPosition(rainbow.getX() + MathUtils.random(rainbow.getWidth()), rainbow.getY() + MathUtils.random(rainbow.getHeight()), Align.center);
        rainbowStarLayer.addActor(star);
        rainbowStars.add(star);
    }

    private void freeFinishedStars() {
        // Removing through the iterator lets the list shrink while it is being walked.
        Iterator<AnimatedActor> it = rainbowStars.iterator();

        while (it.hasNext()) {
            AnimatedActor star = it.next();

            if (star.isAnimationFinished()) {
                rainbowStarLayer.removeActor(star);
                it.remove();
            }
        }
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // Finished stars are pruned every frame, so neither the layer nor the list keeps growing.
        freeFinishedStars();

        elapsedTime += delta;
    }

    private void prepareSlide1() {
        label.addAction(Actions.fadeIn(1f));
    }

    /**
     * The cover and the first message fade out together, and the animation starts only once that 1
     * s fade is over.
     */
    private void prepareSlide2() {
        background.addAction(Actions.fadeOut(1f));
        label.addAction(Actions.fadeOut(1f));
        addAction(Actions.sequence(
                Actions.delay(1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        animateActors();
                    }
        })));
    }

    private void prepareSlide3() {
        // The text is swapped, then re-centered with the same alignment used in buildStage.
        label.setText(endText);
        label.setPosition(GameConfig.VIEWPORT_W * 0.5f, GameConfig.VIEWPORT_H * 0.5f, Align.center);

        background.addAction(Actions.fadeIn(1f));
        label.addAction(Actions.fadeIn(1f));

        // After 3 s the prompt blinks forever in a 2 s cycle of 1 s fade in and 1 s fade out.
        pressToMenu.addAction(Actions.sequence(Actions.delay(3f), Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions.fadeIn(1f), Actions.fadeOut(1f)))));
    }

    @Override
    public void dispose() {
        // All ten citizens were created in buildStage, so the loop touches every slot; the player
        // is disposed separately even after its action has removed it from the stage.
        layer.dispose();
        for (FinishCitizen citizen : citizens) {
            citizen.dispose();
        }
        player.dispose();
        super.dispose();
    }
}
