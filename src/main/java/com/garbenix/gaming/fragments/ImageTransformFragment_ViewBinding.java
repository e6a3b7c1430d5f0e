/*
 * Binds ImageTransformFragment's image view, looked up by imageViewGif but typed as a plain
 * ImageView, and its button, after the base binding has run. Both fields are cleared in unbind;
 * missing views fail at bind time, and a second unbind throws.
 */
package com.garbenix.gaming.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.garbenix.gaming.R;
import com.garbenix.gaming.views.TBButton;

public class ImageTransformFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ImageTransformFragment target;

  public ImageTransformFragment_ViewBinding(ImageTransformFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.imageViewGif, "field 'mImageView'", ImageView.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", TBButton.class);
  }

  @Override
  public void unbind() {
    ImageTransformFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.btn = null;

    super.unbind();
  }
}
