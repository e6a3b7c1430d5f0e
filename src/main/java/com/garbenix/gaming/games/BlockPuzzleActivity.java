/*
 * Supplies GAME_BLOCK_PUZZLE_PATH as the game path that GameCordobaActivity requests.
 */
package com.garbenix.gaming.games;

public class BlockPuzzleActivity extends GameCordobaActivity {

    @Override
    protected String getUrlGamePath() {
        return GAME_BLOCK_PUZZLE_PATH;
    }

}
