/*
 * The companion's init runs once per test JVM and sets up all static state: the headless
 * application, a mocked GL whose shader checks pass, the screen size, a recording audio mock and a
 * rigged random source. Each Play builds its own MainGame around a mock PlatformServices, while
 * the dice queue, the sound map and Gdx state are shared between tests. The game moves forward
 * only through frame(), called by until, click and frames. out and finish set board states
 * directly.
 */
package com.velnorix.ludoknight

import com.badlogic.gdx.ApplicationAdapter
import com.badlogic.gdx.Audio
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.audio.Sound
import com.badlogic.gdx.backends.headless.HeadlessApplication
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics
import com.badlogic.gdx.files.FileHandle
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.math.RandomXS128
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.Touchable
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.ui.TextButton
import com.velnorix.ludoknight.board.Home
import com.velnorix.ludoknight.board.Token
import com.velnorix.ludoknight.screens.BaseScreen
import com.velnorix.ludoknight.screens.MenuScreen
import org.mockito.ArgumentMatchers.any
import org.mockito.ArgumentMatchers.anyInt
import org.mockito.ArgumentMatchers.eq
import org.mockito.Mockito.doAnswer
import org.mockito.Mockito.mock
import org.mockito.Mockito.`when`
import java.nio.IntBuffer

/**
 * Runs the real MainGame headless, as the desktop loop would: a mock GL, a 480 x 720 screen,
 * 1/30 s frames, mock sounds by file name, and dice faces taken from [dice].
 */
class Play {
    /**
     * A Mockito mock, so tests can verify which platform calls the game made.
     */
    val platform: PlatformServices = mock(PlatformServices::class.java)
    val game = MainGame(platform)
    /**
     * Works only while the shown screen is a BaseScreen; otherwise the cast throws.
     */
    val stage get() = (game.screen as BaseScreen).stage

    fun start(): Play {
        // The queue is shared, so numbers left over from an earlier test are dropped first.
        dice.clear()
        game.create()
        until { game.screen is MenuScreen }
        return this
    }

    /**
     * The default of 900 frames is 30 seconds of game time at 1/30 s per frame. left is tested
     * before it drops, so exactly 900 frames run before the check throws.
     */
    fun until(frames: Int = 900, done: () -> Boolean) {
        var left = frames
        while (!done()) {
            check(left-- > 0) { "timed out" }
            frame()
            // A 0.1 ms pause lets other threads, such as the asset loader's, advance between
            // frames.
            Thread.sleep(0, 100_000)
        }
    }

    /** One pass of the desktop loop: posted runnables, then a render. */
    fun frame() {
        (Gdx.app as HeadlessApplication).executeRunnables()
        game.render()
    }

    fun frames(count: Int) = repeat(count) { frame() }

    /**
     * Walks the tree depth first, yielding each parent before its children.
     */
    fun actors(from: Actor = stage.root): Sequence<Actor> = sequence {
        yield(from)
        if (from is Group) from.children.forEach { yieldAll(actors(it)) }
    }

    /**
     * Throws NoSuchElementException when no such button is on the stage.
     */
    fun button(text: String) = actors().filterIsInstance<TextButton>().first { it.text.toString() == text }

    fun click(text: String) = click(button(text))

    /** Draws a frame, as the player sees it, then presses and releases over the actor's centre. */
    fun click(actor: Actor) {
        // Rendering first lays out whatever the previous step showed, so the centre read below is
        // current.
        frame()
        val stage = actor.stage
        // Maps the centre from the actor's own space to stage space and then to screen space,
        // which touchDown expects.
        val point = stage.stageToScreenCoordinates(actor.localToStageCoordinates(Vector2(actor.width / 2, actor.height / 2)))
        stage.touchDown(point.x.toInt(), point.y.toInt(), 0, 0)
        stage.touchUp(point.x.toInt(), point.y.toInt(), 0, 0)
    }

    /** Brings a waiting token out onto its start square, then sets its step. */
    fun out(home: Home, index: Int, step: Int): Token {
        // Tokens are found by startIndex because finish removes tokens from waitingTokens, which
        // shifts list positions.
        val token = home.waitingTokens.first { it.startIndex == index }
        home.startToken(index, Actions.run {})
        // Set after startToken, so the chosen step is the one that stays.
        token.step = step
        return token
    }

    /** Counts waiting tokens as already home. */
    fun finish(home: Home, vararg indexes: Int) = indexes.forEach { index ->
        val token = home.waitingTokens.first { it.startIndex == index }
        home.waitingTokens.remove(token)
        home.finishedTokens.add(token)
        token.touchable = Touchable.disabled
    }

    fun key(keycode: Int) {
        stage.keyDown(keycode)
        stage.keyUp(keycode)
    }

    companion object {
        /**
         * Kotlin's removeFirst throws on an empty queue, so any roll made without a queued number
         * fails the test.
         */
        val dice = ArrayDeque<Int>()
        val sounds = HashMap<String, Sound>()

        fun sound(effect: SoundEffect) = sounds.getValue("${effect.name.lowercase()}.wav")

        init {
            val config = HeadlessApplicationConfiguration()
            // The headless loop gets an empty listener and a negative rate, so only frame()
            // advances the game.
            config.updatesPerSecond = -1
            // MenuSettingsTest reads the saved file back from this directory.
            config.preferencesDirectory = ".prefs/ludoknight-test/"
            HeadlessApplication(object : ApplicationAdapter() {}, config)
            val gl = mock(GL20::class.java)
            // A mocked GL returns 0 by default, which shader setup treats as failure. These
            // answers hand out handle 1 and write 1 as the compile and link status.
            `when`(gl.glCreateShader(anyInt())).thenReturn(1)
            `when`(gl.glCreateProgram()).thenReturn(1)
            doAnswer { it.getArgument<IntBuffer>(2).put(0, 1); null }.`when`(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any())
            doAnswer { it.getArgument<IntBuffer>(2).put(0, 1); null }.`when`(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any())
            Gdx.gl = gl
            Gdx.gl20 = gl
            Gdx.graphics = object : MockGraphics() {
                override fun getWidth() = 480
                override fun getHeight() = 720
                override fun getBackBufferWidth() = 480
                override fun getBackBufferHeight() = 720
                override fun getDeltaTime() = 1 / 30f
            }
            // Every Audio call returns a new Sound mock, recorded under the file name taken from
            // its first argument.
            Gdx.audio = mock(Audio::class.java) { call ->
                mock(Sound::class.java).also { sounds[call.getArgument<FileHandle>(0).name()] = it }
            }
            // MathUtils.random(5) draws a dice face; any other bound gets 0
            MathUtils.random = object : RandomXS128() {
                override fun nextInt(bound: Int) = if (bound == 6) dice.removeFirst() else 0
            }
        }
    }
}
