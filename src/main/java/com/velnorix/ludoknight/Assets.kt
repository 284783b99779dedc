/*
 * Builds the drawing resources the game shares. The batch, background texture and colour list are
 * made when the object is, which needs a GL context; the atlas and skin arrive later through the
 * AssetManager. finishLoading turns the loaded atlas into lookups indexed by Seat ordinal: each
 * seat gets a token region, its own Array of the roll frames, and its face regions. Until
 * finishLoading runs, reading any lateinit field throws.
 */
package com.velnorix.ludoknight

import com.badlogic.gdx.assets.AssetManager
import com.badlogic.gdx.assets.loaders.SkinLoader
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.scenes.scene2d.ui.Skin
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.badlogic.gdx.utils.Array
import com.badlogic.gdx.utils.ObjectMap
import com.velnorix.ludoknight.gamemode.Seat

/**
 * The batch, the background texture and swatches are ready at once; the rest is queued on the
 * loader and taken from it by finishLoading.
 */
class Assets {
    val batch = SpriteBatch()
    // white, so that the background colour tints it
    val backgroundTexture = Texture("background.png")
    /**
     * Fourteen Color values, parsed from six-digit hex strings.
     */
    val colors = listOf(
        "b9e4c9", "a8d8ea", "ffd3b6", "ffaaa5", "dcedc1", "e0bbe4", "fff5ba",
        "c7ceea", "f6d186", "b5ead7", "ffdac1", "e2f0cb", "d4a5a5", "cfd8dc"
    ).map { Color.valueOf(it) }
    val loader = AssetManager()

    lateinit var atlas: TextureAtlas
    lateinit var skin: Skin
    lateinit var buttonStyle: TextButton.TextButtonStyle
    lateinit var tokenRegions: List<TextureRegion>
    lateinit var diceAnimations: List<Array<TextureRegion>>
    lateinit var diceFaces: List<Array<TextureAtlas.AtlasRegion>>

    /**
     * The loader must be declared above this block. Kotlin runs initializers and init blocks in
     * source order, so the loads queued here need it already set.
     */
    init {
        loader.load("ludo.atlas", TextureAtlas::class.java)
        val fonts = ObjectMap<String, Any>()
        // SkinLoader puts these resources into the skin before reading its JSON, so the JSON can
        // refer to this font as default-font.
        fonts.put("default-font", BitmapFont())
        loader.load("skin/uiskin.json", Skin::class.java, SkinLoader.SkinParameter("skin/uiskin.atlas", fonts))
    }

    /**
     * Call only after loader.update() has returned true, because get throws for an asset that has
     * not finished loading.
     */
    fun finishLoading() {
        atlas = loader.get("ludo.atlas")
        skin = loader.get("skin/uiskin.json")
        buttonStyle = skin.get(TextButton.TextButtonStyle::class.java)
        tokenRegions = Seat.values().map { atlas.findRegion("token", it.ordinal) }
        diceAnimations = Seat.values().map { Array<TextureRegion>(atlas.findRegions("roll")) }
        diceFaces = Seat.values().map { atlas.findRegions("face${it.ordinal}") }
    }
}
