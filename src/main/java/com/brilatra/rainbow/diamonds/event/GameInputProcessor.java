/*
 * Turns keyboard and touch events into calls on the player, fetching it from gameLayer on every
 * event instead of holding a reference. Keys drive up and down, jumping and quitting. Releasing
 * the tracked touch pointer stops all movement, and drags are converted to bottom-origin y before
 * they reach manageTouchInput. Keyboard handlers return false, so the event is not marked handled,
 * while touch handlers return true.
 */
package com.brilatra.rainbow.diamonds.event;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.brilatra.rainbow.diamonds.RainbowDiamondsGame;
import com.brilatra.rainbow.diamonds.layer.GameLayer;

public class GameInputProcessor implements InputProcessor {
	
	private RainbowDiamondsGame game;
	private GameLayer gameLayer;
	
	/**
	 * Pointer index tracked for the on-screen arrow; -1 means no pointer is tracked.
	 */
	private int arrowPointer = -1;
	
	private boolean rightPressed;
	private boolean leftPressed;
	private boolean upPressed;
	private boolean downPressed;

	public GameInputProcessor(RainbowDiamondsGame game, GameLayer gameLayer) {
		this.game = game;
		this.gameLayer = gameLayer;
	}

	@Override
	public boolean keyDown(int keycode) {
		switch(keycode) {
		case Keys.UP:
			gameLayer.getPlayer().startUp();
			break;
		case Keys.DOWN:
			gameLayer.getPlayer().startDown();
			break;
		case Keys.SPACE:
		// SPACE falls through to A, so both keys jump.
		case Keys.A:
			gameLayer.getPlayer().jump();
			break;
		case Keys.ESCAPE:
			// Ends the JVM at once with status 0.
			System.exit(0);
			break;			
		}
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		// stopWalk runs on any key release unless LEFT and RIGHT are both still held.
		if(!Gdx.input.isKeyPressed(Keys.LEFT) || !Gdx.input.isKeyPressed(Keys.RIGHT))
			gameLayer.getPlayer().stopWalk();
		switch(keycode) {
		case Keys.UP:
			gameLayer.getPlayer().endUp();
			break;
		case Keys.DOWN:
			gameLayer.getPlayer().endDown();
			break;
		}
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		//NDP
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return true;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		boolean inputUp = pointer == arrowPointer;
		if(inputUp) {
			//when there is no touch release all the directions
			arrowPointer = -1;
			
			gameLayer.getPlayer().stopWalk();
			gameLayer.getPlayer().endUp();
			gameLayer.getPlayer().endDown();
		}
		return true;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		// libGDX reports y from the top edge, so subtracting it from the height gives y from the
		// bottom; for example, height 480 and screenY 100 give 380.
		return manageTouchInput(screenX, Gdx.graphics.getHeight() - screenY, pointer);
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		//NDP
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		//NDP
		return false;
	}
	
	public boolean manageTouchInput(int screenX, int screenY, int pointer) {
		return true;
	}
	
	public boolean isLeftPressed() {
		return false;
	}
	
	public boolean isRightPressed() {
		//movement of the arrow when moves on the screen (not used with the jump arrow)
		if(arrowPointer >= 0) {
			//this point is in Screen relative coordinate
			float pointerX = Gdx.input.getX(arrowPointer);
			float pointerY = Gdx.graphics.getHeight() - Gdx.input.getY(arrowPointer);
		}
		return false;
	}

}
