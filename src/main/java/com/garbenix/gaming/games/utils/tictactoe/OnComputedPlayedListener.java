/*
 * Callback through which ComputerLogic hands over its chosen position index.
 */
package com.garbenix.gaming.games.utils.tictactoe;

public interface OnComputedPlayedListener {
    void markComputerMove(int computerMove);
}
