/*
 * Drives the real game through GameDriver, sending keys and taps as a person would, and checks
 * which screen is current after each step: menu, story, world select, stage select and game.
 * Progress and settings go through DataManager's static methods, which the tests call directly to
 * skip ahead, such as clearing the first-time flag or marking a level done. The helpers read the
 * current screen, the story's shown sentence and a message by its key, so the assertions never
 * depend on the wording of any language.
 */
package com.brilatra.rainbow.diamonds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.brilatra.rainbow.diamonds.host.GameDriver;
import com.brilatra.rainbow.diamonds.manager.DataManager;
import com.brilatra.rainbow.diamonds.screen.GameScreen;
import com.brilatra.rainbow.diamonds.screen.MenuScreen;
import com.brilatra.rainbow.diamonds.screen.StageSelectScreen;
import com.brilatra.rainbow.diamonds.screen.StoryScreen;
import com.brilatra.rainbow.diamonds.screen.WorldSelectScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	/**
	 * Returned as Object so that each test can check the screen with instanceof against any screen
	 * type.
	 */
	private static Object screen(GameDriver driver) {
		return driver.game().getScreen();
	}

	/**
	 * Takes the first Label among the screen's top-level actors as the story's sentence, or null
	 * when there is none.
	 */
	private static String storyText(GameDriver driver) {
		for (Actor actor : Ui.screen(driver).getActors()) {
			if (actor instanceof Label) {
				return ((Label) actor).getText().toString();
			}
		}
		return null;
	}

	/**
	 * The story text is compared with the game's own message for the key, so the test holds
	 * whatever the sentences say.
	 */
	private static String message(GameDriver driver, String key) {
		return driver.game().getMessagesManager().get(key);
	}

	@Test
	public void menuOpensTheStoryTheFirstTimeAndWorldSelectLater() {
		// No television mode is set here, so the menu shows the touch prompt and not the button
		// prompt that the television test expects.
		GameDriver driver = Ui.startToMenu();
		assertNotNull(Ui.find(driver, "touch_screen_to_play"));
		assertNull(Ui.find(driver, "press_button_to_play"));

		// Q is not one of the menu's keys, so the menu stays.
		driver.press(KeyEvent.KEYCODE_Q);
		assertTrue(screen(driver) instanceof MenuScreen);

		// (160, 90) is the middle of the 320 x 180 game screen. On the first run this opens the
		// story, and opening it clears the first-time flag.
		driver.tap(160, 90);
		assertTrue(screen(driver) instanceof StoryScreen);
		assertFalse(DataManager.isFirstTime());

		// A fresh menu is set directly; with the flag cleared, the same confirm input now leads to
		// world select.
		driver.game().setScreen(new MenuScreen(driver.game()));
		driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(screen(driver) instanceof WorldSelectScreen);
	}

	@Test
	public void storyGoesForwardAndBackAndOutAfterTheLastSlide() {
		GameDriver driver = Ui.startToMenu();
		driver.press(KeyEvent.KEYCODE_BUTTON_A);
		assertTrue(screen(driver) instanceof StoryScreen);
		assertEquals(message(driver, "story.sentence.0"), storyText(driver));

		// Up does not change the slide; right goes forward and left goes back.
		driver.press(KeyEvent.KEYCODE_DPAD_UP);
		assertEquals(message(driver, "story.sentence.0"), storyText(driver));
		driver.press(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(message(driver, "story.sentence.1"), storyText(driver));
		driver.press(KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(message(driver, "story.sentence.0"), storyText(driver));

		// Down, A, a tap and Back each move one slide forward, so slide 0 becomes slide 4.
		driver.press(KeyEvent.KEYCODE_DPAD_DOWN);
		driver.press(KeyEvent.KEYCODE_A);
		driver.tap(160, 90);
		driver.press(KeyEvent.KEYCODE_BACK);
		assertEquals(message(driver, "story.sentence.4"), storyText(driver));
		driver.press(KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(message(driver, "story.sentence.4"), storyText(driver));

		// While the last text moves, input waits; once it has moved, the next one leaves.
		driver.press(KeyEvent.KEYCODE_B);
		assertTrue(screen(driver) instanceof StoryScreen);
		// Frames run for 3.2 s of wall-clock time, long enough for the last text to finish moving
		// before the key that leaves.
		driver.run(3.2f);
		driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(screen(driver) instanceof WorldSelectScreen);
	}

	@Test
	public void worldSelectOpensOnlyOpenPlanetsAndGoesBack() {
		GameDriver driver = Ui.startToMenu();
		// GPU object counts on the first menu, compared at the end to show that the screens
		// visited leave nothing behind.
		String menu = Ui.gpuObjects();
		DataManager.setNoFirstTime();
		driver.tap(160, 90);
		assertTrue(screen(driver) instanceof WorldSelectScreen);
		driver.run(1.1f); // the black fades in one second

		// The locked planet ignores both a tap and A after moving to it.
		Ui.tap(driver, "planet_1_disabled");
		driver.press(KeyEvent.KEYCODE_DPAD_RIGHT);
		driver.press(KeyEvent.KEYCODE_BUTTON_A);
		assertTrue(screen(driver) instanceof WorldSelectScreen);

		Ui.tap(driver, "planet_0");
		assertTrue(screen(driver) instanceof StageSelectScreen);

		// Delete works as back.
		driver.press(KeyEvent.KEYCODE_DEL);
		assertTrue(screen(driver) instanceof WorldSelectScreen);
		// Left from the first planet moves to the info entry before it, which opens the story.
		driver.press(KeyEvent.KEYCODE_DPAD_LEFT);
		driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(screen(driver) instanceof StoryScreen);

		driver.game().setScreen(new WorldSelectScreen(driver.game()));
		driver.press(KeyEvent.KEYCODE_B);
		assertTrue(screen(driver) instanceof MenuScreen);
		driver.tap(160, 90);
		driver.run(1.1f);
		Ui.tap(driver, "back");
		assertTrue(screen(driver) instanceof MenuScreen);
		// One more frame runs before counting, so the GPU counts taken on the first menu can be
		// compared.
		driver.frame();
		assertEquals(menu, Ui.gpuObjects());
	}

	@Test
	public void gamepadCheckboxIsSavedAndShowsTheFocusAndHints() {
		GameDriver driver = Ui.startToMenu();
		DataManager.setNoFirstTime();
		driver.tap(160, 90);
		driver.run(1.1f);
		// With gamepad mode off, the focus frame and the button hints are fully transparent.
		assertEquals(0, Ui.find(driver, "focus_lu").getColor().a, 0);
		assertEquals(0, Ui.find(driver, "button_a_img").getColor().a, 0);

		// Tapping the checkbox saves gamepad mode and makes the focus and hints opaque.
		Ui.tap(driver, "checkbox_up");
		assertTrue(DataManager.isGamepadMode());
		assertEquals(1, Ui.find(driver, "focus_lu").getColor().a, 0);
		assertEquals(1, Ui.find(driver, "button_b_img").getColor().a, 0);

		// X confirms the focused planet, and the stage select opens with its own focus frame
		// shown.
		driver.press(KeyEvent.KEYCODE_X);
		assertTrue(screen(driver) instanceof StageSelectScreen);
		assertEquals(1, Ui.find(driver, "focus_rd").getColor().a, 0);
		assertNotNull(Ui.find(driver, "button_a_img"));

		driver.run(1.1f);
		Ui.tap(driver, "back");
		driver.run(1.1f);
		// Tapping the checkbox again turns the mode off and hides the focus frame.
		Ui.tap(driver, "checkbox_up");
		assertFalse(DataManager.isGamepadMode());
		assertEquals(0, Ui.find(driver, "focus_lu").getColor().a, 0);
	}

	@Test
	public void stageSelectOnTvStartsOnlyOpenLevels() {
		// The television mode must be set before the game starts; the menu then shows the button
		// prompt.
		UiModeManager uiModeManager = (UiModeManager) RuntimeEnvironment.getApplication().getSystemService(Context.UI_MODE_SERVICE);
		shadowOf(uiModeManager).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
		GameDriver driver = Ui.startToMenu();
		assertNotNull(Ui.find(driver, "press_button_to_play"));
		DataManager.setNoFirstTime();
		// Levels up to index 2 of world 0 count as won, so index 3 is the first open one not yet
		// won.
		DataManager.saveDoneLevel(0, 2);
		driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
		driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(screen(driver) instanceof StageSelectScreen);

		driver.press(KeyEvent.KEYCODE_BACK);
		assertTrue(screen(driver) instanceof WorldSelectScreen);
		// A opens the stage select of world 0 again.
		driver.press(KeyEvent.KEYCODE_A);

		// The focus starts on level 4 (index 3), the first not yet won; level 5 is locked.
		driver.press(KeyEvent.KEYCODE_DPAD_RIGHT);
		driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
		// Confirming the locked level leaves the stage select in place.
		assertTrue(screen(driver) instanceof StageSelectScreen);
		driver.press(KeyEvent.KEYCODE_DPAD_LEFT);
		driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
		GameScreen game = (GameScreen) screen(driver);
		assertEquals(0, game.getWorld());
		assertEquals(3, game.getLevel());
	}
}
