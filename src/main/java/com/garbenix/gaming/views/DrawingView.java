/*
 * Lets the player draw freehand on top of whatever image the ImageView shows: touch events add
 * segments to one Path, and onDraw paints that Path after the superclass has drawn the image.
 * Every constructor runs init, so the Paint is set up before any touch or draw. mDrawStarted is
 * never cleared in this class, so only a listener set before the first touch hears onDrawStart.
 */
package com.garbenix.gaming.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.garbenix.gaming.callbacks.OnDrawListener;

/**
 * ImageView the player draws on. The image (set by Picasso or a layout) stays underneath, and
 * every stroke is kept in one Path drawn over it. The first stroke calls onDrawStart.
 */
public class DrawingView extends AppCompatImageView {
    /**
     * Converted to pixels in init; on a screen of density 2.0, 5 dp gives a 10 px stroke.
     */
    private static final float STROKE_WIDTH_DP = 5;

    /**
     * Never reset here, so strokes pile up for the life of the view.
     */
    private final Path mPath = new Path();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnDrawListener mListener;
    private boolean mDrawStarted;

    public DrawingView(Context context) {
        super(context);
        init();
    }

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DrawingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // applyDimension multiplies by the display density, so lines look equally thick on every
        // screen.
        mPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, STROKE_WIDTH_DP,
                getResources().getDisplayMetrics()));
    }

    public void setListener(OnDrawListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super.onDraw so the strokes sit over the image, not under it.
        canvas.drawPath(mPath, mPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPath.moveTo(x, y);
                // Only the first stroke is reported; later ones just add to the path.
                if (!mDrawStarted) {
                    mDrawStarted = true;
                    if (mListener != null) {
                        mListener.onDrawStart();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A MOVE event batches the samples taken since the last event; joining only the
                // final point would turn fast curves into straight chords.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    mPath.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                mPath.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                mPath.lineTo(x, y);
                break;
            default:
                // Other actions, such as ACTION_CANCEL, are declined and skip invalidate.
                return false;
        }

        // Schedules onDraw so the new segment shows at once.
        invalidate();
        return true;
    }
}
