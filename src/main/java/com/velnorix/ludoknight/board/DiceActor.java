/*
 * Animates and settles a die for one seat, then picks and launches the move for that roll and
 * hands the turn on. A roll begins when startRolling resets the animation clock; act advances the
 * clock and frame, and the first draw after the animation ends picks a face, clears rolling and
 * calls chooseMove once. chooseMove asks the current player's Home in GameState for movable
 * tokens, and either leaves them highlighted for a click or starts or moves a token itself,
 * queuing advanceTurn to run after the move. advanceTurn picks the next player in GameState,
 * re-arms that player's piece and, in VS_COMPUTER mode, schedules the computer's roll.
 */
package com.velnorix.ludoknight.board;

import com.velnorix.ludoknight.screens.GameState;
import com.velnorix.ludoknight.gamemode.PlayMode;
import com.velnorix.ludoknight.dialog.ActionGate;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class DiceActor extends Actor {
    /**
     * Still face images indexed by diceValue; one is drawn whenever the roll animation is not
     * playing.
     */
    private Array<TextureAtlas.AtlasRegion> faces;
    private Animation<TextureRegion> animation;
    private float stateTime;
    /**
     * True from startRolling until the first draw after the animation ends, so chooseMove runs
     * once per roll.
     */
    private boolean rolling;
    private TextureRegion frame;
    private int diceValue;

    public DiceActor(Array<TextureRegion> list, Array<TextureAtlas.AtlasRegion> diceList) {
        this.faces = diceList;
        // At 0.1 s per frame, a ten-frame list finishes after about 1.0 s of stateTime.
        this.animation = new Animation<>(0.1f, list);
        // Sized from the first animation frame, so the list must hold at least one region.
        setSize(list.get(0).getRegionWidth(), list.get(0).getRegionHeight());
    }

    /**
     * Use dice value.
     * @return dice value.
     */
    public final int getDiceValue() {
        return this.diceValue;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        this.stateTime += delta;
        // In the default non-looping mode getKeyFrame holds the last frame once stateTime passes
        // the end.
        this.frame = this.animation.getKeyFrame(this.stateTime);
    }

    public final void chooseMove() {
        // diceValue is the face index 0..5, so a move covers diceValue + 1 squares.
        List<Token> tokens = GameState.getMoves().get(GameState.getCurrentPlayer()).highlightMovable(this.diceValue);
        // No movable token: advanceTurn is queued as an action so it runs on this actor's next
        // act, not inside draw, where chooseMove is called.
        if (tokens.isEmpty()) {
            addAction(Actions.run(new Runnable() {
                @Override
                public final void run() {
                    DiceActor.this.advanceTurn();
                }
            }));
            return;
        }
        if (tokens.size() != 1) {
            // With several choices only the computer player moves by itself.
            if (GameState.getMode() != PlayMode.VS_COMPUTER || GameState.getCurrentPlayer() != 1) {
                return;
            }
            // The computer picks in order: a capture, then the start-square rules, then a token
            // off a safe square, then the first listed token.
            GameState.getMoves().get(GameState.getCurrentPlayer()).clearHighlights();
            boolean moved = false;
            for (Token token : tokens) {
                // Capture check, e.g. face 3 from step 10 tests square 14, and relativeStep + 3
                // must not exceed 50.
                if (token.isActive() && token.getRelativeStep() + this.diceValue <= 50
                        && token.hasOpponentAt(token.getStep() + this.diceValue + 1)) {
                    token.moveBy(this.diceValue + 1, Actions.run(new Runnable() {
                        @Override
                        public final void run() {
                            DiceActor.this.advanceTurn();
                        }
                    }));
                    moved = true;
                    break;
                }
            }
            if (!moved) {
                List<Token> tokensAtStart = new ArrayList<>();
                for (Token token : tokens) {
                    if (token.getRelativeStep() == 0) {
                        tokensAtStart.add(token);
                    }
                }
                int atStartCount = tokensAtStart.size();
                List<Token> tokensOffBoard = new ArrayList<>();
                for (Token token : tokens) {
                    if (!token.isActive()) {
                        tokensOffBoard.add(token);
                    }
                }
                // With tokens still waiting: if none stands at relative step 0, the first waiting
                // token enters; if exactly one does, the first active token moves; with two or
                // more at start this step moves nothing.
                if (tokensOffBoard.size() != 0) {
                    if (atStartCount == 0) {
                        for (Token token : tokens) {
                            if (!token.isActive()) {
                                Home home = GameState.getMoves().get(GameState.getCurrentPlayer());
                                // The loop only confirms a waiting token exists; the one started
                                // is the first from getWaitingTokens, by its start index.
                                int tokenId = CollectionsKt.first(GameState.getMoves().get(GameState.getCurrentPlayer()).getWaitingTokens()).getStartIndex();
                                home.startToken(tokenId, Actions.run(new Runnable() {
                                    @Override
                                    public final void run() {
                                        DiceActor.this.advanceTurn();
                                    }
                                }));
                                moved = true;
                                break;
                            }
                        }
                    } else if (atStartCount == 1) {
                        for (Token token : tokens) {
                            if (token.isActive()) {
                                token.moveBy(this.diceValue + 1, Actions.run(new Runnable() {
                                    @Override
                                    public final void run() {
                                        DiceActor.this.advanceTurn();
                                    }
                                }));
                                moved = true;
                                break;
                            }
                        }
                    }
                }
            }
            if (!moved) {
                for (Token token : tokens) {
                    // Prefers a token whose current step is not among GameState's safe squares.
                    if (token.isActive() && !GameState.getSafeSquares().contains(token.getStep())) {
                        token.moveBy(this.diceValue + 1, Actions.run(new Runnable() {
                            @Override
                            public final void run() {
                                DiceActor.this.advanceTurn();
                            }
                        }));
                        moved = true;
                        break;
                    }
                }
            }
            if (moved) {
                return;
            }
        } else {
            // Single choice: clear the highlights and play it without waiting for a click.
            GameState.getMoves().get(GameState.getCurrentPlayer()).clearHighlights();
        }
        // Shared fallback for a single choice and for a computer turn where no rule fired: an
        // inactive token enters through Home.startToken, otherwise the first token moves diceValue
        // + 1 squares.
        if (!tokens.get(0).isActive()) {
            Home home = GameState.getMoves().get(GameState.getCurrentPlayer());
            int tokenId = CollectionsKt.first(GameState.getMoves().get(GameState.getCurrentPlayer()).getWaitingTokens()).getStartIndex();
            home.startToken(tokenId, Actions.run(new Runnable() {
                @Override
                public final void run() {
                    DiceActor.this.advanceTurn();
                }
            }));
            return;
        }
        tokens.get(0).moveBy(this.diceValue + 1, Actions.run(new Runnable() {
            @Override
            public final void run() {
                DiceActor.this.advanceTurn();
            }
        }));
    }

    public final void advanceTurn() {
        // While ActionGate is locked, for instance while WinDialog shows a result, the turn does
        // not advance and no piece is re-armed.
        if (!ActionGate.isLocked()) {
            // Face index 5 (a six) keeps the turn with the current player.
            if (!(this.diceValue == 5 || GameState.isExtraTurn())) {
                // Wraps at the number of homes: with four, player 3 becomes 4 and then 0.
                GameState.setCurrentPlayer(GameState.getCurrentPlayer() + 1);
                if (GameState.getCurrentPlayer() == GameState.getMoves().size()) {
                    GameState.setCurrentPlayer(0);
                }
            }
            GameState.getPieces().get(GameState.getCurrentPlayer()).setActive(true);
            // Endless pulse, scaling up 0.1 and back over 0.1 s each, marks whose turn it is;
            // takeTurn clears it.
            GameState.getPieces().get(GameState.getCurrentPlayer()).getImage().addAction(Actions.forever(Actions.sequence(Actions.scaleBy(0.1f, 0.1f, 0.1f), Actions.scaleBy(-0.1f, -0.1f, 0.1f))));
            GameState.setDiceRolled(false);
            // Seat index 1 is the computer in VS_COMPUTER; after 0.65 s its roll starts through
            // takeTurn, which works only because of the active flag set above.
            if (GameState.getMode() == PlayMode.VS_COMPUTER && GameState.getCurrentPlayer() == 1) {
                addAction(Actions.delay(0.65f, Actions.run(new Runnable() {
                    @Override
                    public final void run() {
                        GameState.getPieces().get(GameState.getCurrentPlayer()).takeTurn();
                    }
                })));
            }
        }
    }

    public final void startRolling() {
        // Resetting the clock replays the non-looping animation, so draw shows frames again until
        // it ends.
        this.stateTime = 0.0f;
        this.rolling = true;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (!this.animation.isAnimationFinished(this.stateTime)) {
            TextureRegion textureRegion = this.frame;
            batch.draw(textureRegion, getX(), getY());
            return;
        }
        if (this.rolling) {
            // MathUtils.random(5) is inclusive, giving 0..5 with equal chance.
            this.diceValue = MathUtils.random(5);
            this.rolling = false;
            chooseMove();
        }
        // The face is drawn 6 units in from the actor's corner on both axes and stays showing
        // between rolls.
        batch.draw(this.faces.get(this.diceValue), getX() + 6, getY() + 6);
    }
}
