/*
 * Configures an LWJGL3 window and starts the game loop on a MainGame that is given the desktop
 * platform services. The Lwjgl3Application constructor runs that loop until the window closes.
 */
package com.velnorix.ludoknight;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Starts the game in a 480 x 720 desktop window.
 */
public final class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Ludo Knight");
        config.setWindowedMode(480, 720);
        new Lwjgl3Application(new MainGame(new DesktopPlatform()), config);
    }
}
