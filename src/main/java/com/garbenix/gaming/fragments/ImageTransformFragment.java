/*
 * Shows an image that changes on tap and plays the page's audio, then reveals a continue button.
 * Setup loads the first answer's image and hides the button. A tap swaps in the second answer's
 * image, plays the audio through playSong and shows the button one second later. The single
 * MediaPlayer field is replaced on each tap and released in onDestroy. Without a page, the
 * fragment finishes at once.
 */
package com.garbenix.gaming.fragments;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.garbenix.gaming.R;
import com.garbenix.gaming.models.Page;
import com.garbenix.gaming.views.TBButton;

import java.io.File;
import java.io.FileInputStream;

public class ImageTransformFragment extends BaseFragment {

    public static ImageTransformFragment newInstance(Page page) {

        ImageTransformFragment fragment = new ImageTransformFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("mPage", page);
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R.id.btn)
    TBButton btn;

    @BindView(R.id.imageViewGif)
    ImageView mImageView;

    /**
     * Holds the player from the latest tap, or null before the first tap.
     */
    private MediaPlayer mediaPlayer;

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

            if (mPage.answers != null && mPage.answers.size() > 0) {
                // The first answer is the starting image; the click listener is set on the view
                // separately below, so a tap works even when the page has no answers.
                setAnswerUrl(mPage.answers.get(0).file, 0, onImageClicked, mImageView);
            }

            mImageView.setOnClickListener(onImageClicked);

            btn.setTag(0);
            if (mPage.button != null) {
                btn.setText(mPage.button);
            } else {
                btn.setText(R.string.ok);
            }
            // Hidden until the image has been tapped; onImageClicked shows it one second later.
            btn.setVisibility(View.GONE);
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
        return R.layout.fragment_image_transform;
    }

    private View.OnClickListener onImageClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // This needs at least two answers; with only one, a tap keeps the first image but
            // still plays the audio and reveals the button.
            if (mPage.answers != null && mPage.answers.size() > 1) {
                setAnswerUrl(mPage.answers.get(1).file, 1, mImageView);
            }

            playSong();

            // Posting on the image view delays the button by 1000 ms, so it appears after the swap
            // and the sound have begun.
            mImageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    btn.setVisibility(View.VISIBLE);
                }
            }, 1000);

        }
    };

    public void playSong() {
        try {

            final File file = mDataCacheManager.getMediaFilePath(mPage.audio);

            // Another tap replaces the last player, so that one is released first.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            FileInputStream fis = new FileInputStream(file);
            file.setReadable(true, false);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // The player reads from the open file descriptor rather than a path; it keeps its own
            // copy, so the stream is closed at once.
            mediaPlayer.setDataSource(fis.getFD());
            fis.close();
            // prepare is synchronous, so start runs only once the file is ready; any failure,
            // including a missing audio file, is logged and leaves no sound.
            mediaPlayer.prepare();
            mediaPlayer.setVolume(1, 1);
            mediaPlayer.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // A player exists only if the image was tapped; without a tap, nothing is released.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            mediaPlayer.release();
        }
    }
}
