/*
 * Bounce pad item. When doAction runs and the player is falling, it launches them at 1.5 times the
 * configured jump speed and plays a sound. It then shows its ACT animation until that animation
 * finishes, and postUpdate returns it to STAND.
 */
package com.brilatra.rainbow.diamonds.actors.item;

import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.math.Rectangle;
import com.brilatra.rainbow.diamonds.enums.ItemState;
import com.brilatra.rainbow.diamonds.enums.ItemType;
import com.brilatra.rainbow.diamonds.layer.GameLayer;
import com.brilatra.rainbow.diamonds.util.GameConfig;
import com.brilatra.rainbow.diamonds.util.SoundManager;

public class Spring extends AbstractItem {

  private Rectangle boundingRect;

  public Spring(GameLayer gameLayer, MapProperties mapProperties) {
    super(gameLayer, mapProperties, ItemType.SPRING);
    // The hit box keeps the item's full width but is 4 units shorter than its height, anchored at
    // srcX, srcY.
    boundingRect = new Rectangle(srcX, srcY, getWidth(), getHeight() - 4);
  }

  @Override
  protected ItemState[] getPossibleStates() {
    return new ItemState[] { ItemState.STAND, ItemState.ACT };
  }

  @Override
  public boolean doAction() {
    // The state and sound change only when jumpIfFalling reports that the launch happened. The
    // method returns false either way.
    if (gameLayer.getPlayer().jumpIfFalling(GameConfig.JUMP_SPEED * 1.5f)) {
      setState(ItemState.ACT);
      SoundManager.getInstance().playSpring();
    }
    return false;
  }

  @Override
  public Rectangle getBoundingRectangle() {
    return boundingRect;
  }

  @Override
  protected void postUpdate(float delta) {
    if (getState() == ItemState.ACT && currentAnimation.isAnimationFinished(animationTime)) {
      setState(ItemState.STAND);
    }
  }
}
