/*
 * Plays the intro story as a series of slides, each with a sentence from the messages manager.
 * Slides 0 to 3 show a picture with text below and fade in from black. Slide 4 drops the picture,
 * slides the text to the vertical centre and then pulses a play prompt. Advancing once more leaves
 * for world selection, but only while the text move is not in progress. Touches and several keys
 * advance; up and left go back on the picture slides only.
 */
package com.brilatra.rainbow.diamonds.screen;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.brilatra.rainbow.diamonds.RainbowDiamondsGame;
import com.brilatra.rainbow.diamonds.util.GameConfig;
import com.brilatra.rainbow.diamonds.util.SoundManager;

public class StoryScreen extends AbstractScreen {
    /**
     * Index of the last, text-only slide; lower indices also show drawables[index], and any index
     * above it leaves the screen.
     */
    private static int MAX_SLIDE_INDEX = 4;

    /**
     * Current slide, starting at 0 and shown by updateSlide; it can climb past MAX_SLIDE_INDEX
     * through repeated next calls.
     */
    private int slideIndex;

    private Image foreground;
    private Image background;
    private Image sprite;
    private Label label;
    private TextureRegionDrawable[] drawables;
    /**
     * Kept as a field so updateSlide can read its elapsed time to hold off leaving while the text
     * is still moving.
     */
    private TemporalAction moveLabelAction;
    private Image tapToPlay;

    public StoryScreen (RainbowDiamondsGame game) {
        super(game);
        slideIndex = 0;
        moveLabelAction = Actions.moveTo(label.getX(), (GameConfig.VIEWPORT_H - label.getHeight()) * 0.5f, 3);
    }

    @Override
    public void buildStage () {
        background = new Image(game.getImageManager().uisheet.findRegion("start_layer_bg"));
        background.setSize(GameConfig.VIEWPORT_W, GameConfig.VIEWPORT_H);
        addActor(background);

        TextureAtlas atlas = game.getImageManager().story;
        // Four pictures for slides 0 to 3; slide 4 has no picture.
        drawables = new TextureRegionDrawable[] {
            new TextureRegionDrawable(atlas.findRegion("story_0")),
            new TextureRegionDrawable(atlas.findRegion("story_1")),
            new TextureRegionDrawable(atlas.findRegion("story_2")),
            new TextureRegionDrawable(atlas.findRegion("story_3"))
        };

        sprite = new Image(drawables[0]);
        // Pinned to the top-left corner, so sprite.getY() is the picture's bottom edge and the
        // label sits just under it.
        sprite.setPosition(0, GameConfig.VIEWPORT_H, Align.topLeft);
        addActor(sprite);

        String text = game.getMessagesManager().get("story.sentence.0");
        Label.LabelStyle style = new Label.LabelStyle(game.getFontManager().getMainFont(), Color.valueOf("#fbffabaa"));
        label = new Label(text, style);
        label.setWrap(true);
        label.setWidth(GameConfig.VIEWPORT_W - 24);
        // Top-left corner 12 pixels inside the left edge and 12 below the picture, with the width
        // reduced by 24 to keep 12-pixel margins on both sides.
        label.setPosition(12, sprite.getY() - 12, Align.topLeft);
        label.setAlignment(Align.top);
        addActor(label);

        // Black cover placed above the picture and text; each slide change makes it opaque again
        // and fades it out to give a fade-from-black.
        foreground = new Image(game.getImageManager().uisheet.findRegion("start_layer_bg"));
        foreground.setSize(GameConfig.VIEWPORT_W, GameConfig.VIEWPORT_H);
        addActor(foreground);

        tapToPlay = new Image(game.getImageManager().uisheet.findRegion("press_button_to_play"));
        tapToPlay.setPosition(GameConfig.VIEWPORT_W * 0.50f, GameConfig.VIEWPORT_H * 0.15f, Align.center);
        // Starts fully transparent, so the prompt appears only once showLastLayer runs its delayed
        // pulse.
        tapToPlay.setColor(Color.valueOf("#ffffff00"));
        addActor(tapToPlay);
    }

    @Override
    public void show () {
        super.show();

        SoundManager.getInstance().stopALL();
        SoundManager.getInstance().playInfoLoop();

        // Reveals slide 0 over one second; no updateSlide call is needed because buildStage
        // already set slide 0.
        foreground.addAction(Actions.fadeOut(1.0f));
    }

    private void prev () {
        // Stops at slide 0, so going back from the first slide does nothing.
        if (slideIndex > 0) {
            slideIndex--;
            updateSlide();
        }
    }

    private void next () {
        // No upper bound here; updateSlide decides what an index past the last slide means.
        slideIndex++;
        updateSlide();
    }

    private void updateSlide () {
        // Past the last slide, the screen changes only while moveLabelAction reports zero elapsed
        // time; otherwise the input is ignored and slideIndex stays above the maximum, so a later
        // input tries again.
        if (slideIndex > MAX_SLIDE_INDEX) {
            if (moveLabelAction.getTime() == 0) {
                game.setScreen(new WorldSelectScreen(game));
            }
            return;
        }

        label.setText(game.getMessagesManager().get("story.sentence." + slideIndex));

        if (slideIndex < MAX_SLIDE_INDEX) {
            sprite.setDrawable(drawables[slideIndex]);
            // Resetting the colour to white restores full opacity before the fade starts again, so
            // a fade still running from the previous slide is overridden visually.
            foreground.setColor(Color.WHITE);
            foreground.addAction(Actions.fadeOut(1));

        } else {
            showLastLayer();
        }
    }

    @Override
    public boolean keyDown (int keyCode) {
        switch (keyCode) {
            case Input.Keys.DPAD_UP:
            case Input.Keys.DPAD_LEFT:
                // Back navigation is blocked from the last slide onward, so the text-only layer
                // cannot return to a picture slide.
                if (slideIndex < MAX_SLIDE_INDEX) {
                    prev();
                }
                return false;

            // These keys and every touch advance; BACK advances as well rather than leaving the
            // screen.
            case Input.Keys.BACK:
            case Input.Keys.DPAD_DOWN:
            case Input.Keys.DPAD_RIGHT:
            case Input.Keys.DPAD_CENTER:
            case Input.Keys.A:
            case Input.Keys.B:
                next();
                return false;
        }
        // Unlisted keys fall through to the base class handling.
        return super.keyDown(keyCode);
    }

    @Override
    public boolean touchDown (int screenX, int screenY, int pointer, int button) {
        next();
        return false;
    }

    private void showLastLayer () {
        // Move text
        label.addAction(moveLabelAction);

        // Fade out sprite
        sprite.addAction(Actions.fadeOut(1.5f));

        // The prompt waits three seconds, the same length as the text move, then pulses with a
        // two-second period.
        tapToPlay.addAction(Actions.sequence(
                Actions.delay(3),
                Actions.repeat(RepeatAction.FOREVER, Actions.sequence(
                        Actions.fadeOut(1.0f, Interpolation.sine),
                        Actions.fadeIn(1.0f, Interpolation.sine)
                ))
        ));
    }
}
