/*
 * Exercises the snake GamePanel inside a Robolectric GameActivity, both with its own game-loop
 * thread running and with that loop stopped so that update() can be called one tick at a time. The
 * first test checks movement without input, turning by touch, ending on a wall and restarting from
 * the button. The second steers the snake around a fixed rectangle, setting apple and clock
 * locations to test growth, the clock's lifetime and slow-down, and a crash into the snake's own
 * body. MainThread's running flag is static, so tearDown stops the loop and waits for its thread
 * after every test.
 */
package com.garbenix.gaming.games.utils.snake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.Looper;
import android.view.MotionEvent;

import com.garbenix.gaming.R;
import com.garbenix.gaming.TestApp;
import com.garbenix.gaming.activities.GameActivity;
import com.garbenix.gaming.callbacks.ActivityFragmentListener;
import com.garbenix.gaming.utls.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SnakeTest {

    private GameActivity activity;
    private GamePanel panel;

    @Before
    public void setUp() {
        TestApp.reset();
        activity = TestApp.startGame(Constants.GAME.SNAKE);
        panel = activity.findViewById(R.id.gamePanel);
        // The snake may not exist right after start, so setUp waits until the panel has one.
        TestApp.idleUntil(() -> panel.getSnake() != null);
    }

    @After
    public void tearDown() throws InterruptedException {
        stopLoop();
    }

    /** Stops the game loop and waits for its thread, so update() can be driven by hand. */
    private static void stopLoop() throws InterruptedException {
        MainThread.setRunning(false);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Finds the loop thread by its name and waits up to 5 s for it, so no loop tick
            // overlaps the hand-driven calls.
            if (thread.getName().equals("SnakeMainThread")) thread.join(5000);
        }
    }

    /** A new game, its loop stopped before the first tick. */
    private void newGameByHand() throws InterruptedException {
        panel.initGame();
        stopLoop();
    }

    private Point head() {
        return new Point(panel.getSnake().getHead().getLocation());
    }

    @Test
    public void snakeMovesByItselfTurnsOnTouchEndsOnAWallAndRestarts() throws Exception {
        assertTrue(MainThread.isRunning());
        Point start = head();
        // Waits until the head leaves its start point or the game ends, which shows that the loop
        // ticks without input.
        TestApp.idleUntil(() -> !head().equals(start) || panel.isGameOver());

        newGameByHand();
        Point head = head();
        // A touch 50 px straight above the head must turn the snake up.
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, head.x, head.y - 50, 0));
        // Stops any running loop again, so the updates below are the only ones.
        stopLoop();
        assertEquals(Snake.Direction.UP, panel.getSnake().getDirection());
        // At most 100 upward ticks must reach the wall, and the game over must stop the loop.
        for (int i = 0; i < 100 && !panel.isGameOver(); i++) panel.update();
        assertTrue(panel.isGameOver());
        assertFalse(MainThread.isRunning());

        activity.findViewById(R.id.btnRestart).performClick();
        // Idles 400 ms of main-looper time, after which the restart must show score 0, length 3
        // and a running loop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(panel.isGameOver());
        assertEquals(0, panel.getScore());
        assertEquals(3, panel.getSnake().getLength());
        assertTrue(MainThread.isRunning());
    }

    /**
     * Names of the listener methods called, recorded by the proxy so that the last sound played
     * can be checked.
     */
    private final List<String> sounds = new ArrayList<>();
    /**
     * Ticks taken so far; way() picks the direction from step % 20.
     */
    private int step;

    /** The rectangle of 4 by 6 squares the snake runs on: down, left, up, right. */
    private Snake.Direction way() {
        // Steps 0–3 go down, 4–9 left, 10–13 up and 14–19 right, which is 4 + 6 + 4 + 6 = 20 moves
        // that end back at the starting point.
        int s = step % 20;
        return s < 4 ? Snake.Direction.DOWN : s < 10 ? Snake.Direction.LEFT : s < 14 ? Snake.Direction.UP : Snake.Direction.RIGHT;
    }

    private void tick() {
        // The direction is set before step advances, so ahead(), called before tick(), names the
        // square that this tick enters.
        panel.getSnake().setDirection(way());
        step++;
        panel.update();
    }

    /** Keeps the apple (and clock) in the top left corner, off the snake's rectangle. */
    private void tickAway() {
        int r = panel.getApple().getRadius();
        panel.getApple().location = new Point(r, r);
        if (panel.getClock() != null) panel.getClock().location = new Point(3 * r, r);
        tick();
    }

    private Point ahead() {
        // One square is the head's diameter, and the next square is the head plus the direction's
        // (dx, dy) times that size.
        int size = 2 * panel.getSnake().getHead().getRadius();
        return new Point(head().x + way().dx * size, head().y + way().dy * size);
    }

    private void eatApple() {
        int score = panel.getScore();
        int length = panel.getSnake().getLength();
        // Puts the apple on the square that the coming tick enters.
        panel.getApple().location = ahead();
        tick();
        assertEquals(score + 1, panel.getScore());
        assertEquals(length + 1, panel.getSnake().getLength());
        // The next apple must be placed off the snake, and eating must play makeSoundCorrect.
        assertFalse(panel.getSnake().covers(panel.getApple().getLocation()));
        assertEquals("makeSoundCorrect", sounds.get(sounds.size() - 1));
    }

    @Test
    public void applesGrowTheSnakeAClockSlowsItAndTurningIntoItselfEndsIt() throws Exception {
        newGameByHand();
        // A dynamic proxy implements the listener and records the name of each method called in
        // sounds.
        panel.setActivityListener((ActivityFragmentListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ActivityFragmentListener.class}, (proxy, method, args) -> sounds.add(method.getName())));

        // Every fifth apple brings a clock, which goes away after its lifetime of 20 s.
        for (int i = 0; i < 5; i++) {
            // No clock may appear before the fifth apple is eaten.
            assertNull(panel.getClock());
            eatApple();
        }
        int lifeTicks = 0;
        for (; panel.getClock() != null; lifeTicks++) tickAway();
        // The clock must vanish after 20000 / TICK_PERIOD ticks, give or take one; a 100 ms
        // period, for example, would allow 199 to 201 ticks.
        assertEquals(20000 / GamePanel.TICK_PERIOD, lifeTicks, 1);

        for (int i = 0; i < 5; i++) eatApple();
        // After five more apples a second clock is present, and placing it ahead makes this tick
        // eat it.
        panel.getClock().location = ahead();
        tick();
        assertNull(panel.getClock());
        long slowTime = 0;
        // Adds SLOW_TICK_PERIOD for each slowed tick, and the total must reach the clock's effect
        // duration but stay under one more slow tick.
        for (; panel.isSlowedDown(); slowTime += GamePanel.SLOW_TICK_PERIOD) {
            assertEquals(GamePanel.SLOW_TICK_PERIOD, panel.getTickPeriod());
            tickAway();
        }
        long effect = Clock.getEffectDuration() * 1000L;
        assertTrue(slowTime >= effect && slowTime < effect + GamePanel.SLOW_TICK_PERIOD);
        // Afterwards the normal period must return, and a score of 10 shows that eating the clock
        // added no points.
        assertEquals(GamePanel.TICK_PERIOD, panel.getTickPeriod());
        assertEquals(10, panel.getScore());

        // At the top left corner, heading up: right, down and left runs into its own body.
        while (step % 20 != 14) tickAway();
        // These updates bypass tick(), so step stays at 14; the first two turns must not end the
        // game, and the third must.
        for (Snake.Direction turn : new Snake.Direction[]{Snake.Direction.RIGHT, Snake.Direction.DOWN, Snake.Direction.LEFT}) {
            assertFalse(panel.isGameOver());
            panel.getSnake().setDirection(turn);
            panel.update();
        }
        assertTrue(panel.isGameOver());
        assertTrue(panel.getSnake().hitsItself());
        // The crash must play makeSoundWrong as the last sound.
        assertEquals("makeSoundWrong", sounds.get(sounds.size() - 1));
    }
}
