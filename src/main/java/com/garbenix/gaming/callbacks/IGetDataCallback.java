/*
 * Callbacks for a downloaded Level, the first level response and showing or hiding loading.
 */
package com.garbenix.gaming.callbacks;

import com.garbenix.gaming.models.Level;

public interface IGetDataCallback {

    void onLevelDownload(Level level);

    void onFirstLevelResponse();

    void showLoading(boolean show);
}
