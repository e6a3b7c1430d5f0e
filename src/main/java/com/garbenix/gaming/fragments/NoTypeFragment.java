/*
 * Ends its page immediately: onActivityCreated calls pageFinished right after the base setup,
 * whatever the page holds. It still inflates the question layout with its overlay and stores the
 * page and a colour string in its arguments. It returns an empty button array and shows no
 * verdict.
 */
package com.garbenix.gaming.fragments;

import android.os.Bundle;

import com.garbenix.gaming.R;
import com.garbenix.gaming.models.Page;
import com.garbenix.gaming.views.TBButton;

public class NoTypeFragment extends BaseOverlayFragment {

    public static NoTypeFragment newInstance(Page page, String color) {

        NoTypeFragment fragment = new NoTypeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("color_page", color);
        bundle.putParcelable("mPage", page);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        pageFinished();
    }

    @Override
    public TBButton[] getButtons() {
        return new TBButton[0];
    }

    @Override
    protected void showOverlayView(String result) {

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
