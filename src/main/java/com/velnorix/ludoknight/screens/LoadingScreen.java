/*
 * Shows a progress bar while the asset loader works, then hands off to the game. Each render()
 * draws the base stage, copies the loader's progress into the bar and calls update(); once that
 * returns true it finishes loading, loads sounds and starts the game. goBack() is empty, so BACK
 * and Escape do nothing here.
 */
package com.velnorix.ludoknight.screens;

import com.velnorix.ludoknight.MainGame;
import com.velnorix.ludoknight.board.ProgressBar;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LoadingScreen extends BaseScreen {
    /**
     * Field initialisers run after the BaseScreen constructor, so getMain() is already set at this
     * point.
     */
    private final ProgressBar progressBar = new ProgressBar(this.getMain().getAssets().getBackgroundTexture());

    // Used for the default value of showBackButton
    public LoadingScreen(MainGame main, boolean showBackButton, int mask, DefaultConstructorMarker marker) {
        // Bit 2 of mask means the caller left showBackButton out; mask 2 gives false, while mask 0
        // keeps the value that was passed.
        this(main, (mask & 2) != 0 ? false : showBackButton);
    }

    public LoadingScreen(MainGame main, boolean showBackButton) {
        super(main, showBackButton);
    }

    @Override
    public void goBack() {
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        float progress = this.getMain().getAssets().getLoader().getProgress();
        progressBar.setProgress(progress);
        // update() advances loading one step and returns true only when everything is loaded.
        if (this.getMain().getAssets().getLoader().update()) {
            this.getMain().getAssets().finishLoading();
            this.getMain().getSoundManager().loadSounds();
            this.getMain().startGame();
        }
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // Adds the bar after the rows that super.resize() set up, pushed 288 units down from the
        // top.
        this.getRoot().padTop(288.0F);
        this.getRoot().add(progressBar).width(360.0F).height(5.4F);
    }
}
