package com.garbenix.gaming.games;

/**
 * Hosts the Texas Poker game by supplying its path to the base activity.
 */
public class PokerActivity extends GameCordobaActivity {

    @Override
    protected String getUrlGamePath() {
        return GAME_POKER_PATH;
    }
}
