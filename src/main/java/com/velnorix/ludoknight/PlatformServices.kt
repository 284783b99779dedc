package com.velnorix.ludoknight

import com.velnorix.ludoknight.gamemode.PlayMode

/**
 * What the host platform offers the game. On a phone these are the ad banner, the share sheet,
 * the store rating and the score report; the launcher hands in its own.
 */
interface PlatformServices {
    fun update(visible: Boolean, top: Boolean)
    fun onGameStarted(mode: PlayMode, players: Int)
    fun onGameLeave()
    fun rateApp()
    fun share()
    fun moreGames()
    fun setMenuVisible(visible: Boolean, top: Boolean)
    fun showMenu()
    fun saveResult(mode: PlayMode, players: Int, winner: String)
}
