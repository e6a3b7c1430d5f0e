/*
 * Binds BaseOverlayFragment's fields after the base header bindings, and clears them before the
 * base fields on unbind. Every lookup here is optional, so a layout without one of these ids
 * leaves that field null instead of failing. The three button views use plain findViewById, while
 * the overlay views use typed optional lookups that still fail on a view of the wrong type.
 */
package com.garbenix.gaming.fragments;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.garbenix.gaming.R;
import com.garbenix.gaming.views.TBTextScore;

public class BaseOverlayFragment_ViewBinding extends BaseFragment_ViewBinding {
  private BaseOverlayFragment target;

  @UiThread
  public BaseOverlayFragment_ViewBinding(BaseOverlayFragment target, View source) {
    // The base header bindings run first and are required, so the layout still needs those ids.
    super(target, source);

    this.target = target;

    // Plain lookups: a missing id quietly leaves the field null.
    target.mTextViewButton1 = source.findViewById(R.id.btnButton1);
    target.mTextViewButton2 = source.findViewById(R.id.btnButton2);
    target.mTextViewButton3 = source.findViewById(R.id.btnButton3);
    // Optional typed lookups return null for a missing id but throw when the found view has
    // another type.
    target.mTextViewOverlay1 = Utils.findOptionalViewAsType(source, R.id.btnOverlay1, "field 'mTextViewOverlay1'", TextView.class);
    target.mTextViewOverlay2 = Utils.findOptionalViewAsType(source, R.id.btnOverlay2, "field 'mTextViewOverlay2'", TextView.class);
    target.mTextViewOverlay3 = Utils.findOptionalViewAsType(source, R.id.btnOverlay3, "field 'mTextViewOverlay3'", TextView.class);
    target.mTextViewOverlayScore1 = Utils.findOptionalViewAsType(source, R.id.textViewOverlayScore1, "field 'mTextViewOverlayScore1'", TBTextScore.class);
    target.mTextViewOverlayScore2 = Utils.findOptionalViewAsType(source, R.id.textViewOverlayScore2, "field 'mTextViewOverlayScore2'", TBTextScore.class);
    target.mTextViewOverlayScore3 = Utils.findOptionalViewAsType(source, R.id.textViewOverlayScore3, "field 'mTextViewOverlayScore3'", TBTextScore.class);
    target.mOverlaySelection = Utils.findOptionalViewAsType(source, R.id.overlayRoot, "field 'mOverlaySelection'", RelativeLayout.class);
    target.textViewCorrect = Utils.findOptionalViewAsType(source, R.id.textViewCorrect, "field 'textViewCorrect'", TextView.class);
  }

  @Override
  public void unbind() {
    BaseOverlayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Each level keeps its own target, so a repeated unbind throws here before any field is
    // touched.
    this.target = null;

    target.mTextViewButton1 = null;
    target.mTextViewButton2 = null;
    target.mTextViewButton3 = null;
    target.mTextViewOverlay1 = null;
    target.mTextViewOverlay2 = null;
    target.mTextViewOverlay3 = null;
    target.mTextViewOverlayScore1 = null;
    target.mTextViewOverlayScore2 = null;
    target.mTextViewOverlayScore3 = null;
    target.mOverlaySelection = null;
    target.textViewCorrect = null;

    // The base header fields are cleared last.
    super.unbind();
  }
}
