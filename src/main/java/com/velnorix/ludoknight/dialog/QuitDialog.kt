/*
 * Builds a four-button dialog in which setObject ties each button to a Callback that result runs
 * after playing a click. YES and RESTART both call the platform's onGameLeave before switching to
 * the menu or game screen. NO hides the dialog, and RATE asks the platform to rate the app.
 */
package com.velnorix.ludoknight.dialog

import com.velnorix.ludoknight.MainGame
import com.velnorix.ludoknight.SoundEffect
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.ui.Dialog
import com.badlogic.gdx.utils.Align

class QuitDialog(val main: MainGame) : Dialog("", main.assets.skin, "dialog") {
    init {
        val message = " WANT TO QUIT THIS GAME ? "
        getTitleLabel().setText(message)
        // centre alignment
        getTitleLabel().setAlignment(Align.center)
        getContentTable().defaults().pad(20f, 15f, 20f, 15f)

        val yesButton = TextButton("YES", skin)
        getButtonTable().add(yesButton).width(120f).height(80f).padTop(15f)
        setObject(yesButton, object : Callback {
            override fun callback() {
                main.platform.onGameLeave()
                main.setScreen(main.menuScreen)
            }
        })
        val noButton = TextButton("NO", skin)
        getButtonTable().add(noButton).width(120f).height(80f).padTop(15f)
        setObject(noButton, object : Callback {
            override fun callback() {
                this@QuitDialog.hide()
            }
        })
        val rateButton = TextButton("RATE", skin)
        // row() ends the first line after three buttons, so RESTART sits below them and spans all
        // three columns with colspan(3).
        getButtonTable().add(rateButton).width(120f).height(80f).padTop(15f).row()
        setObject(rateButton, object : Callback {
            override fun callback() {
                main.platform.rateApp()
                // cancel() keeps the dialog open after result returns, so the player stays on this
                // dialog after rating.
                this@QuitDialog.cancel()
            }
        })
        val restartButton = TextButton("RESTART", skin)
        getButtonTable().add(restartButton).colspan(3).width(220f).height(80f).padTop(15f).padBottom(20f)
        setObject(restartButton, object : Callback {
            override fun callback() {
                main.platform.onGameLeave()
                main.setScreen(main.gameScreen)
            }
        })
        pack()
        setMovable(false)
        color.a = 0f
    }

    override fun result(`object`: Any?) {
        main.soundManager.play(SoundEffect.CLICK)
        (`object` as Callback).callback()
    }
}
