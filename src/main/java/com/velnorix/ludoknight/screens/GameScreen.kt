/*
 * Builds and drives the board screen. show() lays out a 480-unit board group, one home per seat, a
 * 52-cell track and one dice panel per seat, then installs a touch listener that moves tokens. All
 * game state lives in the shared GameState object. GameState.diceValue serves as the player count
 * during setup, while each seat's own dice.diceValue holds its roll. A tap acts only after a roll,
 * and only on a highlighted token of the seat to move. The token's animation ends with
 * DiceRunAtLastStart or DiceRunAtLastEnd, which advance the turn.
 */
package com.velnorix.ludoknight.screens

import com.velnorix.ludoknight.MainGame
import com.velnorix.ludoknight.SoundEffect
import com.velnorix.ludoknight.board.Home
import com.velnorix.ludoknight.board.HomeFactory
import com.velnorix.ludoknight.board.PlayerToken
import com.velnorix.ludoknight.board.Slot
import com.velnorix.ludoknight.board.Token
import com.velnorix.ludoknight.dialog.QuitDialog
import com.velnorix.ludoknight.dialog.WinDialog
import com.velnorix.ludoknight.gamemode.PlayMode
import com.velnorix.ludoknight.gamemode.Seat
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.InputListener
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.utils.Align

