/*
 * Shows a sound toggle and a grid of background colour radio buttons, both writing straight to
 * main.prefs. The widgets are built once in init and placed into contentTable on each resize.
 * Picking a colour saves its index and tints the root background through
 * main.settingsScreen.setBackgroundColor.
 */
package com.velnorix.ludoknight.screens

import com.velnorix.ludoknight.MainGame
import com.velnorix.ludoknight.SoundEffect
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable
import com.badlogic.gdx.scenes.scene2d.ui.Button
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable

class SettingsScreen(
    main: MainGame,
    showBackButton: Boolean
) : BaseScreen(main, showBackButton) {

    private val contentTable = Table()
    private val soundCheckBox: CheckBox
    private val backgroundTable: Table

    init {
        soundCheckBox = CheckBox("SOUND", main.assets.skin)
        soundCheckBox.setChecked(main.prefs.soundOn)
        soundCheckBox.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent?, x: Float, y: Float) {
                // The preference is flipped rather than read from the checkbox state; the click
                // sound plays after the change.
                main.prefs.soundOn = !main.prefs.soundOn
                main.soundManager.play(SoundEffect.CLICK, true)
                super.clicked(event, x, y)
            }
        })

        backgroundTable = Table()

        val bgLabel = Label("BACKGROUND", main.assets.skin)
        // The heading spans seven columns, the width of one row of colour buttons.
        backgroundTable.add(bgLabel).colspan(7).row()

        // ButtonGroup allows one checked button by default, so checking a colour unchecks the
        // previous one.
        val bgGroup = ButtonGroup<Button>()
        val ninePatch = main.assets.skin.atlas.createPatch("btn_default_focused")
        backgroundTable.setBackground(NinePatchDrawable(ninePatch))
        for (i in main.assets.colors) {
            var index = main.assets.colors.indexOf(i)
            backgroundTable
                .add(
                    CheckBox(
                        "",
                        main.assets.skin,
                        "default-thin-radio"
                    ).apply {
                        getImage().setColor(i)
                        // The saved backgroundIndex decides which radio starts checked.
                        if (index == main.prefs.backgroundIndex) {
                            setChecked(true)
                        }
                        bgGroup.add(this)
                        // index is incremented after this block, so the listener captures a copy
                        // holding this button's own value.
                        val colorIndex = index
                        addListener(object : ClickListener() {
                            override fun clicked(event: InputEvent?, x: Float, y: Float) {
                                main.soundManager
                                    .play(SoundEffect.CLICK)
                                main.prefs
                                    .backgroundIndex = colorIndex
                                main.settingsScreen.setBackgroundColor(colorIndex)
                                super.clicked(event, x, y)
                            }
                        })
                    }).width(65f).height(65f)

            // A row breaks after every seventh button: for example, index 6 becomes 7, and 7 % 7
            // == 0.
            index++
            if (index % 7 == 0) {
                backgroundTable.row()
            }
        }
    }

    /**
     * Tints the root background sprite with colors[index]. The root background must be a
     * SpriteDrawable, or the cast throws, and index must fall within colors.
     */
    fun setBackgroundColor(index: Int) {
        (root.background as SpriteDrawable).run {
            sprite.setColor(
                main.assets
                    .colors[index]
            )
        }
    }

    override fun resize(width: Int, height: Int) {
        super.resize(width, height)
        // Cleared first so the widgets are not added twice when resize runs again.
        contentTable.clear()
        contentTable.add(soundCheckBox).row()
        contentTable.add(backgroundTable).width(480f).row()
        root.add(contentTable).height(300f)
        root.padBottom(330f)
    }

    override fun goBack() {
        main.soundManager.play(SoundEffect.CLICK)
        main.setScreen(main.menuScreen)
    }
}
