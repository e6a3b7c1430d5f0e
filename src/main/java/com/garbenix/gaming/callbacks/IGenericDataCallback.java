/*
 * Single callback that hands back a Level as a response.
 */
package com.garbenix.gaming.callbacks;

import com.garbenix.gaming.models.Level;

public interface IGenericDataCallback {

    void onLevelResponse(Level level);

}
