/*
 * Runs two endings end to end. The first saves level 8 of world 0 as done so the started level is
 * index 9, walks right, jumps, and follows WorldDoneScreen to WorldSelectScreen, where planet_1
 * appears. The second steps through FinishScreen's timed slides with keys, a tap and 1-second
 * renders. Both take a Ui.gpuObjects snapshot at the menu and compare it after returning, one
 * frame after the screen switch, because AbstractScreen.hide posts the release to the next frame.
 */
package com.brilatra.rainbow.diamonds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.brilatra.rainbow.diamonds.host.GameDriver;
import com.brilatra.rainbow.diamonds.manager.DataManager;
import com.brilatra.rainbow.diamonds.screen.FinishScreen;
import com.brilatra.rainbow.diamonds.screen.GameScreen;
import com.brilatra.rainbow.diamonds.screen.MenuScreen;
import com.brilatra.rainbow.diamonds.screen.WorldDoneScreen;
import com.brilatra.rainbow.diamonds.screen.WorldSelectScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FinishTest {

	@Test
	public void winningTheTenthLevelFinishesTheWorldAndOpensTheNext() {
		PlayLevelTest.television();
		GameDriver driver = Ui.startToMenu();
		// Snapshot of GPU objects alive at the menu, compared once the test is back there.
		String menu = Ui.gpuObjects();
		DataManager.saveDoneLevel(0, 8);
		GameScreen screen = PlayLevelTest.startFirstLevel(driver);
		// With index 8 saved as done, the level started is index 9, the tenth of the world.
		assertEquals(9, screen.getLevel());

		driver.keyDown(KeyEvent.KEYCODE_DPAD_RIGHT);
		// Right stays held until the player is at x 192, where the jump is pressed; it is held
		// through the win.
		driver.runUntil(() -> screen.getGameLayer().getPlayer().getX() >= 192, 5);
		driver.press(KeyEvent.KEYCODE_SPACE);
		driver.runUntil(() -> driver.game().getScreen() instanceof WorldDoneScreen, 25);
		driver.keyUp(KeyEvent.KEYCODE_DPAD_RIGHT);
		// The win records index 9 as the world's last done level.
		assertEquals(9, DataManager.getLastDoneLevel(0));

		driver.runUntil(() -> driver.game().getScreen() instanceof WorldSelectScreen, 30);
		assertNotNull(Ui.find(driver, "planet_1"));
		// Back in the menu, the level and the world's end scene are released.
		driver.press(KeyEvent.KEYCODE_B);
		// One frame lets the posted dispose of the left screens run before counting GPU objects.
		driver.frame();
		assertEquals(menu, Ui.gpuObjects());
	}

	/**
	 * First Label among the stage's root actors, or null if there is none.
	 */
	private static Label label(FinishScreen screen) {
		for (Actor actor : screen.getActors()) {
			if (actor instanceof Label) {
				return (Label) actor;
			}
		}
		return null;
	}

	@Test
	public void finishSlidesIgnoreEarlyInputAndEndInTheMenu() {
		GameDriver driver = Ui.startToMenu();
		String menu = Ui.gpuObjects();
		FinishScreen screen = new FinishScreen(driver.game());
		driver.game().setScreen(screen);
		String initial = driver.game().getMessagesManager().get("finish.message.initial");

		// Enter at 1.5 s; 1.1 s later the label is still fully opaque.
		driver.run(1.5f);
		driver.press(KeyEvent.KEYCODE_ENTER);
		driver.run(1.1f);
		assertEquals(1, label(screen).getColor().a, 0.01f);

		driver.run(1.5f);
		// A tap at the viewport centre (160, 90), and 1.1 s later the label has faded to alpha 0.
		driver.tap(160, 90);
		driver.run(1.1f);
		assertEquals(0, label(screen).getColor().a, 0.01f);

		// The rainbow slide waits 40 s: an early key does nothing, then time is passed in steps.
		driver.press(KeyEvent.KEYCODE_ENTER);
		driver.run(1.1f);
		assertEquals(initial, label(screen).getText().toString());
		// Forty renders of 1 s each pass the 40 s wait without waiting in real time.
		for (int i = 0; i < 40; i++) {
			screen.render(1f);
		}
		driver.press(KeyEvent.KEYCODE_ENTER);
		assertEquals(driver.game().getMessagesManager().get("finish.message.end"), label(screen).getText().toString());

		// Enter right after the end message leaves FinishScreen in place; only after 4.1 s more
		// does another Enter go to the menu.
		driver.press(KeyEvent.KEYCODE_ENTER);
		assertTrue(driver.game().getScreen() instanceof FinishScreen);
		driver.run(4.1f);
		driver.press(KeyEvent.KEYCODE_ENTER);
		assertTrue(driver.game().getScreen() instanceof MenuScreen);
		driver.frame();
		assertEquals(menu, Ui.gpuObjects());
	}
}
