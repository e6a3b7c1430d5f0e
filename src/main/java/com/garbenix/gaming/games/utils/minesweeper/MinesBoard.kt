package com.garbenix.gaming.games.utils.minesweeper

import com.garbenix.gaming.fragments.games.utils.minesweeper.enums.GameStatus
import java.util.ArrayDeque
import java.util.Random

/**
 * The minesweeper rules, with no views. Mines are laid on the first reveal, away from the cell
 * tapped and its neighbours, so the first tap always opens an area. Status goes NOT_STARTED, then
 * PLAYING on that first reveal, then DEFEAT on a mine or VICTORY once every safe cell is open.
 */
class MinesBoard @JvmOverloads constructor(
	val rows: Int,
	val cols: Int,
	val mineCount: Int,
	private val random: Random = Random()
) {
	var status = GameStatus.NOT_STARTED
		private set

	private val mines = Array(rows) { BooleanArray(cols) }
	private val revealed = Array(rows) { BooleanArray(cols) }
	private val flagged = Array(rows) { BooleanArray(cols) }
	private var revealedCount = 0

	init {
		require(mineCount in 0 until rows * cols) { "mineCount must leave a safe cell" }
	}

	fun isMine(row: Int, col: Int) = mines[row][col]
	fun isRevealed(row: Int, col: Int) = revealed[row][col]
	fun isFlagged(row: Int, col: Int) = flagged[row][col]

	/**
	 * Mines left to find as the player sees it: mines less flags, which can go below 0.
	 */
	val minesLeft: Int
		get() = mineCount - flagged.sumOf { line -> line.count { it } }

	fun neighbourMines(row: Int, col: Int): Int {
		var count = 0
		forEachNeighbour(row, col) { r, c -> if (mines[r][c]) count++ }
		return count
	}

	/**
	 * Opens a cell; an empty one (no mine around) opens its neighbours in turn. A flagged or open
	 * cell, or any cell once the game is over, is left alone. Returns whether anything opened.
	 */
	fun reveal(row: Int, col: Int): Boolean {
		if (status.isGameOver || !inside(row, col) || revealed[row][col] || flagged[row][col]) {
			return false
		}
		if (status == GameStatus.NOT_STARTED) {
			layMines(row, col)
			status = GameStatus.PLAYING
		}
		if (mines[row][col]) {
			revealed[row][col] = true
			status = GameStatus.DEFEAT
			return true
		}
		val toOpen = ArrayDeque<IntArray>()
		toOpen.add(intArrayOf(row, col))
		while (toOpen.isNotEmpty()) {
			val (r, c) = toOpen.poll()!!
			if (revealed[r][c] || flagged[r][c] || mines[r][c]) continue
			revealed[r][c] = true
			revealedCount++
			if (neighbourMines(r, c) == 0) {
				forEachNeighbour(r, c) { nr, nc -> if (!revealed[nr][nc]) toOpen.add(intArrayOf(nr, nc)) }
			}
		}
		if (revealedCount == rows * cols - mineCount) {
			status = GameStatus.VICTORY
		}
		return true
	}

	/**
	 * Puts a flag on a hidden cell or takes it off. Returns whether the cell changed.
	 */
	fun toggleFlag(row: Int, col: Int): Boolean {
		if (status.isGameOver || !inside(row, col) || revealed[row][col]) {
			return false
		}
		flagged[row][col] = !flagged[row][col]
		return true
	}

	private fun layMines(safeRow: Int, safeCol: Int) {
		val free = ArrayList<Int>()
		val near = ArrayList<Int>()
		for (r in 0 until rows) for (c in 0 until cols) {
			if (r == safeRow && c == safeCol) continue
			if (Math.abs(r - safeRow) <= 1 && Math.abs(c - safeCol) <= 1) near.add(r * cols + c) else free.add(r * cols + c)
		}
		// On a board too small to keep the neighbours clear, they take the mines left over.
		free.shuffle(random)
		near.shuffle(random)
		(free + near).take(mineCount).forEach { mines[it / cols][it % cols] = true }
	}

	private fun inside(row: Int, col: Int) = row in 0 until rows && col in 0 until cols

	private inline fun forEachNeighbour(row: Int, col: Int, action: (Int, Int) -> Unit) {
		for (r in row - 1..row + 1) for (c in col - 1..col + 1) {
			if ((r != row || c != col) && inside(r, c)) action(r, c)
		}
	}
}
