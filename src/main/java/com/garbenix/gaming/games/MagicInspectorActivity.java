/*
 * Opens the magic inspector game by naming its asset folder for the base activity.
 */
package com.garbenix.gaming.games;

public class MagicInspectorActivity extends GameCordobaActivity {
    @Override
    protected String getUrlGamePath(){
        return GameCordobaActivity.GAME_MAGIC_PATH;
    }
}
