/*
 * Offers three player-count buttons. Choosing one plays a click, sets the game state to local
 * multiplayer with the chosen number, and switches to the game screen.
 */
package com.velnorix.ludoknight.dialog

import com.velnorix.ludoknight.MainGame
import com.velnorix.ludoknight.SoundEffect
import com.velnorix.ludoknight.gamemode.PlayMode
import com.velnorix.ludoknight.screens.GameState
import com.badlogic.gdx.scenes.scene2d.ui.Dialog
import com.badlogic.gdx.utils.Align

class PlayerCountDialog(val main: MainGame) : Dialog("NO. OF PLAYER", main.assets.skin, "dialog") {
    init {
        // centre alignment
        getTitleLabel().setAlignment(Align.center)
        getButtonTable().defaults().pad(20f)
        // Indices 0..2 become the labels 2P, 3P and 4P. For example, i = 1 shows "3P", and its
        // PlayerOption later passes 1 + 2 = 3 to setDiceValue.
        for (i in 0..2) {
            button((i + 2).toString() + "P", PlayerOption(i, this))
        }
        pack()
        color.a = 0f
        setMovable(false)
    }


    override fun result(`object`: Any?) {
        main.soundManager.play(SoundEffect.CLICK)
        (`object` as Callback).callback()
    }

    private class PlayerOption(private val index: Int, private val dialog: PlayerCountDialog) : Callback {
        override fun callback() {
            GameState.setMode(PlayMode.LOCAL_MULTI_PLAYER)
            GameState.setDiceValue(index + 2)
            dialog.main.setScreen(dialog.main.gameScreen)
        }
    }
}
