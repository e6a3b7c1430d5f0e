/*
 * Supplies GAME_YOGA_PATH to the GameCordobaActivity base as the value of getUrlGamePath.
 */
package com.garbenix.gaming.games;

public class YogaActivity extends GameCordobaActivity {

    @Override
    protected String getUrlGamePath() {
        return GAME_YOGA_PATH;
    }
}
