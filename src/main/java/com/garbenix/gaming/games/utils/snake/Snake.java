package com.garbenix.gaming.games.utils.snake;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * A chain of Cells, head first. Each move steps the head one square (twice the radius) in the
 * current direction and every other cell into the place of the one before it.
 */
public class Snake {

    public enum Direction {
        UP(0, -1), DOWN(0, 1), LEFT(-1, 0), RIGHT(1, 0);

        final int dx;
        final int dy;

        Direction(int dx, int dy) {
            this.dx = dx;
            this.dy = dy;
        }

        boolean isOpposite(Direction other) {
            return dx == -other.dx && dy == -other.dy;
        }
    }

    private final List<Cell> cells = new ArrayList<>();
    private final int radius;
    /**
     * direction is what the next move uses; lastMoved is what the last one used. A turn is checked
     * against lastMoved, so two quick turns between moves cannot reverse the snake into itself.
     */
    private Direction direction = Direction.RIGHT;
    private Direction lastMoved = Direction.RIGHT;

    /**
     * The head starts at (x, y) heading right, with the rest of the length trailing to its left.
     */
    public Snake(int x, int y, int r, int length) {
        radius = r;
        for (int i = 0; i < Math.max(1, length); i++) {
            cells.add(new Cell(x - i * 2 * r, y, r));
        }
    }

    public void move() {
        for (int i = cells.size() - 1; i > 0; i--) {
            cells.get(i).location.set(cells.get(i - 1).location.x, cells.get(i - 1).location.y);
        }
        getHead().location.offset(direction.dx * 2 * radius, direction.dy * 2 * radius);
        lastMoved = direction;
    }

    /**
     * Adds one cell on the tail's square; it stays behind there on the next move.
     */
    public void grow() {
        cells.add(new Cell(cells.get(cells.size() - 1)));
    }

    /**
     * Ignores a turn straight back onto the snake's own neck.
     */
    public void setDirection(Direction newDirection) {
        if (!newDirection.isOpposite(lastMoved)) {
            direction = newDirection;
        }
    }

    /**
     * Turns toward a touch: while moving sideways, a touch above the head turns up and one below
     * turns down; while moving up or down, a touch left of the head turns left and one right of it
     * turns right. A touch on the head's own line changes nothing.
     */
    public void turnTowards(int x, int y) {
        Point head = getHead().location;
        if (lastMoved == Direction.LEFT || lastMoved == Direction.RIGHT) {
            if (y < head.y) {
                setDirection(Direction.UP);
            } else if (y > head.y) {
                setDirection(Direction.DOWN);
            }
        } else if (x < head.x) {
            setDirection(Direction.LEFT);
        } else if (x > head.x) {
            setDirection(Direction.RIGHT);
        }
    }

    public boolean covers(Point p) {
        for (Cell cell : cells) {
            if (cell.location.equals(p)) {
                return true;
            }
        }
        return false;
    }

    public boolean hitsItself() {
        Point head = getHead().location;
        for (int i = 1; i < cells.size(); i++) {
            if (cells.get(i).location.equals(head)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the head's square reaches past any edge of the boundary.
     */
    public boolean isOutside(Point boundary) {
        Point head = getHead().location;
        return head.x - radius < 0 || head.y - radius < 0
                || head.x + radius > boundary.x || head.y + radius > boundary.y;
    }

    public Cell getHead() {
        return cells.get(0);
    }

    public List<Cell> getCells() {
        return cells;
    }

    public int getLength() {
        return cells.size();
    }

    public Direction getDirection() {
        return direction;
    }
}
