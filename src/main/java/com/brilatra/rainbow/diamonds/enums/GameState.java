/*
 * Top-level game phases: intro, play, pause, video, game over and win.
 */
package com.brilatra.rainbow.diamonds.enums;

public enum GameState {
	INTRO,
	PLAY,
	PAUSE,
	VIDEO,
	GAME_OVER,
	WIN
}
