/*
 * Runs the same turn advance as its End twin, after a token leaves home.
 */
package com.velnorix.ludoknight.screens

object DiceRunAtLastStart : Runnable {
    override fun run() {
        GameState.pieces[GameState.currentPlayer].dice.advanceTurn()
    }
}
