/*
 * Represents one seat's home base as a scene2d group. It builds that seat's four tokens at fixed
 * home positions, lays out six home-column slots, and registers itself in GameState.getMoves() so
 * other code can reach each seat's Home by player index. Tokens move from waitingTokens to
 * activeTokens through startToken, which reparents a token onto the board and animates it to the
 * seat's start square. highlightMovable and clearHighlights read the Home of
 * GameState.getCurrentPlayer() from that shared list, not this instance, so they act on the
 * current player's tokens whichever Home they are called on.
 */
package com.velnorix.ludoknight.board;

import com.velnorix.ludoknight.MainGame;
import com.velnorix.ludoknight.SoundEffect;
import com.velnorix.ludoknight.SoundManager;
import com.velnorix.ludoknight.gamemode.Seat;
import com.velnorix.ludoknight.screens.GameState;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public final class Home extends Group {
    private Seat seat;
    private final MainGame main;
    /**
     * Tokens still at home. Each keeps the index it was created with, so findWaitingToken can pick
     * it out by that index.
     */
    private List<Token> waitingTokens;
    /**
     * Tokens that have entered the board through startToken; highlightMovable checks each of these
     * with canAdvance.
     */
    private List<Token> activeTokens;
    /**
     * The six slots built by createSlots, kept in order from index 0 to 5 along this seat's home
     * column.
     */
    private List<Slot> slots;
    private final List<Token> finishedTokens;
    private final int tokenCount;
    private float moveSpeed;
    private GridPoint2 corner;
    /**
     * Tokens added by highlightMovable; only clearHighlights empties this list.
     */
    private List<Token> highlightedTokens;

    public Home(Seat type, MainGame main) {
        this.seat = type;
        this.main = main;
        this.waitingTokens = new ArrayList();
        this.activeTokens = new ArrayList();
        this.slots = new ArrayList();
        this.finishedTokens = new ArrayList();
        this.tokenCount = 4;
        this.moveSpeed = 0.15F;
        // The group is six GameState.getSpeed() units square, the same unit used below for slot
        // and token sizes.
        this.setSize(6.0F * GameState.getSpeed(), 6.0F * GameState.getSpeed());
        // Corners are indexed by seat ordinal, so the Seat enum order must match the order of
        // HomeFactory's lists.
        this.corner = (GridPoint2) HomeFactory.getCorners().get(seat.ordinal());
        // Alignment 1 centres the group on its corner cell. For FIRST, corner (12, 12) puts the
        // centre at 12 * s + s / 2 - 8 on both axes, where s is GameState.getSpeed().
        this.setPosition(this.corner.x * GameState.getSpeed() + GameState.getSpeed() / (float) 2 - 8.0F, this.corner.y * GameState.getSpeed() + GameState.getSpeed() / 2 - 8.0F, 1);
        this.createTokens(this.main);
        this.createSlots();
        // This Home's position in the shared list is the player index that highlightMovable,
        // clearHighlights and remove rely on.
        GameState.getMoves().add(this);
        this.highlightedTokens = new ArrayList();
    }


    public final List<Token> getWaitingTokens() {
        return this.waitingTokens;
    }

    private final void createTokens(MainGame main) {
        // The count is fixed at four, which matches the four entries in HomeFactory's token
        // positions; a larger count would read past that list.
        int count = this.tokenCount;

        for (int index = 0; index < count; ++index) {
            final Token token = new Token(this.seat, main);
            token.setPlayerColor(this.seat);
            token.setSpeed(this.moveSpeed);
            // Tokens are 1.5 units wide and 2 units tall while waiting; startToken later resizes
            // them to fit their slot.
            token.setSize(1.5F * GameState.getSpeed(), GameState.getSpeed() * 2.0F);
            token.setOrigin(1);
            token.setPosition(((Vector2) HomeFactory.getTokenPositions().get(index)).x, ((Vector2) HomeFactory.getTokenPositions().get(index)).y, 1);
            this.waitingTokens.add(token);
            // The start index ties the token to its home position, so startToken can request that
            // exact token later.
            token.setStartIndex(index);
            this.addActor(token);
        }

    }

    // Lays out the six home-column slots leading to the centre for this seat.
    private final void createSlots() {
        int index = 0;
        this.slots.clear();
        final Seat current = this.seat;
        Slot slot;
        // Each seat's column keeps one coordinate fixed at 8 units and steps the other by one unit
        // per index. For FIRST, index 0 sits at row 14 and index 5 at row 9; each slot is offset
        // by -8 and centred with alignment 1.
        switch (current) {
            case FIRST:
                while (true) {
                    if (index >= 6) {
                        break;
                    }

                    slot = new Slot();
                    slot.setPosition(8.0F * GameState.getSpeed() - 8.0F, (float) (14 - index) * GameState.getSpeed() + -8.0F, 1);
                    // Each name is the seat's string form followed by the index, so slot names are
                    // distinct within a seat.
                    slot.setName("" + this.seat + index);
                    // Adding at size() appends, so the list order matches the index order.
                    this.slots.add(this.slots.size(), slot);

                    ++index;
                }
                break;
            case SECOND:

                while (true) {
                    if (index >= 6) {
                        break;
                    }

                    Slot newSlot = new Slot();
                    newSlot.setPosition((float) (index + 2) * GameState.getSpeed() + -8.0F, 8.0F * GameState.getSpeed() + -8.0F, 1);
                    newSlot.setName("" + this.seat + index);
                    this.slots.add(this.slots.size(), newSlot);

                    ++index;
                }
                break;
            case THIRD:
                while (true) {
                    if (index >= 6) {
                        break;
                    }

                    slot = new Slot();
                    slot.setPosition(8.0F * GameState.getSpeed() + -8.0F, (float) (index + 2) * GameState.getSpeed() + -8.0F, 1);
                    slot.setName("" + this.seat + index);
                    this.slots.add(this.slots.size(), slot);

                    ++index;
                }
                break;
            case FORTH:
                while (true) {
                    if (index >= 6) {
                        break;
                    }

                    slot = new Slot();
                    slot.setPosition((float) (14 - index) * GameState.getSpeed() + -8.0F, 8.0F * GameState.getSpeed() + -8.0F, 1);
                    slot.setName("" + this.seat + index);
                    this.slots.add(this.slots.size(), slot);

                    ++index;
                }
            default:
                break;
        }

    }

    // Marks the current player's tokens that can move with a pulsing scale action.
    public final List<Token> highlightMovable(int rolled) {
        List<Token> movable = new ArrayList<>();
        Action scaleUp;
        // Waiting tokens are offered only when rolled equals 5. Active tokens are offered for any
        // roll that canAdvance accepts with rolled + 1 steps.
        if (rolled == 5) {
            Iterator<Token> waiting = ((Home) GameState.getMoves().get(GameState.getCurrentPlayer())).waitingTokens.iterator();

            while (waiting.hasNext()) {
                movable.add(movable.size(), waiting.next());
                // The action grows the token by 0.25 and shrinks it back, 0.25 seconds each way,
                // repeating until clearHighlights removes it. Each cycle leaves the net scale
                // unchanged.
                scaleUp = Actions.forever(Actions.sequence(Actions.scaleBy(0.25F, 0.25F, 0.25F), Actions.scaleBy(-0.25F, -0.25F, 0.25F)));
                movable.get(movable.size() - 1).addAction(scaleUp);
            }
        }

        // As with the waiting tokens above, these active tokens come from the current player's
        // Home, not from this instance.
        Iterator<Token> active = ((Home) GameState.getMoves().get(GameState.getCurrentPlayer())).activeTokens.iterator();

        while (active.hasNext()) {
            Token token = active.next();
            if (token.canAdvance(rolled + 1)) {
                movable.add(movable.size(), token);
                scaleUp = Actions.forever(Actions.sequence(Actions.scaleBy(0.25F, 0.25F, 0.25F), Actions.scaleBy(-0.25F, -0.25F, 0.25F)));
                movable.get(movable.size() - 1).addAction(scaleUp);
            }
        }

        // Highlighted tokens build up across calls until clearHighlights empties the list.
        this.highlightedTokens.addAll(movable);
        return movable;
    }

    // Moves a waiting token out of home onto this seat's start square.
    public final void startToken(final int startIndex, RunnableAction run) {
        this.main.getSoundManager().play(SoundEffect.TOUCH);
        // The start square is the board slot at this seat's start index, looked up in
        // GameState.getPlayers(); for FIRST that index is 1.
        Slot slot = (Slot) GameState.getPlayers().get(((Number) HomeFactory.getStartIndices().get(this.seat.ordinal())).intValue());
        // This throws NoSuchElementException if no waiting token has this start index, so callers
        // must pass a token that is still at home.
        Token token = this.findWaitingToken(startIndex);
        // The position is converted to parent coordinates before reparenting, so the token keeps
        // its on-screen place when it leaves this group.
        final Vector2 position = this.localToParentCoordinates(new Vector2(token.getX(), token.getY()));
        this.getParent().addActor(token);
        token.setPosition(position.x, position.y);
        token.setSize(slot.getWidth(), slot.getHeight() * 1.25F);
        token.setOrigin(1);
        // The move takes three times moveSpeed, which is 0.45 seconds at the default 0.15. It
        // lands 10 units above the slot's corner.
        Action move = Actions.moveTo(slot.getX(), slot.getY() + 10, 3 * this.moveSpeed);
        Action layout = Actions.run(new Runnable() {
            public final void run() {
                TokenLayout.layoutTokens(token.getSameSquareTokens());
            }
        });
        // Tokens sharing the square are laid out only after the move ends, and the caller's action
        // runs last.
        Action action = Actions.sequence(move, layout, run);
        token.addAction(action);
        token.setActive(true);
        // The token's step becomes the board index of its start square, the same value used above
        // to find the slot.
        token.setStep(((Number) HomeFactory.getStartIndices().get(this.seat.ordinal())).intValue());
        List<Token> tokens = this.activeTokens;
        tokens.add(tokens.size(), token);
        // From now on, later highlightMovable calls offer this token only under the active-token
        // rule.
        this.waitingTokens.remove(token);
    }

    public final List<Token> getActiveTokens() {
        return this.activeTokens;
    }

    public final List<Slot> getSlots() {
        return this.slots;
    }

    public final List<Token> getFinishedTokens() {
        return this.finishedTokens;
    }

    public final float getMoveSpeed() {
        return this.moveSpeed;
    }

    public final List<Token> getHighlightedTokens() {
        return this.highlightedTokens;
    }

    /**
     * Returns the first waiting token whose start index matches. If the iterator runs out first,
     * found is set to null.
     */
    private final Token findWaitingToken(final int startIndex) {
        Iterator<Token> iterator = this.waitingTokens.iterator();

        Object found;
        while (true) {
            if (iterator.hasNext()) {
                Object element = iterator.next();
                Token token = (Token) element;
                if (token.getStartIndex() != startIndex) {
                    continue;
                }

                found = element;
                break;
            }

            found = null;
            break;
        }

        if (found == null) {
            throw new NoSuchElementException("Collection contains no element matching the predicate.");
        } else {
            return (Token) found;
        }
    }

    public final void clearHighlights() {
        // Like highlightMovable, this works on the current player's Home. clearActions removes
        // every action on those tokens, not only the pulse.
        Iterator<Token> iterator = ((Home) GameState.getMoves().get(GameState.getCurrentPlayer())).waitingTokens.iterator();

        Token token;
        while (iterator.hasNext()) {
            token = iterator.next();
            token.clearActions();
            // Scale is reset to 1 because the pulse may be stopped partway through a cycle.
            token.setScale(1.0F);
        }

        iterator = ((Home) GameState.getMoves().get(GameState.getCurrentPlayer())).activeTokens.iterator();

        while (iterator.hasNext()) {
            token = iterator.next();
            token.clearActions();
            token.setScale(1.0F);
        }

        // Only this instance's highlighted list is emptied.
        this.highlightedTokens.clear();
    }

    public final Seat getSeat() {
        return this.seat;
    }

    @Override
    public boolean remove() {
        // The index is read before removal, because it is later used to select the matching
        // PlayerToken in GameState.getPieces().
        int index = GameState.getMoves().indexOf(this);
        GameState.getMoves().remove(this);

        // Each slot is detached from whatever group holds it, and then the slot list is emptied.
        for (Slot slot : this.slots) {
            slot.remove();
        }

        this.slots.clear();
        ((PlayerToken) GameState.getPieces().get(index)).remove();

        // super.remove detaches this group, along with any waiting tokens still inside it, from
        // its parent.
        return super.remove();
    }
}
