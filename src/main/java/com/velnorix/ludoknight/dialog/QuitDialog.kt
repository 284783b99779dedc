package com.velnorix.ludoknight.dialog

import com.velnorix.ludoknight.MainGame
import com.velnorix.ludoknight.SoundEffect
import com.velnorix.ludoknight.playSound
import com.badlogic.gdx.o
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.ui.d

class QuitDialog(val main: MainGame) : d("", main.assets.skin, "dialog") {
    init {
        val message = " WANT TO QUIT THIS GAME ? "
        g().a(message)
        // centre alignment
        g().a(1)
        a().defaults().a(20f, 15f, 20f, 15f)

        // Every button is 120 by 80 except RESTART, which is 220 wide.
        val yesButton = TextButton("YES", skin)
        b().add(yesButton).a(120f).b(80f).f(15f)
        a(yesButton, object : Callback {
            override fun callback() {
                // The platform is told of the leave before the screen switches; RESTART does the
                // same but goes to gameScreen.
                main.platform.onGameLeave()
                main.setScreen(main.menuScreen as o)
            }
        })
        val noButton = TextButton("NO", skin)
        b().add(noButton).a(120f).b(80f).f(15f)
        a(noButton, object : Callback {
            override fun callback() {
                this@QuitDialog.c()
            }
        })
        val rateButton = TextButton("RATE", skin)
        b().add(rateButton).a(120f).b(80f).f(15f).f()
        a(rateButton, object : Callback {
            override fun callback() {
                main.platform.rateApp()
                this@QuitDialog.d()
            }
        })
        val restartButton = TextButton("RESTART", skin)
        b().add(restartButton).b(3).a(220f).b(80f).f(15f).h(20f)
        a(restartButton, object : Callback {
            override fun callback() {
                main.platform.onGameLeave()
                main.setScreen(main.gameScreen as o)
            }
        })
        pack()
        a(false)
        color.M = 0f
    }

    /**
     * Every button above registers a Callback as its object, so the cast holds; the click sounds
     * before any action, even one that changes screen.
     */
    override fun a(`object`: Any?) {
        main.audio.playSound(SoundEffect.CLICK)
        (`object` as Callback).callback()
    }
}
