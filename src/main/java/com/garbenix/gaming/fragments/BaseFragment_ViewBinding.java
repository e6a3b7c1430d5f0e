/*
 * Links BaseFragment's header fields to views found under the given root, and clears them again on
 * unbind. All three lookups are required and throw when an id is missing or has the wrong type.
 */
package com.garbenix.gaming.fragments;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garbenix.gaming.R;

public class BaseFragment_ViewBinding implements Unbinder {
  private BaseFragment target;

  @UiThread
  public BaseFragment_ViewBinding(BaseFragment target, View source) {
    this.target = target;

    target.headerContainer = Utils.findRequiredView(source, R.id.headerContainer, "field 'headerContainer'");
    target.mTextViewTitle = Utils.findRequiredViewAsType(source, R.id.textViewTitle, "field 'mTextViewTitle'", TextView.class);
    target.pageMainRoot = Utils.findRequiredViewAsType(source, R.id.pageMainRoot, "field 'pageMainRoot'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseFragment target = this.target;
    // Clearing target here makes a second unbind throw instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerContainer = null;
    target.mTextViewTitle = null;
    target.pageMainRoot = null;
  }
}
