/*
 * Asks a text question with up to three answer buttons, each paired with an overlay label and a
 * score view, and later shows a correct or wrong verdict. newInstance stores the page and a colour
 * string. onActivityCreated fills each answer slot present through setAnswerText, tints its
 * overlay with mColor, then evens out the sizes of all three buttons and overlays with
 * fixButtonsSize. The three answer views are cast to TBButton for getButtons.
 */
package com.garbenix.gaming.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.garbenix.gaming.R;
import com.garbenix.gaming.models.Page;
import com.garbenix.gaming.views.TBButton;

public class QuestionFragment extends BaseOverlayFragment {

    public static QuestionFragment newInstance(Page page, String color) {

        QuestionFragment fragment = new QuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("color_page", color);
        bundle.putParcelable("mPage", page);
        fragment.setArguments(bundle);
        return fragment;
    }

    //Init the buttons
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        if (mPage != null) {

            if (mPage.answers != null && mPage.answers.size() > 0) {

                //Set first answer
                setAnswerText(mPage.answers.get(0), 0, mTextViewButton1, mTextViewOverlay1, mTextViewOverlayScore1);
                setAnswerColor(mTextViewOverlay1, mColor);

                //Set second answer
                if (mPage.answers.size() > 1) {
                    setAnswerText(mPage.answers.get(1), 1, mTextViewButton2, mTextViewOverlay2, mTextViewOverlayScore2);
                    setAnswerColor(mTextViewOverlay2, mColor);
                }

                //Set third answer
                if (mPage.answers.size() > 2) {

                    setAnswerText(mPage.answers.get(2), 2, mTextViewButton3, mTextViewOverlay3, mTextViewOverlayScore3);
                    setAnswerColor(mTextViewOverlay3, mColor);
                }

            }

            // This runs after the texts are set, and over all six views even when fewer than three
            // answers exist, so the sizes are matched on the final content.
            fixButtonsSize(mTextViewButton1, mTextViewButton2, mTextViewButton3, mTextViewOverlay1, mTextViewOverlay2, mTextViewOverlay3);

        } else {
            pageFinished();
        }

    }

    @Override
    public TBButton[] getButtons() {
        // Each cast throws ClassCastException if the bound view is not a TBButton.
        return new TBButton[]{(TBButton) mTextViewButton1, (TBButton) mTextViewButton2, (TBButton) mTextViewButton3};
    }

    @Override
    protected void showOverlayView(String result) {

        if (TextUtils.isEmpty(result)) {
            textViewCorrect.setVisibility(View.GONE);
        } else {

            mOverlaySelection.setVisibility(View.GONE);
            textViewCorrect.setVisibility(View.VISIBLE);
            // Any result containing 1, such as "1" or "11", shows correct; every other non-empty
            // result shows wrong.
            textViewCorrect.setText((result.equalsIgnoreCase("1") || result.contains("1")) ? getResources().getString(R.string.correct) : getResources().getString(R.string.wrong));
        }

    }

    @Override
    public int getOverviewToInflate() {
        return R.layout.question_overlay;
    }

    @Override
    public int getViewToInflate() {
        return R.layout.fragment_question;
    }
}
