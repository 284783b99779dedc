/*
 * Draws a horizontal bar from one texture tinted twice: first the full width in the background
 * colour, then a fill whose width is the progress fraction of the bar. setProgress moves that
 * fraction only part of the way each call, so repeated calls ease the bar towards a target.
 */
package com.velnorix.ludoknight.board;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public final class ProgressBar extends Actor {
    private final Texture texture;
    private final Color background;
    private final Color fill;
    private float progress;

    public ProgressBar(Texture texture) {
        this.texture = texture;
        Color color = Color.valueOf("#cccccc");
        this.background = color;
        color = Color.valueOf("#009783");
        this.fill = color;
        this.progress = 0.0F;
        this.setSize(300.0F, 5.0F);
        this.setPosition(100.0F, 100.0F);
    }

    // Eases the shown progress a tenth of the way towards the new value.
    public final void setProgress(float value) {
        // Linear apply returns progress + (value - progress) * 0.1. Heading from 0 towards 1, the
        // shown values are 0.1, then 0.19, then 0.271.
        this.progress = com.badlogic.gdx.math.Interpolation.linear.apply(this.progress, value, 0.1F);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        batch.setColor(this.background);
        batch.draw(this.texture, this.getX(), this.getY(), this.getWidth(), this.getHeight());
        batch.setColor(this.fill);
        // A progress of 0.5 draws the fill 150 wide on the default 300-wide bar.
        batch.draw(this.texture, this.getX(), this.getY(), this.getWidth() * this.progress, this.getHeight());
    }
}
