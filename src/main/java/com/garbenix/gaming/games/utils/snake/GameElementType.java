package com.garbenix.gaming.games.utils.snake;

/**
 * What an element on the board is, so the panel knows what eating it does.
 */
public enum GameElementType {
    APPLE, CLOCK
}
