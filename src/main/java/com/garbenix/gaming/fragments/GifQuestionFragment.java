/*
 * Plays an animated GIF from the page's cached media file above a single confirm button. On
 * creation, the file name is resolved through mDataCacheManager, decoded into a GifDrawable, set
 * on the image view and started. A read failure is only logged and leaves the image empty. The
 * button shows the page's own label, or the OK string when that label is null, and sends clicks to
 * the inherited onClickListener. Without a page, the fragment finishes at once.
 */
package com.garbenix.gaming.fragments;

import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;

import com.garbenix.gaming.R;
import com.garbenix.gaming.models.Page;
import com.garbenix.gaming.views.TBButton;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GifQuestionFragment extends BaseFragment {

    public static GifQuestionFragment newInstance(Page page) {

        GifQuestionFragment fragment = new GifQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("mPage", page);
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R.id.btn)
    TBButton btn;

    @BindView(R.id.imageViewGif)
    GifImageView mImageView;

    @Override
    public TBButton[] getButtons() {
        return new TBButton[]{btn};
    }

    @Override
    protected void showOverlayView(String result) {

        if (TextUtils.isEmpty(result)) {

        } else {

        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        if (mPage != null) {

            // Without a media file no image is shown; the button is set up either way.
            if (mPage.file != null) {

                try {
                    // Resolves the page's file name to a local cached file; an IOException while
                    // decoding it is caught below.
                    final File file = mDataCacheManager.getMediaFilePath(mPage.file);

                    GifDrawable gifFromResource = new GifDrawable(file);
                    mImageView.setImageDrawable(gifFromResource);
                    gifFromResource.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            btn.setTag(0);
            // Only a null label falls back to the OK string; an empty label is still set as it is.
            if (mPage.button != null) {
                btn.setText(mPage.button);
            } else {
                btn.setText(R.string.ok);
            }

            btn.setOnClickListener(onClickListener);

        } else {
            pageFinished();
        }

    }

    @Override
    public int getOverviewToInflate() {
        return 0;
    }

    @Override
    public int getViewToInflate() {
        return R.layout.fragment_gif;
    }
}
