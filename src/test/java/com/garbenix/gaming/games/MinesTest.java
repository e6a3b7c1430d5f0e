/*
 * Drives the minesweeper fragment of a Robolectric-started GameActivity through its views, tapping
 * and long-pressing the 81 board cells and the new-game button, then checks the outcome through
 * the fragment's board and status. Each test begins with TestApp.reset() and a fresh activity.
 * startAt deals new games and repeats the first tap for as long as that tap ends in VICTORY, so
 * the tests always go on from a game in PLAYING. The cell helper maps (row, col) to grid child row
 * * COLS + col, while revealed() walks all 81 cells as i / 9, i % 9.
 */
package com.garbenix.gaming.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.garbenix.gaming.R;
import com.garbenix.gaming.TestApp;
import com.garbenix.gaming.activities.GameActivity;
import com.garbenix.gaming.fragments.games.utils.minesweeper.enums.GameStatus;
import com.garbenix.gaming.games.utils.minesweeper.MinesBoard;
import com.garbenix.gaming.utls.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MinesTest {

    private GameActivity activity;
    private MinesFragment game;
    private GridLayout grid;

    @Before
    public void setUp() {
        TestApp.reset();
        activity = TestApp.startGame(Constants.GAME.MINES);
        game = (MinesFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        grid = activity.findViewById(R.id.minesBoard);
    }

    private TextView cell(int row, int col) {
        // Children are laid out row by row, so with the 9 columns revealed() assumes, cell (2, 3)
        // is child 2 * 9 + 3 = 21.
        return (TextView) grid.getChildAt(row * MinesFragment.COLS + col);
    }

    private int revealed() {
        int n = 0;
        for (int i = 0; i < 81; i++) if (game.getBoard().isRevealed(i / 9, i % 9)) n++;
        return n;
    }

    /** A new game opened at (row, col) that the first tap did not already win. */
    private void startAt(int row, int col) {
        do {
            activity.findViewById(R.id.btnNewGame).performClick();
            // Each new deal must reset to NOT_STARTED with no cell open before the tap.
            assertEquals(GameStatus.NOT_STARTED, game.getStatus());
            assertEquals(0, revealed());
            cell(row, col).performClick();
        } while (game.getStatus() == GameStatus.VICTORY);
        assertEquals(GameStatus.PLAYING, game.getStatus());
    }

    @Test
    public void tapRevealsLongPressFlagsAndNewGameDeals() {
        assertEquals(View.GONE, activity.findViewById(R.id.relative).getVisibility());
        assertEquals(81, grid.getChildCount());
        startAt(4, 4);
        assertTrue("an empty area opens", revealed() > 1);

        int i = 0;
        while (game.getBoard().isRevealed(i / 9, i % 9)) i++;
        // Flags the first hidden cell in row-major order, so the count drops from 10 to 9, and a
        // plain click on a flagged cell must leave it hidden.
        cell(i / 9, i % 9).performLongClick();
        assertEquals("\uD83D\uDEA9", cell(i / 9, i % 9).getText().toString());
        TextView minesLeft = activity.findViewById(R.id.textViewMinesLeft);
        assertEquals("Mines left: 9", minesLeft.getText().toString());
        cell(i / 9, i % 9).performClick();
        assertFalse(game.getBoard().isRevealed(i / 9, i % 9));

        // A new deal must clear the flag's text and restore the count to 10.
        activity.findViewById(R.id.btnNewGame).performClick();
        assertEquals("", cell(i / 9, i % 9).getText().toString());
        assertEquals("Mines left: 10", minesLeft.getText().toString());
    }

    @Test
    public void firstTapIsSafeAndOpensItsAreaThenAMineLosesOrEverySafeCellWins() {
        startAt(0, 0);
        MinesBoard board = game.getBoard();
        for (int i = 0; i < 81; i++) {
            int r = i / 9, c = i % 9;
            // The first tap at (0, 0) must leave that cell and its three neighbours, the 2 by 2
            // block r <= 1, c <= 1, free of mines.
            if (r <= 1 && c <= 1) assertFalse(board.isMine(r, c));
            if (board.isRevealed(r, c)) assertFalse(board.isMine(r, c));
            // Every open empty cell has opened all its neighbours.
            if (board.isRevealed(r, c) && board.neighbourMines(r, c) == 0) {
                for (int n = 0; n < 81; n++) {
                    // Scanning all 81 indices reaches only in-board neighbours, so edge and corner
                    // cells need no bounds checks.
                    if (Math.abs(n / 9 - r) <= 1 && Math.abs(n % 9 - c) <= 1) assertTrue(board.isRevealed(n / 9, n % 9));
                }
            }
        }
        // Clicks every safe cell, open or not, and winning must open no mine, so exactly 81 -
        // MINES cells end up revealed.
        for (int i = 0; i < 81; i++) if (!board.isMine(i / 9, i % 9)) cell(i / 9, i % 9).performClick();
        assertEquals(GameStatus.VICTORY, game.getStatus());
        assertEquals(81 - MinesFragment.MINES, revealed());

        startAt(0, 0);
        int mine = 0;
        while (!game.getBoard().isMine(mine / 9, mine % 9)) mine++;
        // Clicks the first mine found in row-major order.
        cell(mine / 9, mine % 9).performClick();
        assertEquals(GameStatus.DEFEAT, game.getStatus());
        // Defeat must vibrate for 300 ms, read back through Robolectric's vibrator shadow.
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
        int open = revealed();
        // After defeat, reveal and toggleFlag on the far corner must change neither the open count
        // nor the flag.
        game.reveal(8, 8);
        game.toggleFlag(8, 8);
        assertEquals(open, revealed());
        assertFalse(game.getBoard().isFlagged(8, 8));
    }
}
