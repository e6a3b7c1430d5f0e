/*
 * Binds DrawFragment's drawing view and button from the inflated view after the base binding has
 * done its own fields, and clears both in unbind. Each lookup is required, so a layout without
 * drawView or btn fails at bind time.
 */
package com.garbenix.gaming.fragments;

import android.view.View;

import butterknife.internal.Utils;

import com.garbenix.gaming.R;
import com.garbenix.gaming.views.DrawingView;
import com.garbenix.gaming.views.TBButton;

public class DrawFragment_ViewBinding extends BaseFragment_ViewBinding {
  private DrawFragment target;

  public DrawFragment_ViewBinding(DrawFragment target, View source) {
    super(target, source);

    this.target = target;

    target.drawingView = Utils.findRequiredViewAsType(source, R.id.drawView, "field 'drawingView'", DrawingView.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", TBButton.class);
  }

  @Override
  public void unbind() {
    DrawFragment target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawingView = null;
    target.btn = null;

    super.unbind();
  }
}
