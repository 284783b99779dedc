/*
 * Four seats whose ordinals PlayerToken uses to index its assets.
 */
package com.velnorix.ludoknight.gamemode;

public enum Seat {FIRST, SECOND, THIRD, FORTH;}
