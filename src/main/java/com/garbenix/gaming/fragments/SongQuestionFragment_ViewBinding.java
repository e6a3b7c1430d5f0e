/*
 * Binds the views of a song question screen to fields of SongQuestionFragment, and later clears
 * them. The constructor first lets BaseFragment_ViewBinding bind the base fields. It then looks up
 * three answer buttons, their three overlay labels, three score views, the overlay container, the
 * correct-answer label and the play button. A binding is meant to be built once and then unbound
 * once.
 */
package com.garbenix.gaming.fragments;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.garbenix.gaming.R;
import com.garbenix.gaming.views.TBButton;
import com.garbenix.gaming.views.TBTextScore;

public class SongQuestionFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Set only from construction until unbind; null afterwards marks the binding as cleared.
   */
  private SongQuestionFragment target;

  public SongQuestionFragment_ViewBinding(SongQuestionFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup is required: if the layout has no view with this id, or the view has another
    // type, ButterKnife throws with a message naming the field. A renamed id therefore fails when
    // the views are bound, not later through a null field.
    target.mTextViewButton1 = Utils.findRequiredViewAsType(source, R.id.button1, "field 'mTextViewButton1'", TBButton.class);
    target.mTextViewButton2 = Utils.findRequiredViewAsType(source, R.id.button2, "field 'mTextViewButton2'", TBButton.class);
    target.mTextViewButton3 = Utils.findRequiredViewAsType(source, R.id.button3, "field 'mTextViewButton3'", TBButton.class);
    target.mTextViewOverlay1 = Utils.findRequiredViewAsType(source, R.id.btnOverlay1, "field 'mTextViewOverlay1'", TextView.class);
    target.mTextViewOverlay2 = Utils.findRequiredViewAsType(source, R.id.btnOverlay2, "field 'mTextViewOverlay2'", TextView.class);
    target.mTextViewOverlay3 = Utils.findRequiredViewAsType(source, R.id.btnOverlay3, "field 'mTextViewOverlay3'", TextView.class);
    target.mTextViewOverlayScore1 = Utils.findRequiredViewAsType(source, R.id.textViewOverlayScore1, "field 'mTextViewOverlayScore1'", TBTextScore.class);
    target.mTextViewOverlayScore2 = Utils.findRequiredViewAsType(source, R.id.textViewOverlayScore2, "field 'mTextViewOverlayScore2'", TBTextScore.class);
    target.mTextViewOverlayScore3 = Utils.findRequiredViewAsType(source, R.id.textViewOverlayScore3, "field 'mTextViewOverlayScore3'", TBTextScore.class);
    target.mOverlaySelection = Utils.findRequiredViewAsType(source, R.id.overlayRoot, "field 'mOverlaySelection'", RelativeLayout.class);
    target.textViewCorrect = Utils.findRequiredViewAsType(source, R.id.textViewCorrect, "field 'textViewCorrect'", TextView.class);
    target.mBtnPlay = Utils.findRequiredViewAsType(source, R.id.btnPlay, "field 'mBtnPlay'", TBButton.class);
  }

  @Override
  public void unbind() {
    SongQuestionFragment target = this.target;
    // A second unbind call throws here instead of clearing an already released fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
    target.mBtnPlay = null;

    // Called last, so the base class clears its own fields after this subclass has released its
    // fields.
    super.unbind();
  }
}
