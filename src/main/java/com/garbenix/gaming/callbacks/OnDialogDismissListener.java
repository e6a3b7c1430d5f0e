/*
 * Single no-argument callback invoked when a dialog is dismissed.
 */
package com.garbenix.gaming.callbacks;

public interface OnDialogDismissListener {
    void onDismissDialog();
}
