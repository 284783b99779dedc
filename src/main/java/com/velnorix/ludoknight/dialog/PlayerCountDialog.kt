package com.velnorix.ludoknight.dialog

import com.velnorix.ludoknight.MainGame
import com.velnorix.ludoknight.SoundEffect
import com.velnorix.ludoknight.playSound
import com.velnorix.ludoknight.gamemode.PlayMode
import com.velnorix.ludoknight.screens.GameState
import com.badlogic.gdx.o
import com.badlogic.gdx.scenes.scene2d.ui.d

class PlayerCountDialog(val main: MainGame) : d("NO. OF PLAYER", main.assets.skin, "dialog") {
    init {
        // centre alignment
        g().a(1)
        b().defaults().e(20f)
        // Options 0..2 are labelled 2P, 3P and 4P; each carries its index for the callback.
        for (i in 0..2) {
            a((i + 2).toString() + "P", PlayerOption(i, this))
        }
        pack()
        color.M = 0f
        a(false)
    }


    override fun a(`object`: Any?) {
        main.audio.playSound(SoundEffect.CLICK)
        (`object` as Callback).callback()
    }

    private class PlayerOption(private val index: Int, private val dialog: PlayerCountDialog) : Callback {
        override fun callback() {
            GameState.setMode(PlayMode.LOCAL_MULTI_PLAYER)
            // index + 2 restores the player count shown on the label, from 2 to 4.
            GameState.setDiceValue(index + 2)
            dialog.main.setScreen(dialog.main.gameScreen as o)
        }
    }
}
