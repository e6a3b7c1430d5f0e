/*
 * Holds a 4x4 grid of tile values for a 2048-style game and applies slide-and-merge moves to it.
 * moveTo sends a direction to one of the four move methods. Each move method compacts its rows or
 * columns in place and reports whether anything changed. A real move spawns one new tile. A move
 * that changes nothing triggers the end-of-game scan, which on a full, unmergeable grid notifies
 * the listener, shows a toast and sets isGameOver.
 */
package com.garbenix.gaming.games.utils.game2048;

import android.content.Context;
import android.widget.Toast;

import com.garbenix.gaming.callbacks.ActivityFragmentListener;

import java.lang.ref.WeakReference;

public class BoredManager {

    /**
     * Held weakly so the manager does not keep the listener alive; it is only read when the game
     * ends.
     */
    private final WeakReference<ActivityFragmentListener> mActivityFragmentListener;

    public static final int numAmudot = 4;
    public static final int numShurot = 4;
    /**
     * Zero marks an empty cell. moveLeft and moveRight walk the second index within each
     * first-index line, and moveUp and moveDown walk the first index.
     */
    public int[][] mat = new int[numAmudot][numShurot];
    private Context context;
    public boolean isGameOver;

    public static final int MOVE_LEFT = 0;
    public static final int MOVE_RIGHT = 1;
    public static final int MOVE_DOWN = 2;
    public static final int MOVE_UP = 3;


    public BoredManager(Context context, ActivityFragmentListener listener)  {
        this.context=context;
        isGameOver=false;
        mActivityFragmentListener = new WeakReference<>(listener);
    }

    /**
     * Any value other than the four MOVE_ constants matches no case, so nothing moves and the
     * game-over check still runs.
     */
    public boolean moveTo(int direction) {
        boolean isMoved= false;

        switch(direction) {
            case MOVE_LEFT:
                isMoved=moveLeft();
                break;

            case MOVE_RIGHT:
                isMoved=moveRight();
                break;

            case MOVE_DOWN:
                isMoved=moveDown();
                break;

            case MOVE_UP:
                isMoved=moveUp();
                break;
        }

        // Only a real move spawns a tile, so pressing into a wall cannot fill the grid.
        if (isMoved) {
            generateRandom();
        } else {
             checkGameIsOver();
        }
        return isMoved;
    }

    /**
     * Picks random cells until it finds an empty one. The loop ends because every successful move
     * leaves at least one zero: a merge empties a cell, and a pure shift means a gap already
     * existed.
     */
    private void generateRandom() {
        boolean isEmpty = false;
        while (!isEmpty) {
            int x = (int) (Math.random() * numAmudot);
            int y = (int) (Math.random() * numShurot);

            if (mat[x][y] == 0) {
                // Math.random()*2+1 lies in [1,3), so the cast gives 1 or 2 and the tile is 2 or
                // 4.
                mat[x][y] = (int) (Math.random() * 2 + 1) * 2;
                isEmpty = true;
            }
        }
    }

    /**
     * Each line is swept left to right, moving a tile into an empty left neighbour or merging
     * equal neighbours. Sweeps repeat until a full pass changes nothing, so tiles slide through
     * several gaps.
     */
    public boolean moveLeft() {
        boolean isMoved = false;
        for (int i = 0; i < numAmudot; i++) {
            // merged flags cells that received a merge this move, and a pair merges only if
            // neither is flagged. So [2,2,4,0] ends as [4,4,0,0], not [8,0,0,0].
            boolean[] merged = new boolean[numAmudot];
            boolean isFinish = false;
            while (!isFinish) {
                isFinish = true;
                for (int j = 0; j < numShurot - 1; j++) {
                    if (mat[i][j] == 0 && mat[i][j + 1] != 0) {
                        mat[i][j] = mat[i][j + 1];
                        mat[i][j + 1] = 0;
                        isFinish = false;
                        isMoved = true;
                    } else if (mat[i][j] != 0 && (mat[i][j] == mat[i][j + 1]) && !merged[j] && !merged[j + 1]) {
                        mat[i][j] = mat[i][j] + mat[i][j + 1];
                        mat[i][j + 1] = 0;
                        isFinish = false;
                        merged[j] = true;
                        isMoved = true;
                    }
                }
            }
        }
        return isMoved;
    }

