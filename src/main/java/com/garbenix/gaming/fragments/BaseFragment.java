/*
 * Base class for the game's page screens. It inflates a shared container, adds the subclass's page
 * layout and optional overlay layout into it, binds the header views, and reads the Page and
 * colour from the fragment arguments. A tap on an answer goes through onClickListener, which locks
 * the buttons, derives a score string and calls pageFinished. For question and song page types,
 * pageFinished fades the overlay in and calls onFinish after a delay; for other types it calls
 * onFinish at once. onFinish either shows a points dialog, whose dismissal reports the page
 * finished, or reports it directly to the host listener.
 */
package com.garbenix.gaming.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.squareup.picasso.Picasso;
import com.garbenix.gaming.R;
import com.garbenix.gaming.TBApplication;
import com.garbenix.gaming.activities.BaseActivity;
import com.garbenix.gaming.api.NetworkChecker;
import com.garbenix.gaming.callbacks.ActivityFragmentListener;
import com.garbenix.gaming.callbacks.IGenericDataCallback;
import com.garbenix.gaming.callbacks.OnDialogDismissListener;
import com.garbenix.gaming.models.Answer;
import com.garbenix.gaming.models.Level;
import com.garbenix.gaming.models.Page;
import com.garbenix.gaming.mvp.base.BasePresenterFragment;
import com.garbenix.gaming.mvp.presenters.GenericPresenterImpl;
import com.garbenix.gaming.mvp.views.GenericView;
import com.garbenix.gaming.utls.Constants;
import com.garbenix.gaming.utls.Utils;
import com.garbenix.gaming.views.PointsRewardDialog;
import com.garbenix.gaming.views.TBButton;
import com.garbenix.gaming.views.TBTextScore;

import java.io.File;

/**
 * Subclasses supply the page layout, an optional overlay layout and the buttons to lock. mApp,
 * mPref and mDataCacheManager are not declared here and are inherited from BasePresenterFragment.
 */
public abstract class BaseFragment extends BasePresenterFragment implements IGenericDataCallback, OnDialogDismissListener {

    protected static final String TAG = "fragment";
    /**
     * Milliseconds the overlay stays fully visible after its fade-in ends and before onFinish
     * runs.
     */
    protected static final long OVERLAY_DISPLAY_TIME = 300;
    /**
     * Duration in milliseconds of the overlay's alpha fade from 0 to 1.
     */
    protected static final long OVERLAY_ANIMATION_IN = 300;

    @BindView(R.id.textViewTitle)
    public TextView mTextViewTitle;
    @BindView(R.id.headerContainer)
    public View headerContainer;
    @BindView(R.id.pageMainRoot)
    RelativeLayout pageMainRoot;

