/*
 * Loads every music track and sound effect of the game through one AssetManager and exposes a
 * play, pause or stop call for each. initialize() must run before any other method: it builds the
 * file paths from the base names plus GameConfig.audioExtension, queues and waits for all the
 * loads, then keeps the Music and Sound handles in fields that every other method uses. The static
 * soundActive flag decides whether play calls make any sound, while stop and pause calls always
 * act. Coin and fire effects are rate-limited by timestamps, and dispose() stops everything and
 * releases the loaded audio.
 */
package com.brilatra.rainbow.diamonds.util;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.TimeUtils;

/**
 * This class manage the sounds of the application.
 * Uses libgdx AssetManager to load them.
 *
 */
public class SoundManager {

    // Singleton: unique instance
    private static SoundManager instance;

    // Asset Manager to load audios
    private AssetManager assets;

    // Paths to Audio Files
    private static final String AUDIO_MAIN_LOOP = "audio/main-loop";
    private static final String AUDIO_MENU_LOOP = "audio/menu";
    private static final String AUDIO_RAIN_LOOP = "audio/rain";
    private static final String AUDIO_INFO_LOOP = "audio/info";
    private static final String AUDIO_FLARE_LOOP = "audio/flare";
    private static final String AUDIO_COIN = "audio/coin";
    private static final String AUDIO_WIN = "audio/win";
    private static final String AUDIO_GAME_OVER = "audio/game_over";
    private static final String AUDIO_SUPERPLAYER = "audio/superplayer2";
    private static final String AUDIO_TELEPORT_SOUND = "audio/teleport-sound";
    private static final String AUDIO_TELEPORT_ACTIVE = "audio/teleport-active";
    private static final String AUDIO_TELEPORT_DIAMOND = "audio/teleport-diamond";
    private static final String AUDIO_JUMP = "audio/jump";
    private static final String AUDIO_JUMP_ENEMY = "audio/jump_enemy";
    private static final String AUDIO_JUMP_OVER_ENEMY = "audio/jump_over_enemy";
    private static final String AUDIO_SPRING = "audio/spring";
    private static final String AUDIO_BUBBLE = "audio/bubble";
    private static final String AUDIO_FIRE = "audio/fire";
    private static final String AUDIO_SHOT = "audio/shot_fire";
    private static final String AUDIO_POWERUP = "audio/powerup";
    private static final String AUDIO_DAMAGE = "audio/damage";
    private static final String AUDIO_CLICK = "audio/click";
    private static final String AUDIO_WALK = "audio/walk";
    private static final String AUDIO_OVNI = "audio/ovni";
    private static final String AUDIO_SNOWBALL = "audio/snowball";
    private static final String AUDIO_ROCK_LIT = "audio/rock_lit";
    private static final String AUDIO_ROCK_BIG = "audio/rock_big";

    // Extensions
    public static final String EXTENSION_MP3 = ".mp3";

    public static final String EXTENSION_OGG = ".ogg";

    /**
     * Full asset paths, null until initialize() fills them through setAudioNamesWithExtension();
     * each one is the key passed both to assets.load and to assets.get, so both calls must use the
     * same field. For example, if GameConfig.audioExtension is ".ogg", AUDIO_COIN_EXT becomes
     * "audio/coin.ogg".
     */
    private String AUDIO_MAIN_LOOP_EXT;
    private String AUDIO_MENU_LOOP_EXT;
    private String AUDIO_RAIN_LOOP_EXT;
    private String AUDIO_INFO_LOOP_EXT;
    private String AUDIO_FLARE_LOOP_EXT;
    private String AUDIO_COIN_EXT;
    private String AUDIO_WIN_EXT;
    private String AUDIO_GAME_OVER_EXT;
    private String AUDIO_SUPERPLAYER_EXT;
    private String AUDIO_TELEPORT_SOUND_EXT;
    private String AUDIO_TELEPORT_ACTIVE_EXT;
    private String AUDIO_TELEPORT_DIAMOND_EXT;
    private String AUDIO_JUMP_EXT;
    private String AUDIO_JUMP_ENEMY_EXT;
    private String AUDIO_JUMP_OVER_ENEMY_EXT;
    private String AUDIO_SPRING_EXT;
    private String AUDIO_BUBBLE_EXT;
    private String AUDIO_FIRE_EXT;
    private String AUDIO_SHOT_EXT;
    private String AUDIO_POWERUP_EXT;
    private String AUDIO_DAMAGE_EXT;
    private String AUDIO_CLICK_EXT;
    private String AUDIO_WALK_EXT;
    private String AUDIO_OVNI_EXT;
    private String AUDIO_SNOWBALL_EXT;
    private String AUDIO_ROCK_LIT_EXT;
    private String AUDIO_ROCK_BIG_EXT;

