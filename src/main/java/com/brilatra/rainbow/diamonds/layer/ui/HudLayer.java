/*
 * Builds the in-game heads-up display and serves as the input processor during play. The display
 * holds a top bar with animated coin and diamond icons, a jump button, a pause button and a
 * touchpad. Score and diamond callbacks from the game layer are passed straight to the top bar.
 * Movement is polled through the isXPressed methods, which merge touchpad deflection with D-pad
 * key state, while key presses call player or screen actions directly. Raw touches are remapped
 * for iOS 7/8 rotation and then handed to GameScreen.
 */
package com.brilatra.rainbow.diamonds.layer.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.brilatra.rainbow.diamonds.RainbowDiamondsGame;
import com.brilatra.rainbow.diamonds.actors.AnimatedActor;
import com.brilatra.rainbow.diamonds.actors.TopBar;
import com.brilatra.rainbow.diamonds.layer.GameLayer;
import com.brilatra.rainbow.diamonds.manager.ImageManager;
import com.brilatra.rainbow.diamonds.screen.GameScreen;
import com.brilatra.rainbow.diamonds.util.GameConfig;
import com.brilatra.rainbow.diamonds.util.SoundManager;

public class HudLayer extends WidgetGroup implements InputProcessor, GameLayer.ScoreListener, GameLayer.DiamondListener{

	private RainbowDiamondsGame game;
	private GameScreen gameScreen;
	private GameLayer gameLayer;
	
	private TopBar topBar;
	private Touchpad touchpad;
	private AnimatedActor diamond, coin;
	public ImageButton pause, a;

	public HudLayer(GameScreen gameScreen, GameLayer gameLayer) {
		this.game = gameScreen.getGame();
		this.gameScreen = gameScreen;
		this.gameLayer = gameLayer;
		// loadSprites must run after the fields are set, because it reads game for textures and
		// gameLayer for the TopBar.
		loadSprites();
	}

	private void loadSprites() {
		ImageManager textures = game.getImageManager();
		
		a = new ImageButton(new TextureRegionDrawable(textures.uisheet.findRegion("button_a")), new TextureRegionDrawable(
				textures.uisheet.findRegion("button_a_pressed")));
		pause = new ImageButton(new TextureRegionDrawable(textures.uisheet.findRegion("button_pause")));
		
		diamond = new AnimatedActor(game.getImageManager().items, "diamond", Animation.PlayMode.LOOP);
		diamond.setPosition(276f, 5f);
		diamond.setAnimationFrameDuration(0.1f);

		coin = new AnimatedActor(game.getImageManager().items, "coin", Animation.PlayMode.LOOP);
		coin.setPosition(6f, 5f);
		coin.setAnimationFrameDuration(0.15f);
		
		// BUTTON_MARGIN insets the jump button from the bottom-right corner, and half of it gives
		// the pause button's gap and bottom offset.
		final float unit = GameConfig.BUTTON_MARGIN;
		a.setPosition(GameConfig.VIEWPORT_W-unit, unit, Align.bottomRight);
		// After bottom-right alignment, a.getX() is the jump button's left edge, so the pause
		// button ends half a margin to the left of it.
		pause.setPosition(a.getX()-unit*0.5f, unit*0.5f, Align.bottomRight);

		topBar = new TopBar(gameLayer);
		topBar.setPosition(0, GameConfig.VIEWPORT_H, Align.topLeft);
		addActor(topBar);
		addActor(a);
		addActor(pause);
		// Coin and diamond are children of the top bar, so (6,5) and (276,5) are offsets inside
		// the bar, not viewport positions.
		topBar.addActor(coin);
		topBar.addActor(diamond);
		
		initListeners();
		
		Touchpad.TouchpadStyle padStyle = new Touchpad.TouchpadStyle(new TextureRegionDrawable(game.getImageManager().uisheet.findRegion("touchpad_bg")),
			new TextureRegionDrawable(game.getImageManager().uisheet.findRegion("touchpad_knob")));
		// The first argument is the touchpad's dead-zone radius. Resetting on touch-up returns the
		// knob percentages to 0, so movement stops when the finger lifts.
		touchpad = new Touchpad(12f, padStyle);
		touchpad.setPosition(6f, 6f);
		touchpad.setResetOnTouchUp(true);
		
		addActor(touchpad);
		
		// The on-screen controls are drawn semi-transparent so the level stays visible behind
		// them.
		a.setColor(1, 1, 1, 0.65f);
		pause.setColor(1, 1, 1, 0.5f);
		touchpad.setColor(1, 1, 1, 0.65f);
		
		// On TV the on-screen controls stay in place but are fully transparent
		if(GameConfig.GameMode.TV==GameConfig.gameMode) {
			a.setColor(1, 1, 1, 0);
			pause.setColor(1, 1, 1, 0);
			touchpad.setColor(1, 1, 1, 0);
		}
	}

