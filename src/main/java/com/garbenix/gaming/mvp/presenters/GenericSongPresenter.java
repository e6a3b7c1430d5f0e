/*
 * Contract for views of the generic presenter: an abstract BaseView whose subclasses must handle a
 * received Level.
 */
package com.garbenix.gaming.mvp.presenters;

import android.content.Context;

import com.garbenix.gaming.models.Level;
import com.garbenix.gaming.mvp.base.BaseView;

public interface GenericSongPresenter {

    abstract class View extends BaseView {

        public View(Context context) {
            super(context);
        }

        public abstract void onEventsReceivedResponse(Level level);
    }
}
