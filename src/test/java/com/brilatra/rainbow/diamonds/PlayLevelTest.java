/*
 * Plays the first level of the first world on the real game through GameDriver and checks winning,
 * losing, pausing and restarting. A win uses keys on a television, and a loss uses the touch
 * buttons and touchpad on a phone. startFirstLevel takes the menu path by key and waits for the
 * start layer to leave, so every test begins with the level in play. The win, game over and pause
 * layers are found among the stage's top-level actors with shown.
 */
package com.brilatra.rainbow.diamonds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.brilatra.rainbow.diamonds.enums.GameState;
import com.brilatra.rainbow.diamonds.enums.PlayerState;
import com.brilatra.rainbow.diamonds.host.GameDriver;
import com.brilatra.rainbow.diamonds.layer.ui.GameOverLayer;
import com.brilatra.rainbow.diamonds.layer.ui.PauseLayer;
import com.brilatra.rainbow.diamonds.layer.ui.WinLayer;
import com.brilatra.rainbow.diamonds.manager.DataManager;
import com.brilatra.rainbow.diamonds.screen.GameScreen;
import com.brilatra.rainbow.diamonds.screen.StageSelectScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayLevelTest {

	/**
	 * Tests call this before starting the game, so the launcher and screens see a television.
	 */
	static void television() {
		UiModeManager uiModeManager = (UiModeManager) RuntimeEnvironment.getApplication().getSystemService(Context.UI_MODE_SERVICE);
		shadowOf(uiModeManager).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
	}

	/** From the menu to level 1 of world 1 by keys, through the intro. */
	static GameScreen startFirstLevel(GameDriver driver) {
		// Without this flag, the first confirm would open the story; the three confirms then pass
		// menu, world select and stage select.
		DataManager.setNoFirstTime();
		driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
		driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
		driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
		GameScreen screen = (GameScreen) driver.game().getScreen();
		// Play begins once the start layer has left the stage; this fails after 4 s.
		driver.runUntil(() -> screen.getStartLayer().getParent() == null, 4);
		return screen;
	}

	/**
	 * The first top-level actor of the type, or null, used to see whether a layer is shown.
	 */
	static <T> T shown(GameScreen screen, Class<T> type) {
		for (Actor actor : screen.getActors()) {
			if (type.isInstance(actor)) {
				return type.cast(actor);
			}
		}
		return null;
	}

	@Test
	public void walkingAndJumpingTheGapWinsAndNextStartsTheNextLevel() {
		television();
		GameDriver driver = Ui.startToMenu();
		GameScreen screen = startFirstLevel(driver);
		// Right stays held from here to the win, so the player walks to x 192, jumps the gap with
		// A and keeps going.
		driver.keyDown(KeyEvent.KEYCODE_DPAD_RIGHT);
		driver.runUntil(() -> screen.getGameLayer().getPlayer().getX() >= 192, 5);
		driver.press(KeyEvent.KEYCODE_A);
		assertEquals(PlayerState.JUMP, screen.getGameLayer().getPlayer().getState());
		driver.runUntil(() -> shown(screen, WinLayer.class) != null, 15);
		driver.keyUp(KeyEvent.KEYCODE_DPAD_RIGHT);
		// Winning level index 0 saves it as world 0's last done level.
		assertEquals(0, DataManager.getLastDoneLevel(0));
		assertEquals(1, screen.getGameLayer().getScore() > 0 ? 1 : 0);

		// Confirm on the win layer starts a new screen for the next level, index 1.
		driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
		GameScreen next = (GameScreen) driver.game().getScreen();
		assertEquals(0, next.getWorld());
		assertEquals(1, next.getLevel());
	}

	@Test
	public void fallingIntoTheGapLosesAndNextStaysLockedOnPhone() {
		GameDriver driver = Ui.startToMenu();
		GameScreen screen = startFirstLevel(driver);
		// GPU counts while the level plays, compared after the restart.
		String playing = Ui.gpuObjects();
		Ui.tap(driver, "button_a");
		assertEquals(PlayerState.JUMP, screen.getGameLayer().getPlayer().getState());
		driver.run(1.2f);

		// The touchpad pushed to the right walks the player off the edge.
		driver.touch(MotionEvent.ACTION_DOWN, 30, 30);
		// The finger moves 24 game units right of where it went down, pushing the touchpad right.
		driver.touch(MotionEvent.ACTION_MOVE, 54, 30);
		driver.runUntil(() -> shown(screen, GameOverLayer.class) != null, 10);
		assertEquals(GameState.GAME_OVER, screen.getGameLayer().getGameState());
		// The next button is disabled because this level was lost and never won.
		assertTrue(Ui.find(driver, "button_next") instanceof com.badlogic.gdx.scenes.scene2d.ui.Button);
		assertTrue(((com.badlogic.gdx.scenes.scene2d.ui.Button) Ui.find(driver, "button_next")).isDisabled());
		driver.touch(MotionEvent.ACTION_UP, 54, 30);

		// Restart builds a new GameScreen instead of reusing the old one.
		Ui.tap(driver, "button_restart");
		assertNotSame(screen, driver.game().getScreen());
		assertTrue(driver.game().getScreen() instanceof GameScreen);
		// The left level's map, batches, shaders and frame buffers are released on the next frame.
		driver.frame();
		assertEquals(playing, Ui.gpuObjects());
	}

	@Test
	public void pauseKeysButtonAndLeavingTheAppPauseUntilResumed() {
		GameDriver driver = Ui.startToMenu();
		GameScreen screen = startFirstLevel(driver);

		// Back pauses and shows the pause layer; the play and pause key resumes and removes it.
		driver.press(KeyEvent.KEYCODE_BACK);
		assertNotNull(shown(screen, PauseLayer.class));
		assertEquals(GameState.PAUSE, screen.getGameLayer().getGameState());
		driver.press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
		assertEquals(GameState.PLAY, screen.getGameLayer().getGameState());
		assertEquals(null, shown(screen, PauseLayer.class));

		Ui.tap(driver, "button_pause");
		assertEquals(GameState.PAUSE, screen.getGameLayer().getGameState());
		Ui.tap(driver, "button_resume");
		assertEquals(GameState.PLAY, screen.getGameLayer().getGameState());

		// The play and pause key also pauses, and confirm then resumes.
		driver.press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
		assertEquals(GameState.PAUSE, screen.getGameLayer().getGameState());
		driver.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(GameState.PLAY, screen.getGameLayer().getGameState());

		// Leaving the app and coming back leaves the level paused with the pause layer shown.
		driver.leaveAndReturn();
		assertEquals(GameState.PAUSE, screen.getGameLayer().getGameState());
		assertNotNull(shown(screen, PauseLayer.class));
		Ui.tap(driver, "button_restart");
		GameScreen restarted = (GameScreen) driver.game().getScreen();
		assertNotSame(screen, restarted);
		// The restarted screen plays the same level, index 0.
		assertEquals(0, restarted.getLevel());

		driver.runUntil(() -> restarted.getStartLayer().getParent() == null, 4);
		// Delete pauses, and the pause layer's back button leads to the stage select.
		driver.press(KeyEvent.KEYCODE_DEL);
		Ui.tap(driver, "button_back");
		assertTrue(driver.game().getScreen() instanceof StageSelectScreen);
		// Gamepad mode stays off after all these key presses.
		assertFalse(DataManager.isGamepadMode());
	}
}
