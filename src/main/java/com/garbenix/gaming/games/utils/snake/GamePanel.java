package com.garbenix.gaming.games.utils.snake;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.garbenix.gaming.R;
import com.garbenix.gaming.callbacks.ActivityFragmentListener;

/**
 * The snake board. MainThread calls update once a tick and then redraws the panel; a touch turns
 * the snake toward it. An apple adds its score and one cell, and every CLOCK_EVERY_APPLES apples
 * a Clock appears that slows the ticks for Clock.getEffectDuration() seconds when eaten. Hitting
 * itself or an edge ends the game and the loop; initGame starts a new one.
 */
public class GamePanel extends View {

    /**
     * Tick lengths in ms. Game time advances by the current one on every update, so lifetimes and
     * effects are counted in game time and a slowed tick also counts double.
     */
    public static final long TICK_PERIOD = 150;
    public static final long SLOW_TICK_PERIOD = 300;
    /**
     * Squares along the shorter side of the view, which sets the cell radius.
     */
    private static final int CELLS_ACROSS = 20;
    private static final int START_LENGTH = 3;
    private static final int APPLE_SCORE = 1;
    private static final int APPLE_COLOR = Color.RED;
    private static final int CLOCK_EVERY_APPLES = 5;
    private static final int DEFAULT_COLOR = Color.parseColor("#843967");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private int backgroundColor = DEFAULT_COLOR;
    private ActivityFragmentListener listener;

    private Point boundary;
    private int radius;
    private Snake snake;
    private Apple apple;
    private Clock clock;
    private int score;
    private int applesEaten;
    private long gameTime;
    private long slowUntil;
    private boolean started;
    private boolean gameOver;
    /**
     * Set when initGame runs before the view has a size; onSizeChanged then starts the game.
     */
    private boolean pendingInit;

    public GamePanel(Context context) {
        super(context);
    }

    public GamePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GamePanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The page colour paints the board; an empty or unparsable one falls back to DEFAULT_COLOR.
     */
    public void setColor(String color) {
        try {
            backgroundColor = Color.parseColor(color);
        } catch (RuntimeException e) {
            backgroundColor = DEFAULT_COLOR;
        }
        postInvalidate();
    }

    public void setActivityListener(ActivityFragmentListener listener) {
        this.listener = listener;
    }

    /**
     * Lays out a new game on the view's current size and starts the loop. A view with no size yet
     * waits for onSizeChanged.
     */
    public void initGame() {
        synchronized (this) {
            int w = getWidth();
            int h = getHeight();
            if (w <= 0 || h <= 0) {
                pendingInit = true;
                return;
            }
            pendingInit = false;
            radius = Math.max(1, Math.min(w, h) / (2 * CELLS_ACROSS));
            boundary = new Point(w, h);
            int size = 2 * radius;
            snake = new Snake((w / size / 2) * size + radius, (h / size / 2) * size + radius, radius, START_LENGTH);
            apple = new Apple(boundary, snake, radius, APPLE_SCORE, APPLE_COLOR);
            clock = null;
            score = 0;
            applesEaten = 0;
            gameTime = 0;
            slowUntil = 0;
            gameOver = false;
            started = true;
        }
        MainThread.start(this);
        postInvalidate();
    }

