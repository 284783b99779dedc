/*
 * Each property reads its key from the preferences with a default: sound on, index 0, counts 0.
 * Every setter flushes at once, so a changed value is on disk even if the app ends without another
 * save.
 */
package com.velnorix.ludoknight

import com.badlogic.gdx.Preferences

/**
 * The player's settings and game counts, kept in libGDX Preferences so they outlast a restart.
 */
class GameStats(private val preferences: Preferences) {
    var soundOn: Boolean
        get() = preferences.getBoolean("soundOn", true)
        set(value) = preferences.putBoolean("soundOn", value).flush()

    var backgroundIndex: Int
        get() = preferences.getInteger("backgroundIndex", 0)
        set(value) = preferences.putInteger("backgroundIndex", value).flush()

    var gamesPlayed: Int
        get() = preferences.getInteger("gamesPlayed", 0)
        set(value) = preferences.putInteger("gamesPlayed", value).flush()

    var gamesWon: Int
        get() = preferences.getInteger("gamesWon", 0)
        set(value) = preferences.putInteger("gamesWon", value).flush()
}
