/*
 * Two-value enum that marks the app as being in the background or the foreground.
 */
package com.garbenix.gaming.dagger;

public enum AppVisibilityState {
    BACKGROUND,
    FOREGROUND,
}
