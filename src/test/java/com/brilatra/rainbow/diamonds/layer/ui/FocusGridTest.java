/*
 * Checks where the focus of the focusable widget layer sits, as focus_x and focus_y, while arrow
 * keys move it on the world select and a stage select. Moving past the end of a row wraps to its
 * other end, and moves that go nowhere leave the focus as it was. With worlds 0 and 1 open, the
 * world select starts on the highest open planet. The stage select has two rows of levels over an
 * empty third row, which never takes the focus.
 */
package com.brilatra.rainbow.diamonds.layer.ui;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.brilatra.rainbow.diamonds.host.GameDriver;
import com.brilatra.rainbow.diamonds.manager.DataManager;
import com.brilatra.rainbow.diamonds.screen.MenuScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FocusGridTest {

	/**
	 * The current screen is cast to a Stage and its first top-level actor of the layer type is
	 * taken, or null.
	 */
	private static AbstractFosusableWidgetLayer layer(GameDriver driver) {
		for (Actor actor : ((Stage) driver.game().getScreen()).getActors()) {
			if (actor instanceof AbstractFosusableWidgetLayer) {
				return (AbstractFosusableWidgetLayer) actor;
			}
		}
		return null;
	}

	/**
	 * Reads the layer's focus fields directly, so each step can be checked by its cell.
	 */
	private static void assertFocus(GameDriver driver, int x, int y) {
		assertEquals(x, layer(driver).focus_x);
		assertEquals(y, layer(driver).focus_y);
	}

	@Test
	public void focusMovesAndWrapsSkippingEmptyCells() {
		GameDriver driver = GameDriver.start();
		driver.runUntil(() -> driver.game().getScreen() instanceof MenuScreen, 10);
		DataManager.setNoFirstTime();
		// Winning level index 9 of world 0 opens world 1; Enter then leads from the menu to world
		// select.
		DataManager.saveDoneLevel(0, 9);
		driver.press(KeyEvent.KEYCODE_ENTER);

		// World select: info and four planets in one row; the focus starts on the highest open.
		assertFocus(driver, 2, 0);
		// Up changes nothing in a single row.
		driver.press(KeyEvent.KEYCODE_DPAD_UP);
		assertFocus(driver, 2, 0);
		// Three steps right go 2, 3, 4 and wrap to 0; left from 0 wraps back to 4.
		driver.press(KeyEvent.KEYCODE_DPAD_RIGHT);
		driver.press(KeyEvent.KEYCODE_DPAD_RIGHT);
		driver.press(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertFocus(driver, 0, 0);
		driver.press(KeyEvent.KEYCODE_DPAD_LEFT);
		assertFocus(driver, 4, 0);

		// Stage select of world 1: two rows of levels over an empty third row.
		driver.press(KeyEvent.KEYCODE_DPAD_LEFT);
		driver.press(KeyEvent.KEYCODE_DPAD_LEFT);
		driver.press(KeyEvent.KEYCODE_A);
		assertFocus(driver, 0, 0);
		// Up moves to row 1 and down back to row 0.
		driver.press(KeyEvent.KEYCODE_DPAD_UP);
		assertFocus(driver, 0, 1);
		driver.press(KeyEvent.KEYCODE_DPAD_DOWN);
		assertFocus(driver, 0, 0);
	}
}
