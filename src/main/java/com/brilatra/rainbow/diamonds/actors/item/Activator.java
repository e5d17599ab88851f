/*
 * Switch item with STAND and ACT animations; it moves to ACT only when active() is called, and
 * isActivated() reports that. A separate collected flag can be set once and read back. Its
 * postUpdate and doAction do nothing.
 */
package com.brilatra.rainbow.diamonds.actors.item;

import com.badlogic.gdx.maps.MapProperties;
import com.brilatra.rainbow.diamonds.enums.ItemState;
import com.brilatra.rainbow.diamonds.enums.ItemType;
import com.brilatra.rainbow.diamonds.layer.GameLayer;

public class Activator extends AbstractItem {

    /**
     * Set only by markAsCollected() and never cleared here.
     */
    private boolean markedAsCollected;

    public Activator(final GameLayer gameLayer, final MapProperties properties) {
        super(gameLayer, properties, ItemType.ACTIVATOR);
    }

    @Override
    protected ItemState[] getPossibleStates() {
        return new ItemState[] {ItemState.STAND, ItemState.ACT};
    }

    @Override
    protected void postUpdate(float delta) {}

    @Override
    public boolean doAction() {
        return false;
    }

    public void active() {
        this.setState(ItemState.ACT);
    }

    public boolean isActivated() {
        return this.getState() == ItemState.ACT;
    }

    public boolean isMarkedAsCollected() {
        return markedAsCollected;
    }

    public void markAsCollected() {
        this.markedAsCollected = true;
    }
}
