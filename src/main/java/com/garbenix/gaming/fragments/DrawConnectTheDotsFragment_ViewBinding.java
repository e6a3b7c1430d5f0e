/*
 * Binds the required drawing view and button on top of the base header bindings, throwing during
 * binding if either id is missing. On unbind it clears them, then the base fields.
 */
package com.garbenix.gaming.fragments;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.garbenix.gaming.R;
import com.garbenix.gaming.views.DrawingView;
import com.garbenix.gaming.views.TBButton;

public class DrawConnectTheDotsFragment_ViewBinding extends BaseFragment_ViewBinding {
  private DrawConnectTheDotsFragment target;

  @UiThread
  public DrawConnectTheDotsFragment_ViewBinding(DrawConnectTheDotsFragment target, View source) {
    super(target, source);

    this.target = target;

    target.drawingView = Utils.findRequiredViewAsType(source, R.id.drawView, "field 'drawingView'", DrawingView.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", TBButton.class);
  }

  @Override
  public void unbind() {
    DrawConnectTheDotsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawingView = null;
    target.btn = null;

    super.unbind();
  }
}
