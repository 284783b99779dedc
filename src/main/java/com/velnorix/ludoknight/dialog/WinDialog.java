/*
 * Shows a result message when a game or seat finishes and offers follow-up buttons. showResult
 * stores the result Pair, sets the message, locks ActionGate and rebuilds the button table by
 * mode: in VS_COMPUTER the replay button alone plus updated played and won counts, otherwise
 * REPLAY alone or REMOVE with RESTART GAME. Both buttons unlock ActionGate; REMOVE takes a piece
 * of the finished seat off through the game screen and re-arms the current player's piece, and
 * REPLAY sets the game screen again.
 */
package com.velnorix.ludoknight.dialog;

import com.velnorix.ludoknight.GameStats;
import com.velnorix.ludoknight.MainGame;
import com.velnorix.ludoknight.SoundEffect;
import com.velnorix.ludoknight.SoundManager;
import com.velnorix.ludoknight.screens.GameState;
import com.velnorix.ludoknight.gamemode.PlayMode;
import com.velnorix.ludoknight.gamemode.Seat;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

public final class WinDialog extends Dialog {
    /**
     * When first is false, showResult offers REMOVE, which removes a piece of the seat held in
     * second.
     */
    public Pair<Boolean, ? extends Seat> resultType;
    /**
     * Praise words; one is picked at random for the dialog's title bar.
     */
    private List<String> messages;
    private TextButton removeButton;
    private TextButton replayButton;
    /**
     * Content-area label for the text passed to showResult, separate from the dialog's own title
     * bar label from getTitleLabel().
     */
    private Label titleLabel;
    private Label playedLabel;
    private Label wonLabel;
    private MainGame game;

    public WinDialog(MainGame mainGame) {
        super("", mainGame.getAssets().getSkin(), "dialog");
        this.game = mainGame;
        this.titleLabel = new Label("ONE PLAYER WIN", getSkin());
        this.messages = CollectionsKt.listOf(new String[]{"AWESOME", "WELL DONE", "FANTASTIC", "COOL", "GREAT", "TREMENDOUS",
                "IMPRESSIVE", "SUPERB", "UNBELIEVABLE"});
        // Construction clears the gate, so creating a dialog also lifts any earlier lock.
        ActionGate.setLocked(false);
        getTitleLabel().setText(this.messages.get(MathUtils.random(this.messages.size() - 1)));
        getTitleLabel().setAlignment(Align.center);
        getTitleTable().defaults().align(Align.center);
        this.titleLabel.setWrap(true);
        this.titleLabel.setAlignment(Align.center);
        getContentTable().add(this.titleLabel).width(420.0f).align(Align.center).row();
        getButtonTable().defaults().pad(15.0f);
        this.playedLabel = new Label("GAME PLAYED : " + this.game.getStats().getGamesPlayed(), getSkin());
        this.wonLabel = new Label("GAME WON : " + this.game.getStats().getGamesWon(), getSkin());
        this.removeButton = new TextButton("REMOVE", getSkin());
        // Both buttons are added here; showResult clears the table and re-adds them per result.
        getButtonTable().add(this.removeButton).width(200.0f).height(80.0f).row();
        this.removeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Unlocking comes first so later DiceActor.advanceTurn calls are not blocked; this
                // advanceTurn ignores the gate.
                ActionGate.setLocked(false);
                WinDialog.this.getGame().getGameScreen().removeFirstPieceOf(WinDialog.this.getResultType().getSecond());
                WinDialog.this.advanceTurn();
                WinDialog.this.getGame().getSoundManager().play(SoundEffect.CLICK);
                WinDialog.this.hide();
                super.clicked(event, x, y);
            }
        });
        this.replayButton = new TextButton("REPLAY", getSkin());
        getButtonTable().add(this.replayButton).width(200.0f).height(80.0f).row();
        this.replayButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ActionGate.setLocked(false);
                WinDialog.this.getGame().setScreen(WinDialog.this.getGame().getGameScreen());
                WinDialog.this.getGame().getSoundManager().play(SoundEffect.CLICK);
                super.clicked(event, x, y);
            }
        });
        // Starts fully transparent; pack then sizes the dialog to its tables.
        getColor().a = 0.0f;
        setMovable(false);
        pack();
    }

    public final void showResult(String string, Pair<Boolean, ? extends Seat> type) {
        this.resultType = type;
        // A fresh random praise each time the dialog is reused.
        getTitleLabel().setText(this.messages.get(MathUtils.random(this.messages.size() - 1)));
        this.titleLabel.setText(string);
        // Stays locked until a button is clicked, so DiceActor.advanceTurn cannot pass the turn
        // meanwhile.
        ActionGate.setLocked(true);
        if (GameState.getMode() == PlayMode.VS_COMPUTER) {
            getButtonTable().clear();
            getButtonTable().add(this.replayButton);
            GameStats playedStats = this.game.getStats();
            // Every VS_COMPUTER result counts as played, but only one shown while player 0 is
            // current counts as won, e.g. 4 played and 2 won become 5 and 3.
            playedStats.setGamesPlayed(playedStats.getGamesPlayed() + 1);
            if (GameState.getCurrentPlayer() == 0) {
                getTitleLabel().setText(this.messages.get(MathUtils.random(this.messages.size() - 1)));
                GameStats wonStats = this.game.getStats();
                wonStats.setGamesWon(wonStats.getGamesWon() + 1);
            } else {
                // Any other current player gets OOPS! and no win.
                getTitleLabel().setText("OOPS!");
            }
            // The count labels go into the content table below the message.
            getContentTable().add(this.playedLabel).row();
            getContentTable().add(this.wonLabel).row();
            this.playedLabel.setText("GAME PLAYED : " + this.game.getStats().getGamesPlayed());
            this.wonLabel.setText("TOTAL WON : " + this.game.getStats().getGamesWon());
            return;
        }
        getButtonTable().clear();
        // First false: REMOVE above the replay button, which is relabelled RESTART GAME; first
        // true: the replay button alone.
        if (!type.getFirst().booleanValue()) {
            getButtonTable().add(this.removeButton).row();
            this.replayButton.setText("RESTART GAME");
        }
        getButtonTable().add(this.replayButton);
    }

    public final Pair<Boolean, Seat> getResultType() {
        // Unchecked cast from the wildcard-typed field.
        return (Pair<Boolean, Seat>) this.resultType;
    }

    /**
     * Does not check ActionGate, unlike DiceActor.advanceTurn. It re-arms the current piece and
     * clears diceRolled.
     */
    public final void advanceTurn() {
        // Only wraps an index equal to the number of homes back to 0, e.g. 4 with four homes; it
        // never steps to the next player itself.
        if (GameState.getCurrentPlayer() == GameState.getMoves().size()) {
            GameState.setCurrentPlayer(0);
        }
        GameState.getPieces().get(GameState.getCurrentPlayer()).setActive(true);
        GameState.getPieces().get(GameState.getCurrentPlayer()).getImage().addAction(Actions.forever(Actions.sequence(Actions.scaleBy(0.1f, 0.1f, 0.1f), Actions.scaleBy(-0.1f, -0.1f, 0.1f))));
        GameState.setDiceRolled(false);
    }

    public final MainGame getGame() {
        return game;
    }
}
