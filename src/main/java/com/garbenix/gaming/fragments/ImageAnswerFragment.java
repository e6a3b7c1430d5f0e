/*
 * Presents up to three image answers for a page and then shows a correct or wrong verdict.
 * onActivityCreated passes each answer's file to the inherited setAnswerUrl with its index and
 * button, stopping at the number of answers present; answers past the third are ignored.
 * showOverlayView hides the selection overlay and writes the verdict. It inflates question_overlay
 * as its overview and returns no TBButton array.
 */
package com.garbenix.gaming.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.garbenix.gaming.R;
import com.garbenix.gaming.models.Page;
import com.garbenix.gaming.views.TBButton;

public class ImageAnswerFragment extends BaseOverlayFragment {

    public static ImageAnswerFragment newInstance(Page page) {

        ImageAnswerFragment fragment = new ImageAnswerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("mPage", page);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void showOverlayView(String result) {

        if (TextUtils.isEmpty(result)) {
            // An empty or null result only hides the verdict text; the selection overlay stays as
            // it is.
            textViewCorrect.setVisibility(View.GONE);
        } else {

            mOverlaySelection.setVisibility(View.GONE);
            textViewCorrect.setVisibility(View.VISIBLE);
            // Any result containing the character 1, such as "1" or "10", reads as correct;
            // anything else, such as "0", reads as wrong.
            textViewCorrect.setText((result.equalsIgnoreCase("1") || result.contains("1")) ? getResources().getString(R.string.correct) : getResources().getString(R.string.wrong));
        }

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
    public TBButton[] getButtons() {
        return null;
    }

    @Override
    public int getOverviewToInflate() {
        return R.layout.question_overlay;
    }

    @Override
    public int getViewToInflate() {
        return R.layout.fragment_image_selection;
    }
}
