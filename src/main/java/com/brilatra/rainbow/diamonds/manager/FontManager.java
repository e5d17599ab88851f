package com.brilatra.rainbow.diamonds.manager;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

public class FontManager {

	private static final String MAIN_FONT = "font/main-font.fnt";
	private static final String SCORE_FONT = "font/hud-score-font-export.fnt";
	
	private BitmapFont mainFont;
	private BitmapFont scoreFont;

	private AssetManager assetManager;

	
	/**
	 * Each instance owns its own AssetManager, so the fonts it returns belong to it and must not
	 * be used after dispose.
	 */
	public FontManager(){
		this.assetManager = new AssetManager();
	}
	
	/**
	 * Carga las fuentes por medio del assetManager y las carga en memoria
	 */
	public void initialize() {
		assetManager.load(MAIN_FONT, BitmapFont.class);
		assetManager.load(SCORE_FONT, BitmapFont.class);
		// Blocks until both fonts are loaded. Both getters return null until initialize has run.
		assetManager.finishLoading();
		
		this.mainFont  = assetManager.get(MAIN_FONT, BitmapFont.class);
		this.scoreFont = assetManager.get(SCORE_FONT, BitmapFont.class);
	}
	
	/**
	 * Obtiene la fuente principal del juego
	 */
	public BitmapFont getMainFont() {
		return mainFont;
	}

	/**
	 * Obtiene la Fuente para HUD del puntaje del juego
	 */
	public BitmapFont getScoreFont() {
		return scoreFont;
	}
	
	public void dispose(){
		assetManager.dispose();
	}


}
