/*
 * A square board cell, one GameState.getSpeed() unit on each side, that reports its horizontal
 * centre.
 */
package com.velnorix.ludoknight.board;

import com.velnorix.ludoknight.screens.GameState;
import com.badlogic.gdx.scenes.scene2d.Actor;

public final class Slot extends Actor {
    public Slot() {
        this.setSize(GameState.getSpeed(), GameState.getSpeed());
    }

    public final float getCenterX() {
        return this.getX() + this.getWidth() / (float) 2;
    }
}
