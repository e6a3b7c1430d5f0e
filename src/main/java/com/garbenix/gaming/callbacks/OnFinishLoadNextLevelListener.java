/*
 * Single no-argument callback that signals loading has finished.
 */
package com.garbenix.gaming.callbacks;

public interface OnFinishLoadNextLevelListener {
    void onFinishLoading();
}
