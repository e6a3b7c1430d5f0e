package com.garbenix.gaming.games.utils.snake;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Anything drawn on the snake board. The board is a grid of squares whose side is twice the
 * radius, and every element sits at the centre of one square: with r = 10 the centres are 10, 30,
 * 50, and so on.
 */
public abstract class GameElement {

    private static final Random RANDOM = new Random();

    protected int radius;
    protected Point location;
    protected GameElementType type;

    public GameElement(int r) {
        radius = r;
    }

    /**
     * Moves this element to a random free square inside the boundary, one that no cell of the
     * snake covers. A boundary too small for a single square, or a board with no free square left,
     * puts it on the first square.
     */
    public void newRandomLocation(Point playingBoundary, Snake snake) {
        int size = 2 * radius;
        int columns = size > 0 ? playingBoundary.x / size : 0;
        int rows = size > 0 ? playingBoundary.y / size : 0;
        List<Point> free = new ArrayList<>();
        for (int col = 0; col < columns; col++) {
            for (int row = 0; row < rows; row++) {
                Point p = new Point(col * size + radius, row * size + radius);
                if (snake == null || !snake.covers(p)) {
                    free.add(p);
                }
            }
        }
        location = free.isEmpty() ? new Point(radius, radius) : free.get(RANDOM.nextInt(free.size()));
    }

    /**
     * True when both stand on the same square.
     */
    public boolean collidesWith(GameElement other) {
        return other != null && location.equals(other.location);
    }

    public int getRadius() {
        return radius;
    }

    public Point getLocation() {
        return location;
    }

    public GameElementType getType() {
        return type;
    }
}
