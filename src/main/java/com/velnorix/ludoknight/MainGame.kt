package com.velnorix.ludoknight

import com.badlogic.gdx.Game
import com.badlogic.gdx.Gdx
import com.velnorix.ludoknight.screens.GameScreen
import com.velnorix.ludoknight.screens.LoadingScreen
import com.velnorix.ludoknight.screens.MenuScreen
import com.velnorix.ludoknight.screens.SettingsScreen

/**
 * Holds the assets, sounds, preferences and screens. create() shows the loading screen, which
 * calls startGame once every asset is loaded.
 */
class MainGame(val platform: PlatformServices) : Game() {
    lateinit var assets: Assets
    lateinit var soundManager: SoundManager
    lateinit var prefs: GameStats
    val stats: GameStats get() = prefs
    lateinit var menuScreen: MenuScreen
    lateinit var gameScreen: GameScreen
    lateinit var settingsScreen: SettingsScreen

    override fun create() {
        prefs = GameStats(Gdx.app.getPreferences("ludoknight"))
        assets = Assets()
        soundManager = SoundManager(this)
        setScreen(LoadingScreen(this, false))
    }

    fun startGame() {
        menuScreen = MenuScreen(this, false)
        gameScreen = GameScreen(this, true)
        settingsScreen = SettingsScreen(this, true)
        setScreen(menuScreen)
    }

    fun exit() = Gdx.app.exit()

    // libGDX calls this when the application ends; the loader's thread would outlive the game
    override fun dispose() {
        super.dispose()
        assets.loader.dispose()
    }
}
