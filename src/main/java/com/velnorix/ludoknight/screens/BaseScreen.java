/*
 * Base for every screen, giving each a stage with a tinted full-screen root table and an optional
 * BACK button. show() builds a fresh 480x720 FitViewport stage on the game's shared batch, wires
 * the BACK button and the Escape/back keys to the subclass's goBack(), and makes that stage the
 * input processor. render() clears to white, then acts and draws the stage. resize() updates the
 * viewport, empties the root and re-adds only the top panel, so subclasses call super.resize()
 * first and add their own rows after it.
 */
package com.velnorix.ludoknight.screens;

import com.velnorix.ludoknight.MainGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

public abstract class BaseScreen extends ScreenAdapter {
    private MainGame main;
    private boolean showBackButton;
    public Stage stage;
    public Table root;
    public TextButton backButton;

    public BaseScreen(MainGame main, boolean showBackButton) {
        this.main = main;
        this.showBackButton = showBackButton;
    }

    public abstract void goBack();

    /**
     * Built in show() but only placed into root by resize(), because resize() clears root and must
     * put it back on each call.
     */
    private Table topPanel;

    @Override
    public void show() {
        this.root = new Table();
        root.setFillParent(true);

        Texture background = this.main.getAssets().getBackgroundTexture();
        Sprite backgroundSprite = new Sprite(background);
        // The tint comes from the stored background index, so that index must be within the colors
        // list.
        backgroundSprite.setColor(this.main.getAssets().getColors().get(main.getPrefs().getBackgroundIndex()));
        root.setBackground(new SpriteDrawable(backgroundSprite));
        root.defaults().pad(10);

        // A fixed 480x720 world that is scaled to fit the window; the layout sizes used by this
        // class and its subclasses are in these units.
        Viewport viewport = new FitViewport(480, 720);
        Batch batch = this.main.getAssets().getBatch();
        // Each show() makes a new Stage, so actors added to an earlier stage are not carried over.
        this.stage = new Stage(viewport, batch);
        stage.addActor(root);

        topPanel = new Table();
        // Without a back button the top panel stays empty and resize() never adds it, so subclass
        // content starts at the top row.
        if (showBackButton) {
            topPanel.right();
            backButton = new TextButton("BACK", this.main.getAssets().getButtonStyle());
            backButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    goBack();
                    // goBack() runs before the base click handling.
                    super.clicked(event, x, y);
                }
            });

            topPanel.add(backButton).width(120).height(60);
        }

        Stage stage = this.stage;
        stage.addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                // Escape key or the Android back key
                if ((keycode == Input.Keys.ESCAPE) || (keycode == Input.Keys.BACK)) {
                    goBack();
                }
                // The key is not marked as handled here; the result is whatever InputListener's
                // default gives.
                return super.keyDown(event, keycode);
            }
        });

        Input input = Gdx.input;
        // Input goes to the stage made by the latest show() call, which replaces any earlier one.
        input.setInputProcessor(stage);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(1f, 1f, 1f, 1f);
        // Clears the color buffer
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // The no-argument act() takes its time step from the graphics frame delta rather than from
        // the delta parameter.
        stage.act();
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // Needs the stage that show() creates, so show() must run before the first resize().
        stage.getViewport().update(width, height, true);

        Table root = this.root;
        // Removes every child, so content added by an earlier resize() does not pile up when the
        // window size changes.
        root.clear();

        if (showBackButton) {
            // Spans the full 480-unit width and ends the row, so subclass content goes below the
            // BACK button.
            root.add(topPanel).width(480).row();
        }
    }

    public final MainGame getMain() {
        return main;
    }

    public final Stage getStage() {
        return stage;
    }

    public final Table getRoot() {
        return root;
    }

    public final TextButton getBackButton() {
        return backButton;
    }
}
