/*
 * Clock is a special element passed a maximum duration of 20, with a separate effect duration of
 * 10 exposed statically. It logs its creation at verbose level.
 */
package com.garbenix.gaming.games.utils.snake;

import android.graphics.Point;
import android.util.Log;

public class Clock extends SpecialElement {

    private static final int MAX_DURATION = 20;
    private static final int EFFECT_DURATION = 10;

    private static final String TAG = GamePanel.class.getSimpleName();

    public Clock(Point playingBoundary, Snake snake, int r) {
        super(playingBoundary, snake, r, MAX_DURATION);
        type = GameElementType.CLOCK;
        Log.v(TAG, "Clock created");
    }

    public static int getEffectDuration() {
        return EFFECT_DURATION;
    }

}
