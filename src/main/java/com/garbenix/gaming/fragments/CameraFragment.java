/*
 * Shows a page's cached GIF with one confirm button. Tapping the button ends the page through
 * BaseFragment's shared click handler; with no page, the fragment ends at once.
 */
package com.garbenix.gaming.fragments;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.garbenix.gaming.R;
import com.garbenix.gaming.models.Page;
import com.garbenix.gaming.views.TBButton;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class CameraFragment extends BaseFragment {

    @BindView(R.id.imageViewGif)
    GifImageView mImageView;
    @BindView(R.id.btn)
    TBButton btn;

    /**
     * Stores the page under the key that onCreateView reads back.
     */
    public static CameraFragment newInstance(Page page) {
        CameraFragment cameraFragment = new CameraFragment();
        Bundle args = new Bundle();
        args.putParcelable("mPage", page);
        cameraFragment.setArguments(args);
        return cameraFragment;
    }

    @Override
    public int getOverviewToInflate() {
        // No overlay layout, so mOverlay stays empty.
        return 0;
    }

    @Override
    public int getViewToInflate() {
        return R.layout.fragment_gif;
    }

    @Override
    public TBButton[] getButtons() {
        return new TBButton[]{btn};
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mPage != null) {
            // With a page but no file, neither the GIF nor the button is set up, and the page is
            // not finished here.
            if (mPage.file != null) {
                // A failed GIF load only logs, and the button is still set up so the user can
                // continue.
                try {
                    File file = mDataCacheManager.getMediaFilePath(mPage.file);
                    GifDrawable gifDrawable = new GifDrawable(file);
                    mImageView.setImageDrawable(gifDrawable);
                    gifDrawable.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Index 0 makes the click handler read the first answer's score when scores are
                // marked.
                btn.setTag(0);
                if (mPage.button != null) {
                    btn.setText(mPage.button);
                } else {
                    // Falls back to a plain OK label when the page gives no button text.
                    btn.setText(R.string.ok);
                }
                btn.setOnClickListener(onClickListener);
            }
        } else {
            // A missing page ends the screen at once, skipping the overlay since the page is null.
            pageFinished();
        }
    }

    @Override
    protected void showOverlayView(String answer) {
        TextUtils.isEmpty(answer);
    }
}
