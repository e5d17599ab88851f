package com.brilatra.rainbow.diamonds.manager;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.utils.I18NBundle;

public class MessagesManager {

	private static final String MESSAGES_FILE = "i18n/messages";
	private I18NBundle bundle;
	private AssetManager manager;

	/**
	 * Inicializa el bundle de mensajes  cargándolo desde el assetManager
	 */
	public void initialize() {
		// Blocks until the bundle is loaded. bundle stays null until then, so neither get may be
		// called before initialize.
		manager = new AssetManager();
		manager.load(MESSAGES_FILE, I18NBundle.class);
		manager.finishLoading();
		bundle = manager.get(MESSAGES_FILE, I18NBundle.class); 
	}
	
	/**
	 * Obtiene el mensaje localizado en el bundle
	 * @param key clave del mensaje a localizar en el bundle
	 * @return mensaje
	 */
	public String get(String key){
		return bundle.get(key);
	}

	/**
	 * Obtiene el mensaje localizado en el bundle y formateado
	 * @param key clave del mensaje a localizar en el bundle
	 * @param params parámetros del formato
	 * @return mensaje formateado
	 */
	public String get(String key, Object... params){
		// A call with only a key resolves to the single-argument get, not to this varargs form.
		return bundle.format(key, params);
	}

	/**
	 * Libera el manager y su hilo de carga
	 */
	public void dispose() {
		manager.dispose();
	}

}
