/*
 * Builds one seat's on-board piece: a token image, a "YOU" label and its DiceActor, grouped so a
 * click anywhere on it rolls. The seat ordinal selects the token image, dice animation and dice
 * faces from the assets. The constructor adds the piece to GameState.getPieces() and remove()
 * takes it out, so list order follows creation order, and DiceActor and WinDialog index that list
 * by current player. A roll only starts after advanceTurn has set the active flag.
 */
package com.velnorix.ludoknight.board;

import com.velnorix.ludoknight.MainGame;
import com.velnorix.ludoknight.SoundEffect;
import com.velnorix.ludoknight.SoundManager;
import com.velnorix.ludoknight.screens.GameState;
import com.velnorix.ludoknight.gamemode.Seat;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public final class PlayerToken extends Group {
    private Seat seat;
    private Label label;
    private DiceActor dice;
    private Image image;
    private final MainGame game;
    private boolean active;

    public PlayerToken(Seat seat, MainGame mainGame) {
        this.seat = seat;
        this.game = mainGame;
        this.image = new Image(this.game.getAssets().getTokenRegions().get(seat.ordinal()));
        // Align.center as origin makes the turn pulse scale around the middle.
        this.image.setOrigin(1);
        addActor(this.image);
        Label label = new Label("YOU", this.game.getAssets().getSkin());
        label.setAlignment(Align.center);
        // Seat ordinals 0 and 3 put the label left of the token, the others right.
        label.setPosition((seat.ordinal() == 0 || seat.ordinal() == 3) ? -105.0f : 75.0f, -5.0f);
        this.label = label;
        addActor(this.label);
        this.dice = new DiceActor(this.game.getAssets().getDiceAnimations().get(seat.ordinal()), this.game.getAssets().getDiceFaces().get(seat.ordinal()));
        // Align 1 centers the die on the image.
        this.dice.setPosition(this.image.getX() + (this.image.getWidth() / 2), this.image.getY() + (this.image.getHeight() / 2), 1);
        addActor(this.dice);
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                PlayerToken.this.takeTurn();
                super.clicked(event, x, y);
            }
        });
        GameState.getPieces().add(this);
    }

    public final Label getLabel() {return this.label;}

    public final void setActive(boolean active) {this.active = active;}

    public final DiceActor getDice() {return this.dice;}

    public final Image getImage() {return this.image;}

    /**
     * Does nothing unless the piece was activated by advanceTurn. Clearing active first means a
     * second click can't start another roll. diceRolled stays true until advanceTurn resets it.
     */
    public final void takeTurn() {
        if (this.active) {
            this.game.getSoundManager().play(SoundEffect.DICE);
            GameState.setExtraTurn(false);
            this.active = false;
            this.dice.startRolling();
            // Stops the turn pulse and resets scale in case it stopped mid-pulse.
            this.image.clearActions();
            this.image.setScale(1.0f);
            GameState.setDiceRolled(true);
        }
    }

    public final Seat getSeat() {return this.seat;}

    @Override
    public boolean remove() {
        // Keeps GameState.getPieces() matching the pieces still on stage.
        GameState.getPieces().remove(this);
        return super.remove();
    }
}
