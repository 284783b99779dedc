/*
 * Drives whole games through Play. roll queues dice numbers and taps the current player's piece,
 * and until pumps frames until the board settles. Board positions are set directly with out and
 * finish, so each case is reached in a few rolls. A queued number is what MathUtils.random(5)
 * returns, which is one less than the squares moved: a queued 2 moves three. The homes, pieces and
 * current getters read GameState on every access, so they follow it after a replay or a removed
 * player.
 */
package com.velnorix.ludoknight

import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.velnorix.ludoknight.Play.Companion.dice
import com.velnorix.ludoknight.dialog.QuitDialog
import com.velnorix.ludoknight.dialog.WinDialog
import com.velnorix.ludoknight.gamemode.PlayMode
import com.velnorix.ludoknight.gamemode.Seat
import com.velnorix.ludoknight.screens.GameScreen
import com.velnorix.ludoknight.screens.GameState
import com.velnorix.ludoknight.screens.MenuScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.mockito.Mockito.times
import org.mockito.Mockito.verify

class GamePlayTest {
    /**
     * start() leaves the game on the menu, so each test first picks a mode.
     */
    private val play = Play().start()
    private val homes get() = GameState.getMoves()
    private val pieces get() = GameState.getPieces()
    private val current get() = GameState.getCurrentPlayer()

    /**
     * True once every queued number has been drawn and no roll is waiting to be played.
     */
    private fun settled() = dice.isEmpty() && !GameState.isDiceRolled()

    /**
     * Numbers are queued before the tap. The roll the tap starts, and any computer rolls that
     * follow, then draw them in order.
     */
    private fun roll(vararg faces: Int) {
        dice.addAll(faces.toList())
        play.click(pieces[current].image)
    }

    private fun resultDialog() = play.actors().filterIsInstance<WinDialog>().firstOrNull()

    private fun resultText(dialog: WinDialog) = (dialog.contentTable.children.first() as Label).text.toString()

    @Test
    fun vsComputerRollsLetsASixBringATokenOutAndTheComputerRollsByItself() {
        play.click("VS COMPUTER")
        assertEquals(listOf(Seat.THIRD, Seat.FIRST), homes.map { it.seat })
        assertEquals(listOf("YOU", "COM"), pieces.map { it.label.text.toString() })
        roll(5)
        play.until { homes[0].waitingTokens.all { it.actions.size > 0 } }
        val token = homes[0].waitingTokens[2]
        play.click(token)
        // a second tap while it comes out is ignored: the six does not move it as well
        play.click(token)
        play.until { !GameState.isDiceRolled() }
        // A token brought out lands on step 27 for this home. The six leaves the same player on
        // turn.
        assertEquals(27, token.step)
        assertEquals(0, current)
        // a single choice moves by itself; COM then rolls, has nothing to move, and the turn returns
        roll(2, 3)
        play.until { settled() && current == 0 }
        // The queued 2 moved three squares, from 27 to 30. The computer's queued 3 is kept as
        // diceValue 3.
        assertEquals(30, token.step)
        assertEquals(3, pieces[1].dice.diceValue)
    }

    @Test
    fun tokensWrapPastSquare51AndTurnIntoTheirHomeColumn() {
        play.click("VS COMPUTER")
        // The queued 2 moves three: 50 + 3 = 53, which wraps to 1, so the track runs from square 0
        // to 51.
        val token = play.out(homes[0], 0, 50)
        roll(2, 0)
        play.until { settled() && current == 0 }
        assertEquals(1, token.step)
        assertFalse(token.isInHomeStretch)
        // Placed by hand on 23, so the six below ends inside the home column, at column step 4.
        token.step = 23
        roll(5)
        // A six also offers bringing a waiting token out, so the player must choose; the test taps
        // the token already on the board.
        play.until { homes[0].waitingTokens.all { it.actions.size > 0 } }
        play.click(token)
        play.until { !GameState.isDiceRolled() }
        assertTrue(token.isInHomeStretch)
        assertEquals(4, token.step)
    }

    @Test
    fun theComputerCapturesFirstThenLeavesAnUnsafeSquareAndACaptureGivesAnotherTurn() {
        play.click("VS COMPUTER")
        val safe = play.out(homes[1], 0, 9)
        val hunter = play.out(homes[1], 1, 20)
        val prey = play.out(homes[0], 0, 24)
        // Trace: the player's one (queued 0) moves prey from 24 to 25. COM's five (queued 4) moves
        // hunter from 20 to 25 and captures. The extra roll, a one, takes hunter to 26 while the
        // token on 9 stays.
        roll(0, 4, 0)
        play.until { settled() && current == 0 }
        assertTrue(prey in homes[0].waitingTokens)
        assertEquals(0, prey.step)
        // back home, the captured token moves again at its home's speed
        assertEquals(hunter.speed, prey.speed, 0f)
        assertEquals(9, safe.step)
        assertEquals(26, hunter.step)
    }

    @Test
    fun onASafeSquareBothTokensStayAndTheTurnPasses() {
        play.click("VS COMPUTER")
        val com = play.out(homes[1], 0, 22)
        val you = play.out(homes[0], 0, 20)
        // The queued 1 moves two, so 20 + 2 = 22 lands on COM's square.
        roll(1)
        play.until { settled() && current == 1 }
        assertEquals(22, you.step)
        assertTrue(com in homes[1].activeTokens && you in homes[0].activeTokens)
    }

