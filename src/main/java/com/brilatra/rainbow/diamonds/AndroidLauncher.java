/*
 * Android entry activity. Before the game starts, it records in the shared GameConfig.gameMode
 * whether the device is in television UI mode, so game code can branch on TV or phone. It then
 * hands a new RainbowDiamondsGame to the libGDX backend with the accelerometer and compass turned
 * off. On KitKat and later it switches to sticky immersive full screen. The system can bring the
 * bars back when the window loses focus, so the same flags are applied again each time focus
 * returns.
 */
package com.brilatra.rainbow.diamonds;

import android.annotation.TargetApi;
import android.app.UiModeManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.brilatra.rainbow.diamonds.util.GameConfig;

public class AndroidLauncher extends AndroidApplication {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The mode is stored before initialize, so it is already in place when the game starts
        // running.
        UiModeManager uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
        if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            Log.d("UI_MODE", "Running on TV...");
            GameConfig.gameMode = GameConfig.GameMode.TV;
        } else {
            Log.d("UI_MODE", "Running on phone...");
            GameConfig.gameMode = GameConfig.GameMode.PHONE;
        }

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useAccelerometer = false;
        config.useCompass = false;
        initialize(new RainbowDiamondsGame(), config);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            hideVirtualButtons();
        }
    }

    /**
     * The annotation lets these API 19 flags compile. Every caller checks SDK_INT first, because
     * older versions lack the flag constants.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void hideVirtualButtons() {
        // IMMERSIVE_STICKY keeps the bars hidden and lets a swipe show them only for a moment. The
        // LAYOUT flags lay the content out as if the bars were absent, so it does not jump when
        // they appear.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                        View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flags are reapplied only when focus is regained; losing focus is left to the system.
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            hideVirtualButtons();
        }
    }
}
