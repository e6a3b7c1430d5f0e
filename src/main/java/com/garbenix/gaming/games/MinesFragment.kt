/*
 * Shows a MinesBoard and passes the player's input to it. onActivityCreated finds the views, wires
 * both buttons and builds one TextView per cell. Each tap or long press calls reveal or
 * toggleFlag, which change the board and then repaint. render reads only the board, so newGame can
 * swap in a fresh board and keep the same views.
 */
package com.garbenix.gaming.games

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.GridLayout
import android.widget.TextView
import com.garbenix.gaming.R
import com.garbenix.gaming.fragments.BaseFragment
import com.garbenix.gaming.fragments.games.utils.minesweeper.enums.GameStatus
import com.garbenix.gaming.games.utils.minesweeper.MinesBoard
import com.garbenix.gaming.games.utils.minesweeper.util.Helper
import com.garbenix.gaming.games.utils.minesweeper.util.PhraseKeys
import com.garbenix.gaming.views.TBButton

/**
 * Minesweeper on a ROWS x COLS grid of TextViews built in code. A tap reveals a cell, a long press
 * flags it, btnNewGame deals a new board and btn leaves the game. GameActivity hides its top bar
 * for this game, so btn is the way back.
 */
class MinesFragment : BaseFragment() {

	companion object {
		const val TAG = "MinesFragment"
		const val ROWS = 9
		const val COLS = 9
		const val MINES = 10

		private val HIDDEN_COLOR = Color.parseColor("#843967")
		private val OPEN_COLOR = Color.parseColor("#EEEEEE")
		/**
		 * The array is indexed by a cell's neighbouring mine count, from 0 to 8. Index 0 is
		 * transparent because an open cell with no mines around it shows no number.
		 */
		private val NUMBER_COLORS = intArrayOf(
			Color.TRANSPARENT, Color.BLUE, Color.parseColor("#2E7D32"), Color.RED,
			Color.parseColor("#1A237E"), Color.parseColor("#880E4F"), Color.parseColor("#00838F"),
			Color.BLACK, Color.GRAY
		)

		/**
		 * Game mode only: no page and no colour, so the arguments are an empty Bundle.
		 */
		@JvmStatic
		fun newInstance(): MinesFragment {
			val fragment = MinesFragment()
			fragment.arguments = Bundle()
			return fragment
		}
	}

	var board = MinesBoard(ROWS, COLS, MINES)
		private set
	/**
	 * The array is empty until buildBoard runs. Cell (row, col) sits at index row * COLS + col.
	 */
	private var cells = arrayOf<TextView>()
	private lateinit var grid: GridLayout
	private lateinit var minesLeftText: TextView
	private lateinit var statusText: TextView

	override fun getViewToInflate() = R.layout.fragment_mines
	override fun getOverviewToInflate() = 0