	private void initListeners() {
		
		// In TV mode no touch listeners are attached, so the invisible buttons never react and
		// only keys drive the player.
		if(GameConfig.GameMode.TV!=GameConfig.gameMode) {
			
			a.addListener(new InputListener() {
	
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					gameLayer.getPlayer().jump();
					// Returning true claims the touch, so later events for that pointer reach this
					// listener.
					return true;
				}
			});
			
			pause.addListener(new InputListener() {
	
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					SoundManager.getInstance().playClick();
					gameScreen.pause();
					return true;
				}
	
			});
			
		}
	}

	@Override
	public void setTotalScore(int totalScore) {
		topBar.setTotalScore(totalScore);
	}

	@Override
	public void scoreUpdated(int newScore) {
		topBar.setScore(newScore);
	}
	
	@Override
	public void blinkScore() {
		topBar.blinkScore();
	}
	
	@Override
	public void stopBlinkScore() {
		topBar.stopBlinkScore();
	}
	
	public boolean isUpPressed() {
		// Knob percentages run from -1 to 1, and vertical input needs more than 0.6 of deflection
		// while horizontal needs only 0.3. For example, a knob at (0.4, 0.5) reads as right but
		// not up.
		return (touchpad.getKnobPercentY()>0.6f||Gdx.input.isKeyPressed(Keys.DPAD_UP));
	}
	
	public boolean isLeftPressed() {
		return (touchpad.getKnobPercentX()<-0.3f||Gdx.input.isKeyPressed(Keys.DPAD_LEFT));
	}
	
	public boolean isDownPressed() {
		return (touchpad.getKnobPercentY()<-0.6f||Gdx.input.isKeyPressed(Keys.DPAD_DOWN));
	}
	
	public boolean isRightPressed() {
		return (touchpad.getKnobPercentX()>0.3f||Gdx.input.isKeyPressed(Keys.DPAD_RIGHT));
	}

	@Override
	public boolean keyDown(int keycode) {
		// BACK, B and DEL are only consumed here; the pause itself happens on key release in
		// keyUp.
		switch (keycode) {
		case Keys.BACK:
		case Keys.B:
		case Keys.DEL:
			return true;
		case Keys.DPAD_UP:
			gameLayer.getPlayer().startUp();
			break;
		case Keys.DPAD_DOWN:
			gameLayer.getPlayer().startDown();
			break;
		case Keys.DPAD_CENTER:
		case Keys.A:
		case Keys.SPACE:
			gameLayer.getPlayer().jump();
			break;
		// If the game is paused, play/pause resumes it. Otherwise a dead or winning player first
		// restarts the screen, and the game is then paused. Every branch returns, so control never
		// reaches the ESCAPE case.
		case Keys.MEDIA_PLAY_PAUSE:
			switch(gameLayer.getGameState()) {
			case PAUSE:
				gameScreen.doResume();
				return false;
			default:
				switch(gameLayer.getPlayer().getState()) {
				case DEAD:
				case WIN:
					gameScreen.restart();
					break;
				default:
					break;
				}
				
				gameScreen.pause();
				return false;
			}
		case Keys.ESCAPE:
			Gdx.app.exit();
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		// stopWalk runs on every key release unless both LEFT and RIGHT are still held at that
		// moment.
		if(!Gdx.input.isKeyPressed(Keys.DPAD_LEFT) || !Gdx.input.isKeyPressed(Keys.DPAD_RIGHT)) {
			gameLayer.getPlayer().stopWalk();
		}

		switch (keycode) {
		case Keys.BACK:
		case Keys.B:
		case Keys.DEL:
			// The game is paused only while the start layer is detached, that is, when getParent()
			// is null.
			if(gameScreen.getStartLayer().getParent() == null) {
				gameScreen.pause();
			}
			return true;
		case Keys.DPAD_UP:
			gameLayer.getPlayer().endUp();
			break;
		case Keys.DPAD_DOWN:
			gameLayer.getPlayer().endDown();
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// Remap coordinates when the iOS 7/8 screen is rotated
		if(GameConfig.ios7or8) {
			// At 90 degrees (x,y) becomes (y, height-x); at 270 degrees it becomes (width-y, x).
			// For example, with height 480, a touch at (100,50) rotated 90 becomes (50,380).
			int dir = Gdx.input.getRotation();
			if(dir==90) {
				int temp = screenX;
				screenX = screenY;
				screenY = Gdx.graphics.getHeight()-temp;
			} else if(dir==270) {
				int temp = screenY;
				screenY = screenX;
				screenX = Gdx.graphics.getWidth()-temp;
			}
		}
		// The result from GameScreen becomes this processor's answer on whether the touch was
		// handled.
		return gameScreen.touchDown(screenX, screenY, pointer, button);
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		// Same rotation remap as touchDown, applied to the release position.
		if(GameConfig.ios7or8) {
			int dir = Gdx.input.getRotation();
			if(dir==90) {
				int temp = screenX;
				screenX = screenY;
				screenY = Gdx.graphics.getHeight()-temp;
			} else if(dir==270) {
				int temp = screenY;
				screenY = screenX;
				screenX = Gdx.graphics.getWidth()-temp;
			}
		}
		return gameScreen.touchUp(screenX, screenY, pointer, button);
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		// Same rotation remap as touchDown, applied to each drag position.
		if(GameConfig.ios7or8) {
			int dir = Gdx.input.getRotation();
			if(dir==90) {
				int temp = screenX;
				screenX = screenY;
				screenY = Gdx.graphics.getHeight()-temp;
			} else if(dir==270) {
				int temp = screenY;
				screenY = screenX;
				screenX = Gdx.graphics.getWidth()-temp;
			}
		}
		return gameScreen.touchDragged(screenX, screenY, pointer);
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	@Override
	public void setDiamondsCount(int diamondsCount) {
		topBar.setDiamondsCount(diamondsCount);
	}

	@Override
	public void diamondsUpdate(int newDiamonds) {
		topBar.updateDiamonds(newDiamonds);
	}

}
