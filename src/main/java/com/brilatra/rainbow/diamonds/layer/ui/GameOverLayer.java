/*
 * Shows the game-over panel over a running GameScreen. It has a dead-player animation and Back,
 * Restart and Next buttons in one row. The constructor passes the screen as the stage and
 * superPlayer through varargs; initialize recovers both before buildStage uses them. Next is
 * dimmed and left without a handler when the level is beyond the world's last finished level. Each
 * live button plays a click and switches screens. Focus starts on Restart, and back keys act as a
 * press of Back.
 */
package com.brilatra.rainbow.diamonds.layer.ui;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.brilatra.rainbow.diamonds.actors.AnimatedActor;
import com.brilatra.rainbow.diamonds.manager.DataManager;
import com.brilatra.rainbow.diamonds.manager.ImageManager;
import com.brilatra.rainbow.diamonds.screen.GameScreen;
import com.brilatra.rainbow.diamonds.screen.StageSelectScreen;
import com.brilatra.rainbow.diamonds.screen.WorldSelectScreen;
import com.brilatra.rainbow.diamonds.util.GameConfig;
import com.brilatra.rainbow.diamonds.util.SoundManager;

public class GameOverLayer extends AbstractFosusableWidgetLayer {

    private ImageButton btnBack;
    private ImageButton btnRestart;
    private ImageButton btnNext;
    private AnimatedActor player;
    private GameScreen gameScreen;
    private boolean superPlayer;

    public GameOverLayer(GameScreen gameScreen, boolean superPlayer) {
        // The GameScreen doubles as the stage. superPlayer is boxed into the varargs because the
        // super constructor calls initialize and buildStage before this constructor could assign
        // fields.
        super(gameScreen.getGame(), gameScreen, gameScreen.getGame().getMessagesManager().get("gameover.message"), superPlayer);
    }

    @Override
    public void initialize(Object... params) {
        this.gameScreen = (GameScreen) this.stage;
        // params[0] is the Boolean boxed above. Its toString text, "true" or "false", is parsed
        // back to the flag.
        this.superPlayer = Boolean.parseBoolean(params[0].toString());
    }

    @Override
    protected void buildStage() {
        ImageManager textures = game.getImageManager();

        player = new AnimatedActor(textures.spritesheet, superPlayer ? "player_super_dead" : "player_dead", Animation.PlayMode.NORMAL);
        player.setScale(2);
        // Align.right puts the player's right edge on the horizontal center, at mid-height.
        player.setPosition(GameConfig.VIEWPORT_W * 0.5f, GameConfig.VIEWPORT_H * 0.5f, Align.right);
        addActor(player);

        btnRestart = new ImageButton(new TextureRegionDrawable(textures.uisheet.findRegion("button_restart")));
        btnRestart.setPosition(gameScreen.getViewport().getWorldWidth() * 0.5f, gameScreen.getViewport().getWorldHeight() * 0.3f, Align.center);
        addActor(btnRestart);

        // Back button
        btnBack = new ImageButton(new TextureRegionDrawable(textures.uisheet.findRegion("button_back")));
        // Back's bottom-right corner sits BUTTON_MARGIN left of Restart, on the same baseline.
        // Next mirrors this on the right.
        btnBack.setPosition(btnRestart.getX() - GameConfig.BUTTON_MARGIN, btnRestart.getY(), Align.bottomRight);
        addActor(btnBack);

        // Next level button
        btnNext = new ImageButton(new TextureRegionDrawable(textures.uisheet.findRegion("button_next")));
        btnNext.setPosition(btnRestart.getX(Align.right) + GameConfig.BUTTON_MARGIN, btnRestart.getY(), Align.bottomLeft);
        addActor(btnNext);

        // With last finished level 3, level 4 disables Next and level 3 keeps it enabled. Half
        // alpha only dims it.
        if (gameScreen.getLevel() > DataManager.getLastDoneLevel(gameScreen.getWorld())) {
            // disable Next button
            btnNext.setDisabled(true);
            btnNext.setColor(1, 1, 1, 0.5f);
        }

        initListeners();
    }

    private void initListeners() {
        btnBack.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                SoundManager.getInstance().playClick();
                gameScreen.getGame().setScreen(new StageSelectScreen(gameScreen.getGame(), gameScreen.getWorld()));
                return false;
            }
        });

        btnRestart.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                SoundManager.getInstance().playClick();
                gameScreen.getGame().setScreen(new GameScreen(gameScreen.getGame(), gameScreen.getWorld(), gameScreen.getLevel()));
                return false;
            }
        });

        // A disabled ImageButton still passes events to a custom InputListener, so the handler is
        // attached only when Next is enabled. This check relies on buildStage having set the flag
        // first.
        if (!btnNext.isDisabled()) {
            btnNext.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    SoundManager.getInstance().playClick();
                    // A level below 9 moves on to the next level in the same world. Level 9 leads
                    // to world selection instead.
                    if (gameScreen.getLevel() < 9) {
                        game.setScreen(new GameScreen(game, gameScreen.getWorld(), gameScreen.getLevel() + 1));
                    } else {
                        // World select screen
                        game.setScreen(new WorldSelectScreen(game));
                    }
                    return false;
                }
            });
        }
    }

    public void restartAnimation() {
        player.restart();
    }

    @Override
    protected void configureFocusGrid() {
        focusGrid = new WidgetGroup[3][1];
        focusGrid[0][0] = btnBack;
        focusGrid[1][0] = btnRestart;
        focusGrid[2][0] = btnNext;

        // The first index runs left to right over Back, Restart and Next. focus_x = 1 starts on
        // Restart, and with a single row up and down only click.
        focus_x = 1;
    }

    @Override
    protected void onBackPressed() {
        InputEvent touchEvent = new InputEvent();
        // Firing a touchDown on Back sends the back key down the same path as a tap: a click
        // sound, then the stage select screen.
        touchEvent.setType(InputEvent.Type.touchDown);
        btnBack.fire(touchEvent);
    }
}
