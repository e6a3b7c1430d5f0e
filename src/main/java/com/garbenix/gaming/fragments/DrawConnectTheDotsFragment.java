/*
 * Shows the page image behind a drawing surface, with a Done button. The drawing view reports
 * strokes through OnDrawListener, which reveals the button, and tapping the button ends the page
 * through the shared click handler. Without a page the fragment finishes at once.
 */
package com.garbenix.gaming.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.squareup.picasso.Picasso;
import com.garbenix.gaming.R;
import com.garbenix.gaming.callbacks.OnDrawListener;
import com.garbenix.gaming.models.Page;
import com.garbenix.gaming.views.DrawingView;
import com.garbenix.gaming.views.TBButton;

import java.io.File;

public class DrawConnectTheDotsFragment extends BaseFragment implements OnDrawListener {

    @BindView(R.id.btn)
    TBButton btn;
    @BindView(R.id.drawView)
    DrawingView drawingView;

    public static DrawConnectTheDotsFragment newInstance(Page page) {
        DrawConnectTheDotsFragment fragment = new DrawConnectTheDotsFragment();
        Bundle args = new Bundle();
        args.putParcelable("mPage", page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getOverviewToInflate() {
        return 0;
    }

    @Override
    public int getViewToInflate() {
        return R.layout.fragment_draw;
    }

    @Override
    public TBButton[] getButtons() {
        return new TBButton[]{btn};
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listener is set before the page check, so drawing is reported even before the image
        // loads.
        drawingView.setListener(this);

        if (mPage != null) {
            File myImagePath = mDataCacheManager.getMediaFilePath(mPage.file);
            // fit() scales the image to the drawing view's measured size.
            Picasso.get().load(myImagePath).fit().into(drawingView);
        }

        if (mPage != null) {
            // Index 0 lets the shared handler read the first answer's score when scores are
            // marked.
            btn.setTag(0);
            btn.setText(R.string.done);
            btn.setOnClickListener(onClickListener);
        } else {
            pageFinished();
        }
    }

    @Override
    protected void showOverlayView(String answer) {
        TextUtils.isEmpty(answer);
    }

    @Override
    public void onDrawStart() {
        // Reveals the Done button once drawing begins; whether it starts hidden depends on the
        // layout.
        if (btn.getVisibility() != View.VISIBLE) {
            btn.setVisibility(View.VISIBLE);
        }
    }
}
