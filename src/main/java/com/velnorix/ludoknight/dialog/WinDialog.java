package com.velnorix.ludoknight.dialog;

import com.velnorix.ludoknight.GameStats;
import com.velnorix.ludoknight.MainGame;
import com.velnorix.ludoknight.SoundEffect;
import com.velnorix.ludoknight.SoundManager;
import com.velnorix.ludoknight.game.GameState;
import com.velnorix.ludoknight.gamemode.PlayMode;
import com.velnorix.ludoknight.gamemode.Seat;
import com.badlogic.gdx.o;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

/**
 * End-of-game dialog. showResult locks ActionGate, and each button unlocks it before acting.
 */
public final class WinDialog extends Dialog {
    public Pair<Boolean, ? extends Seat> resultType;
    private List<String> messages;
    private TextButton removeButton;
    private TextButton replayButton;
    private Label titleLabel;
    private Label playedLabel;
    private Label wonLabel;
    private MainGame game;

    public WinDialog(MainGame mainGame) {
        super("", mainGame.getAssets().getSkin(), "dialog");
        this.game = mainGame;
        this.titleLabel = new Label("ONE PLAYER WIN", getSkin());
        this.messages = CollectionsKt.a(new String[]{"AWESOME", "WELL DONE", "FANTASTIC", "COOL", "GREAT", "TREMENDOUS",
                "IMPRESSIVE", "SUPERB", "UNBELIEVABLE"});
        // Building the dialog clears the gate, so a leftover lock from an earlier dialog is
        // dropped.
        ActionGate.setLocked(false);
        g().a(this.messages.get(MathUtils.a(this.messages.size() - 1)));
        g().a(1);
        f().defaults().a(1);
        this.titleLabel.a(true);
        this.titleLabel.a(1);
        a().add(this.titleLabel).a(420.0f).a(1).f();
        b().defaults().e(15.0f);
        this.playedLabel = new Label("GAME PLAYED : " + this.game.getStats().getGamesPlayed(), getSkin());
        this.wonLabel = new Label("GAME WON : " + this.game.getStats().getGamesWon(), getSkin());
        this.removeButton = new TextButton("REMOVE", getSkin());
        b().add(this.removeButton).a(200.0f).b(80.0f).f();
        this.removeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Unlock first, so the dice callbacks queued afterwards can advance turns again.
                ActionGate.setLocked(false);
                // The result seat must be set by showResult before this runs, or getResultType
                // returns null.
                WinDialog.this.getGame().getGameScreen().removePlayer(WinDialog.this.getResultType().b());
                // WinDialog.advanceTurn does not step the player. It only wraps currentPlayer to 0
                // when it equals the player count.
                WinDialog.this.advanceTurn();
                SoundManager.playSound$default(WinDialog.this.getGame().getSoundManager(), SoundEffect.CLICK, false, 2, null);
                WinDialog.this.c();
                super.clicked(event, x, y);
            }
        });
        this.replayButton = new TextButton("REPLAY", getSkin());
        b().add(this.replayButton).a(200.0f).b(80.0f).f();
        this.replayButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Unlock before leaving, so the gate is clear for the next game.
                ActionGate.setLocked(false);
                WinDialog.this.getGame().a((o) WinDialog.this.getGame().getGameScreen());
                SoundManager.playSound$default(WinDialog.this.getGame().getSoundManager(), SoundEffect.CLICK, false, 2, null);
                super.clicked(event, x, y);
            }
        });
        getColor().M = 0.0f;
        a(false);
        pack();
    }

    /**
     * Call this before the dialog is clicked; the REMOVE handler reads the stored type. In
     * multiplayer, type must be non-null because its first value is read.
     */
    public final void showResult(String string, Pair<Boolean, ? extends Seat> type) {
        this.resultType = type;
        g().a(this.messages.get(MathUtils.a(this.messages.size() - 1)));
        this.titleLabel.a(string);
        ActionGate.setLocked(true);
        // Against the computer, only REPLAY is offered. Each call adds one game played, so calling
        // twice counts the game twice.
        if (GameState.getMode() == PlayMode.VS_COMPUTER) {
            b().clear();
            b().add(this.replayButton);
            GameStats playedStats = this.game.getStats();
            playedStats.setGamesPlayed(playedStats.getGamesPlayed() + 1);
            // Player 0 finishing counts as a win. Any other current player gets "OOPS!" and no
            // win.
            if (GameState.getCurrentPlayer() == 0) {
                g().a(this.messages.get(MathUtils.a(this.messages.size() - 1)));
                GameStats wonStats = this.game.getStats();
                wonStats.setGamesWon(wonStats.getGamesWon() + 1);
            } else {
                g().a("OOPS!");
            }
            a().add(this.playedLabel).f();
            a().add(this.wonLabel).f();
            this.playedLabel.a("GAME PLAYED : " + this.game.getStats().getGamesPlayed());
            this.wonLabel.a("TOTAL WON : " + this.game.getStats().getGamesWon());
            return;
        }
        b().clear();
        // A false first value offers REMOVE, and REPLAY is renamed. The rename is never undone, so
        // later results keep "RESTART GAME".
        if (!type.a().booleanValue()) {
            b().add(this.removeButton).f();
            this.replayButton.a("RESTART GAME");
        }
        b().add(this.replayButton);
    }

    /**
     * Unchecked cast of the stored pair. It is null until showResult has run.
     */
    public final Pair<Boolean, Seat> getResultType() {
        return (Pair<Boolean, Seat>) this.resultType;
    }

    /**
     * Does not check ActionGate, unlike DiceActor.advanceTurn. It re-arms the current piece and
     * clears gameOver.
     */
    public final void advanceTurn() {
        if (GameState.getCurrentPlayer() == GameState.getPlayers().size()) {
            GameState.setCurrentPlayer(0);
        }
        GameState.getPieces().get(GameState.getCurrentPlayer()).setActive(true);
        GameState.getPieces().get(GameState.getCurrentPlayer()).getImage().addAction(Actions.b(Actions.a(Actions.b(0.1f, 0.1f, 0.1f), Actions.b(-0.1f, -0.1f, 0.1f))));
        GameState.setGameOver(false);
    }

    public final MainGame getGame() {
        return game;
    }
}
