/*
 * A TextView subclass whose three constructors all call an empty init, so it behaves like a plain
 * TextView.
 */
package com.garbenix.gaming.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TBTextScore extends TextView {

    public TBTextScore(Context context) {
        super(context);
        init();
    }

    public TBTextScore(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TBTextScore(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
    }
}