    @Test
    fun theHomeColumnNeedsAnExactCountAndFinishingDecidesTheGame() {
        // The counts live in preferences that outlast runs, so they are reset before this test
        // counts results.
        play.game.stats.gamesPlayed = 0
        play.game.stats.gamesWon = 0
        play.click("VS COMPUTER")
        // Three tokens counted as home, plus the fourth at column step 3, leave the player one
        // exact move from winning.
        play.finish(homes[0], 1, 2, 3)
        val last = play.out(homes[0], 0, 25)
        last.isInHomeStretch = true
        last.step = 3
        // four squares overshoot the column: no move, the turn passes
        roll(3, 0)
        play.until { settled() && current == 0 }
        assertEquals(3, last.step)
        // A three takes column step 3 to 6, the end of the column, while the four before would
        // have reached 7.
        roll(2)
        play.until { resultDialog() != null }
        var dialog = resultDialog()!!
        assertEquals("GAME OVER, YOU WIN", resultText(dialog))
        assertEquals(1, play.game.stats.gamesWon)
        verify(play.platform).saveResult(PlayMode.VS_COMPUTER, 2, "YOU")
        play.click("REPLAY")
        assertNull(resultDialog())
        assertEquals(4, homes[0].waitingTokens.size)
        // the computer wins the next game
        play.finish(homes[1], 0, 1, 2)
        // COM's last token sits at column step 5. The player's queued 0 finds nothing to move, and
        // COM's one takes the token to 6.
        val com = play.out(homes[1], 3, 1)
        com.isInHomeStretch = true
        com.step = 5
        roll(0, 0)
        play.until { resultDialog() != null }
        dialog = resultDialog()!!
        assertEquals("GAME OVER, YOU LOOSE", resultText(dialog))
        // Two games played, of which only the first was won by YOU.
        assertEquals(listOf(2, 1), listOf(play.game.stats.gamesPlayed, play.game.stats.gamesWon))
        verify(play.platform).saveResult(PlayMode.VS_COMPUTER, 2, "COM")
    }

    @Test
    fun localMultiplayerSeatsLabelsAndTurnsInOrder() {
        // Seat order for three and four players; two players use THIRD and FIRST instead.
        val seats = listOf(Seat.THIRD, Seat.SECOND, Seat.FIRST, Seat.FORTH)
        for (players in 2..4) {
            play.click("LOCAL MULTIPLAYER")
            play.click("${players}P")
            assertEquals(if (players == 2) listOf(Seat.THIRD, Seat.FIRST) else seats.take(players), homes.map { it.seat })
            assertEquals((1..players).map { "P$it" }, pieces.map { it.label.text.toString() })
            for (turn in 0 until players) {
                assertEquals(turn, current)
                // A one with no token out moves nothing, so each roll only passes the turn.
                roll(0)
                play.until { settled() }
            }
            assertEquals(0, current)
            // BACK then YES returns to the menu, so the next pass can choose a new player count.
            play.click("BACK")
            play.click("YES")
        }
    }

    @Test
    fun aWinnerLeavesTheBoardWhileMoreThanTwoPlay() {
        play.click("LOCAL MULTIPLAYER")
        play.click("3P")
        // In a three-player game homes[2] belongs to P3, whose last token, at column step 5,
        // finishes on a one.
        play.finish(homes[2], 0, 1, 2)
        play.out(homes[2], 3, 14).apply { isInHomeStretch = true; step = 5 }
        // P1 and P2 each roll a one with nothing out, which brings the turn to P3.
        repeat(2) {
            roll(0)
            play.until { settled() }
        }
        roll(0)
        play.until { resultDialog() != null }
        assertEquals("P3 IS THE 1st WINNER, REMOVE PLAYER FROM THE BOARD.", resultText(resultDialog()!!))
        verify(play.platform).saveResult(PlayMode.LOCAL_MULTI_PLAYER, 3, "P3")
        assertEquals(listOf("REMOVE", "RESTART GAME"), resultDialog()!!.buttonTable.children.map { (it as TextButton).text.toString() })
        play.click("REMOVE")
        assertEquals(listOf(Seat.THIRD, Seat.SECOND), homes.map { it.seat })
        assertEquals(listOf("P1", "P2"), pieces.map { it.label.text.toString() })
        assertEquals(0, current)
        // two left: the next winner ends the game
        play.until { resultDialog() == null }
        play.finish(homes[0], 0, 1, 2)
        play.out(homes[0], 3, 27).apply { isInHomeStretch = true; step = 5 }
        roll(0)
        play.until { resultDialog() != null }
        assertEquals("P1 IS THE 2nd/LAST WINNER, P2 LOOSE THIS GAME.", resultText(resultDialog()!!))
        assertEquals(1, resultDialog()!!.buttonTable.children.size)
    }

    @Test
    fun theQuitDialogLeavesStaysRatesAndRestarts() {
        play.click("VS COMPUTER")
        val quit = { play.actors().filterIsInstance<QuitDialog>().firstOrNull() }
        play.click("BACK")
        play.click("NO")
        play.until { quit() == null }
        // Key 111 opens the quit dialog just as BACK does.
        play.key(111)
        play.click("RATE")
        // RATE calls the platform but leaves the dialog open, which is checked after 30 frames.
        play.frames(30)
        verify(play.platform).rateApp()
        assertTrue(quit() != null)
        // A token out of home shows that RESTART puts every token back.
        play.out(homes[0], 0, 30)
        play.click("RESTART")
        verify(play.platform).onGameLeave()
        assertTrue(play.game.screen is GameScreen && homes[0].waitingTokens.size == 4 && quit() == null)
        play.click("BACK")
        play.click("YES")
        // RESTART and leaving through YES each report once to the platform.
        verify(play.platform, times(2)).onGameLeave()
        assertTrue(play.game.screen is MenuScreen)
    }
}
