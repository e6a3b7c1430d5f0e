/*
 * Cell is a game element at a given point. The copy constructor builds a new Point, so the two
 * cells share no location object.
 */
package com.garbenix.gaming.games.utils.snake;

import android.graphics.Point;

public class Cell extends GameElement {

    public Cell(int x, int y, int r){
        super(r);
        location = new Point(x,y);
    }

    public Cell(Cell c) {
        super(c.getRadius());
        location = new Point(c.location);
    }

}
