/*
 * Holds two lookup tables that turn Seat and PlayMode constants, by ordinal, into small case
 * numbers starting at 1. The static initializer fills them once, when the class loads.
 */
package com.velnorix.ludoknight.board;

import com.velnorix.ludoknight.gamemode.PlayMode;
import com.velnorix.ludoknight.gamemode.Seat;

public final class SwitchMaps {
    public static final int[] $EnumSwitchMapping$0 = new int[Seat.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[Seat.FIRST.ordinal()] = 1;
        $EnumSwitchMapping$0[Seat.SECOND.ordinal()] = 2;
        $EnumSwitchMapping$0[Seat.THIRD.ordinal()] = 3;
        $EnumSwitchMapping$0[Seat.FORTH.ordinal()] = 4;
        // Sized from PlayMode.values(). Any ordinal not set below keeps the array default of 0, in
        // this table and in the Seat table alike.
        $EnumSwitchMapping$1 = new int[PlayMode.values().length];
        $EnumSwitchMapping$1[PlayMode.VS_COMPUTER.ordinal()] = 1;
        $EnumSwitchMapping$1[PlayMode.LOCAL_MULTI_PLAYER.ordinal()] = 2;
    }
}
