/*
 * Presenter contract with a single saveEvent action, plus the abstract View base that BillingView
 * extends.
 */
package com.garbenix.gaming.billing;

import android.content.Context;

import com.garbenix.gaming.mvp.base.BaseView;

public interface BillingPresenter {


    void saveEvent();

    abstract class View extends BaseView {


        public View(Context context) {
            super(context);
        }

    }
}
