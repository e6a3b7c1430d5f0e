/*
 * Binds the title label, watch button, no-ads button and GIF view of VideoFragment after the base
 * binding, and clears them again in unbind. Each lookup throws if the id is missing or the view
 * has the wrong type. A second unbind call throws, and the base fields are cleared last.
 */
package com.garbenix.gaming.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.garbenix.gaming.R;
import com.garbenix.gaming.views.TBButton;

import pl.droidsonroids.gif.GifImageView;

public class VideoFragment_ViewBinding extends BaseFragment_ViewBinding {
  private VideoFragment target;

  public VideoFragment_ViewBinding(VideoFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mTextViewTitle = Utils.findRequiredViewAsType(source, R.id.textViewTitle, "field 'mTextViewTitle'", TextView.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", TBButton.class);
    target.btnNoAds = Utils.findRequiredViewAsType(source, R.id.btnNoAds, "field 'btnNoAds'", TBButton.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.imageViewGif, "field 'mImageView'", GifImageView.class);
  }

  @Override
  public void unbind() {
    VideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextViewTitle = null;
    target.btn = null;
    target.btnNoAds = null;
    target.mImageView = null;

    super.unbind();
  }
}
