/*
 * Represents one player's game piece as a scene2d Image that walks the shared 52-square track and
 * then its seat's home-stretch slots. moveBy queues one animated square per step, then runs
 * tryMove. tryMove captures opponents on the landing square, re-spreads the pieces sharing it and,
 * once the piece has finished, may end the game through showResult. State is split between the
 * token (step, inHomeStretch, touchability) and GameState's homes. The token moves itself between
 * a home's active, waiting and finished lists, and a disabled touchable marks a finished piece.
 */
package com.velnorix.ludoknight.board;

import com.velnorix.ludoknight.MainGame;
import com.velnorix.ludoknight.PlatformServices;
import com.velnorix.ludoknight.SoundEffect;
import com.velnorix.ludoknight.SoundManager;
import com.velnorix.ludoknight.dialog.WinDialog;
import com.velnorix.ludoknight.gamemode.PlayMode;
import com.velnorix.ludoknight.gamemode.Seat;
import com.velnorix.ludoknight.screens.GameState;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;

/**
 * Extends Image so that position and size can be animated through scene2d actions.
 */
public final class Token
        extends Image {
    /**
     * Index into HomeFactory.getTokenPositions() giving this piece's resting spot in its base.
     */
    private int startIndex;
    private boolean active;
    /**
     * On the track, the index in GameState.getPlayers() of the square the piece stands on. In the
     * home stretch it is one past the occupied slot index, except after finishing, when it stays
     * at 5.
     */
    private int step;
    private boolean inHomeStretch;
    private Seat playerColor;
    private MainGame game;
    /**
     * Seconds per one-square move. The constructor starts it at 0.1, and sendToBase resets it from
     * the home.
     */
    private float speed;
    /**
     * Indexed 0 to 3 for the places 1st to 4th in the result text.
     */
    private final List<String> ordinalSuffixes;

    /**
     * Used as the last step of moveBy's animation. It forwards to onTouched, which returns false
     * on both of its paths.
     */
    public static final boolean tryMove(Token token) {
        return token.onTouched();
    }

    /**
     * Settles a piece after its move. A finished piece (touchable disabled by moveBy) re-spreads
     * the finished group and plays the finish sound. Otherwise the piece captures opponents
     * sharing its unsafe track square.
     */
    private final boolean onTouched() {
        if (this.getTouchable() == Touchable.disabled) {
            TokenLayout.layoutTokens(GameState.getMoves().get(GameState.getCurrentPlayer()).getFinishedTokens());
            this.game.getSoundManager().play(SoundEffect.FINAL);
            // The game ends for this home only when its active and waiting lists are both empty.
            if (GameState.getMoves().get(GameState.getCurrentPlayer()).getActiveTokens().isEmpty()
                    && GameState.getMoves().get(GameState.getCurrentPlayer()).getWaitingTokens().isEmpty()) {
                this.showResult();
            }
            return false;
        }
        // Captured tokens leave getActiveTokens() only in the action run after their move-back
        // animation, so this loop never removes from the list it iterates.
        for (Home home : GameState.getMoves()) {
            // Opponent homes are checked for captures. The piece's own home falls through to the
            // relayout below.
            if (home.getSeat() != this.playerColor) {
                for (Token token : home.getActiveTokens()) {
                    // Capture an opponent standing on the same unsafe square
                    if (!token.inHomeStretch && token != this && !this.inHomeStretch
                            && !GameState.getSafeSquares().contains(this.step) && token.step == this.step) {
                        // sendToBase sets the captured piece's step to 0 at once, so the relayout
                        // on the next line no longer counts it on this square.
                        token.sendToBase(home);
                        TokenLayout.layoutTokens(this.getSameSquareTokens());
                        // Each capture grants the mover another turn.
                        GameState.setExtraTurn(true);
                    }
                }
                continue;
            }
            // Runs for the own seat's home only. getSameSquareTokens scans every home, so this
            // spreads all pieces sharing the square.
            TokenLayout.layoutTokens(this.getSameSquareTokens());
        }
        return false;
    }

    /**
     * Fills in and shows the end-of-game dialog and records the result through the platform. The
     * text depends on the mode and, in local play, on how many homes remain in
     * GameState.getMoves().
     */
    private final void showResult() {
        switch (GameState.getMode()) {
            // The human is player index 0, so both the dialog text and the saved name, YOU or COM,
            // follow from whether index 0 is the current player.
            case VS_COMPUTER: {
                this.game.getGameScreen().getResultDialog().showResult(
                        GameState.getCurrentPlayer() == 0 ? "GAME OVER, YOU WIN" : "GAME OVER, YOU LOOSE",
                        new Pair<>(true, this.playerColor));
                this.game.getSoundManager().play(SoundEffect.RIGHT);
                this.game.getGameScreen().getResultDialog().show(this.getStage());
                // saveResult receives the mode, the value of GameState.getDiceValue() and the
                // winner label.
                this.game.getPlatform().saveResult(GameState.getMode(), GameState.getDiceValue(),
                        GameState.getCurrentPlayer() == 0 ? "YOU" : "COM");
                return;
            }
            case LOCAL_MULTI_PLAYER: {
                // When the home count is not 2, the finisher gets a place: getDiceValue() minus
                // homes plus 1, with suffix index getDiceValue() minus homes. Example: a value of
                // 4 with 3 homes gives 2 and suffix index 1, so the text reads 2nd.
                if (GameState.getMoves().size() != 2) {
                    PlatformServices resultPanel = this.game.getPlatform();
                    PlayMode mode = GameState.getMode();
                    int count = GameState.getDiceValue();
                    // The winner is the first PlayerToken with this seat. If that piece or its
                    // label is missing, the name is null, and String.valueOf saves it as the text
                    // null.
                    PlayerToken winnerPiece = null;
                    for (PlayerToken piece : GameState.getPieces()) {
                        if (piece.getSeat() == this.playerColor) {
                            winnerPiece = piece;
                            break;
                        }
                    }
                    Label label;
                    com.badlogic.gdx.utils.StringBuilder winnerName;
                    if (winnerPiece != null && (label = winnerPiece.getLabel()) != null) {
                        winnerName = label.getText();
                    } else {
                        winnerName = null;
                    }
                    resultPanel.saveResult(mode, count, String.valueOf(winnerName));
                    WinDialog winDialog = this.game.getGameScreen().getResultDialog();
                    StringBuilder stringBuilder = new StringBuilder();
                    PlayerToken namedPiece = null;
                    for (PlayerToken piece : GameState.getPieces()) {
                        if (piece.getSeat() == this.playerColor) {
                            namedPiece = piece;
                            break;
                        }
                    }
                    com.badlogic.gdx.utils.StringBuilder name = null;
                    if (namedPiece != null) {
                        Label namedLabel = namedPiece.getLabel();
                        if (namedLabel != null) {
                            name = namedLabel.getText();
                        }
                    }
                    // The name is looked up again the same way for the dialog. This branch passes
                    // Pair(false, seat), while both two-home branches pass true.
                    winDialog.showResult(stringBuilder.append((Object) name).append(" IS THE ")
                            .append(GameState.getDiceValue() - GameState.getMoves().size() + 1)
                            .append(this.ordinalSuffixes.get(GameState.getDiceValue() - GameState.getMoves().size()))
                            .append(" WINNER, REMOVE PLAYER FROM THE BOARD.").toString(),
                            new Pair<>(false, this.playerColor));
                } else {
                    // With exactly two homes, the name comes from the piece at the current
                    // player's index, with no null checks.
                    PlatformServices resultPanel = this.game.getPlatform();
                    PlayMode mode = GameState.getMode();
                    int count = GameState.getDiceValue();
                    String winnerName = GameState.getPieces().get(GameState.getCurrentPlayer()).getLabel()
                            .getText().toString();
                    resultPanel.saveResult(mode, count, winnerName);
                    WinDialog winDialog;
                    String text;
                    Pair<Boolean, Seat> result;
                    // A value of 2 from getDiceValue() gives plain winner and loser text.
                    // Otherwise the winner also gets a place: for example, 4 with 2 homes gives 3
                    // and suffix index 2, so the text reads 3rd.
                    if (GameState.getDiceValue() == 2) {
                        winDialog = this.game.getGameScreen().getResultDialog();
                        StringBuilder stringBuilder = new StringBuilder()
                                .append((Object) GameState.getPieces().get(GameState.getCurrentPlayer()).getLabel()
                                .getText()).append(" IS THE WINNER, ");
                        // The named loser is the first piece whose seat differs from this token's.
                        PlayerToken loserPiece = null;
                        for (PlayerToken piece : GameState.getPieces()) {
                            if (piece.getSeat() != this.playerColor) {
                                loserPiece = piece;
                                break;
                            }
                        }
                        com.badlogic.gdx.utils.StringBuilder loserName = null;
                        if (loserPiece != null) {
                            Label label = loserPiece.getLabel();
                            if (label != null) {
                                loserName = label.getText();
                            }
                        }
                        text = stringBuilder.append((Object) loserName).append(" LOOSE THIS GAME.").toString();
                        result = new Pair<>(true, this.playerColor);
                    } else {
                        winDialog = this.game.getGameScreen().getResultDialog();
                        StringBuilder stringBuilder = new StringBuilder()
                                .append((Object) GameState.getPieces().get(GameState.getCurrentPlayer()).getLabel()
                                .getText()).append(" IS THE ")
                                .append(GameState.getDiceValue() - GameState.getMoves().size() + 1)
                                .append(this.ordinalSuffixes.get(GameState.getDiceValue() - GameState.getMoves().size()))
                                .append("/LAST WINNER, ");
                        PlayerToken loserPiece = null;
                        for (PlayerToken piece : GameState.getPieces()) {
                            if (piece.getSeat() != this.playerColor) {
                                loserPiece = piece;
                                break;
                            }
                        }
                        com.badlogic.gdx.utils.StringBuilder loserName = null;
                        if (loserPiece != null) {
                            Label label = loserPiece.getLabel();
                            if (label != null) {
                                loserName = label.getText();
                            }
                        }
                        text = stringBuilder.append((Object) loserName).append(" LOOSE THIS GAME.").toString();
                        result = new Pair<>(true, this.playerColor);
                    }
                    winDialog.showResult(text, result);
                }
                // Both local branches share this one show call on the piece's stage.
                this.game.getGameScreen().getResultDialog().show(this.getStage());
                return;
            }
            // Any other mode shows no dialog and saves nothing.
            default:
                return;
        }
    }

    public final int getStartIndex() {
        return this.startIndex;
    }

    public final void setSpeed(float speed) {
        this.speed = speed;
    }

    /**
     * Walks the piece forward by steps squares, then settles it with tryMove, and last runs the
     * caller's action. Changes to step and to the home lists happen inside the queued runnables,
     * so they occur during the animation, not when this method returns.
     */
    public final void moveBy(int steps, RunnableAction run) {
        // Raises the piece above the others and sets a single-piece size derived from
        // GameState.getSpeed() before it leaves.
        this.toFront();
        this.game.getSoundManager().play(SoundEffect.TOUCH);
        this.setSize(GameState.getSpeed(), GameState.getSpeed() * 1.25f);
        // Re-spreads the pieces left behind on the departure square, without this one.
        TokenLayout.layoutTokensExcluding(this.getSameSquareTokens(), this);
        // One square per repeat, then check for captures, then the caller's action
        this.addAction(Actions.sequence(Actions.repeat(steps, Actions.sequence(Actions.run(new Runnable() {

            @Override
            public final void run() {
                // Wraps the track. Step 51 becomes -1, so the slot fetched below, step + 1, is
                // slot 0.
                if (Token.this.getStep() + 1 >= 52) {
                    Token.this.setStep(-1);
                }
                // Entry to the home stretch happens at relative step 50. Example: a FIRST piece
                // wrapped to -1 gives -1 - 1 + 52 = 50, and step restarts at 0 for home slot 0.
                if (Token.this.getRelativeStep() == 50) {
                    Token.this.setInHomeStretch(true);
                    Token.this.setStep(0);
                }

                if (!Token.this.isInHomeStretch()) {
                    Slot slot = GameState.getPlayers().get(Token.this.getStep() + 1);
                    // This moveTo runs alongside the outer sequence. The delay of 1.5 times speed
                    // after each repeat lets one square's move finish before the next starts.
                    Token.this.addAction(Actions.sequence(Actions.moveTo(slot.getX(), slot.getY() + 10, Token.this.getSpeed())));
                } else {
                    // Reaching home slot 5 finishes the piece. It is disabled, earns an extra turn
                    // and moves from the current player's active list to the finished list.
                    if (Token.this.getStep() == 5 && Token.this.getTouchable() == Touchable.enabled) {
                        Token.this.setTouchable(Touchable.disabled);
                        GameState.setExtraTurn(true);
                        GameState.getMoves().get(GameState.getCurrentPlayer()).getFinishedTokens().add(Token.this);
                        GameState.getMoves().get(GameState.getCurrentPlayer()).getActiveTokens().remove(Token.this);
                    }
                    // A finished piece still moves to slot 5 here before step stops advancing.
                    if (Token.this.getStep() <= 5) {
                        Slot slot = GameState.getMoves().get(GameState.getCurrentPlayer()).getSlots().get(Token.this.getStep());
                        Token.this.addAction(Actions.sequence(Actions.moveTo(slot.getX(), slot.getY() + 10, Token.this.getSpeed())));
                    }
                }
                // Disabled pieces keep step 5, so step equals slot + 1 only while the piece is in
                // play.
                if (Token.this.getTouchable() != Touchable.disabled) {
                    Token token = Token.this;
                    token.setStep(token.getStep() + 1);
                }
            }
        }), Actions.delay(this.speed + this.speed * 0.5f))), Actions.run(new Runnable() {

            @Override
            public final void run() {
                // Capture and finish checks run once, after the last square, before the caller's
                // action.
                Token.tryMove(Token.this);
            }
        }), run));
    }

    public final void setPlayerColor(Seat playerColor) {
        this.playerColor = playerColor;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    public final void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public final void setInHomeStretch(boolean inHomeStretch) {
        this.inHomeStretch = inHomeStretch;
    }

    /**
     * Returns a captured piece to its base spot in its own home. The piece animates there, is then
     * re-parented into the home, and moves from the active list to the waiting list.
     */
    private final void sendToBase(final Home home) {
        String message = "Home" + home.getSeat() + " && " + this.playerColor;
        System.out.println(message);
        this.game.getSoundManager().play(SoundEffect.CUT);
        // Base positions are centres in the home's coordinates. Subtracting half the size gives
        // the corner used by moveTo, and localToParentCoordinates converts that corner into the
        // home's parent coordinates.
        Vector2 vector2 = new Vector2(HomeFactory.getTokenPositions().get(this.startIndex).x - this.getWidth() / (float) 2,
                HomeFactory.getTokenPositions().get(this.startIndex).y - this.getHeight() / (float) 2);
        home.localToParentCoordinates(vector2);
        // Set to 0 now, not only after the animation, so onTouched's relayout no longer finds this
        // piece on the capture square.
        this.step = 0;
        this.addAction(Actions.sequence(Actions.moveTo(vector2.x, vector2.y, 0.5f), Actions.run(new Runnable() {

            @Override
            public final void run() {
                Token.this.setSize(GameState.getSpeed() * 1.5f, GameState.getSpeed() * 2.0f);
                // Restores the home's walking speed and the larger size used while the piece waits
                // in its base.
                Token.this.setSpeed(home.getMoveSpeed());
                Token.this.setPosition(HomeFactory.getTokenPositions().get(Token.this.getStartIndex()).x,
                        HomeFactory.getTokenPositions().get(Token.this.getStartIndex()).y, Align.center);
                // The position above is in home-local coordinates with Align.center, which matches
                // the home this call adds the piece to.
                home.addActor(Token.this);
                home.getActiveTokens().remove(Token.this);
                home.getWaitingTokens().add(Token.this);
                Token.this.setActive(false);
                Token.this.setStep(0);
            }
        })));
    }

    public final boolean isActive() {
        return this.active;
    }

    public final int getStep() {
        return this.step;
    }

    public final void setStep(int step) {
        this.step = step;
    }

    public final boolean isInHomeStretch() {
        return this.inHomeStretch;
    }

    /**
     * Track moves are always allowed. In the home stretch, step + steps may not exceed 6. Example:
     * step 3 (on slot 2) with 3 reaches slot 5 and is allowed, but 4 would give 7 and is refused.
     */
    public final boolean canAdvance(int steps) {
        return !this.inHomeStretch || this.step + steps <= 6;
    }

    public final float getSpeed() {
        return this.speed;
    }

    /**
     * True when any opponent's active track piece stands on square and square is not safe.
     * Home-stretch pieces never count.
     */
    public final boolean hasOpponentAt(int square) {
        List<Home> opponents = new ArrayList<>();
        for (Home home : GameState.getMoves()) {
            if (home.getSeat() != this.playerColor) {
                opponents.add(home);
            }
        }
        for (Home home : opponents) {
            for (Token token : home.getActiveTokens()) {
                if (!token.inHomeStretch && !GameState.getSafeSquares().contains(square) && token.step == square) {
                    return true;
                }
            }
        }
        return false;
    }

    // Distance along the 52-square track from this seat's start
    public final int getRelativeStep() {
        // Each seat's offset is the square where its relative count is 0: FIRST 1, SECOND 40,
        // THIRD 27, FORTH 14. Example: SECOND on square 10 gives 10 - 40 + 52 = 22.
        switch (this.playerColor) {
            case FIRST: {
                int relative = this.step - 1;
                return relative < 0 ? relative + 52 : relative;
            }
            case SECOND: {
                int relative = this.step - 40;
                return relative < 0 ? relative + 52 : relative;
            }
            case THIRD: {
                int relative = this.step - 27;
                return relative < 0 ? relative + 52 : relative;
            }
            case FORTH: {
                int relative = this.step - 14;
                return relative < 0 ? relative + 52 : relative;
            }
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Collects the active pieces on this piece's spot. Off the stretch, that is every seat's track
     * pieces with the same step. On the stretch, it is only this seat's stretch pieces with the
     * same step. This piece itself is included whenever it is in an active list.
     */
    public final List<Token> getSameSquareTokens() {
        List<Token> list = new ArrayList<>();
        for (Home home : GameState.getMoves()) {
            for (Token token : home.getActiveTokens()) {
                if (this.inHomeStretch
                        ? this.playerColor == home.getSeat() && token.inHomeStretch && token.step == this.step
                        : token.step == this.step && !token.inHomeStretch) {
                    list.add(token);
                }
            }
        }
        return list;
    }

    public final Seat getPlayerColor() {
        return this.playerColor;
    }

    /**
     * The texture is chosen from the asset list by seat ordinal, and speed starts at 0.1 seconds
     * per square.
     */
    public Token(Seat playerColor, MainGame game) {
        super((TextureRegion) game.getAssets().getTokenRegions().get(playerColor.ordinal()));
        this.playerColor = playerColor;
        this.game = game;
        this.speed = 0.1f;
        this.ordinalSuffixes = Arrays.asList("st", "nd", "rd", "th");
    }
}
