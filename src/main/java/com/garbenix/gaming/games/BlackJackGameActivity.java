/*
 * Supplies GAME_BLACK_JACK_PATH as the game path that GameCordobaActivity requests.
 */
package com.garbenix.gaming.games;

public class BlackJackGameActivity extends GameCordobaActivity {

    @Override
    protected String getUrlGamePath() {
        return GAME_BLACK_JACK_PATH;
    }

}
