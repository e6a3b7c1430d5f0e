/*
 * Shows a screen that offers a rewarded video before the user continues: a random animated GIF, a
 * title, a watch button, and a button that opens the VIP dialog. Tapping watch plays an IronSource
 * rewarded video. If none is available, the fragment marks the current page as watched and
 * finishes at once. The ad callbacks end the same way: a closed or failed ad marks the page
 * watched and calls onFinish. The views must already be bound when onActivityCreated runs, because
 * it uses them directly.
 */
package com.garbenix.gaming.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.garbenix.gaming.R;
import com.garbenix.gaming.models.Page;
import com.garbenix.gaming.views.TBButton;

import java.io.IOException;
import java.util.Random;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class VideoFragment extends BaseFragment implements RewardedVideoListener {
    public static final String TAG = "VideoFragment";
    @BindView(R.id.textViewTitle)
    TextView mTextViewTitle;
    @BindView(R.id.btn)
    TBButton btn;
    @BindView(R.id.btnNoAds)
    TBButton btnNoAds;
    @BindView(R.id.imageViewGif)
    GifImageView mImageView;
    /**
     * Three raw GIF resources; one is picked at random each time onActivityCreated runs.
     */
    private int[] gifVideoArray;

    public VideoFragment() {
        gifVideoArray = new int[]{R.raw.watch1, R.raw.watch2, R.raw.watch3};
    }

    @Override
    public TBButton[] getButtons() {
        // Only the watch button is returned; btnNoAds is not in this list.
        return new TBButton[]{btn};
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers this fragment for rewarded-video callbacks through the static IronSource API,
        // so the ad events handled below arrive here.
        IronSource.setRewardedVideoListener(this);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startVideo();
            }
        });
        try {
            // For three GIFs, nextInt(3) gives 0, 1 or 2, a valid index into gifVideoArray.
            int i = new Random().nextInt(gifVideoArray.length);
            GifDrawable gifDrawable = new GifDrawable(getResources(), gifVideoArray[i]);
            mImageView.setImageDrawable(gifDrawable);
            gifDrawable.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mTextViewTitle.setText(getString(R.string.short_video));
        btn.setText(R.string.watch);
        btnNoAds.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mActivityFragmentListener.showVipDialog();
            }
        });
    }

    public static VideoFragment newInstance(Page page) {
        VideoFragment videoFragment = new VideoFragment();
        Bundle bundle = new Bundle();
        // The page is stored in the arguments bundle under the key "mPage", and arguments survive
        // the system recreating the fragment.
        bundle.putParcelable("mPage", page);
        videoFragment.setArguments(bundle);
        return videoFragment;
    }

    public int getOverviewToInflate() {
        return 0;
    }

    public int getViewToInflate() {
        return R.layout.fragment_video;
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // On a normal viewing, this is the callback that finishes the screen. The page may already
        // have been marked by onRewardedVideoAdEnded, so it is marked a second time here.
        logEvent("video_completed", "onRewardedVideoAdEnded");
        mPref.setAddWatchedForPage(mDataCacheManager.getCurrentPage());
        onFinish();
    }

    @Override
    public void onRewardedVideoAvailabilityChanged(boolean available) {
    }

    @Override
    public void onRewardedVideoAdRewarded(Placement placement) {
    }

    @Override
    public void onRewardedVideoAdShowFailed(IronSourceError error) {
        // A failed show is handled like a watched video, so the flow still reaches onFinish.
        mPref.setAddWatchedForPage(mDataCacheManager.getCurrentPage());
        onFinish();
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoAdStarted() {
    }

    @Override
    public void onRewardedVideoAdEnded() {
        // Only records the page; onFinish waits until the ad is closed.
        mPref.setAddWatchedForPage(mDataCacheManager.getCurrentPage());
    }

    @Override
    public void onRewardedVideoAdClicked(Placement placement) {
    }

    private void startVideo() {
        // When a video is shown, control returns at once and the flow continues in the callbacks
        // above.
        if (IronSource.isRewardedVideoAvailable()) {
            IronSource.showRewardedVideo(null);
            return;
        }
        // No video available: count the page as watched and move on.
        mPref.setAddWatchedForPage(mDataCacheManager.getCurrentPage());
        onFinish();

    }
}