    // Music objects
    private Music mscMain;
    private Music mscMenu;
    private Music mscRain;
    private Music mscInfo;
    private Music mscFlare;

    // Sounds objects
    private Sound sndCoin;
    private Sound sndWin;
    private Sound sndGameOver;
    private Sound sndSuperPlayer;
    private Sound sndTeleportSound;
    private Sound sndTeleportActive;
    private Sound sndTeleportDiamond;
    private Sound sndJump;
    private Sound sndJumpEnemy;
    private Sound sndJumpOverEnemy;
    private Sound sndSpring;
    private Sound sndBubble;
    private Sound sndFire;
    private Sound sndShot;
    private Sound sndPowerUp;
    private Sound sndDamage;
    private Sound sndWalk;
    private Sound sndSnowball;
    private Sound sndClick;
    private Sound sndRockLit;
    private Sound sndRockBig;

    /**
     * Loaded as Music rather than Sound, so it plays as a single stream with no looping set;
     * stopSOUNDS() stops it, not stopMUSIC().
     */
    private Music mscOvni;

    // Active flag
    private static boolean soundActive = true;

    // Time Controls
    private long lastCoinSound = 0L;
    /**
     * Like lastCoinSound this starts at 0, so the first playFire() call always passes the time
     * check, because TimeUtils.millis() is far above 500.
     */
    private long lastFireSound;

    /**
     * Singleton: Constructor accesible only to instance getter
     */
    private SoundManager() {
    }

    /**
     * Returns unique instance of the object
     *
     * @return Unique instance of this object
     */
    public static synchronized SoundManager getInstance() {
        // The instance is created lazily on the first call; the method is synchronized so that two
        // threads calling at once cannot each create a separate instance.
        if (instance == null) {
            instance = new SoundManager();
        }

        return instance;
    }

