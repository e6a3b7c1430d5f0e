/*
 * Holds a named string key constant, the key "amount".
 */
package com.garbenix.gaming.games.utils.minesweeper.util

object PhraseKeys {
	const val AMOUNT = "amount"
}
