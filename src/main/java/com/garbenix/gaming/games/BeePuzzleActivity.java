/*
 * Supplies GAME_BEE_PATH as the game path that GameCordobaActivity requests.
 */
package com.garbenix.gaming.games;

public class BeePuzzleActivity extends GameCordobaActivity {

    @Override
    protected String getUrlGamePath() {
        return GAME_BEE_PATH;
    }
}