    /**
     * Host callback, set only when the host is a BaseActivity and cleared on detach. Some callers
     * check it for null and others do not.
     */
    protected ActivityFragmentListener mActivityFragmentListener;
    protected Page mPage;
    /**
     * Page colour from the arguments, or an empty string when the key is absent.
     */
    protected String mColor;
    protected FrameLayout mPageContainer;
    protected View mRootView;
    /**
     * Container laid over the page content; its alpha is animated in showOverlay.
     */
    protected FrameLayout mOverlay;
    protected GenericPresenterImpl mGenericPresenter;
    protected GenericView mGenericView;
    protected FirebaseAuth mAuth;
    protected NetworkChecker mNetworkChecker;
    /**
     * Set through setIsGameModeOn. It must be set before onActivityCreated for the header to be
     * hidden.
     */
    protected boolean isGameMode;
    protected int mScreenWidth;
    protected int mScreenHeight;
    protected FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only BaseActivity hosts get a listener, and the activity is cast to
        // ActivityFragmentListener, so such a host must implement that interface.
        if (context instanceof BaseActivity) {
            mActivityFragmentListener = (ActivityFragmentListener) getActivity();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivityFragmentListener = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screen size is read from stored prefs rather than measured here.
        mScreenWidth = mApp.getPrefs().getScreenWidth();
        mScreenHeight = mApp.getPrefs().getScreenHeight();
        mAuth = FirebaseAuth.getInstance();

        // The view is given this fragment, and the presenter is built around that view.
        mGenericView = new GenericView(getActivity(), this);
        mGenericPresenter = new GenericPresenterImpl(getActivity(), mGenericView);
        mNetworkChecker = TBApplication.getAppComponent().networkChecker();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The shared container is inflated without attaching it; the page and overlay layouts are
        // added inside it below.
        mRootView = inflater.inflate(R.layout.main_container, container, false);
        // Arguments must be set, as each newInstance does. mPage is still null if the "mPage" key
        // is missing.
        mPage = (Page) getArguments().get("mPage");
        mColor = getArguments().getString("color_page", "");

        mPageContainer = mRootView.findViewById(R.id.page_container);
        mOverlay = mRootView.findViewById(R.id.overlayContainer);

        // mRootView has no parent yet, so the page layout is inflated without a root and then
        // added to the container by hand.
        View view = inflater.inflate(getViewToInflate(), (ViewGroup) mRootView.getParent(), false);
        mPageContainer.addView(view);

        // A result of 0 means the page has no overlay layout, so mOverlay stays empty.
        if (getOverviewToInflate() != 0) {
            View viewOverview = inflater.inflate(getOverviewToInflate(), (ViewGroup) mRootView.getParent(), false);
            mOverlay.addView(viewOverview);
        }

        // Binding runs after both layouts are added, so views from the page and overlay layouts
        // can be found under mRootView.
        ButterKnife.bind(this, mRootView);

        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mPage != null) {
            if (mPage.title != null)
                mTextViewTitle.setText(mPage.title + "");
        }

        // Game mode hides the whole header, including the title just set.
        if (isGameMode) {
            headerContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The title is spoken on every resume. A video-ad page with no title announces a fixed
        // string instead. The listener is used without a null check, so the fragment must be
        // attached to a BaseActivity.
        if (mPage != null) {
            if (mPage.title != null) {
                mActivityFragmentListener.speak(mPage.title);
            } else if (mPage.getType() == Constants.PAGE.VIDEO_ADD) {
                mActivityFragmentListener.speak(getString(R.string.short_video));
            }
        }
    }

    /**
     * Blocks a second answer tap. It is set on the first tap and cleared only by setAnswerText or
     * setAnswerUrl.
     */
    private boolean clicked;

    @NonNull
    protected View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (clicked) {
                return;
            }

            if (mActivityFragmentListener != null) {
                mActivityFragmentListener.makeSoundButtonTap();
            }
            if (getButtons() != null) {
                lockButtons(getButtons());
            }
            clicked = true;

