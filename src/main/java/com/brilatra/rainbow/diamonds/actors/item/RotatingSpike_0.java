/*
 * A stationary spike whose animation loops at 0.1 per frame, optionally shifted in phase and
 * played in reverse. It hurts the player only on two frames, each tied to its own small box.
 */
package com.brilatra.rainbow.diamonds.actors.item;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.math.Rectangle;
import com.brilatra.rainbow.diamonds.enums.ItemState;
import com.brilatra.rainbow.diamonds.enums.ItemType;
import com.brilatra.rainbow.diamonds.layer.GameLayer;

public class RotatingSpike_0 extends AbstractItem {
    private Rectangle boundRectTop;
    private Rectangle boundRectDown;

    private float offset = 0f;
    private boolean reverse = false;

    public RotatingSpike_0(GameLayer gameLayer, MapProperties spawnProperties) {
        super(gameLayer, spawnProperties, ItemType.ROTATING_SPIKE_0);
        if (spawnProperties.containsKey("offset")) {
            // offset is a starting animation time: at 0.1 per frame, an offset of 0.5 starts five
            // frames in.
            offset = Float.valueOf(spawnProperties.get("offset").toString());
        }
        // Only the key's presence counts, so any value, even false, reverses the loop.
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
        // Both boxes are 3 by 11 units and fixed at initialize, so they match the spike only while
        // it does not move.
        boundRectTop = new Rectangle(getX() + 1, getY() + 18, 3, 11);
        boundRectDown = new Rectangle(getX() + 1, getY() + 1, 3, 11);
    }

    @Override
    public boolean collide() {
        // Only frame 19 (top spike) and frame 9 (bottom spike) can hurt the player.
        int frame_index = currentAnimation.getKeyFrameIndex(animationTime);
        // Frame 19 is tested only against the top box and frame 9 only against the bottom box;
        // every other frame returns false.
        return (frame_index == 19 ? gameLayer.getPlayer().getBoundingRectangle().overlaps(boundRectTop) :
                (frame_index == 9 ? gameLayer.getPlayer().getBoundingRectangle().overlaps(boundRectDown) : false));
    }
}