    /**
     * Fill objects and prepare audios to be used
     */
    public void initialize() {
        // The paths must be built first, because every load and get below uses them as asset keys.
        this.setAudioNamesWithExtension();
        // A new manager is created on every call, which lets initialize() run again after
        // dispose() has released the previous one.
        assets = new AssetManager();
        // load() only queues the asset; nothing is read from disk until finishLoading() below.
        assets.load(AUDIO_MAIN_LOOP_EXT, Music.class);
        assets.load(AUDIO_MENU_LOOP_EXT, Music.class);
        assets.load(AUDIO_RAIN_LOOP_EXT, Music.class);
        assets.load(AUDIO_INFO_LOOP_EXT, Music.class);
        assets.load(AUDIO_FLARE_LOOP_EXT, Music.class);
        assets.load(AUDIO_OVNI_EXT, Music.class);
        assets.load(AUDIO_COIN_EXT, Sound.class);
        assets.load(AUDIO_WIN_EXT, Sound.class);
        assets.load(AUDIO_GAME_OVER_EXT, Sound.class);
        assets.load(AUDIO_SUPERPLAYER_EXT, Sound.class);
        assets.load(AUDIO_JUMP_EXT, Sound.class);
        assets.load(AUDIO_JUMP_OVER_ENEMY_EXT, Sound.class);
        assets.load(AUDIO_TELEPORT_SOUND_EXT, Sound.class);
        assets.load(AUDIO_TELEPORT_ACTIVE_EXT, Sound.class);
        assets.load(AUDIO_TELEPORT_DIAMOND_EXT, Sound.class);
        assets.load(AUDIO_SPRING_EXT, Sound.class);
        assets.load(AUDIO_BUBBLE_EXT, Sound.class);
        assets.load(AUDIO_FIRE_EXT, Sound.class);
        assets.load(AUDIO_SHOT_EXT, Sound.class);
        assets.load(AUDIO_POWERUP_EXT, Sound.class);
        assets.load(AUDIO_DAMAGE_EXT, Sound.class);
        assets.load(AUDIO_JUMP_ENEMY_EXT, Sound.class);
        assets.load(AUDIO_WALK_EXT, Sound.class);
        assets.load(AUDIO_SNOWBALL_EXT, Sound.class);
        assets.load(AUDIO_CLICK_EXT, Sound.class);
        assets.load(AUDIO_ROCK_LIT_EXT, Sound.class);
        assets.load(AUDIO_ROCK_BIG_EXT, Sound.class);
        // Blocks the calling thread until every queued asset is loaded, so the get calls that
        // follow always find their asset; a missing or unreadable file makes the manager throw
        // here instead.
        assets.finishLoading();

        // get() hands back the object the manager owns, so these fields share it with the manager
        // and are released by assets.dispose(), not one by one.
        mscMain = assets.get(AUDIO_MAIN_LOOP_EXT, Music.class);
        mscMain.setLooping(true);
        mscMenu = assets.get(AUDIO_MENU_LOOP_EXT, Music.class);
        mscMenu.setLooping(true);
        mscRain = assets.get(AUDIO_RAIN_LOOP_EXT, Music.class);
        // Rain plays at half volume (libGDX volumes range from 0 to 1); the other tracks keep the
        // default volume.
        mscRain.setVolume(.5f);
        mscRain.setLooping(true);
        mscInfo = assets.get(AUDIO_INFO_LOOP_EXT, Music.class);
        mscInfo.setLooping(true);
        mscFlare = assets.get(AUDIO_FLARE_LOOP_EXT, Music.class);
        mscFlare.setLooping(true);
        // No looping is set for this track, so each playOvni() plays it once through.
        mscOvni = assets.get(AUDIO_OVNI_EXT, Music.class);

        sndCoin = assets.get(AUDIO_COIN_EXT, Sound.class);
        sndWin = assets.get(AUDIO_WIN_EXT, Sound.class);
        sndGameOver = assets.get(AUDIO_GAME_OVER_EXT, Sound.class);
        sndSuperPlayer = assets.get(AUDIO_SUPERPLAYER_EXT, Sound.class);
        sndJump = assets.get(AUDIO_JUMP_EXT, Sound.class);
        sndJumpOverEnemy = assets.get(AUDIO_JUMP_OVER_ENEMY_EXT, Sound.class);
        sndTeleportSound = assets.get(AUDIO_TELEPORT_SOUND_EXT, Sound.class);
        sndTeleportActive = assets.get(AUDIO_TELEPORT_ACTIVE_EXT, Sound.class);
        sndTeleportDiamond = assets.get(AUDIO_TELEPORT_DIAMOND_EXT, Sound.class);
        sndSpring = assets.get(AUDIO_SPRING_EXT, Sound.class);
        sndBubble = assets.get(AUDIO_BUBBLE_EXT, Sound.class);
        sndFire = assets.get(AUDIO_FIRE_EXT, Sound.class);
        sndShot = assets.get(AUDIO_SHOT_EXT, Sound.class);
        sndPowerUp = assets.get(AUDIO_POWERUP_EXT, Sound.class);
        sndDamage = assets.get(AUDIO_DAMAGE_EXT, Sound.class);
        sndJumpEnemy = assets.get(AUDIO_JUMP_ENEMY_EXT, Sound.class);
        sndWalk = assets.get(AUDIO_WALK_EXT, Sound.class);
        sndSnowball = assets.get(AUDIO_SNOWBALL_EXT, Sound.class);
        sndRockLit = assets.get(AUDIO_ROCK_LIT_EXT, Sound.class);
        sndRockBig = assets.get(AUDIO_ROCK_BIG_EXT, Sound.class);
        sndClick = assets.get(AUDIO_CLICK_EXT, Sound.class);
    }

    /**
     * Music/Sound Methods
     */

    public void playMainLoop() {
        // The menu track is stopped first so the two tracks never overlap; stop() also rewinds it,
        // so the next playMenuLoop() starts it from the beginning. This happens even when
        // soundActive is false.
        this.stopMenuLoop();
        // The isPlaying() check keeps repeated calls, such as one per frame, from touching a track
        // that is already running.
        if (soundActive && !mscMain.isPlaying()) {
            mscMain.play();
        }
    }

    /**
     * pause() keeps the playback position, so a later playMainLoop() resumes where it left off,
     * whereas stopMainLoop() rewinds to the start.
     */
    public void pauseMainLoop() {
        mscMain.pause();
    }

    public void stopMainLoop() {
        mscMain.stop();
    }

    /**
     * Stops the main, rain and info tracks before starting the menu; the flare track is not in
     * this list and keeps playing.
     */
    public void playMenuLoop() {
        this.stopMainLoop();
        this.stopRainLoop();
        this.stopInfoLoop();
        if (soundActive && !mscMenu.isPlaying()) {
            mscMenu.play();
        }
    }

    public void playRainLoop() {
        if (soundActive && !mscRain.isPlaying()) {
            mscRain.play();
        }
    }

    public void pauseRainLoop() {
        mscRain.pause();
    }

    public void stopRainLoop() {
        mscRain.stop();
    }