	override fun getButtons(): Array<TBButton> = arrayOf(mRootView.findViewById<TBButton>(R.id.btn)!!)

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		mTextViewTitle.visibility = View.GONE
		grid = mRootView.findViewById(R.id.minesBoard)!!
		minesLeftText = mRootView.findViewById(R.id.textViewMinesLeft)!!
		statusText = mRootView.findViewById(R.id.textViewStatus)!!
		mRootView.findViewById<TBButton>(R.id.btn)!!.setOnClickListener { finish() }
		mRootView.findViewById<TBButton>(R.id.btnNewGame)!!.setOnClickListener {
			logEvent("game_mines_restart", "game")
			mActivityFragmentListener?.makeSoundButtonTap()
			newGame()
		}
		// buildBoard must run before render, because render draws nothing while cells is empty.
		buildBoard()
		render()
		logEvent("game_mines_started", "game")
	}

	fun getStatus(): GameStatus = board.status

	fun newGame() {
		// A fresh board starts NOT_STARTED with no mines. The mines are laid on the first reveal,
		// away from that cell.
		board = MinesBoard(ROWS, COLS, MINES)
		render()
	}

	fun reveal(row: Int, col: Int) {
		// A false result means the cell was flagged or already open, or the game was over. Then
		// there is no sound and no redraw.
		if (!board.reveal(row, col)) return
		when (board.status) {
			GameStatus.DEFEAT -> {
				Helper.vibrate(requireContext())
				mActivityFragmentListener?.makeSoundWrong()
				logEvent("game_mines_lost", "game")
			}
			GameStatus.VICTORY -> {
				mActivityFragmentListener?.makeSoundCorrect()
				logEvent("game_mines_won", "game")
			}
			else -> mActivityFragmentListener?.makeSoundButtonTap()
		}
		render()
	}

	fun toggleFlag(row: Int, col: Int) {
		if (board.toggleFlag(row, col)) {
			mActivityFragmentListener?.makeSoundButtonTap()
			render()
		}
	}

	/**
	 * Square cells that share the screen width, each tagged "row_col".
	 */
	private fun buildBoard() {
		grid.removeAllViews()
		grid.rowCount = ROWS
		grid.columnCount = COLS
		val margin = 2
		// Nine tenths of the screen width is split among the columns, minus both margins. A 1080
		// px screen gives 1080 * 9 / 10 / 9 - 4 = 104 px.
		val size = resources.displayMetrics.widthPixels * 9 / 10 / COLS - 2 * margin
		cells = Array(ROWS * COLS) { i ->
			val row = i / COLS
			val col = i % COLS
			TextView(requireContext()).apply {
				gravity = Gravity.CENTER
				textSize = 18f
				tag = "${row}_$col"
				setOnClickListener { reveal(row, col) }
				// Returning true consumes the long press, so the click listener does not also
				// reveal the cell.
				setOnLongClickListener { toggleFlag(row, col); true }
				layoutParams = GridLayout.LayoutParams(GridLayout.spec(row), GridLayout.spec(col)).apply {
					width = size
					height = size
					setMargins(margin, margin, margin, margin)
				}
				grid.addView(this)
			}
		}
	}

	/**
	 * Draws every cell from the board; once the game is lost or won, all mines show.
	 */
	private fun render() {
		if (cells.isEmpty()) return
		val over = board.status.isGameOver
		for (row in 0 until ROWS) for (col in 0 until COLS) {
			val cell = cells[row * COLS + col]
			val open = board.isRevealed(row, col)
			val mine = board.isMine(row, col)
			cell.setBackgroundColor(
				when {
					open && mine -> Color.RED
					open -> OPEN_COLOR
					else -> HIDDEN_COLOR
				}
			)
			// The count is zero for hidden cells and for mines, which keeps the NUMBER_COLORS
			// index within 0 to 8.
			val count = if (open && !mine) board.neighbourMines(row, col) else 0
			cell.setTextColor(if (open && !mine) NUMBER_COLORS[count] else Color.WHITE)
			cell.text = when {
				// A flag takes precedence over a mine. Once the game is over, a flag on a cell
				// without a mine gets a different mark.
				board.isFlagged(row, col) -> if (over && !mine) "\u274C" else "\uD83D\uDEA9"
				mine && (open || over) -> "\uD83D\uDCA3"
				count > 0 -> count.toString()
				else -> ""
			}
		}
		// The placeholder named by PhraseKeys.AMOUNT in braces is replaced by minesLeft. That
		// value goes negative when flags outnumber mines.
		minesLeftText.text = getString(R.string.mines_left)
			.replace("{" + PhraseKeys.AMOUNT + "}", board.minesLeft.toString())
		statusText.text = when (board.status) {
			GameStatus.VICTORY -> "\uD83D\uDE0E"
			GameStatus.DEFEAT -> "\uD83D\uDE35"
			else -> "\uD83D\uDE42"
		}
	}

	private fun finish() {
		logEvent("game_mines_finished", "game")
		// Leaves through the host activity's back handling. Nothing happens if the fragment is
		// detached.
		activity?.onBackPressed()
	}
}