            // The tag must be an Integer index into mPage.answers, as set by setAnswerText,
            // setAnswerUrl or a subclass's setTag(0).
            int pos = (int) v.getTag();
            String answer = null;
            // Only the first answer's score is checked. If it is set, the tapped answer's score at
            // index pos is read; an answer without a score reads "null", which counts as wrong.
            boolean isRightAnswerMarked = mPage.answers != null && mPage.answers.get(0) != null && mPage.answers.get(0).score != null;
            // Example: answers scored 1 and 0, with a tap at index 1, give "0", which showOverlay
            // treats as wrong.
            if (isRightAnswerMarked) {
                answer = String.valueOf(mPage.answers.get(pos).score);
            }
            // answer stays null when scores are not marked, so no right or wrong sound plays.
            pageFinished(answer);
        }
    };

    /**
     * Buttons to disable after a tap. The method may return null, and null entries are skipped.
     */
    public abstract TBButton[] getButtons();

    protected void pageFinished() {
        pageFinished(null);
    }

    /**
     * Does nothing when no level is current, so neither the overlay nor onFinish runs. Otherwise
     * it logs the level and page, then ends the page through the overlay or directly.
     */
    protected void pageFinished(String score) {
        if (mDataCacheManager.getCurrentLevel() == null) {
            return;
        }
        logEvent("page_finished", "Level " + mDataCacheManager.getCurrentLevel().level + " page: " + mDataCacheManager.getCurrentPage());
        boolean overlayShown = displayOverlayIfNeeded(mPage, score);
        if (!overlayShown) {
            onFinish();
        }
    }

    /**
     * Returns true only for the five question and song page types, after starting the overlay. A
     * null page or any other type returns false, so the caller finishes at once.
     */
    private boolean displayOverlayIfNeeded(Page page, String answer) {
        boolean needToDisplayOverlay = false;
        if (page != null) {
            switch (page.getType()) {
                case QUESTIONS_SELECTION:
                case IMAGE_CORRECT:
                case QUESTION_CORRECT:
                case SONG_CORRECT:
                case SONG_SELECTION:
                    needToDisplayOverlay = true;
                    showOverlay(answer);
                    break;
                default:
                    needToDisplayOverlay = false;
                    break;
            }
        }
        return needToDisplayOverlay;
    }

    /**
     * Fades mOverlay in over 300 ms, then waits another 300 ms before onFinish, so a page ends
     * about 600 ms after the tap. showOverlayView runs first so subclasses can fill the overlay
     * before it appears.
     */
    protected void showOverlay(String answer) {
        ObjectAnimator overlayAnim = ObjectAnimator.ofFloat(mOverlay, "alpha", 0f, 1f);
        overlayAnim.setDuration(OVERLAY_ANIMATION_IN);
        showOverlayView(answer);
        if (answer != null) {
            // A score counts as correct when it contains the character 1: "1" and "10" play the
            // correct sound, while "0" and "null" play the wrong one.
            if (answer.equalsIgnoreCase("1") || answer.contains("1")) {
                mActivityFragmentListener.makeSoundCorrect();
            } else {
                mActivityFragmentListener.makeSoundWrong();
            }
        }
        overlayAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The delayed onFinish is posted to the looper of the thread that ends the
                // animation.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onFinish();
                    }
                }, OVERLAY_DISPLAY_TIME);
            }
        });
        overlayAnim.start();
    }

    /**
     * Hook for subclasses to fill in the overlay for the given score; it does nothing here.
     */
    protected void showOverlayView(String answer) {

    }

    /**
     * A positive reward diverts to the points dialog, whose dismissal later calls onDismissDialog.
     * Otherwise the listener is told at once.
     */
    protected void onFinish() {
        if ((mPage != null) && (mPage.reward != null) && (mPage.reward.points > 0)) {
            showEarnedPointsDialog();
            return;
        }

        if (mActivityFragmentListener != null) {
            mActivityFragmentListener.onPageFinished();
        }
    }

    /**
     * Passes the reward to mPref.setUserPoints and asks the host to refresh its points display. It
     * then shows the dialog with this fragment as its dismiss listener.
     */
    private void showEarnedPointsDialog() {
        int points = mPage.reward.points;
        mPref.setUserPoints(points);
        if (mActivityFragmentListener != null) {
            mActivityFragmentListener.updatePoints();
        }
        PointsRewardDialog dialog = PointsRewardDialog.newInstance(points);
        dialog.setOnDismissListener(this);
        // show can throw, for example when getActivity() is null or the fragment manager refuses
        // the transaction.
        try {
            dialog.show(getActivity().getSupportFragmentManager(), PointsRewardDialog.class.getName());
        } catch (Exception e) {
            e.printStackTrace();
            // No dialog to dismiss, so the page ends here.
            onDismissDialog();
        }
    }

    /**
     * Completes the page after the reward dialog closes, or directly when the dialog could not be
     * shown.
     */
    @Override
    public void onDismissDialog() {
        if (mActivityFragmentListener != null) {
            mActivityFragmentListener.onPageFinished();
        }
    }

    /**
     * Empty default for the data callback; subclasses override it to receive a Level.
     */
    @Override
    public void onLevelResponse(Level level) {

    }

    /**
     * Re-arms the tap guard, then writes the answer title into each view. Every entry must be a
     * TextView, though null entries are skipped. A TBButton also gets the index tag, the shared
     * listener and touch re-enabled. A TBTextScore shows answer.p followed by "%" in place of the
     * title when answer.p is non-null.
     */
    protected void setAnswerText(Answer answer, int index, View... views) {
        clicked = false;

        // Appending "" turns a null title into the text "null" instead of throwing.
        String text = answer.title + "";
        for (int i = 0; i < views.length; i++) {
            TextView textView = (TextView) views[i];
            if (textView != null) {
                if (textView instanceof TBButton) {
                    textView.setTag(index);
                    textView.setOnClickListener(onClickListener);
                    ((TBButton) textView).setEnabledOnTouch(true);
                }
                textView.setVisibility(View.VISIBLE);
                textView.setText(text);

                if (textView instanceof TBTextScore && answer.p != null) {
                    textView.setText(answer.p.toString() + "%");
                }
            }
        }
    }

    protected void setAnswerColor(TextView textView, String color) {
        // color must be in a form Color.parseColor accepts, such as "#RRGGBB"; anything else
        // throws IllegalArgumentException.
        textView.setBackgroundColor(Color.parseColor(color));
    }

    /**
     * Uses the shared onClickListener.
     */
    protected void setAnswerUrl(String name, int index, View... views) {
        setAnswerUrl(name, index, null, views);
    }

    /**
     * Loads the cached media file named by name into each view and tags every view with index. A
     * given listener replaces the shared one. Every entry must be a non-null ImageView.
     */
    protected void setAnswerUrl(String name, int index, View.OnClickListener listtener, View... views) {
        clicked = false;

        File myImagePath = mDataCacheManager.getMediaFilePath(name);
        for (int i = 0; i < views.length; i++) {
            ImageView imageView = (ImageView) views[i];
            imageView.setTag(index);
            if (listtener != null) {
                imageView.setOnClickListener(listtener);
            } else {
                imageView.setOnClickListener(onClickListener);
            }

            // The same dimension is used for both sides, so each image becomes a square centre
            // crop.
            int height = (int) getResources().getDimension(R.dimen.image_height);
            Picasso.get()
                    .load(myImagePath)
                    .resize(height, height)
                    .centerCrop()
                    .into(imageView);
        }
    }

    /**
     * Widest width seen so far among views passed to fixButtonsSize. It is never reset, so it
     * carries over between calls.
     */
    protected int maxWidth;

    /**
     * Gives the views one shared width. Each view reports its width once after layout, and
     * whenever that width beats maxWidth, all views are widened to it. Example: views of width
     * 120, 200 and 150 laid out in that order raise maxWidth to 120, then 200, and all end at 200.
     */
    protected void fixButtonsSize(View... views) {
        for (View view : views) {
            if (view != null) {
                view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener is removed first, so each view reports only its first
                        // layout and the resize below does not trigger it again.
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        if (maxWidth < view.getWidth()) {
                            maxWidth = view.getWidth();
                            updateButtonsSize(views);
                        }
                    }
                });
            }
        }
    }

    /**
     * Writes maxWidth into the existing layout params of each non-null view.
     */
    private void updateButtonsSize(View... views) {
        for (View view : views) {
            if (view != null) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = maxWidth;
                view.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Turns off TBButton touch handling; setAnswerText turns it back on.
     */
    protected void lockButtons(TBButton... views) {
        for (TBButton view : views) {
            if (view != null) {
                view.setEnabledOnTouch(false);
            }
        }
    }

    /**
     * Returns this so it can be chained after newInstance.
     */
    public BaseFragment setIsGameModeOn() {
        this.isGameMode = true;
        return this;
    }

    /**
     * Layout resource added into the page container in onCreateView.
     */
    public abstract int getViewToInflate();

    /**
     * Overlay layout resource, or 0 for none.
     */
    public abstract int getOverviewToInflate();

    /**
     * When Utils.isDeviceSupportM() is false, no permission is needed. Otherwise a permission is
     * needed unless isPermissionGranted reports it granted.
     */
    protected boolean isPermissionNeeded(String permission) {
        return Utils.isDeviceSupportM() && !isPermissionGranted(permission);
    }

    private boolean isPermissionGranted(String permission) {
        // Falls back to the application context when detached. Both the stored prefs flag and the
        // runtime check must agree before a permission counts as granted.
        Context context = getActivity() != null ? getActivity() : mApp;
        if (context == null) {
            return false;
        }
        return TBApplication.getAppComponent().prefs().isPermissionGranted(permission) && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