    public void playFlareLoop() {
        if (soundActive && !mscFlare.isPlaying()) {
            mscFlare.play();
        }
    }

    public void pauseFlareLoop() {
        mscFlare.pause();
    }

    public void stopFlareLoop() {
        mscFlare.stop();
    }

    /**
     * The volume is a value from 0 (silent) to 1 (full) and stays set for later plays of the flare
     * track.
     */
    public void setFlareVolume(float volume) {
        mscFlare.setVolume(volume);
    }

    public void pauseMenuLoop() {
        mscMenu.pause();
    }

    public void stopMenuLoop() {
        mscMenu.stop();
    }

    /**
     * Unlike the other play methods, this one checks neither soundActive nor isPlaying().
     */
    public void playInfoLoop() {
        mscInfo.play();
    }

    public void stopInfoLoop() {
        mscInfo.stop();
    }

    /**
     * Sound.play() starts a new overlapping instance on every call and returns its id, which these
     * methods discard; the effect can therefore only be halted through stop() on the whole Sound.
     */
    public void playWin() {
        if (soundActive) {
            sndWin.play();
        }
    }

    public void playGameOver() {
        if (soundActive) {
            sndGameOver.play();
        }
    }

    public void playSuperPlayer() {
        if (soundActive) {
            sndSuperPlayer.play();
        }
    }

    /**
     * loop() starts an instance that repeats until stopTeleportSound() or stopSOUNDS() calls
     * stop(), which ends every instance of this sound; each further call adds another looping
     * instance on top.
     */
    public void playTeleportSound() {
        if (soundActive) {
            sndTeleportSound.loop();
        }
    }

    public void stopTeleportSound() {
        sndTeleportSound.stop();
    }

    public void playTeleportActive() {
        if (soundActive) {
            sndTeleportActive.play();
        }
    }

    public void playDiamond() {
        if (soundActive) {
            sndTeleportDiamond.play();
        }
    }

    public void playJump() {

        if (soundActive) {
            // The argument is the volume, so the jump plays at half volume.
            sndJump.play(.5f);
        }
    }

    public void playJumpOverEnemy() {

        if (soundActive) {
            sndJumpOverEnemy.play();
        }
    }

    public void playSpring() {

        if (soundActive) {
            sndSpring.play();
        }
    }

    public void playBubble() {

        if (soundActive) {
            sndBubble.play();
        }
    }

    public void playShot() {

        if (soundActive) {
            sndShot.play();
        }
    }

    public void playPowerup() {

        if (soundActive) {
            sndPowerUp.play();
        }
    }

    public void playDamage() {

        if (soundActive) {
            sndDamage.play();
        }
    }

    public void playClick() {

        if (soundActive) {
            // Clicks play at a quarter of full volume.
            sndClick.play(.25f);
        }
    }

    public void playJumpEnemy() {

        if (soundActive) {
            sndJumpEnemy.play();
        }
    }

    /**
     * There is no time limit here, so calling this every frame stacks one new instance per call.
     */
    public void playWalk() {

        if (soundActive) {
            sndWalk.play();
        }
    }

    public void playOvni() {

        if (soundActive) {
            mscOvni.play();
        }
    }

    public void playSnowball() {

        if (soundActive) {
            sndSnowball.play();
        }
    }

    public void playRockLit() {

        if (soundActive) {
            sndRockLit.play();
        }
    }

    public void playRockBig() {

        if (soundActive) {
            sndRockBig.play();
        }
    }

    public void playCoin() {

        // The timestamp only moves when the sound actually plays, so skipped calls do not extend
        // the wait. For example, with calls at 1000, 1050 and 1120 ms, the first plays, the second
        // is 50 ms later and is skipped, and the third is 120 ms after the last play and plays.
        if (soundActive && TimeUtils.millis() - this.lastCoinSound > 100) {
            this.lastCoinSound = TimeUtils.millis();
            sndCoin.play();
        }
    }

    public void playFire() {

        // Same scheme as playCoin() with a 500 ms gap: calls at 2000 and 2400 ms give one sound,
        // and a call at 2501 ms plays again.
        if (soundActive && TimeUtils.millis() - this.lastFireSound > 500) {
            this.lastFireSound = TimeUtils.millis();
            sndFire.play();
        }
    }

    /**
     * Stops the music first, then the effects; dispose() relies on this before releasing the
     * assets.
     */
    public void stopALL() {

        this.stopMUSIC();
        this.stopSOUNDS();
    }

