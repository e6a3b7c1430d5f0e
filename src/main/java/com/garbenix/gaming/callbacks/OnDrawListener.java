/*
 * Single no-argument callback that marks the start of drawing.
 */
package com.garbenix.gaming.callbacks;

public interface OnDrawListener {
    void onDrawStart();
}
