/*
 * Global on/off flag; WinDialog sets it while a result shows, DiceActor.advanceTurn checks it.
 */
package com.velnorix.ludoknight.dialog;

public final class ActionGate {

    private static boolean locked;

    public static final void setLocked(boolean locked) {
        ActionGate.locked = locked;
    }

    public static final boolean isLocked() {
        return locked;
    }

    private ActionGate() {
    }
}