    /**
     * One tick: move, then check the edges and the snake itself, then what the head ate, then age
     * the clock. Does nothing before initGame or after the game is over.
     */
    public synchronized void update() {
        if (!started || gameOver) {
            return;
        }
        long period = getTickPeriod();
        snake.move();
        if (snake.hitsItself() || snake.isOutside(boundary)) {
            gameOver = true;
            MainThread.setRunning(false);
            notifyListener(new Runnable() {
                @Override
                public void run() {
                    listener.makeSoundWrong();
                }
            });
            return;
        }
        if (snake.getHead().collidesWith(apple)) {
            score += apple.getScore();
            snake.grow();
            applesEaten++;
            apple = new Apple(boundary, snake, radius, APPLE_SCORE, APPLE_COLOR);
            if (clock == null && applesEaten % CLOCK_EVERY_APPLES == 0) {
                clock = new Clock(boundary, snake, radius);
            }
            notifyListener(new Runnable() {
                @Override
                public void run() {
                    listener.makeSoundCorrect();
                }
            });
        }
        if (clock != null) {
            if (snake.getHead().collidesWith(clock)) {
                // The effect starts with the next tick, the first slow one.
                slowUntil = gameTime + period + Clock.getEffectDuration() * 1000L;
                clock = null;
                notifyListener(new Runnable() {
                    @Override
                    public void run() {
                        listener.makeSoundButtonTap();
                    }
                });
            } else {
                clock.age(period);
                if (clock.isExpired()) {
                    clock = null;
                }
            }
        }
        gameTime += period;
    }

    public synchronized long getTickPeriod() {
        return isSlowedDown() ? SLOW_TICK_PERIOD : TICK_PERIOD;
    }

    public synchronized boolean isSlowedDown() {
        return gameTime < slowUntil;
    }

    public synchronized boolean isGameOver() {
        return gameOver;
    }

    public synchronized int getScore() {
        return score;
    }

    public synchronized Snake getSnake() {
        return snake;
    }

    public synchronized Apple getApple() {
        return apple;
    }

    public synchronized Clock getClock() {
        return clock;
    }

    /**
     * Sounds go to the activity on the main thread, whichever thread ticked.
     */
    private void notifyListener(Runnable call) {
        if (listener == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            call.run();
        } else {
            post(call);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (pendingInit) {
            initGame();
        }
    }

    /**
     * The fragment stops the loop when it pauses; it goes on when the window has focus again.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus && started && !isGameOver() && !MainThread.isRunning()) {
            MainThread.start(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return true;
        }
        boolean playing;
        synchronized (this) {
            playing = started && !gameOver;
            if (playing) {
                snake.turnTowards((int) event.getX(), (int) event.getY());
            }
        }
        if (playing && !MainThread.isRunning()) {
            MainThread.start(this);
        }
        performClick();
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(backgroundColor);
        if (!started) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(apple.getColor());
        drawCircle(canvas, apple);
        if (clock != null) {
            drawClock(canvas);
        }
        for (int i = snake.getCells().size() - 1; i >= 0; i--) {
            paint.setColor(i == 0 ? Color.YELLOW : Color.WHITE);
            drawCircle(canvas, snake.getCells().get(i));
        }
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(radius * 3);
        canvas.drawText(String.valueOf(score), radius, radius * 4, paint);
        if (gameOver) {
            canvas.drawColor(Color.argb(140, 0, 0, 0));
            paint.setColor(Color.WHITE);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(getContext().getString(R.string.game_over), getWidth() / 2f, getHeight() / 2f, paint);
            canvas.drawText(String.valueOf(score), getWidth() / 2f, getHeight() / 2f + radius * 4, paint);
        }
    }

    private void drawCircle(Canvas canvas, GameElement element) {
        canvas.drawCircle(element.getLocation().x, element.getLocation().y, element.getRadius(), paint);
    }

    /**
     * A white face with two hands, ringed by an arc that shrinks with the clock's lifetime.
     */
    private void drawClock(Canvas canvas) {
        Point c = clock.getLocation();
        int r = clock.getRadius();
        paint.setColor(Color.WHITE);
        drawCircle(canvas, clock);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(Math.max(1, r / 5f));
        canvas.drawLine(c.x, c.y, c.x, c.y - r * 0.7f, paint);
        canvas.drawLine(c.x, c.y, c.x + r * 0.5f, c.y, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.YELLOW);
        arcBounds.set(c.x - r, c.y - r, c.x + r, c.y + r);
        canvas.drawArc(arcBounds, -90, 360 * clock.getLifeLeft(), false, paint);
        paint.setStyle(Paint.Style.FILL);
    }
}
