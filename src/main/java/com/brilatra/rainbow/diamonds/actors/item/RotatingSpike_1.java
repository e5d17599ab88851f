/*
 * A stationary spike whose animation loops at 0.1 per frame, optionally phase-shifted by offset
 * and played in reverse. It hurts the player only on the first frame, when the player overlaps
 * either of two fixed boxes.
 */
package com.brilatra.rainbow.diamonds.actors.item;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.math.Rectangle;
import com.brilatra.rainbow.diamonds.enums.ItemState;
import com.brilatra.rainbow.diamonds.enums.ItemType;
import com.brilatra.rainbow.diamonds.layer.GameLayer;

public class RotatingSpike_1 extends AbstractItem {
    private Rectangle boundRectTop;
    private Rectangle boundRectDown;

    private float offset = 0f;
    private boolean reverse = false;

    public RotatingSpike_1(GameLayer gameLayer, MapProperties spawnProperties) {
        super(gameLayer, spawnProperties, ItemType.ROTATING_SPIKE_1);
        if (spawnProperties.containsKey("offset")) {
            // At 0.1 per frame, an offset of 0.3 starts three frames in; a non-numeric value makes
            // Float.valueOf throw.
            offset = Float.valueOf(spawnProperties.get("offset").toString());
        }
        // The key's presence alone reverses the loop, whatever its value.
        reverse = spawnProperties.containsKey("reverse");
    }



    @Override
    protected ItemState[] getPossibleStates() {
        return new ItemState[] {ItemState.STAND};
    }

    @Override
    protected void postUpdate(float delta) {

    }

    @Override
    public boolean doAction() {
        gameLayer.getPlayer().hurt();
        return false;
    }

    @Override
    public void initialize() {
        super.initialize();

        animationTime = offset;
        animations[0].setFrameDuration(0.1f);
        if (reverse) {
            animations[0].setPlayMode(Animation.PlayMode.LOOP_REVERSED);
        }
        // The boxes are 3 by 11 units, one 18 units up and one 1 unit up, and are built once, so
        // they do not follow later movement.
        boundRectTop = new Rectangle(getX() + 1, getY() + 18, 3, 11);
        boundRectDown = new Rectangle(getX() + 1, getY() + 1, 3, 11);
    }

    @Override
    public boolean collide() {
        // Only the first frame, with both spikes out, can hurt the player.
        int frame_index = currentAnimation.getKeyFrameIndex(animationTime);
        // The frame is checked first, so on frames other than 0 no overlap is computed.
        return (frame_index == 0) && (gameLayer.getPlayer().getBoundingRectangle().overlaps(boundRectTop) ||
                gameLayer.getPlayer().getBoundingRectangle().overlaps(boundRectDown));
    }
}
