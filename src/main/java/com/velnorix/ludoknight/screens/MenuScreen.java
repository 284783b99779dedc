/*
 * Main menu screen. The constructor builds one button per PlayMode and then three extra buttons,
 * plus a player-count dialog and an exit dialog, and keeps all of them for the life of the screen.
 * show() detaches both dialogs from any earlier stage and hides the platform menu. resize() adds
 * the buttons back in order and shows any dialog that is still attached. goBack() closes the
 * player-count dialog if it is open, and otherwise opens the exit dialog unless it is already
 * showing.
 */
package com.velnorix.ludoknight.screens;

import kotlin.collections.CollectionsKt;

import com.velnorix.ludoknight.MainGame;
import com.velnorix.ludoknight.SoundEffect;
import com.velnorix.ludoknight.SoundManager;
import com.velnorix.ludoknight.dialog.ExitDialog;
import com.velnorix.ludoknight.dialog.PlayerCountDialog;
import com.velnorix.ludoknight.gamemode.PlayMode;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MenuScreen extends BaseScreen {
    /**
     * Mode buttons come first and extra buttons second; resize() adds them to root in this order,
     * once per call after root has been cleared.
     */
    private List<TextButton> menuButtons = new ArrayList<>();
    public PlayerCountDialog playerCount;
    private ExitDialog settingsPanel;

    // Used for the default value of showBackButton
    public MenuScreen(MainGame main, boolean showBackButton, int mask, DefaultConstructorMarker marker) {
        this(main, (mask & 2) != 0 ? false : showBackButton);
    }

    public MenuScreen(MainGame main, boolean showBackButton) {
        super(main, showBackButton);

        PlayMode[] modes = PlayMode.values();
        int index = 0;

        for (int count = modes.length; index < count; ++index) {
            final PlayMode mode = modes[index];
            TextButton tb = new TextButton(mode.getLabel(), main.getAssets().getButtonStyle());
            tb.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Local multiplayer asks for a player count before starting; every other mode
                    // is stored in GameState and goes straight to the game screen.
                    if (mode == PlayMode.LOCAL_MULTI_PLAYER) {
                        getPlayerCount().show(getStage());
                    } else {
                        GameState.setMode(mode);
                        main.setScreen(main.getGameScreen());
                    }

                    main.getSoundManager().play(SoundEffect.CLICK);
                    super.clicked(event, x, y);
                }
            });
            menuButtons.add(tb);
        }

        List<String> items = CollectionsKt.listOf(new String[]{"SETTINGS", "SHARE", "MORE GAMES"});
        index = 0;

        for (int count = items.size(); index < count; ++index) {
            String text = items.get(index);
            TextButton tb = new TextButton(text, main.getAssets().getButtonStyle());
            // The loop index 0, 1 or 2 follows the order of items, which is the order
            // MenuButtonListener switches on.
            tb.addListener(new MenuButtonListener(index, main));
            menuButtons.add(tb);
        }

        playerCount = new PlayerCountDialog(main);
        settingsPanel = new ExitDialog(main);
    }

    @Override
    public void show() {
        super.show();
        // show() has just made a new stage, so dialogs left on the old one are taken off before
        // they can be shown again.
        playerCount.remove();
        settingsPanel.remove();
        getMain().getPlatform().setMenuVisible(false, true);
    }

    @Override
    public void goBack() {
        // If the exit dialog is already showing, the back key does nothing.
        if (playerCount.hasParent()) {
            playerCount.hide();
            getMain().getSoundManager().play(SoundEffect.CLICK);
        } else if (!settingsPanel.hasParent()) {
            getMain().getPlatform().showMenu();
            getMain().getSoundManager().play(SoundEffect.CLICK);
            settingsPanel.show(getStage());
        }

    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        Iterator<TextButton> buttons = menuButtons.iterator();

        while (buttons.hasNext()) {
            TextButton btn = buttons.next();
            getRoot().add(btn).width(380.0F).height(80.0F).row();
        }

        // A dialog that is still attached is shown again on the current stage after the layout is
        // rebuilt.
        if (playerCount.hasParent()) {
            playerCount.show(getStage());
        }

        if (settingsPanel.hasParent()) {
            settingsPanel.show(getStage());
        }

        getRoot().padBottom(50.0F);
    }

    public final PlayerCountDialog getPlayerCount() {
        return playerCount;
    }

}
