/*
 * Two play modes, each holding display text returned by getLabel.
 */
package com.velnorix.ludoknight.gamemode;

public enum PlayMode {VS_COMPUTER("VS COMPUTER"), LOCAL_MULTI_PLAYER("LOCAL MULTIPLAYER");

private final String label;

PlayMode(String string) {
        this.label = string;
}

public final String getLabel() {return this.label;}}
