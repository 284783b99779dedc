/*
 * Runs one real startup: after create() the loading screen shows, frames are pumped until loading
 * hands over to the menu, and the menu's root then holds exactly these five buttons, in order.
 */
package com.velnorix.ludoknight

import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.velnorix.ludoknight.screens.LoadingScreen
import com.velnorix.ludoknight.screens.MenuScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest {
    @Test
    fun loadingScreenHandsOverToTheMenu() {
        val play = Play()
        // create() is called directly, not through start(), so the loading screen can be seen
        // before any frame runs.
        play.game.create()
        assertTrue(play.game.screen is LoadingScreen)
        play.until { play.game.screen is MenuScreen }
        assertEquals(
            listOf("VS COMPUTER", "LOCAL MULTIPLAYER", "SETTINGS", "SHARE", "MORE GAMES"),
            play.game.menuScreen.root.children.map { (it as TextButton).text.toString() })
    }
}
