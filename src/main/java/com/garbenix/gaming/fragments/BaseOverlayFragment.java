/*
 * Declares the overlay and answer-button fields shared by overlay-based page fragments, on top of
 * BaseFragment's header bindings. It has no behaviour of its own, so subclasses still supply the
 * layouts, buttons and overlay drawing.
 */
package com.garbenix.gaming.fragments;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.garbenix.gaming.R;
import com.garbenix.gaming.views.TBTextScore;

public abstract class BaseOverlayFragment extends BaseFragment {
    @BindView(R.id.btnOverlay1)

    TextView mTextViewOverlay1;
    @BindView(R.id.btnOverlay2)

    TextView mTextViewOverlay2;
    @BindView(R.id.btnOverlay3)

    TextView mTextViewOverlay3;
    @BindView(R.id.textViewOverlayScore1)

    TBTextScore mTextViewOverlayScore1;
    @BindView(R.id.textViewOverlayScore2)

    TBTextScore mTextViewOverlayScore2;
    @BindView(R.id.textViewOverlayScore3)

    TBTextScore mTextViewOverlayScore3;
    @BindView(R.id.overlayRoot)

    RelativeLayout mOverlaySelection;
    @BindView(R.id.textViewCorrect)

    TextView textViewCorrect;

    @BindView(R.id.btnButton1)
    View mTextViewButton1;
    @BindView(R.id.btnButton2)
    View mTextViewButton2;
    @BindView(R.id.btnButton3)
    View mTextViewButton3;

}
