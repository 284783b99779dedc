/*
 * Resizes and spreads the pieces that share one board spot so that all of them stay visible. A
 * list of n pieces is scaled by 1/sqrt(n) and laid out side by side around the slot's centre. Only
 * width, height, origin and x change, and y is left as it is.
 */
package com.velnorix.ludoknight.board;

import com.velnorix.ludoknight.screens.GameState;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import java.util.Iterator;
import java.util.List;

public final class TokenLayout {
    // Shrinks the tokens sharing a square and spreads them side by side across it
    public static final void layoutTokens(List<Token> list) {
        int index = 0;
        Iterator<Token> iterator = list.iterator();
        while (iterator.hasNext()) {
            Slot slot;
            Token it = iterator.next();
            if (it.isInHomeStretch()) {
                // A stretch piece still in play has a step one past its slot, while a finished one
                // keeps step 5 on slot 5; hence the two indexes. The slot always comes from the
                // current player's home.
                slot = GameState.getMoves().get(GameState.getCurrentPlayer()).getSlots().get(it.getTouchable() != Touchable.disabled ? it.getStep() - 1 : it.getStep());
            } else {
                slot = GameState.getPlayers().get(it.getStep());
            }
            // Example: when 4 pieces share a square, each gets half the slot width, since
            // 1/sqrt(4) is 0.5.
            it.setWidth((float) (slot.getWidth() * (1.0d / Math.sqrt(list.size()))));
            it.setHeight((float) (slot.getHeight() * 1.25f * (1.0d / Math.sqrt(list.size()))));
            // 1 is the libGDX centre alignment, so later scaling or rotation pivots on the piece's
            // centre.
            it.setOrigin(1);
            // Pieces are spaced half a width apart and centred. With 3 pieces of width w the left
            // edges are cx - w, cx - w/2 and cx. A single piece sits at cx - w/2.
            it.setX(slot.getCenterX() - it.getWidth() / 2.0f * (float) (list.size() - 1) / 2.0f + it.getWidth() / 2.0f * (float) index - it.getWidth() / (float) 2);
            ++index;
        }
    }

    public static final void layoutTokensExcluding(List<Token> list, Token token) {
        // Removes the moving piece from the caller's list first, so n counts only the pieces
        // staying. A list left empty lays out nothing.
        list.remove(token);
        int index = 0;
        Iterator<Token> iterator = list.iterator();
        while (iterator.hasNext()) {
            Slot slot;
            Token it = iterator.next();
            if (it.isInHomeStretch()) {
                // Always uses step - 1, the indexing for stretch pieces still in play.
                slot = GameState.getMoves().get(GameState.getCurrentPlayer()).getSlots().get(it.getStep() - 1);
            } else {
                slot = GameState.getPlayers().get(it.getStep());
            }
            it.setWidth((float) (slot.getWidth() * (1.0d / Math.sqrt(list.size()))));
            it.setHeight((float) (slot.getHeight() * 1.25f * (1.0d / Math.sqrt(list.size()))));
            it.setOrigin(1);
            it.setX(slot.getCenterX() - it.getWidth() / 2.0f * (float) (list.size() - 1) / 2.0f + it.getWidth() / 2.0f * (float) index - it.getWidth() / (float) 2);
            ++index;
        }
    }
}
