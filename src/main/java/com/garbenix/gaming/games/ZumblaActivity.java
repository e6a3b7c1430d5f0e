/*
 * Supplies GAME_ZUMBLA_PATH to the GameCordobaActivity base as the value of getUrlGamePath.
 */
package com.garbenix.gaming.games;

public class ZumblaActivity extends GameCordobaActivity {

    @Override
    protected String getUrlGamePath() {
        return GAME_ZUMBLA_PATH;
    }
}
