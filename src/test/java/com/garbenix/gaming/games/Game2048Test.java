/*
 * Plays 2048 inside GameActivity through its arrow buttons, and also drives BoredManager directly
 * on hand-made boards. tiles reads the 4×4 grid back from the buttons, and unpushed counts tiles
 * that have an empty cell on the side the move pushed toward. Together they check that a move
 * slides every tile but the newly added one. board loads known rows into a fresh BoredManager, so
 * merges and game-over can be checked on a fixed layout.
 */
package com.garbenix.gaming.games;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.garbenix.gaming.R;
import com.garbenix.gaming.TestApp;
import com.garbenix.gaming.activities.GameActivity;
import com.garbenix.gaming.games.utils.game2048.BoredManager;
import com.garbenix.gaming.utls.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class Game2048Test {

    private GameActivity activity;

    @Before
    public void setUp() {
        TestApp.reset();
        activity = TestApp.startGame(Constants.GAME.GAME_2048);
    }

    private int[] tiles() {
        int[] tiles = new int[16];
        for (int i = 0; i < 16; i++) {
            // Concatenation runs left to right, so index 6 gives "im" + 1 + 2, the id name "im12"
            // for row 1, column 2.
            int id = activity.getResources().getIdentifier("im" + i / 4 + i % 4, "id", activity.getPackageName());
            String text = ((Button) activity.findViewById(id)).getText().toString();
            // A cell with no label is empty and read as 0.
            tiles[i] = text.isEmpty() ? 0 : Integer.parseInt(text);
        }
        return tiles;
    }

    /** Tiles with an empty cell next to them on the side they were pushed to. */
    private static int unpushed(int[] tiles, int dr, int dc) {
        int n = 0;
        for (int i = 0; i < 16; i++) {
            // The step gives the neighbour on the pushed side; for left (0, -1), the tile at index
            // 5 (row 1, column 1) is checked against row 1, column 0.
            int r = i / 4 + dr, c = i % 4 + dc;
            // The bounds check skips tiles already on the edge, which have no neighbour on that
            // side.
            if (tiles[i] != 0 && r >= 0 && r < 4 && c >= 0 && c < 4 && tiles[r * 4 + c] == 0) n++;
        }
        return n;
    }

    @Test
    public void arrowsPushTheTilesAndAddOneAfterEachChange() {
        int[] before = tiles();
        // A new game starts with exactly two tiles.
        assertEquals(2, Arrays.stream(before).filter(t -> t != 0).count());
        // Each entry holds the button id and the row and column step of its direction.
        int[][] arrows = {{R.id.imleft, 0, -1}, {R.id.imup, -1, 0}, {R.id.imright, 0, 1}, {R.id.imdown, 1, 0}};
        int changes = 0;
        // The 20 presses cycle left, up, right and down five times each.
        for (int i = 0; i < 20; i++) {
            int[] arrow = arrows[i % 4];
            activity.findViewById(arrow[0]).performClick();
            TestApp.idleUntil(() -> true);
            int[] after = tiles();
            // Merging keeps the total, since 2 + 2 becomes 4, so any change in the sum is the new
            // tile.
            int added = Arrays.stream(after).sum() - Arrays.stream(before).sum();
            // A press that moves nothing adds no tile.
            if (Arrays.equals(before, after)) {
                assertEquals(0, added);
            } else {
                changes++;
                assertTrue("one new 2 or 4, got " + added, added == 2 || added == 4);
                // The new tile can land anywhere, so at most one tile may have a gap on the pushed
                // side.
                assertTrue("only the new tile stands off the pushed side", unpushed(after, arrow[1], arrow[2]) <= 1);
            }
            before = after;
        }
        // More than 4 of the 20 presses have to change the board.
        assertTrue(changes > 4);
    }

    private static BoredManager board(GameActivity listener, int[][] rows) {
        BoredManager board = new BoredManager(listener, listener);
        // Rows are cloned so the board never shares arrays with the test's literals.
        for (int i = 0; i < 4; i++) board.mat[i] = rows[i].clone();
        return board;
    }

    @Test
    public void aTileMergesOnlyOncePerMove() {
        // Only the top row can move left: [2, 2, 4, 8] gives [4, 4, 8] and the new tile.
        BoredManager board = board(activity, new int[][]{
                {2, 2, 4, 8}, {4, 8, 16, 32}, {8, 16, 32, 64}, {16, 32, 64, 128}});
        assertTrue(board.moveTo(BoredManager.MOVE_LEFT));
        assertArrayEquals(new int[]{4, 4, 8}, Arrays.copyOf(board.mat[0], 3));
        // The merge frees the last cell of the top row, the only empty cell, so the new tile must
        // land there.
        assertTrue(board.mat[0][3] == 2 || board.mat[0][3] == 4);
    }

    @Test
    public void gameIsOverOnlyWhenNoMoveIsLeft() {
        // Full, but two equal tiles touch in a column: left changes nothing, yet up is still a move.
        BoredManager board = board(activity, new int[][]{
                {2, 4, 2, 4}, {4, 2, 4, 2}, {2, 4, 2, 4}, {2, 8, 16, 32}});
        assertFalse(board.moveTo(BoredManager.MOVE_LEFT));
        assertFalse(board.isGameOver());

        // No two equal tiles touch in any row or column, so right changes nothing, the game is
        // over, and a toast says so.
        board = board(activity, new int[][]{
                {2, 4, 2, 4}, {4, 2, 4, 2}, {2, 4, 2, 4}, {4, 2, 4, 2}});
        assertFalse(board.moveTo(BoredManager.MOVE_RIGHT));
        assertTrue(board.isGameOver());
        assertEquals("Game Over, thanks for playing!", ShadowToast.getTextOfLatestToast());
    }
}
