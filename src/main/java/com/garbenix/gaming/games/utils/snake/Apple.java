/*
 * Apple is a game element placed through newRandomLocation with the boundary and snake, and it
 * carries a score and colour.
 */
package com.garbenix.gaming.games.utils.snake;

import android.graphics.Point;

public class Apple extends GameElement {

    private int score;
    private int color;

    public Apple(Point playingBoundary, Snake snake, int r, int score, int color) {
        super(r);
        newRandomLocation(playingBoundary, snake);
        this.score = score;
        this.color = color;
        type = GameElementType.APPLE;
    }

    public int getScore() {
        return score;
    }

    public int getColor() {
        return color;
    }

}
