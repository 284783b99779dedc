/*
 * Advances the current seat's dice turn once a token finishes moving.
 */
package com.velnorix.ludoknight.screens

object DiceRunAtLastEnd : Runnable {
    override fun run() {
        GameState.pieces[GameState.currentPlayer].dice.advanceTurn()
    }
}