class GameScreen(  main: MainGame,
                   showBackButton: Boolean
                ) : BaseScreen(main, showBackButton) {

    /**
     * Board container in local 480x480 coordinates; every board actor is its child, so positions
     * and hit tests share one space.
     */
    private lateinit var group: Group
    private lateinit var confirmationDialog: QuitDialog
    lateinit var resultDialog: WinDialog
    /**
     * Reused by every touch to convert stage coordinates into board space without allocating.
     */
    val touchPoint = Vector2()

    // dice panel position per seat
    private val homeOffsets = listOf(
        Vector2(105f, 200f),
        Vector2(0f, 200f),
        Vector2(0f, -75f),
        Vector2(105f, -75f)
    )

    override fun show() {
        super.show()
        // Cell size in board units: a track cell at column c, row r is centred at (c*31-8,
        // r*31-8), and 15 cells of 31 fit inside the 480 board.
        GameState.speed = 31f
        // Index 0 moves first, matching the pulse and active flag that placeDices puts on
        // pieces[0].
        GameState.currentPlayer = 0

        // init the board group
        group = Group()
        group.setSize(
            480f,
            480f
        )
        root.add(group)

        // board image
        val board = Image(main.assets.atlas.findRegion("ludo"))
        board.setSize(
            480f,
            480f
        )
        // Added first so every actor added later draws over the board and is checked first by hit
        // tests.
        group.addActor(board)

        // input stage
        stage.addListener(object : InputListener() {
            override fun touchDown(event: InputEvent?, x: Float, y: Float, pointer: Int, button: Int): Boolean {
                // Taps before the current roll are ignored; returning false leaves the event
                // unhandled.
                if(!GameState.diceRolled) return false
                touchPoint.set(x,y)
                group.stageToLocalCoordinates(touchPoint)
                // hit with touchable=true returns the topmost touchable actor under the point, or
                // null when the tap misses them all.
                group.hit(touchPoint.x, touchPoint.y, true)?.let { actor ->
                    when (actor) {
                        is Token -> {
                            // Only tokens belonging to the seat whose turn it is react, and only
                            // those its roll highlighted, so a tap during a roll or a move is ignored.
                            if(actor.playerColor != GameState.moves[GameState.currentPlayer].seat || actor !in GameState.moves[GameState.currentPlayer].highlightedTokens)
                                return false
                            when (actor.isActive()) {
                                false -> {
                                    // The roll is stored zero-based, since a move takes diceValue
                                    // + 1 steps, so 5 is a roll of six; only that roll lets an
                                    // inactive token start.
                                    if (GameState.pieces[GameState.currentPlayer].dice.diceValue == 5) {
                                        // Highlights are cleared before the animation starts, so a
                                        // second tap during it fails the highlightedTokens check
                                        // above.
                                        GameState.moves[GameState.currentPlayer].clearHighlights()
                                        // An inactive token is expected to sit in its Home; the
                                        // cast throws if its parent is anything else.
                                        val home = actor.parent as Home

                                        home.startToken(actor.startIndex, Actions.run(DiceRunAtLastStart))
                                    }
                                }
                                true -> {
                                    // Example: a stored roll of 2 asks to advance 3 cells; a token
                                    // that cannot take that many steps stays put, and this tap
                                    // does not advance the turn.
                                    if(actor.canAdvance(GameState.pieces[GameState.currentPlayer].dice.diceValue + 1)) {
                                        GameState.moves[GameState.currentPlayer].clearHighlights()

                                        actor.moveBy(GameState.pieces[GameState.currentPlayer].dice.diceValue + 1, Actions.run(DiceRunAtLastEnd))
                                    }
                                }
                            }
                        }
                    }
                }
                // InputListener.touchDown returns false by default, so this listener never claims
                // the touch.
                return super.touchDown(event, x, y, pointer, button)
            }
        })

        // Seat state from a previous game is dropped before this game's homes are built.
        GameState.moves.clear()

        if (GameState.mode == PlayMode.VS_COMPUTER) {
            // Against the computer the game always has two seats; from here on show() reads
            // GameState.diceValue as the player count.
            GameState.diceValue = 2
        }

        // seats used for two, three and four players
        val homeIndexes = listOf(listOf(2, 0), listOf(2, 1, 0), listOf(2, 1, 0, 3))
        // Picks seats by player count from homeIndexes: two players get Seat ordinals 2 and 0,
        // four get 2, 1, 0 and 3; a count outside 2..4 makes the list lookup throw.
        for (i in 0 until GameState.diceValue) {

            val home = HomeFactory.create(
                    main,
                    Seat.values()[homeIndexes[GameState.diceValue-2][i]]
            )
            // Slots are added before their home so the home draws over them.
            home.slots.forEach {
                group.addActor(it)
            }
            group.addActor(home)
        }

        placeBoardCells()
        // placeDices iterates GameState.moves, so it runs after the homes loop.
        placeDices()

        // result dialog
        resultDialog = WinDialog(main)

        // quit dialog
        confirmationDialog = QuitDialog(main)

        // Added after every board actor, so it draws on top and is hit first.
        group.addActor(backButton)
        backButton.setSize(120f, 60f)
        when (GameState.diceValue) {
            // With two players the button sits near the left edge; otherwise it is centred on the
            // 480-wide board.
            2 -> backButton.setPosition(60f, 511.19998f, Align.center)
            else -> backButton.setPosition(240f, 514.8f, Align.center)
        }

        main.platform.update(false, true)
        main.platform.onGameStarted(GameState.mode, GameState.diceValue)
    }

    override fun resize(width: Int, height: Int) {
        super.resize(width, height)
        root.add(group).row()
        root.padBottom(150f)

        // A dialog already attached is shown again after the root is laid out anew; one never
        // opened stays hidden.
        if(resultDialog.hasParent()) {
            resultDialog.show(stage)
        }
        if(confirmationDialog.hasParent()) {
            confirmationDialog.show(stage)
        }
    }

    private fun placeDices() {
        // The panels are rebuilt from scratch. The code below indexes pieces[0] and, against the
        // computer, pieces[1], so those entries must exist once the loop has added a PlayerToken
        // to each seat.
        GameState.pieces.clear()
        GameState.moves.forEach { p ->
            val token = PlayerToken(p.seat, main)
            // homeOffsets is indexed by Seat ordinal; for example, ordinal 2 puts the panel at (0,
            // -75) within its seat group.
            token.setPosition(
                homeOffsets[token.seat.ordinal].x,
                homeOffsets[token.seat.ordinal].y
            )

            p.addActor(token)
        }

        if (GameState.mode == PlayMode.VS_COMPUTER) {
            // Only the second panel is relabelled here; the first keeps whatever label PlayerToken
            // gave it.
            GameState.pieces[1].label.setText("COM")
        } else {
            // Labels are 1-based by position in pieces, so index 0 reads P1.
            GameState.pieces.forEachIndexed { i, p ->
                p.label.setText("P${i + 1}")
            }
        }

        // pulse the first player's dice
        GameState.pieces[0].image.addAction(
                Actions.forever(
                    Actions.sequence(
                        Actions.scaleBy(0.1f, 0.1f, 0.1f),
                        Actions.scaleBy(-0.1f, -0.1f, 0.1f)
                    )
                )
        )
        // The first panel pulses by growing 0.1 over 0.1 s and shrinking back, forever. It is also
        // the only panel set active, matching currentPlayer = 0 from show().
        GameState.pieces[0].setActive(true)
    }

    // builds the track cells in path order, each named by its index
    private fun placeBoardCells() {
        // GameState.players holds the 52 track slots in path order. Each slot is named by the list
        // size before it is added, so names run from "0" to "51" and match each slot's index.
        GameState.players.clear()
        // Column 9, rows 15 down to 10; the first cell lands at (9*31-8, 15*31-8) = (271, 457).
        for (i in 0 until 6) {
            val slot = Slot()
            slot.setPosition(
                9 * GameState.speed - 8f,
                (15 - i) * GameState.speed - 8f,
                Align.center
            )
            slot.name = GameState.players.size.toString()
            GameState.players.add(slot)
            group.addActor(slot)
        }
        // Row 9, columns 10 to 15.
        for (i in 0 until 6) {
            val slot = Slot()
            slot.setPosition(
                (i + 10) * GameState.speed - 8f,
                9 * GameState.speed - 8f,
                Align.center
            )
            slot.name = GameState.players.size.toString()
            GameState.players.add(slot)
            group.addActor(slot)
        }
        // Single corner cell at column 15, row 8, joining the two arms.
        for (i in 0 until 1) {
            val slot = Slot()
            slot.setPosition(
                15 * GameState.speed - 8f,
                (8 - i) * GameState.speed - 8f,
                Align.center
            )
            slot.name = GameState.players.size.toString()
            GameState.players.add(slot)
            group.addActor(slot)
        }
        // Row 7, columns 15 down to 10.
        for (i in 0 until 6) {
            val slot = Slot()
            slot.setPosition(
                (15 - i) * GameState.speed - 8f,
                7 * GameState.speed - 8f,
                Align.center
            )
            slot.name = GameState.players.size.toString()
            GameState.players.add(slot)
            group.addActor(slot)
        }
        // Column 9, rows 6 down to 1.
        for (i in 0 until 6) {
            val slot = Slot()
            slot.setPosition(
                9 * GameState.speed - 8f,
                (6 - i) * GameState.speed - 8f,
                Align.center
            )
            slot.name = GameState.players.size.toString()
            GameState.players.add(slot)
            group.addActor(slot)
        }
        // Corner cell at column 8, row 1.
        for (i in 0 until 1) {
            val slot = Slot()
            slot.setPosition(
                8 * GameState.speed - 8f,
                1 * GameState.speed - 8f,
                Align.center
            )
            slot.name = GameState.players.size.toString()
            GameState.players.add(slot)
            group.addActor(slot)
        }
        // Column 7, rows 1 up to 6.
        for (i in 0 until 6) {
            val slot = Slot()
            slot.setPosition(
                7 * GameState.speed - 8f,
                (i + 1) * GameState.speed - 8f,
                Align.center
            )
            slot.name = GameState.players.size.toString()
            GameState.players.add(slot)
            group.addActor(slot)
        }
        // Row 7, columns 6 down to 1.
        for (i in 0 until 6) {
            val slot = Slot()
            slot.setPosition(
                (6 - i) * GameState.speed - 8f,
                7 * GameState.speed - 8f,
                Align.center
            )
            slot.name = GameState.players.size.toString()
            GameState.players.add(slot)
            group.addActor(slot)
        }
        // Corner cell at column 1, row 8.
        for (i in 0 until 1) {
            val slot = Slot()
            slot.setPosition(
                1 * GameState.speed - 8f,
                (8 + i) * GameState.speed - 8f,
                Align.center
            )
            slot.name = GameState.players.size.toString()
            GameState.players.add(slot)
            group.addActor(slot)
        }
        // Row 9, columns 1 to 6.
        for (i in 0 until 6) {
            val slot = Slot()
            slot.setPosition(
                (i + 1) * GameState.speed - 8f,
                9 * GameState.speed - 8f,
                Align.center
            )
            slot.name = GameState.players.size.toString()
            GameState.players.add(slot)
            group.addActor(slot)
        }
        // Column 7, rows 10 up to 15.
        for (i in 0 until 6) {
            val slot = Slot()
            slot.setPosition(
                7 * GameState.speed - 8f,
                (10 + i) * GameState.speed - 8f,
                Align.center
            )
            slot.name = GameState.players.size.toString()
            GameState.players.add(slot)
            group.addActor(slot)
        }
        // The last corner (8, 15) sits beside the first cell (9, 15), closing the loop at index
        // 51.
        for (i in 0 until 1) {
            val slot = Slot()
            slot.setPosition(
                8 * GameState.speed - 8f,
                15 * GameState.speed - 8f,
                Align.center
            )
            slot.name = GameState.players.size.toString()
            GameState.players.add(slot)
            group.addActor(slot)
        }
    }

    /**
     * Detaches the first seat entry with the given seat from its parent. contains is false for
     * null, so with no match nothing happens and the !! only runs on a found entry.
     */
    fun removeFirstPieceOf(type: Seat) {
        val piece = GameState.moves.firstOrNull { it.seat == type }
        if(GameState.moves.contains(piece)) {
            piece!!.remove()
        }
    }

    override fun goBack() {
        main.soundManager.play(SoundEffect.CLICK)
        // The guard keeps repeated back presses from showing the quit dialog twice.
        if(!confirmationDialog.hasParent())
            confirmationDialog.show(stage)
    }
}
