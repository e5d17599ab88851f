/*
 * Holds global, mutable game settings as static fields: platform mode and input flags, tile and
 * viewport sizes, and movement tuning.
 */
package com.brilatra.rainbow.diamonds.util;

public class GameConfig {

	public static enum GameMode {
		PHONE, TV;
	}

	public static final float RAINBOW_SPEED = 96f;
	public static final float RAINBOW_WAIT = 2000f;

	public static GameMode gameMode = GameMode.TV;

	public static boolean useGamepad = false;

	public static boolean ios7or8 = false;
	public static String audioExtension = ".ogg";
	public static boolean supportGamepad = true;

	public static int TILE_W = 12;
	public static int TILE_H = 12;
	public static int VIEWPORT_W = 320;
	public static int VIEWPORT_H = 180;
	public static float WALK_SPEED = 600f;
	public static float JUMP_SPEED = 2000f;
	public static float GRAVITY = 4000f;
	public static float ACCELERATION = 2000f;
	/**
	 * Computed once at class load from the initial viewport sizes (180, and 320 × .125 = 40);
	 * neither configure nor later viewport changes update them.
	 */
	public static float DEAD_JUMP_SPEED = VIEWPORT_H;
	public static float DEAD_X_SPEED = VIEWPORT_W * .125f;
	public static float CLIMB_SPEED = 400f;
	public static float BUTTON_MARGIN = 18f;
	public static float BUTTON_W_FACTOR = .12f;
	public static float BUTTON_H_FACTOR = .12f;
	public static float PLATFORM_SPEED = 500f;

	/**
	 * Replaces the movement defaults with multiples of the tile size read at call time, so a later
	 * tile change needs another call; with 12-pixel tiles WALK_SPEED becomes 60, JUMP_SPEED 180
	 * and GRAVITY 360.
	 */
	public static void configure() {
		WALK_SPEED = TILE_W * 5;
		JUMP_SPEED = TILE_H * 15;

		CLIMB_SPEED = TILE_H * 3;
		PLATFORM_SPEED = TILE_W * 4;

		GRAVITY = TILE_H * 30;
		ACCELERATION = TILE_W * 15;
	}
}
