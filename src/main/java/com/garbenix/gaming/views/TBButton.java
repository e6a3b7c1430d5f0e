/*
 * A text view used as a button that, once touch styling is switched on with setEnabledOnTouch,
 * swaps between pressed and normal background and text color as touch events arrive. When styling
 * is off, touches go straight to TextView handling.
 */
package com.garbenix.gaming.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.garbenix.gaming.R;

public class TBButton extends TextView {
    /**
     * Defaults to false, so no styling happens until setEnabledOnTouch(true) is called.
     */
    private boolean mOnTouchEnable;

    public TBButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public TBButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TBButton(Context context) {
        super(context);
        init();
    }

    /**
     * Keeps the last pressed state between events.
     */
    private boolean isPressed = false;

    @SuppressLint("ClickableViewAccessibility")
	@Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!mOnTouchEnable)
            return super.onTouchEvent(event);

        // Other actions leave isPressed unchanged.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isPressed = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isPressed = false;
                break;
            // A move keeps the pressed look even when the finger slides outside the view.
            case MotionEvent.ACTION_MOVE:
                isPressed  = true;
        }

        // The style is reapplied on every event while styling is on.
        if (isPressed) {
            this.setBackgroundResource(R.drawable.button_style_pressed);
            setTextColor(getResources().getColor(R.color.com_facebook_blue));
        } else {
            this.setBackgroundResource(R.drawable.button_style);
            setTextColor(Color.WHITE);
        }

        // The event still reaches TextView, so click handling works as usual.
        return super.onTouchEvent(event);
    }

    private void init() {
    }

    public void setEnabledOnTouch(boolean enabled) {
        mOnTouchEnable = enabled;
    }
}
