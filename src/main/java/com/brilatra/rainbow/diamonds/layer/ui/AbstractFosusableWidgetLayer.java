/*
 * Builds a full-screen menu panel that is also an input processor, moving a focus frame over a
 * grid of widgets with directional keys. The constructor fixes the order: initialize(params) runs
 * first, then the background, the optional title, the subclass's buildStage, the four focus
 * corners and configureFocusGrid. Key presses move focus with wraparound, and confirm keys fire a
 * synthetic touchDown on the focused widget. Back keys are swallowed on down and handled on up
 * through onBackPressed. Touches are passed to the given stage, remapped for rotation on some
 * devices.
 */
package com.brilatra.rainbow.diamonds.layer.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Align;
import com.brilatra.rainbow.diamonds.RainbowDiamondsGame;
import com.brilatra.rainbow.diamonds.manager.DataManager;
import com.brilatra.rainbow.diamonds.manager.ImageManager;
import com.brilatra.rainbow.diamonds.util.GameConfig;
import com.brilatra.rainbow.diamonds.util.SoundManager;

public abstract class AbstractFosusableWidgetLayer extends WidgetGroup implements InputProcessor {

    protected RainbowDiamondsGame game;
    protected Stage stage;
    protected String name;
    protected WidgetGroup[][] focusGrid;
    protected int focus_x;
    protected int focus_y;
    private Image bg;
    private Image focus_lu, focus_ru, focus_ld, focus_rd;
    protected WidgetGroup focusWidget;

    protected AbstractFosusableWidgetLayer(RainbowDiamondsGame game, Stage stage, String name, Object... params) {
        this.game = game;
        this.stage = stage;
        this.name = name;

        // This runs from the super constructor, before subclass field initializers. Subclass
        // fields set here must therefore have no initializer of their own, or Java will overwrite
        // them right after this constructor returns.
        initialize(params);

        ImageManager textures = game.getImageManager();

        // background
        bg = new Image(textures.uisheet.findRegion("layer_bg"));
        bg.setSize(GameConfig.VIEWPORT_W - 12, GameConfig.VIEWPORT_H - 12);
        bg.setPosition(6, 6);
        addActor(bg);

        // title label
        BitmapFont font = game.getFontManager().getMainFont();
        if (name != null) {
            Label.LabelStyle lblStyle = new Label.LabelStyle(font, Color.WHITE);
            Label lblName = new Label(name, lblStyle);
            lblName.setAlignment(Align.center);
            lblName.setPosition(GameConfig.VIEWPORT_W * 0.5f, GameConfig.VIEWPORT_H * 0.75f, Align.center);
            addActor(lblName);
        }

        buildStage();

        //focus elements
        focus_lu = new Image(textures.uisheet.findRegion("focus_lu"));
        focus_ru = new Image(textures.uisheet.findRegion("focus_ru"));
        focus_ld = new Image(textures.uisheet.findRegion("focus_ld"));
        focus_rd = new Image(textures.uisheet.findRegion("focus_rd"));

        configureFocusGrid();
        // The subclass may leave focusGrid null. The corner images are then never added, and
        // keyDown ignores every key.
        if (focusGrid != null) {
            addActor(focus_lu);
            addActor(focus_ru);
            addActor(focus_ld);
            addActor(focus_rd);
            // Initial focus is the cell chosen by configureFocusGrid through focus_x and focus_y.
            // Both default to 0 when left unset.
            focusWidget = focusGrid[focus_x][focus_y];
            fixFocus();
        }

        // This runs even without a grid, since the corner images exist either way.
        updateFocusVisibility();
    }

    protected void updateFocusVisibility() {
        if (GameConfig.GameMode.PHONE == GameConfig.gameMode && !DataManager.isGamepadMode()) {
            //hide focus if phone mode and not gamepad mode
            focus_lu.setColor(1, 1, 1, 0);
            focus_ru.setColor(1, 1, 1, 0);
            focus_ld.setColor(1, 1, 1, 0);
            focus_rd.setColor(1, 1, 1, 0);
        } else {
            //show focus
            focus_lu.setColor(1, 1, 1, 1);
            focus_ru.setColor(1, 1, 1, 1);
            focus_ld.setColor(1, 1, 1, 1);
            focus_rd.setColor(1, 1, 1, 1);
        }
    }

    protected void initialize(Object... params) {

    }

    /**
     * Removes the background panel, leaving only the title, widgets and focus frame.
     */
    public void hideBg() {
        this.removeActor(bg);
    }

    @Override
    public boolean keyDown(int keycode) {
        if (focusGrid != null) {
            switch (keycode) {
                // Back keys return true right away, claiming the press, and skip fixFocus. The
                // actual back action waits for keyUp.
                case Input.Keys.BACK:
                case Input.Keys.B:
                case Input.Keys.DEL:
                    //back button
                    return true;

                case Input.Keys.DPAD_LEFT:
                    //left button
                    focusLeft();
                    break;

                case Input.Keys.DPAD_RIGHT:
                    //right button
                    focusRight();
                    break;

                case Input.Keys.DPAD_DOWN:
                    //down button
                    focusDown();
                    break;

                case Input.Keys.DPAD_UP:
                    //up button
                    focusUp();
                    break;

                case Input.Keys.DPAD_CENTER:
                case Input.Keys.A:
                case Input.Keys.X:
                    //dpad center
                    dpadCenter();
                    break;
            }

            // Arrow and confirm keys end here and return false, so any processor after this one
            // still sees them.
            fixFocus();
        }

        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        // This runs with or without a focus grid and always returns true, so no key release passes
        // beyond this layer.
        switch (keycode) {
            case Input.Keys.BACK:
            case Input.Keys.B:
            case Input.Keys.DEL:
                //back button
                onBackPressed();
                break;
        }

        return true;
    }

