/*
 * Holds the fixed per-seat layout tables that Home reads, each indexed by Seat ordinal, and
 * creates a Home for a seat.
 */
package com.velnorix.ludoknight.board;

import com.velnorix.ludoknight.MainGame;
import com.velnorix.ludoknight.gamemode.Seat;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Vector2;

import java.util.Arrays;
import java.util.List;

public final class HomeFactory {
    private static List<GridPoint2> corners;
    private static List<Integer> startIndices;
    private static List<Vector2> tokenPositions;

    public static final Home create(MainGame assets, Seat type) {
        return new Home(type, assets);
    }

    public static final List<GridPoint2> getCorners() {
        return corners;
    }

    public static final List<Integer> getStartIndices() {
        return startIndices;
    }

    public static final List<Vector2> getTokenPositions() {
        return tokenPositions;
    }

    static {
        corners = Arrays.asList(new GridPoint2[]{(new GridPoint2(12, 12)), (new GridPoint2(3, 12)), (new GridPoint2(3, 3)), (new GridPoint2(12, 3))});
        // These are the board indices of each seat's start square; startToken uses them to find
        // the slot and to set the token's first step.
        startIndices = Arrays.asList(new Integer[]{1, 40, 27, 14});
        // These are the local positions of the four tokens inside a Home group, one for each start
        // index from 0 to 3.
        tokenPositions = Arrays.asList(new Vector2[]{(new Vector2(125.0F, 135.0F)), (new Vector2(60.0F, 135.0F)), (new Vector2(60.0F, 75.0F)), (new Vector2(125.0F, 75.0F))});
    }
}
