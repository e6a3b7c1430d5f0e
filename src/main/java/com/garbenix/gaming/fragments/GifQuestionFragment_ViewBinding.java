/*
 * Binds GifQuestionFragment's GIF image view and confirm button from the inflated view after the
 * base binding has run, and clears both in unbind. Both lookups are required, so a layout missing
 * imageViewGif or btn fails at bind time, and a second unbind throws.
 */
package com.garbenix.gaming.fragments;

import android.view.View;

import butterknife.internal.Utils;

import com.garbenix.gaming.R;
import com.garbenix.gaming.views.TBButton;

import pl.droidsonroids.gif.GifImageView;

public class GifQuestionFragment_ViewBinding extends BaseFragment_ViewBinding {
  private GifQuestionFragment target;

  public GifQuestionFragment_ViewBinding(GifQuestionFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.imageViewGif, "field 'mImageView'", GifImageView.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", TBButton.class);
  }

  @Override
  public void unbind() {
    GifQuestionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.btn = null;

    super.unbind();
  }
}
