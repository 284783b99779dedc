package com.velnorix.ludoknight.dialog

import com.velnorix.ludoknight.MainGame
import com.velnorix.ludoknight.SoundEffect
import com.velnorix.ludoknight.playSound
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.ui.d

class ExitDialog (private val main: MainGame): d("", main.assets.skin, "dialog") {

    init {
        val message = "WANT TO EXIT ?"
        g().a(message)
        // centre alignment
        g().a(1)
        b().defaults().a(20f, 20f, 20f, 20f)
        a().defaults().g(15f).i(15f).f(20f)
        val yesButton = TextButton("YES", skin)
        // left alignment
        b().add(yesButton).a(160f).b(70f).a(8);
        // Button objects are Booleans: only YES, with true, exits; NO just plays the click.
        a(yesButton, true)
        val noButton = TextButton("NO", skin)
        b().add(noButton).a(160f).b(70f)
        a(noButton, false)
        // the Enter key confirms
        a(66, true)
        pack()
        a(false)
        color.M = 0f
    }


    /**
     * Casts to Boolean, so every registered object, including the Enter key's, must be one.
     */
    override fun a(`object`: Any?) {
        main.audio.playSound(SoundEffect.CLICK)
        if (`object` as Boolean) {
            main.exit()
        }
    }

}
