/*
 * Contract for the level presenter: getLevels requests levels, and the nested abstract view
 * receives the resulting Level through onLevelResponse.
 */
package com.garbenix.gaming.mvp.presenters;

import android.content.Context;

import com.garbenix.gaming.models.Level;
import com.garbenix.gaming.mvp.base.BaseView;

public interface GetAllDataPresenter {


    abstract class View extends BaseView {


        public View(Context context) {
            super(context);
        }

        public abstract void onLevelResponse(Level level);
    }

    void getLevels();

}
