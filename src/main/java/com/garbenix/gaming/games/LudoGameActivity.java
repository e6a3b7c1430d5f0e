/*
 * Opens the ludo game by naming its asset folder for the base activity.
 */
package com.garbenix.gaming.games;

public class LudoGameActivity extends GameCordobaActivity {
    @Override
    protected String getUrlGamePath(){
        return GameCordobaActivity.GAME_LUDO_PATH;
    }
}
