/*
 * Game states; only DEFEAT and VICTORY count as game over.
 */
package com.garbenix.gaming.fragments.games.utils.minesweeper.enums

enum class GameStatus {
    NOT_STARTED, PLAYING, DEFEAT, VICTORY;
    val isGameOver get() = this == DEFEAT || this == VICTORY
}
