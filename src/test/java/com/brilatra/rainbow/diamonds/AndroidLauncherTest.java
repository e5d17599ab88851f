/*
 * Robolectric tests of Android startup through GameDriver. A phone starts in PHONE mode with the
 * immersive system UI flags set, and they are set again when the window regains focus. It shows
 * SplashScreen first and reaches MenuScreen no sooner than four real seconds later, with fonts,
 * images and messages loaded. A device reporting television UI mode starts in TV mode.
 */
package com.brilatra.rainbow.diamonds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import com.brilatra.rainbow.diamonds.host.GameDriver;
import com.brilatra.rainbow.diamonds.screen.MenuScreen;
import com.brilatra.rainbow.diamonds.screen.SplashScreen;
import com.brilatra.rainbow.diamonds.util.GameConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {
	/**
	 * All six flags the launcher is expected to put on the decor view.
	 */
	private static final int IMMERSIVE = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
			| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

	@Test
	public void phoneStartsImmersiveAndReachesMenuAfterSplash() {
		long start = System.nanoTime();
		GameDriver driver = GameDriver.start();
		assertEquals(GameConfig.GameMode.PHONE, GameConfig.gameMode);

		View decor = driver.activity.getWindow().getDecorView();
		assertEquals(IMMERSIVE, decor.getSystemUiVisibility());
		// Clearing the flags and then giving focus back mimics the system bars reappearing; the
		// activity must set the same six flags again.
		decor.setSystemUiVisibility(0);
		driver.activity.onWindowFocusChanged(true);
		assertEquals(IMMERSIVE, decor.getSystemUiVisibility());

		assertTrue(driver.game().getScreen() instanceof SplashScreen);
		// Frames run until the menu appears, with a limit of 8.
		driver.runUntil(() -> driver.game().getScreen() instanceof MenuScreen, 8);
		// Measured from before start, so the splash must hold the game for at least 4 s of
		// wall-clock time.
		assertTrue((System.nanoTime() - start) / 1e9 >= 4);

		RainbowDiamondsGame game = driver.game();
		assertNotNull(game.getFontManager().getMainFont());
		assertNotNull(game.getFontManager().getScoreFont());
		assertNotNull(game.getImageManager().tileset_3);
		assertNotNull(game.getMessagesManager().get("btn.back"));
		// Another half second of frames on the menu, so its first frames after loading run too.
		driver.run(0.5f);
	}

	@Test
	public void televisionStartsInTvMode() {
		UiModeManager uiModeManager = (UiModeManager) RuntimeEnvironment.getApplication().getSystemService(Context.UI_MODE_SERVICE);
		// The shadow changes the UI mode before start, so the mode check at startup reads
		// television.
		shadowOf(uiModeManager).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
		GameDriver.start();
		assertEquals(GameConfig.GameMode.TV, GameConfig.gameMode);
	}
}
