/*
 * Offers up to three image answers for a page and reports a verdict once a result arrives. Answers
 * are set through setAnswerUrl in index order, one per answer present, up to three. A page with no
 * answers leaves every button untouched, and a missing page ends the fragment at once. Unlike
 * ImageAnswerFragment, it returns 0 for its overview layout, and it also exposes no TBButton
 * array.
 */
package com.garbenix.gaming.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.garbenix.gaming.R;
import com.garbenix.gaming.models.Page;
import com.garbenix.gaming.views.TBButton;

public class ImageQuestionFragment extends BaseOverlayFragment {

    public static ImageQuestionFragment newInstance(Page page) {

        ImageQuestionFragment fragment = new ImageQuestionFragment();
        Bundle bundle = new Bundle();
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
                setAnswerUrl(mPage.answers.get(0).file, 0, mTextViewButton1);

                //Set second answer
                if (mPage.answers.size() > 1) {
                    setAnswerUrl(mPage.answers.get(1).file, 1, mTextViewButton2);

                }

                //Set third answer
                if (mPage.answers.size() > 2) {

                    setAnswerUrl(mPage.answers.get(2).file, 2, mTextViewButton3);
                }

            }
        } else {
            pageFinished();
        }

    }

    @Override
    protected void showOverlayView(String result) {

        // An empty or null result only hides the verdict text and leaves the selection overlay
        // visible.
        if (TextUtils.isEmpty(result)) {
            textViewCorrect.setVisibility(View.GONE);
        } else {

            mOverlaySelection.setVisibility(View.GONE);
            textViewCorrect.setVisibility(View.VISIBLE);
            // A result containing 1 anywhere, e.g. "1" or "21", yields correct; "0" or "2" yields
            // wrong.
            textViewCorrect.setText((result.equalsIgnoreCase("1") || result.contains("1")) ? getResources().getString(R.string.correct) : getResources().getString(R.string.wrong));
        }

    }

    @Override
    public TBButton[] getButtons() {
        return null;
    }

    @Override
    public int getOverviewToInflate() {
        return 0;
    }

    @Override
    public int getViewToInflate() {
        return R.layout.fragment_image_selection;
    }
}
