/*
 * Starts the real game through Play and checks the menu and settings screens: what the settings
 * store in the preferences file, which clicks make a sound, and how keys and dialogs lead to the
 * platform or to Gdx.app.exit().
 */
package com.velnorix.ludoknight

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.backends.headless.HeadlessApplication
import com.badlogic.gdx.backends.headless.HeadlessPreferences
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable
import com.velnorix.ludoknight.Play.Companion.sound
import com.velnorix.ludoknight.dialog.ExitDialog
import com.velnorix.ludoknight.dialog.PlayerCountDialog
import com.velnorix.ludoknight.screens.BaseScreen
import com.velnorix.ludoknight.screens.MenuScreen
import com.velnorix.ludoknight.screens.SettingsScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.mockito.Mockito.clearInvocations
import org.mockito.Mockito.never
import org.mockito.Mockito.spy
import org.mockito.Mockito.times
import org.mockito.Mockito.verify

class MenuSettingsTest {
    /**
     * Play() alone does not start the game, so a test can write preferences before create() reads
     * them.
     */
    private val play = Play()

    /**
     * The tint of the current screen's background sprite.
     */
    private fun background() = ((play.game.screen as BaseScreen).root.background as SpriteDrawable).sprite.color

    @Test
    fun settingsTurnSoundOffAndOnAndRecolourEveryScreenAndAreKept() {
        // The preferences directory persists across runs, so known starting values are written
        // first.
        Gdx.app.getPreferences("ludoknight").putBoolean("soundOn", true).putInteger("backgroundIndex", 0).flush()
        play.start()
        play.click("SETTINGS")
        assertTrue(play.game.screen is SettingsScreen)
        val boxes = play.actors().filterIsInstance<CheckBox>().toList()
        val soundBox = boxes.first { it.text.toString() == "SOUND" }
        // Forgets the clicks counted while reaching the settings screen.
        clearInvocations(sound(SoundEffect.CLICK))
        play.click(soundBox)
        // the click that turns sound off still sounds; the next one does not
        verify(sound(SoundEffect.CLICK)).play()
        // The colour boxes have no text; the fourth of them selects colour 3.
        play.click(boxes.filter { it.text.isEmpty() }[3])
        verify(sound(SoundEffect.CLICK)).play()
        assertEquals(play.game.assets.colors[3], background())
        play.key(111)
        assertTrue(play.game.screen is MenuScreen)
        assertEquals(play.game.assets.colors[3], background())
        // A fresh reader of the same file shows that both values were flushed to disk.
        val saved = HeadlessPreferences("ludoknight", ".prefs/ludoknight-test/")
        assertEquals(listOf(false, 3), listOf(saved.getBoolean("soundOn"), saved.getInteger("backgroundIndex")))
        play.click("SETTINGS")
        play.click(play.actors().filterIsInstance<CheckBox>().first { it.text.toString() == "SOUND" })
        play.click("BACK")
        assertTrue(play.game.screen is MenuScreen && play.game.prefs.soundOn)
        // The three sounds heard are the switch off, the switch on and BACK. The colour box and
        // the second SETTINGS tap came while sound was off.
        verify(sound(SoundEffect.CLICK), times(3)).play()
    }

    @Test
    fun shareAndMoreGamesGoToThePlatform() {
        play.start()
        play.click("SHARE")
        play.click("MORE GAMES")
        verify(play.platform).share()
        verify(play.platform).moreGames()
    }

    @Test
    fun escapeClosesThePlayerCountDialogElseAsksToExit() {
        play.start()
        val app = Gdx.app
        // Gdx.app is spied on so that exit() can be verified. The finally block restores it
        // because every later test shares Gdx.app.
        Gdx.app = spy(app as HeadlessApplication)
        try {
            val open = { play.actors().any { it is PlayerCountDialog || it is ExitDialog } }
            play.click("LOCAL MULTIPLAYER")
            // Key 111 closes the player-count dialog; a second press, with no dialog open, asks to
            // exit.
            play.key(111)
            play.until { !open() }
            play.key(111)
            assertTrue(play.actors().any { it is ExitDialog })
            play.click("NO")
            play.until { !open() }
            verify(Gdx.app, never()).exit()
            play.key(111)
            play.click("YES")
            verify(Gdx.app).exit()
            play.until { !open() }
            play.key(111)
            // Key 66 on the open exit dialog exits as well.
            play.key(66)
            play.frames(2)
            verify(Gdx.app, times(2)).exit()
        } finally {
            Gdx.app = app
        }
    }
}