    /**
     * Mirror of moveLeft, sweeping from the right end and flagging the receiving cell. For
     * example, [2,2,2,0] becomes [0,2,2,2] after the first pass, then [0,0,2,4], so the rightmost
     * pair merges first.
     */
    public boolean moveRight() {
        boolean isMoved = false;
        for (int i = 0; i < numAmudot; i++) {
            boolean[] merged = new boolean[numAmudot];
            boolean isFinish = false;
            while (!isFinish) {
                isFinish = true;
                for (int j = numShurot - 1; j > 0; j--) {
                    if (mat[i][j] == 0 && mat[i][j - 1] != 0) {
                        mat[i][j] = mat[i][j - 1];
                        mat[i][j - 1] = 0;
                        isFinish = false;
                        isMoved = true;
                    } else if (mat[i][j] != 0 && (mat[i][j] == mat[i][j - 1]) && !merged[j] && !merged[j - 1]) {
                        mat[i][j] = mat[i][j] + mat[i][j - 1];
                        mat[i][j - 1] = 0;
                        isFinish = false;
                        merged[j] = true;
                        isMoved = true;
                    }
                }
            }
        }
        return isMoved;
    }

    /**
     * Same algorithm as moveLeft with indices swapped: i selects the line along the second index
     * and j walks the first index toward 0.
     */
    public boolean moveUp() {
        boolean isMoved = false;
        for (int i = 0; i < numShurot; i++) {
            boolean[] merged = new boolean[numAmudot];
            boolean isFinish = false;
            while (!isFinish) {
                isFinish = true;
                for (int j = 0; j < numAmudot - 1; j++) {
                    if (mat[j][i] == 0 && mat[j + 1][i] != 0) {
                        mat[j][i] = mat[j + 1][i];
                        mat[j + 1][i] = 0;
                        isFinish = false;
                        isMoved = true;
                    } else if (mat[j][i] != 0 && (mat[j][i] == mat[j + 1][i]) && !merged[j] && !merged[j + 1]) {
                        mat[j][i] = mat[j][i] + mat[j + 1][i];
                        mat[j + 1][i] = 0;
                        isFinish = false;
                        merged[j] = true;
                        isMoved = true;
                    }
                }
            }
        }
        return isMoved;
    }

    /**
     * Like moveUp, but j walks from the last first-index position toward 0, so tiles gather at the
     * high end.
     */
    public boolean moveDown() {
        boolean isMoved = false;
        for (int i = 0; i < numShurot; i++) {
            boolean[] merged = new boolean[numAmudot];
            boolean isFinish = false;
            while (!isFinish) {
                isFinish = true;
                for (int j = numAmudot - 1; j > 0; j--) {
                    if (mat[j][i] == 0 && mat[j - 1][i] != 0) {
                        mat[j][i] = mat[j - 1][i];
                        mat[j - 1][i] = 0;
                        isFinish = false;
                        isMoved = true;
                    } else if (mat[j][i] != 0 && (mat[j][i] == mat[j - 1][i]) && !merged[j] && !merged[j - 1]) {
                        mat[j][i] = mat[j][i] + mat[j - 1][i];
                        mat[j - 1][i] = 0;
                        isFinish = false;
                        merged[j] = true;
                        isMoved = true;
                    }
                }
            }
        }
        return isMoved;
    }

    /**
     * The game is not over if any cell is empty or equals one of its up to four orthogonal
     * neighbours. Reaching the end of the scan means no move can change the grid.
     */
    private  boolean checkGameIsOver() {
        for (int i = 0; i < numAmudot; i++) {
            for (int j = 0; j < numShurot; j++) {
                if (mat[i][j] == 0) {
                    return false;
                }

                if (i != 0) {
                    if (mat[i][j] == mat[i - 1][j]) {
                        return false;
                    }
                }

                if (i != numAmudot - 1) {
                    if (mat[i][j] == mat[i + 1][j]) {
                        return false;
                    }
                }

                if (j != 0) {
                    if (mat[i][j] == mat[i][j - 1]) {
                        return false;
                    }
                }

                if (j != numShurot - 1) {
                    if (mat[i][j] == mat[i][j + 1]) {
                        return false;
                    }
                }
            }
        }

        // The listener speaks the message and a short toast appears before the flag is set.
        mActivityFragmentListener.get().speak("Game Over");
        Toast.makeText(context, "Game Over, thanks for playing!", Toast.LENGTH_SHORT).show();
        isGameOver = true;
        return true;
    }

    public boolean isGameOver() {
        return isGameOver;
    }

}
