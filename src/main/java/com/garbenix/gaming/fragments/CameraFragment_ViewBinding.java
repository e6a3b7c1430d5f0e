/*
 * Adds the required GIF view and button lookups on top of the base header bindings, throwing if
 * either id is missing. On unbind it clears both fields before the base fields.
 */
package com.garbenix.gaming.fragments;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.garbenix.gaming.R;
import com.garbenix.gaming.views.TBButton;

import pl.droidsonroids.gif.GifImageView;

public class CameraFragment_ViewBinding extends BaseFragment_ViewBinding {
  private CameraFragment target;

  @UiThread
  public CameraFragment_ViewBinding(CameraFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.imageViewGif, "field 'mImageView'", GifImageView.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", TBButton.class);
  }

  @Override
  public void unbind() {
    CameraFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.btn = null;

    super.unbind();
  }
}
