package com.garbenix.gaming.games.utils.snake;

import android.graphics.Point;

/**
 * An element that stays on the board for at most maxDuration seconds of game time, unless the
 * snake eats it first. The panel ages it by the length of each tick.
 */
public class SpecialElement extends GameElement {

    private final int maxDuration;
    private long timeLeft;

    public SpecialElement(Point playingBoundary, Snake snake, int r, int maxDuration) {
        super(r);
        newRandomLocation(playingBoundary, snake);
        this.maxDuration = maxDuration;
        this.timeLeft = maxDuration * 1000L;
    }

    public void age(long millis) {
        timeLeft -= millis;
    }

    public boolean isExpired() {
        return timeLeft <= 0;
    }

    /**
     * The share of the lifetime still left, from 1 when created down to 0.
     */
    public float getLifeLeft() {
        return maxDuration > 0 ? Math.max(0f, timeLeft / (maxDuration * 1000f)) : 0f;
    }
}
