package com.brilatra.rainbow.diamonds.manager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class DataManager {

	private static final String PREFERENCES = "com.brilatra.rainbow.diamonds.data";

	/**
	 * Every setting shares this one named store, so renaming it leaves previously saved progress
	 * and options behind.
	 */
	private static Preferences getPreferences(){
		return Gdx.app.getPreferences(PREFERENCES);
	}
	
	public static void clearAll(){
		Preferences prefs = getPreferences();
		prefs.clear();
		// flush writes the cleared store to disk; without it the reset may not persist.
		prefs.flush();
	}	
	
	/**
	 * Keeps only the highest finished level per world under key "world-<n>". An equal or lower
	 * level writes nothing, so replaying never lowers progress. Returns true in every case.
	 */
	public static final boolean saveDoneLevel(int world, int level){
		Preferences prefs = getPreferences();
		int lastDoneLevel = getLastDoneLevel(world);
		if (level>lastDoneLevel){
			prefs.putInteger("world-"+world, level);
			prefs.flush();
		}
		return true;
	}
	
	public static final int getLastDoneLevel(int world){
		Preferences prefs = getPreferences();
		// -1 means no level of this world has been finished yet.
		return prefs.getInteger("world-"+world, -1);
	}
	
	public static boolean isWorldActive(int world){
		// World 0 is always open; world n opens only once level 9 of world n-1 is stored, e.g.
		// world 2 needs getLastDoneLevel(1)==9.
		return (world==0 || getLastDoneLevel(world-1)==9);
	}

	/**
	 * Obtiene si es la primera vez que abre el juego o no
	 * @return true si es la primera vez que abre el juego, false de lo contrario
	 */
	public static boolean isFirstTime() {
		Preferences prefs = getPreferences();
		// Only zero versus nonzero matters; setNoFirstTime stores 1.
		int times = prefs.getInteger("times", 0);
		return times==0;
	}

	/**
	 * Setea el mode de inicio en "ya" no ha iniciado
	 */
    public static void setNoFirstTime() {
    	Preferences prefs = getPreferences();
    	prefs.putInteger("times", 1);
		prefs.flush();
	}

    /**
     * Setea el modo de control del juego (gamepad/keyboard)
     * @param gamepadMode true para control con gamepad, false para control con teclado
     */
	public static void setGamepadMode(boolean gamepadMode) {
		Preferences prefs = getPreferences();
		prefs.putBoolean("gamepad-mode", gamepadMode);
		prefs.flush();
	}
	
	/**
	 * Obtiene true si el juego está en modo de control con gamepad, false de lo contrario
	 * @return true si el juego está en modo de control con gamepad, false de lo contrario
	 */
	public static boolean isGamepadMode() {
		Preferences prefs = getPreferences();
		return prefs.getBoolean("gamepad-mode", false);
	}

}
