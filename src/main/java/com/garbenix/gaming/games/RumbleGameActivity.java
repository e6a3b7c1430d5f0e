package com.garbenix.gaming.games;

/**
 * Hosts the Rummy game by supplying its path to the base activity.
 */
public class RumbleGameActivity extends GameCordobaActivity {

    @Override
    protected String getUrlGamePath() {
        return GAME_RUMBLE_PATH;
    }
}
