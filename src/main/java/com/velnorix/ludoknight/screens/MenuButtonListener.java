/*
 * Handles clicks on the menu's extra buttons, where the index given at construction picks the
 * action: 0 opens the settings screen, 1 shares, 2 shows more games, and any other value does
 * nothing. The click sound plays after the action in every case.
 */
package com.velnorix.ludoknight.screens;

import com.velnorix.ludoknight.MainGame;
import com.velnorix.ludoknight.SoundEffect;
import com.velnorix.ludoknight.SoundManager;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class MenuButtonListener extends ClickListener {
    final int index;
    final MainGame main;

    MenuButtonListener(int index, MainGame main) {
        this.index = index;
        this.main = main;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // Index follows the order of the extra menu entries: settings, share, more games
        switch (this.index) {
            case 0:
                this.main.setScreen(this.main.getSettingsScreen());
                break;
            case 1:
                this.main.getPlatform().share();
                break;
            case 2:
                this.main.getPlatform().moreGames();
                break;
            default:
                break;
        }

        // Also plays for an index outside 0 to 2, even though no action ran.
        this.main.getSoundManager().play(SoundEffect.CLICK);
        super.clicked(event, x, y);
    }
}
