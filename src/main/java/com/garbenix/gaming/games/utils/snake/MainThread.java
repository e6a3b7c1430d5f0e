package com.garbenix.gaming.games.utils.snake;

import android.util.Log;

import java.lang.ref.WeakReference;

/**
 * The game loop: a sleep of the panel's current tick period, one tick of the panel, then a redraw
 * request, so a new game shows its first position for a whole tick. Only one loop runs at a time,
 * and it is switched with the static setRunning, so a fragment can stop it without holding the
 * thread.
 */
public class MainThread extends Thread {

    private static final String TAG = MainThread.class.getSimpleName();

    private static volatile boolean running;
    private static volatile MainThread current;
    private static WeakReference<GamePanel> lastPanel = new WeakReference<>(null);

    private final GamePanel gamePanel;

    private MainThread(GamePanel gamePanel) {
        super("SnakeMainThread");
        this.gamePanel = gamePanel;
        setDaemon(true);
    }

    /**
     * Makes panel the one the loop drives and starts the loop for it, ending a loop that drives
     * another panel.
     */
    public static synchronized void start(GamePanel panel) {
        if (lastPanel.get() != panel) {
            setRunning(false);
            lastPanel = new WeakReference<>(panel);
        }
        setRunning(true);
    }

    /**
     * false ends the loop at once, waking it from its sleep. true starts a loop for the last panel
     * given to start, if none is running.
     */
    public static synchronized void setRunning(boolean isRunning) {
        running = isRunning;
        if (!isRunning) {
            if (current != null) {
                current.interrupt();
                current = null;
            }
            return;
        }
        GamePanel panel = lastPanel.get();
        if (panel != null && current == null) {
            current = new MainThread(panel);
            current.start();
        }
    }

    public static boolean isRunning() {
        return running && current != null;
    }

    @Override
    public void run() {
        while (running && current == this) {
            try {
                Thread.sleep(gamePanel.getTickPeriod());
                gamePanel.update();
                gamePanel.postInvalidate();
            } catch (InterruptedException e) {
                break;
            } catch (RuntimeException e) {
                Log.e(TAG, "game loop stopped", e);
                break;
            }
        }
        synchronized (MainThread.class) {
            if (current == this) {
                current = null;
            }
        }
    }
}
