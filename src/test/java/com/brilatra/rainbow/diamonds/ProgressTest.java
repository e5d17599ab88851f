/*
 * Checks DataManager's progress rules directly, without navigating: a world opens only after level
 * index 9 of the world before it is won, and saving an earlier level never lowers the last done
 * level of a world, which starts at -1.
 */
package com.brilatra.rainbow.diamonds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brilatra.rainbow.diamonds.host.GameDriver;
import com.brilatra.rainbow.diamonds.manager.DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgressTest {

	@Test
	public void aWorldOpensOnlyWhenTheLevelNineBeforeItIsWon() {
		// The game is started only so that DataManager has its storage ready.
		GameDriver.start();
		assertTrue(DataManager.isWorldActive(0));
		assertFalse(DataManager.isWorldActive(1));
		// Level index 8 is not enough; index 9 opens world 1, and world 2 stays closed.
		DataManager.saveDoneLevel(0, 8);
		assertFalse(DataManager.isWorldActive(1));
		DataManager.saveDoneLevel(0, 9);
		assertTrue(DataManager.isWorldActive(1));
		assertFalse(DataManager.isWorldActive(2));
	}

	@Test
	public void winningAnEarlierLevelNeverLowersProgress() {
		GameDriver.start();
		assertEquals(-1, DataManager.getLastDoneLevel(2));
		DataManager.saveDoneLevel(2, 5);
		// Saving 3 after 5 keeps 5, and the other worlds stay at -1.
		DataManager.saveDoneLevel(2, 3);
		assertEquals(5, DataManager.getLastDoneLevel(2));
		assertEquals(-1, DataManager.getLastDoneLevel(1));
	}
}
