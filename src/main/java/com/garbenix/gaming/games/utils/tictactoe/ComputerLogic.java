/*
 * Chooses the computer's tic-tac-toe move and reports it through a listener after a half-second
 * delay. nextMove stores the caller's state array and posts a task that tries win, then defend,
 * then randomMove, stopping at the first one that sets the shared movePlayed flag. Each strategy
 * inspects the nine board positions through helper checks, which read an ImageView's tag as an int
 * and look up that slot in the state array. The chosen value is an index into the ImageView array,
 * and it goes to markComputerMove only when a move was found.
 */
package com.garbenix.gaming.games.utils.tictactoe;

import android.os.Handler;
import android.widget.ImageView;

import java.util.Random;

public class ComputerLogic {

    /**
     * Cell values expected in the state array; any other value matches none of the three checks,
     * so that cell is never played and never counts toward a line.
     */
    private static final int CHECKED_USER = 0, CHECKED_COMPUTER = 1, NOT_CHECKED = 2;
    // True when the Computer made a Move
    private boolean movePlayed = false;

    // Holds the Images which compose the Board
    private final ImageView[] imageArrays;

    // Game states
    private int[] mGameStates = null;

    /**
     * Receives the chosen position index on the thread whose Looper the Handler in nextMove is
     * bound to.
     */
    private final OnComputedPlayedListener listener;

    /**
     * Keeps the given array reference, and tags are read at check time. Each view's tag must print
     * as an integer that is a valid index into the state array passed to nextMove, or the checks
     * throw.
     */
    public ComputerLogic(ImageView[] imageArrays, OnComputedPlayedListener listener) {
        this.imageArrays = imageArrays;
        this.listener = listener;
    }

