/*
 * Holds one game's state in static fields: the current player, dice value, speed, the dice-rolled
 * and extra-turn flags, the play mode and three lists for slots, tokens and homes. Screens in this
 * package read and write the fields directly, while other code uses the static getters and
 * setters. The list getters return the live lists rather than copies, so a caller that adds to or
 * clears a list changes the state for everyone. Nothing here resets the values, so a new game sees
 * whatever the last one left.
 */
package com.velnorix.ludoknight.screens;

import kotlin.collections.CollectionsKt;

import com.velnorix.ludoknight.board.Home;
import com.velnorix.ludoknight.board.PlayerToken;
import com.velnorix.ludoknight.board.Slot;
import com.velnorix.ludoknight.gamemode.PlayMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Game state held in static fields and shared by all screens. The setters and the Kotlin screens,
 * which use the fields directly, change it, so values carry over from one game to the next.
 */
public final class GameState {
    static int currentPlayer;
    static int diceValue;
    private static boolean extraTurn;
    static float speed;
    /**
     * The three lists are created once and never reassigned here; only their contents change.
     */
    static List<Slot> players = new ArrayList<>();
    /**
     * Eight fixed square numbers; nothing in this class changes them.
     */
    private static List<Integer> safeSquares = CollectionsKt.listOf(new Integer[]{1, 9, 14, 22, 27, 35, 40, 48});

    static List<PlayerToken> pieces = new ArrayList<>();
    static List<Home> moves = new ArrayList<>();

    static PlayMode mode;
    /**
     * Starts false, because static booleans default to false until a setter runs.
     */
    static boolean diceRolled;

    public static final void setDiceValue(int value) {
        diceValue = value;
    }

    public static final int getDiceValue() {
        return diceValue;
    }

    public static final void setCurrentPlayer(int value) {
        currentPlayer = value;
    }

    public static final int getCurrentPlayer() {
        return currentPlayer;
    }

    public static final void setSpeed(float value) {
        speed = value;
    }

    public static final float getSpeed() {
        return speed;
    }

    public static final List<Slot> getPlayers() {
        return players;
    }

    public static final List<Integer> getSafeSquares() {
        return safeSquares;
    }

    public static final List<PlayerToken> getPieces() {
        return pieces;
    }

    public static final List<Home> getMoves() {
        return moves;
    }

    public static final void setMode(PlayMode value) {
        mode = value;
    }

    public static final PlayMode getMode() {
        return mode;
    }

    public static final void setDiceRolled(boolean value) {
        diceRolled = value;
    }

    public static final boolean isDiceRolled() {
        return diceRolled;
    }

    public static final void setExtraTurn(boolean value) {
        extraTurn = value;
    }

    public static final boolean isExtraTurn() {
        return extraTurn;
    }

    static {
        // Play mode defaults to VS_COMPUTER until the menu sets another one.
        mode = PlayMode.VS_COMPUTER;
    }
}
