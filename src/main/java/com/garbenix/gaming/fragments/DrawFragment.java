/*
 * Shows a drawing surface and one done button for a page. The fragment registers itself as the
 * drawing view's listener, so the start of a stroke triggers onDrawStart, which makes the button
 * visible. Clicks on the button, tagged 0, go to the inherited onClickListener. If no page is
 * present, the fragment finishes the page at once.
 */
package com.garbenix.gaming.fragments;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.garbenix.gaming.R;
import com.garbenix.gaming.callbacks.OnDrawListener;
import com.garbenix.gaming.models.Page;
import com.garbenix.gaming.views.DrawingView;
import com.garbenix.gaming.views.TBButton;

public class DrawFragment extends BaseFragment implements OnDrawListener {

    /**
     * Stores the page under the "mPage" argument key, the same key every fragment in this package
     * uses for its page.
     */
    public static DrawFragment newInstance(Page page) {

        DrawFragment fragment = new DrawFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("mPage", page);
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R.id.drawView)
    DrawingView drawingView;

    @BindView(R.id.btn)
    TBButton btn;

    @Override
    public TBButton[] getButtons() {
        return new TBButton[]{btn};
    }

    @Override
    protected void showOverlayView(String result) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        drawingView.setListener(this);

        // mPage is read only after super.onActivityCreated has run; a null page skips all button
        // setup and ends the page.
        if (mPage != null) {

            btn.setTag(0);
            btn.setText(R.string.done);
            btn.setOnClickListener(onClickListener);

        } else {
            pageFinished();
        }
    }

    @Override
    public void onDrawStart() {

        // This runs at the start of every stroke, but only the first call changes anything; later
        // calls find the button already visible.
        if (btn.getVisibility() != View.VISIBLE) {
            btn.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getOverviewToInflate() {
        return 0;
    }

    @Override
    public int getViewToInflate() {
        return R.layout.fragment_draw;
    }
}
