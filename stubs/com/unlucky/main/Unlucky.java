// Stand-in for the Unlucky RPG (a libGDX game, not served here): keeps the host activity and a
// gold count; draws nothing.
package com.unlucky.main;

import com.badlogic.gdx.ApplicationAdapter;

public class Unlucky extends ApplicationAdapter {

    /** Implemented by the host activity (AndroidLauncher). */
    public interface ActivityGameListener {
        void onLogEvent(String event);

        void watchVideo();

        void buyGold();
    }

    private final ActivityGameListener activityListener;
    private int gold;

    public Unlucky(ActivityGameListener activityListener) {
        this.activityListener = activityListener;
    }

    public void addGold(int amount) {
        gold += amount;
    }

    /** Gold added so far (for tests). */
    public int getGold() {
        return gold;
    }

    /** The real game shows a "gold received" message here; nothing is drawn in this stand-in. */
    public void showSuccessVideo() {
    }
}
