/*
 * Callback that receives the list of User objects when loading finishes.
 */
package com.garbenix.gaming.callbacks;

import com.garbenix.gaming.models.User;

import java.util.List;

public interface OnFinishLoadUserListener {
    void onFinishLoading(List<User> list);
}