    /**
     * Stops the five looping tracks and rewinds them; a following play call starts each one from
     * the beginning.
     */
    public void stopMUSIC() {

        mscMain.stop();
        mscMenu.stop();
        mscRain.stop();
        mscInfo.stop();
        mscFlare.stop();

    }

    /**
     * Each stop() ends every playing instance of that effect. The bubble, shot, power-up, damage,
     * click and both rock effects are not in this list, so their instances run to their natural
     * end.
     */
    public void stopSOUNDS() {

        sndCoin.stop();
        sndGameOver.stop();
        sndWin.stop();
        sndSuperPlayer.stop();
        sndTeleportSound.stop();
        sndTeleportActive.stop();
        sndTeleportDiamond.stop();
        sndJump.stop();
        sndJumpEnemy.stop();
        sndJumpOverEnemy.stop();
        sndSpring.stop();
        sndFire.stop();
        sndWalk.stop();
        mscOvni.stop();
        sndSnowball.stop();
    }

    /**
     * Liberar los recursos
     */
    public void dispose() {

        // Everything is stopped before the assets are released, so no track or effect is still
        // playing when its object is freed.
        this.stopALL();
        // Disposing the AssetManager unloads every loaded audio and stops its loader. The Music and
        // Sound fields then point to released objects, so initialize() must run again before
        // further use; it creates a new manager.
        assets.dispose();
    }

    /**
     * GameConfig.audioExtension is read once, at this moment; changing it later only affects the
     * paths after another call to initialize().
     */
    private void setAudioNamesWithExtension() {
        AUDIO_MAIN_LOOP_EXT = AUDIO_MAIN_LOOP + GameConfig.audioExtension;
        AUDIO_MENU_LOOP_EXT = AUDIO_MENU_LOOP + GameConfig.audioExtension;
        AUDIO_RAIN_LOOP_EXT = AUDIO_RAIN_LOOP + GameConfig.audioExtension;
        AUDIO_INFO_LOOP_EXT = AUDIO_INFO_LOOP + GameConfig.audioExtension;
        AUDIO_FLARE_LOOP_EXT = AUDIO_FLARE_LOOP + GameConfig.audioExtension;
        AUDIO_COIN_EXT = AUDIO_COIN + GameConfig.audioExtension;
        AUDIO_WIN_EXT = AUDIO_WIN + GameConfig.audioExtension;
        AUDIO_GAME_OVER_EXT = AUDIO_GAME_OVER + GameConfig.audioExtension;
        AUDIO_SUPERPLAYER_EXT = AUDIO_SUPERPLAYER + GameConfig.audioExtension;
        AUDIO_TELEPORT_SOUND_EXT = AUDIO_TELEPORT_SOUND + GameConfig.audioExtension;
        AUDIO_TELEPORT_ACTIVE_EXT = AUDIO_TELEPORT_ACTIVE + GameConfig.audioExtension;
        AUDIO_TELEPORT_DIAMOND_EXT = AUDIO_TELEPORT_DIAMOND + GameConfig.audioExtension;
        AUDIO_JUMP_EXT = AUDIO_JUMP + GameConfig.audioExtension;
        AUDIO_JUMP_ENEMY_EXT = AUDIO_JUMP_ENEMY + GameConfig.audioExtension;
        AUDIO_JUMP_OVER_ENEMY_EXT = AUDIO_JUMP_OVER_ENEMY + GameConfig.audioExtension;
        AUDIO_SPRING_EXT = AUDIO_SPRING + GameConfig.audioExtension;
        AUDIO_BUBBLE_EXT = AUDIO_BUBBLE + GameConfig.audioExtension;
        AUDIO_FIRE_EXT = AUDIO_FIRE + GameConfig.audioExtension;
        AUDIO_SHOT_EXT = AUDIO_SHOT + GameConfig.audioExtension;
        AUDIO_POWERUP_EXT = AUDIO_POWERUP + GameConfig.audioExtension;
        AUDIO_DAMAGE_EXT = AUDIO_DAMAGE + GameConfig.audioExtension;
        AUDIO_CLICK_EXT = AUDIO_CLICK + GameConfig.audioExtension;
        AUDIO_WALK_EXT = AUDIO_WALK + GameConfig.audioExtension;
        AUDIO_OVNI_EXT = AUDIO_OVNI + GameConfig.audioExtension;
        AUDIO_SNOWBALL_EXT = AUDIO_SNOWBALL + GameConfig.audioExtension;
        AUDIO_ROCK_LIT_EXT = AUDIO_ROCK_LIT + GameConfig.audioExtension;
        AUDIO_ROCK_BIG_EXT = AUDIO_ROCK_BIG + GameConfig.audioExtension;
    }
}
