/*
 * Stand-in for the phone's platform services (ad banner, share sheet, store rating, score
 * report), which are not rebuilt on the desktop: each call only prints one line with its
 * arguments.
 */
package com.velnorix.ludoknight

import com.velnorix.ludoknight.gamemode.PlayMode

class DesktopPlatform : PlatformServices {
    override fun update(visible: Boolean, top: Boolean) = println("platform: update($visible, $top)")
    override fun onGameStarted(mode: PlayMode, players: Int) = println("platform: onGameStarted($mode, $players)")
    override fun onGameLeave() = println("platform: onGameLeave()")
    override fun rateApp() = println("platform: rateApp()")
    override fun share() = println("platform: share()")
    override fun moreGames() = println("platform: moreGames()")
    override fun setMenuVisible(visible: Boolean, top: Boolean) = println("platform: setMenuVisible($visible, $top)")
    override fun showMenu() = println("platform: showMenu()")
    override fun saveResult(mode: PlayMode, players: Int, winner: String) = println("platform: saveResult($mode, $players, $winner)")
}
