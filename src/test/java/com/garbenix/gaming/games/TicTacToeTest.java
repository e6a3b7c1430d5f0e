/*
 * Plays tic-tac-toe against the computer through the activity's nine board cells and checks the
 * score texts, and separately asks ComputerLogic for moves on prepared boards. The player's mark
 * appears as soon as a cell is clicked, but the tests advance the main looper's clock before
 * reading the computer's move. Cells are told apart by the drawable resource they were created
 * from: square_reddish for the player and circle_blue for the computer.
 */
package com.garbenix.gaming.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenix.gaming.R;
import com.garbenix.gaming.TestApp;
import com.garbenix.gaming.activities.GameActivity;
import com.garbenix.gaming.games.utils.tictactoe.ComputerLogic;
import com.garbenix.gaming.utls.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TicTacToeTest {

    private GameActivity activity;
    private ImageView[] cells;

    @Before
    public void setUp() {
        TestApp.reset();
        activity = TestApp.startGame(Constants.GAME.TIC_TAC_TOE);
        GridLayout board = activity.findViewById(R.id.board_grid);
        cells = new ImageView[9];
        for (int i = 0; i < 9; i++) cells[i] = (ImageView) board.getChildAt(i);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int marks(int drawable) {
        int n = 0;
        for (ImageView cell : cells) {
            // A cell without a drawable is empty, and other cells count only if their drawable was
            // built from the given resource id.
            if (cell.getDrawable() != null && shadowOf(cell.getDrawable()).getCreatedFromResId() == drawable) n++;
        }
        return n;
    }

    /** Plays a round, the player always taking the first empty cell; gives back the message. */
    private String playRound() {
        View panel = activity.findViewById(R.id.play_again_place);
        // Loops until the play-again panel shows, which ends the round, and each pass checks that
        // the click added exactly one red mark.
        while (panel.getVisibility() != View.VISIBLE) {
            int player = marks(R.drawable.square_reddish);
            for (ImageView cell : cells) {
                if (cell.getDrawable() == null) {
                    cell.performClick();
                    break;
                }
            }
            assertEquals(player + 1, marks(R.drawable.square_reddish));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
        return text(R.id.winner_message);
    }

    @Test
    public void roundsAgainstTheComputerKeepTheScores() {
        int red = 0, blue = 0, games = 0;
        for (int round = 0; round < 3; round++) {
            String message = playRound();
            // Only wins and losses count as games, so a draw must leave all nine cells marked and
            // the games count unchanged.
            if (message.equals("You are a True winner!")) {
                red++;
                games++;
            } else if (message.equals("Oh oh! Computer has won! try again!")) {
                blue++;
                games++;
            } else {
                assertEquals("Try again!", message);
                assertEquals(9, marks(R.drawable.square_reddish) + marks(R.drawable.circle_blue));
            }
            // Scores are shown with two digits, so 1 reads "01", while the games count has no
            // padding.
            assertEquals(String.format("%02d", red), text(R.id.red_score_tv));
            assertEquals(String.format("%02d", blue), text(R.id.blue_score_tv));
            assertEquals(String.valueOf(games), text(R.id.number_of_games_tv));

            // Play again must hide the panel and clear every cell before the next round.
            activity.findViewById(R.id.play_again_button).performClick();
            assertEquals(View.GONE, activity.findViewById(R.id.play_again_place).getVisibility());
            for (ImageView cell : cells) assertNull(cell.getDrawable());
        }
    }

    /** Asks the computer for a move on the board and gives back the cell it picked. */
    private int computerMove(int... states) {
        // The one-element array lets the lambda record the picked cell, and -1 is returned if no
        // move is reported within the 500 ms idled.
        int[] picked = {-1};
        new ComputerLogic(cells, position -> picked[0] = position).nextMove(states);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return picked[0];
    }

    @Test
    public void computerWinsBeforeItBlocksAndElseTakesAFreeCell() {
        // 0 player, 1 computer, 2 empty: the player threatens 2, the computer can win on 5.
        assertEquals(5, computerMove(0, 0, 2, 1, 1, 2, 2, 2, 2));
        // No winning line is open for the computer here, so it must block the player's top row at
        // 2.
        assertEquals(2, computerMove(0, 0, 2, 2, 1, 2, 2, 2, 2));
        // Only cell 8 is free and it completes no line for either side, so it is taken simply as
        // the free cell.
        assertEquals(8, computerMove(0, 1, 0, 0, 1, 1, 1, 0, 2));
    }
}
