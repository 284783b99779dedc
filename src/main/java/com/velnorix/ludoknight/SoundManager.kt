package com.velnorix.ludoknight

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.audio.Sound
import java.util.EnumMap

/**
 * Plays the game's sound effects while sound is on in the preferences, or when forced.
 */
class SoundManager(private val main: MainGame) {
    private val sounds = EnumMap<SoundEffect, Sound>(SoundEffect::class.java)

    fun loadSounds() {
        for (effect in SoundEffect.values()) {
            sounds[effect] = Gdx.audio.newSound(Gdx.files.internal("sounds/${effect.name.lowercase()}.wav"))
        }
    }

    @JvmOverloads
    fun play(effect: SoundEffect, force: Boolean = false) {
        if (main.prefs.soundOn || force) {
            sounds.getValue(effect).play()
        }
    }
}
