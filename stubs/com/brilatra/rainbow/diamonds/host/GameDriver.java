/*
 * Stand-in for the render thread and the media player (test class path only). Robolectric's
 * GLSurfaceView never gets a surface, so nothing would call libGDX's renderer: this driver starts
 * AndroidLauncher, hands AndroidGraphics the GL stand-in, calls onSurfaceChanged once (the game's
 * create and resize) and then onDrawFrame once a frame, in wall-clock time. It also makes
 * Robolectric's MediaPlayer accept every data source, so that Music loads. Keys and touches go to
 * the game's view as a person's would.
 */
package com.brilatra.rainbow.diamonds.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.brilatra.rainbow.diamonds.AndroidLauncher;
import com.brilatra.rainbow.diamonds.RainbowDiamondsGame;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

public final class GameDriver {
	public static final int WIDTH = 1280;
	public static final int HEIGHT = 720;

	public final ActivityController<AndroidLauncher> controller;
	public final AndroidLauncher activity;
	public final AndroidGraphics graphics;
	private final GL10 gl10;
	private long lastFrame = System.nanoTime();

	private GameDriver() {
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
		controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
		activity = controller.get();
		graphics = (AndroidGraphics) activity.getGraphics();
		Object gl = GlStandIn.create();
		gl10 = (GL10) gl;
		graphics.setGL20((GL20) gl);
		graphics.onSurfaceChanged(gl10, WIDTH, HEIGHT);
	}

	/** Starts AndroidLauncher and the game's first frame. */
	public static GameDriver start() {
		GameDriver driver = new GameDriver();
		driver.frame();
		return driver;
	}

	public RainbowDiamondsGame game() {
		return (RainbowDiamondsGame) activity.getApplicationListener();
	}

	/**
	 * One frame, about 1/60 s after the last one. Robolectric's clock, which AndroidGraphics reads
	 * for the frame's delta, is moved on by the wall-clock time that has passed.
	 */
	public void frame() {
		try {
			Thread.sleep(16);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		long now = System.nanoTime();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - lastFrame));
		lastFrame = now;
		graphics.onDrawFrame(gl10);
	}

	public void run(float seconds) {
		long end = System.nanoTime() + (long) (seconds * 1e9);
		while (System.nanoTime() < end) {
			frame();
		}
	}

	/** Runs frames until the condition holds; fails after the given seconds. */
	public void runUntil(BooleanSupplier condition, float seconds) {
		long end = System.nanoTime() + (long) (seconds * 1e9);
		while (!condition.getAsBoolean()) {
			if (System.nanoTime() > end) {
				throw new AssertionError("not reached in " + seconds + " s");
			}
			frame();
		}
	}

	public View view() {
		return graphics.getView();
	}

	public void keyDown(int androidKeyCode) {
		view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, androidKeyCode));
	}

	public void keyUp(int androidKeyCode) {
		view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, androidKeyCode));
	}

	/** Presses and releases a key, a frame apart. */
	public void press(int androidKeyCode) {
		keyDown(androidKeyCode);
		frame();
		keyUp(androidKeyCode);
		frame();
	}

	/** Touches and releases the point (x, y) of the 320 x 180 game screen, y up. */
	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Sends one touch event (down, move or up) at (x, y) of the game screen, then a frame. */
	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x * WIDTH / 320f, HEIGHT - y * HEIGHT / 180f, 0));
		frame();
	}

	/**
	 * Leaves the app (Android's onPause) and comes back (onResume). AndroidGraphics.pause() waits
	 * for the render thread to pass the pause to the game, so a frame is drawn from another thread
	 * meanwhile, as the GL thread would.
	 */
	public void leaveAndReturn() {
		Thread renderThread = new Thread(() -> {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			graphics.onDrawFrame(gl10);
		});
		renderThread.start();
		controller.pause();
		controller.resume();
		frame();
	}
}