    /**
     * The state array is only stored here and is read when the task runs 500 ms later, so edits
     * made in between are what the computer sees. If two calls land within the delay, both tasks
     * read the array from the latest call.
     */
    public void nextMove(int[] gameStates) {
        this.mGameStates = gameStates;
        // The no-argument Handler binds to the calling thread's Looper, so this must be called
        // from a Looper thread such as the UI thread, and run() executes there.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Set move played to false
                movePlayed = false;

                // Default Move
                int computerMove = 0;

                // If Computer Move has not been played, check if the Computer can win
                // and play the winning move
                if (!movePlayed) {
                    // Trying win before defend means the computer completes its own line when it
                    // could also block one. For example, with the computer on 0 and 1, the player
                    // on 3 and 4, and cells 2 and 5 empty, win returns 2.
                    computerMove = win();
                }

                // If Computer Move has not been played, check if the Player is
                // not about to win and play a blocking move
                if (!movePlayed) {
                    // Reached only when win found nothing. Its default 0 is overwritten here, and
                    // this call's own 0 is likewise discarded unless movePlayed was set.
                    computerMove = defend();
                }


                // If it not Player about to win and Computer can't win, random move :(
                if (!movePlayed) {
                    // Fallback when no line is one move from completion for either side.
                    computerMove = randomMove();
                }

                // A failed strategy's 0 looks the same as a real move on position 0, so the flag,
                // not the value, decides whether a move is reported.
                if(movePlayed) {
                    // The index is a position in the ImageView array, not the tag-mapped slot in
                    // the state array that the checks read.
                    listener.markComputerMove(computerMove);
                }
            }

        }, 500); // Delay in milliseconds
    }

    // Check if Computer can win on next move
    private int win() {
        // Checks all eight lines in three orderings each: rows {0,1,2}, {3,4,5}, {6,7,8}; columns
        // {0,3,6}, {1,4,7}, {2,5,8}; diagonals {0,4,8}, {2,4,6}. It returns the empty third cell
        // of the first line where the computer holds the other two. Branch order is the tie-break:
        // with the computer on 0,1 and 3,4 and cells 2 and 5 empty, 2 is chosen.
        if (isImageCheckedComputer(0) && isImageCheckedComputer(1) && isImageNotChecked(2)) {
            movePlayed = true;
            return 2;
        } else if (isImageCheckedComputer(2) && isImageCheckedComputer(1) && isImageNotChecked(0)) {
            movePlayed = true;
            return 0;
        } else if (isImageCheckedComputer(0) && isImageCheckedComputer(2) && isImageNotChecked(1)) {
            movePlayed = true;
            return 1;
        } else if (isImageCheckedComputer(3) && isImageCheckedComputer(4) && isImageNotChecked(5)) {
            movePlayed = true;
            return 5;
        } else if (isImageCheckedComputer(5) && isImageCheckedComputer(4) && isImageNotChecked(3)) {
            movePlayed = true;
            return 3;
        } else if (isImageCheckedComputer(3) && isImageCheckedComputer(5) && isImageNotChecked(4)) {
            movePlayed = true;
            return 4;
        } else if (isImageCheckedComputer(6) && isImageCheckedComputer(7) && isImageNotChecked(8)) {
            movePlayed = true;
            return 8;
        } else if (isImageCheckedComputer(8) && isImageCheckedComputer(7) && isImageNotChecked(6)) {
            movePlayed = true;
            return 6;
        } else if (isImageCheckedComputer(6) && isImageCheckedComputer(8) && isImageNotChecked(7)) {
            movePlayed = true;
            return 7;
        } else if (isImageCheckedComputer(0) && isImageCheckedComputer(3) && isImageNotChecked(6)) {
            movePlayed = true;
            return 6;
        } else if (isImageCheckedComputer(6) && isImageCheckedComputer(3) && isImageNotChecked(0)) {
            movePlayed = true;
            return 0;
        } else if (isImageCheckedComputer(0) && isImageCheckedComputer(6) && isImageNotChecked(3)) {
            movePlayed = true;
            return 3;
        } else if (isImageCheckedComputer(1) && isImageCheckedComputer(4) && isImageNotChecked(7)) {
            movePlayed = true;
            return 7;
        } else if (isImageCheckedComputer(7) && isImageCheckedComputer(4) && isImageNotChecked(1)) {
            movePlayed = true;
            return 1;
        } else if (isImageCheckedComputer(1) && isImageCheckedComputer(7) && isImageNotChecked(4)) {
            movePlayed = true;
            return 4;
        } else if (isImageCheckedComputer(2) && isImageCheckedComputer(5) && isImageNotChecked(8)) {
            movePlayed = true;
            return 8;
        } else if (isImageCheckedComputer(8) && isImageCheckedComputer(5) && isImageNotChecked(2)) {
            movePlayed = true;
            return 2;
        } else if (isImageCheckedComputer(2) && isImageCheckedComputer(8) && isImageNotChecked(5)) {
            movePlayed = true;
            return 5;
        } else if (isImageCheckedComputer(0) && isImageCheckedComputer(4) && isImageNotChecked(8)) {
            movePlayed = true;
            return 8;
        } else if (isImageCheckedComputer(8) && isImageCheckedComputer(4) && isImageNotChecked(0)) {
            movePlayed = true;
            return 0;
        } else if (isImageCheckedComputer(0) && isImageCheckedComputer(8) && isImageNotChecked(4)) {
            movePlayed = true;
            return 4;
        } else if (isImageCheckedComputer(2) && isImageCheckedComputer(4) && isImageNotChecked(6)) {
            movePlayed = true;
            return 6;
        } else if (isImageCheckedComputer(6) && isImageCheckedComputer(4) && isImageNotChecked(2)) {
            movePlayed = true;
            return 2;
        } else if (isImageCheckedComputer(2) && isImageCheckedComputer(6) && isImageNotChecked(4)) {
            movePlayed = true;
            return 4;
        }
        // No line qualifies, so movePlayed stays false and the caller ignores this 0.
        return 0;
    }

    // Check if Player can win on next move
    private int defend() {
        // Same 24 checks in the same order as win, but looking for two player cells with the third
        // empty. If the player threatens two lines at once, only the first in this order is
        // blocked.
        if (isImageCheckedPlayer(0) && isImageCheckedPlayer(1) && isImageNotChecked(2)) {
            movePlayed = true;
            return 2;
        } else if (isImageCheckedPlayer(2) && isImageCheckedPlayer(1) && isImageNotChecked(0)) {
            movePlayed = true;
            return 0;
        } else if (isImageCheckedPlayer(0) && isImageCheckedPlayer(2) && isImageNotChecked(1)) {
            movePlayed = true;
            return 1;
        } else if (isImageCheckedPlayer(3) && isImageCheckedPlayer(4) && isImageNotChecked(5)) {
            movePlayed = true;
            return 5;
        } else if (isImageCheckedPlayer(5) && isImageCheckedPlayer(4) && isImageNotChecked(3)) {
            movePlayed = true;
            return 3;
        } else if (isImageCheckedPlayer(3) && isImageCheckedPlayer(5) && isImageNotChecked(4)) {
            movePlayed = true;
            return 4;
        } else if (isImageCheckedPlayer(6) && isImageCheckedPlayer(7) && isImageNotChecked(8)) {
            movePlayed = true;
            return 8;
        } else if (isImageCheckedPlayer(8) && isImageCheckedPlayer(7) && isImageNotChecked(6)) {
            movePlayed = true;
            return 6;
        } else if (isImageCheckedPlayer(6) && isImageCheckedPlayer(8) && isImageNotChecked(7)) {
            movePlayed = true;
            return 7;
        } else if (isImageCheckedPlayer(0) && isImageCheckedPlayer(3) && isImageNotChecked(6)) {
            movePlayed = true;
            return 6;
        } else if (isImageCheckedPlayer(6) && isImageCheckedPlayer(3) && isImageNotChecked(0)) {
            movePlayed = true;
            return 0;
        } else if (isImageCheckedPlayer(0) && isImageCheckedPlayer(6) && isImageNotChecked(3)) {
            movePlayed = true;
            return 3;
        } else if (isImageCheckedPlayer(1) && isImageCheckedPlayer(4) && isImageNotChecked(7)) {
            movePlayed = true;
            return 7;
        } else if (isImageCheckedPlayer(7) && isImageCheckedPlayer(4) && isImageNotChecked(1)) {
            movePlayed = true;
            return 1;
        } else if (isImageCheckedPlayer(1) && isImageCheckedPlayer(7) && isImageNotChecked(4)) {
            movePlayed = true;
            return 4;
        } else if (isImageCheckedPlayer(2) && isImageCheckedPlayer(5) && isImageNotChecked(8)) {
            movePlayed = true;
            return 8;
        } else if (isImageCheckedPlayer(8) && isImageCheckedPlayer(5) && isImageNotChecked(2)) {
            movePlayed = true;
            return 2;
        } else if (isImageCheckedPlayer(2) && isImageCheckedPlayer(8) && isImageNotChecked(5)) {
            movePlayed = true;
            return 5;
        } else if (isImageCheckedPlayer(0) && isImageCheckedPlayer(4) && isImageNotChecked(8)) {
            movePlayed = true;
            return 8;
        } else if (isImageCheckedPlayer(8) && isImageCheckedPlayer(4) && isImageNotChecked(0)) {
            movePlayed = true;
            return 0;
        } else if (isImageCheckedPlayer(0) && isImageCheckedPlayer(8) && isImageNotChecked(4)) {
            movePlayed = true;
            return 4;
        } else if (isImageCheckedPlayer(2) && isImageCheckedPlayer(4) && isImageNotChecked(6)) {
            movePlayed = true;
            return 6;
        } else if (isImageCheckedPlayer(6) && isImageCheckedPlayer(4) && isImageNotChecked(2)) {
            movePlayed = true;
            return 2;
        } else if (isImageCheckedPlayer(2) && isImageCheckedPlayer(6) && isImageNotChecked(4)) {
            movePlayed = true;
            return 4;
        }
        // No threat found, so movePlayed stays false and this 0 is discarded.
        return 0;
    }

    // Random Move
    private int randomMove() {
        // Occupied draws are simply retried, so every empty cell is equally likely to be picked.
        Random rand = new Random();
        // The loop ends only by returning from a case, so at least one of the nine cells must hold
        // NOT_CHECKED when this runs.
        while (!movePlayed) {
            switch (rand.nextInt(9)) {
                case 0:
                    if (isImageNotChecked(0)) {
                        movePlayed = true;
                        return 0;
                    }
                    break;
                case 1:
                    if (isImageNotChecked(1)) {
                        movePlayed = true;
                        return 1;
                    }
                    break;
                case 2:
                    if (isImageNotChecked(2)) {
                        movePlayed = true;
                        return 2;
                    }
                    break;
                case 3:
                    if (isImageNotChecked(3)) {
                        movePlayed = true;
                        return 3;
                    }
                    break;
                case 4:
                    if (isImageNotChecked(4)) {
                        movePlayed = true;
                        return 4;
                    }
                    break;
                case 5:
                    if (isImageNotChecked(5)) {
                        movePlayed = true;
                        return 5;
                    }
                    break;
                case 6:
                    if (isImageNotChecked(6)) {
                        movePlayed = true;
                        return 6;
                    }
                    break;
                case 7:
                    if (isImageNotChecked(7)) {
                        movePlayed = true;
                        return 7;
                    }
                    break;
                case 8:
                    if (isImageNotChecked(8)) {
                        movePlayed = true;
                        return 8;
                    }
                    break;
            }
        }
        // Reached only if movePlayed was already true on entry, which run() rules out by checking
        // it first.
        return 0;
    }

    /**
     * Maps a board position to a state slot through the view's tag, so position i and slot i may
     * differ. A null tag, a non-numeric tag or an out-of-range number throws here instead of
     * returning false.
     */
    private boolean isImageCheckedPlayer(int index) {
        int indexOfImg = Integer.parseInt(imageArrays[index].getTag().toString());
        return mGameStates[indexOfImg] == CHECKED_USER;
    }

    /**
     * Same tag lookup as isImageCheckedPlayer, matching CHECKED_COMPUTER.
     */
    private boolean isImageCheckedComputer(int index) {
        int indexOfImg = Integer.parseInt(imageArrays[index].getTag().toString());
        return mGameStates[indexOfImg] == CHECKED_COMPUTER;
    }

    /**
     * Both the line checks and randomMove rely on this to avoid playing an occupied cell.
     */
    private boolean isImageNotChecked(int index) {
        int indexOfImg = Integer.parseInt(imageArrays[index].getTag().toString());
        return mGameStates[indexOfImg] == NOT_CHECKED;
    }
}