    protected void fixFocus() {
        if (focusWidget != null) {
            // Each corner image is anchored at the matching corner of the focused widget. Its
            // top/left/right alignment keeps the image inside the widget's bounds.
            focus_lu.setPosition(focusWidget.getX(), focusWidget.getY(Align.top), Align.topLeft);
            focus_ru.setPosition(focusWidget.getX(Align.right), focusWidget.getY(Align.top), Align.topRight);
            focus_ld.setPosition(focusWidget.getX(), focusWidget.getY());
            focus_rd.setPosition(focusWidget.getX(Align.right), focusWidget.getY(), Align.bottomRight);
        }
    }

    protected void focusUp() {
        // The row count is read from column 0, so every column must have the same length. The
        // search steps upward with wraparound and skips null cells in the current column. For a
        // column [A, null, C] with focus_y = 0, new_y starts at -1, wraps to 2 and lands on C. If
        // every other cell is null, the loop returns to focus_y and focus stays put. The click
        // sound plays either way.
        if (focusGrid[0].length > 1) {
            int new_y = focus_y - 1;
            while (new_y != focus_y) {
                if (new_y < 0) {
                    new_y = focusGrid[0].length - 1;
                }
                if (focusGrid[focus_x][new_y] != null) {
                    focus_y = new_y;
                    focusWidget = focusGrid[focus_x][focus_y];
                    fixFocus();
                    break;
                }
                new_y--;
            }
        }
        SoundManager.getInstance().playClick();
    }

    protected void focusLeft() {
        // This mirrors focusUp along the first index: it steps toward lower x, wraps to the last
        // column, and skips null cells in the current row.
        if (focusGrid.length > 1) {
            int new_x = focus_x - 1;
            while (new_x != focus_x) {
                if (new_x < 0) {
                    new_x = focusGrid.length - 1;
                }
                if (focusGrid[new_x][focus_y] != null) {
                    focus_x = new_x;
                    focusWidget = focusGrid[focus_x][focus_y];
                    fixFocus();
                    break;
                }
                new_x--;
            }
        }
        SoundManager.getInstance().playClick();
    }

    protected void focusDown() {
        // This steps toward higher y and wraps from the last row to 0. It stops on the first
        // non-null cell or after a full circle.
        if (focusGrid[0].length > 1) {
            int new_y = focus_y + 1;
            while (new_y != focus_y) {
                if (new_y >= focusGrid[0].length) {
                    new_y = 0;
                }
                if (focusGrid[focus_x][new_y] != null) {
                    focus_y = new_y;
                    focusWidget = focusGrid[focus_x][focus_y];
                    fixFocus();
                    break;
                }
                new_y++;
            }
        }
        SoundManager.getInstance().playClick();
    }

    protected void focusRight() {
        // In a 3×1 grid with focus_x = 1, one press moves to 2. The next press gives 3, which
        // wraps to 0.
        if (focusGrid.length > 1) {
            int new_x = focus_x + 1;
            while (new_x != focus_x) {
                if (new_x >= focusGrid.length) {
                    new_x = 0;
                }
                if (focusGrid[new_x][focus_y] != null) {
                    focus_x = new_x;
                    focusWidget = focusGrid[focus_x][focus_y];
                    fixFocus();
                    break;
                }
                new_x++;
            }
        }
        SoundManager.getInstance().playClick();
    }

    protected void dpadCenter() {
        if (focusWidget != null) {
            // Only a touchDown is fired, so listeners on the focused widget that react to touchUp
            // or clicks are not reached.
            InputEvent touchEvent = new InputEvent();
            touchEvent.setType(InputEvent.Type.touchDown);
            focusWidget.fire(touchEvent);
        }
    }

    protected abstract void buildStage();

    protected abstract void configureFocusGrid();

    protected abstract void onBackPressed();

    @Override
    public boolean keyTyped(char c) {
        return false;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        if (GameConfig.ios7or8) {
            // When GameConfig.ios7or8 is set, the raw coordinates are rotated. At 90 degrees, x =
            // 100 and y = 50 with height 768 become x = 50 and y = 668. At 270 degrees with width
            // 1024 they become x = 974 and y = 100.
            int rotation = Gdx.input.getRotation();
            if (rotation == 90) {
                int tempX = x;
                x = y;
                y = Gdx.graphics.getHeight() - tempX;
            } else if (rotation == 270) {
                int tempY = y;
                y = x;
                x = Gdx.graphics.getWidth() - tempY;
            }
        }

        // Touch down and up reach the stage from here (a button toggles on up); drag and move
        // return false.
        return stage.touchDown(x, y, pointer, button);
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        return stage.touchUp(x, y, pointer, button);
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int x, int y) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }
}
