/*
 * Asks the player to confirm leaving. YES and the Enter key both report true to result, which
 * plays a click and calls main.exit. NO reports false, so it only plays the click before the
 * dialog closes.
 */
package com.velnorix.ludoknight.dialog

import com.velnorix.ludoknight.MainGame
import com.velnorix.ludoknight.SoundEffect
import com.badlogic.gdx.Input
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.scenes.scene2d.ui.Dialog
import com.badlogic.gdx.utils.Align

class ExitDialog (private val main: MainGame): Dialog("", main.assets.skin, "dialog") {

    init {
        val message = "WANT TO EXIT ?"
        getTitleLabel().setText(message)
        // centre alignment
        getTitleLabel().setAlignment(Align.center)
        getButtonTable().defaults().pad(20f, 20f, 20f, 20f)
        getContentTable().defaults().padLeft(15f).padRight(15f).padTop(20f)
        val yesButton = TextButton("YES", skin)
        // left alignment
        getButtonTable().add(yesButton).width(160f).height(70f).align(Align.left);
        setObject(yesButton, true)
        val noButton = TextButton("NO", skin)
        getButtonTable().add(noButton).width(160f).height(70f)
        setObject(noButton, false)
        // the Enter key confirms
        key(Input.Keys.ENTER, true)
        pack()
        setMovable(false)
        color.a = 0f
    }


    override fun result(`object`: Any?) {
        main.soundManager.play(SoundEffect.CLICK)
        // Casting throws for anything but a Boolean, so every button and key registered in init
        // must map to true or false; false simply lets the dialog close.
        if (`object` as Boolean) {
            main.exit()
        }
    }

}
