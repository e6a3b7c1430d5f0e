/*
 * Hosts the main play screen, which shows one content page at a time as a fragment and moves to
 * the next page when a fragment reports it is finished or the user taps next. Page data comes from
 * mDataManager, and switchFragment picks a fragment class from the page type, then changeFragment
 * swaps it in with fades. onPageFinished may first send a non-premium user to a rewarded video
 * page, and each page change also advances a cycling background colour. Sound, speech, the premium
 * (no ads) button and bottom navigation are handled here too, with purchase state read through
 * TBApplication.isPremium.
 */
package com.garbenix.gaming;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.transition.Fade;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ironsource.mediationsdk.IronSource;
import com.garbenix.gaming.activities.GameCategoryActivity;
import com.garbenix.gaming.activities.ProfileActivity;
import com.garbenix.gaming.billing.BaseBillingActivity;
import com.garbenix.gaming.callbacks.ActivityFragmentListener;
import com.garbenix.gaming.fragments.BaseFragment;
import com.garbenix.gaming.fragments.CameraQuestionFragment;
import com.garbenix.gaming.fragments.DonationFragment;
import com.garbenix.gaming.fragments.DrawConnectTheDotsFragment;
import com.garbenix.gaming.fragments.DrawFragment;
import com.garbenix.gaming.fragments.GifQuestionFragment;
import com.garbenix.gaming.fragments.ImageAnswerFragment;
import com.garbenix.gaming.fragments.ImageQuestionFragment;
import com.garbenix.gaming.fragments.ImageTransformFragment;
import com.garbenix.gaming.fragments.InstagramFragment;
import com.garbenix.gaming.fragments.InviteFragment;
import com.garbenix.gaming.fragments.NoTypeFragment;
import com.garbenix.gaming.fragments.QuestionFragment;
import com.garbenix.gaming.fragments.RateFragment;
import com.garbenix.gaming.fragments.SongQuestionFragment;
import com.garbenix.gaming.fragments.VideoFragment;
import com.garbenix.gaming.games.Game2048Fragment;
import com.garbenix.gaming.games.GameSnakeFragment;
import com.garbenix.gaming.games.TicTacToeFragment;
import com.garbenix.gaming.models.Level;
import com.garbenix.gaming.models.Page;
import com.garbenix.gaming.utls.Constants;

import java.util.List;
import java.util.Locale;

/**
 * Registers itself with mDataManager in onCreate so the data layer can call back into the page
 * flow, for example onLevelIsReady and updatePoints.
 */
public class MainActivity extends BaseBillingActivity implements ActivityFragmentListener {


    /**
     * Returning false means the bottom bar never marks the tapped item as selected; home only
     * logs, while games and profile open separate activities on top of this one.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener onNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    logEvent("home", "clicked");
                    break;
                case R.id.navigation_games:
                    logEvent("games", "clicked");
                    startActivity(new Intent(MainActivity.this, GameCategoryActivity.class));
                    break;
                case R.id.navigation_profile:
                    logEvent("profile", "clicked");
                    startActivity(new Intent(MainActivity.this, ProfileActivity.class));
                    break;
            }
            return false;
        }
    };
    /**
     * The enter fade waits FADE_DEFAULT_TIME before starting, so the old page fades out fully in
     * 150 ms before the new one fades in over the next 150 ms.
     */
    public static final long FADE_DEFAULT_TIME = 150L;
    public static final long FADE_EXIT_DEFAULT_TIME = 150L;



    private ImageView imageViewSound;

    /**
     * Index into the inherited arrayColors, kept in the range 0 to length - 1 by
     * setBackgroundColor.
     */
    private int currentColor;
    /**
     * Becomes true only after the speech engine has started and accepted US English; until then
     * speak does nothing.
     */
    private boolean supportedToSpeak;
    private TextToSpeech tts;
    private View mainRoot;
    private ImageView imageViewNoAds;
    private ObjectAnimator scaleDownAds;
    /**
     * Which mini game plays next: 0 snake, 1 2048, 2 tic-tac-toe; saved to prefs so the rotation
     * carries on across launches.
     */
    private int currentGame;
    /**
     * Results with this request code are forwarded to the current fragment in onActivityResult.
     */
    public final static int CAMERA_REQUEST = 1888;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        mDataManager.attachListener(this);
        // Restores the rotation position before any game page can be built.
        currentGame = mApp.getPrefs().getLastGamePlayed();



        initViews();
        initTTS();
        // Shows the first page only after the views exist, since switchFragment changes the ads
        // button; a null page leaves the container empty.
        switchFragment(mDataManager.getNextPage(),null);
    }


    /**
     * The page now on screen; the next button, purchase handling and activity results check it for
     * VideoFragment or forward to it.
     */
    private BaseFragment mCurrentFragment = null;


    private void initViews() {
        BottomNavigationView navView = findViewById(R.id.nav_view);
        navView.setOnNavigationItemSelectedListener(onNavigationItemSelectedListener);
        imageViewSound = findViewById(R.id.imageViewSound);
        mainRoot = findViewById(R.id.mainRoot);
        imageViewNoAds = findViewById(R.id.imageViewNoAds);
        TextView imageViewNext = findViewById(R.id.imageViewNext);

        setAdsButton(View.VISIBLE);
        updatePoints();
        imageViewSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon is picked from the state before the flip: turning sound off sets
                // icon_sound, turning it on sets icon_mute.
                if (soundOn) {
                    logEvent("sound_off", mDataManager.getCurrentPage() + "");
                    imageViewSound.setBackgroundResource(R.drawable.icon_sound);
                } else {
                    logEvent("sound_on", mDataManager.getCurrentPage() + "");
                    imageViewSound.setBackgroundResource(R.drawable.icon_mute);
                }
                soundOn = !soundOn;
            }
        });
        // Otherwise next works exactly like the fragment finishing its page, so a rewarded video
        // can still be inserted.
        imageViewNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // the video page can't be skipped
                if (mCurrentFragment != null && mCurrentFragment instanceof VideoFragment) {
                } else {
                    onPageFinished();
                }
            }
        });
        imageViewNoAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logEvent("VIP", "main");
                showVipDialog();
            }
        });
        setBackgroundColor();
    }

    /**
     * Applies the current colour, then advances the index with wrap-around; with three colours and
     * index 2, colour 2 is shown and the index returns to 0.
     */
    private void setBackgroundColor() {
        // The status bar call is isolated so a failure there still lets the root background change
        // below.
        try {
            getWindow().setStatusBarColor(Color.parseColor(arrayColors[currentColor]));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mainRoot.setBackgroundColor(Color.parseColor(arrayColors[currentColor]));
        currentColor++;
        if (currentColor == arrayColors.length) {
            currentColor = 0;
        }
    }

    @Override
    public void updatePoints() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(mPref.getUserId())) {
                    mDataManager.updateScore();
                }
            }
        });
    }


    private void initTTS() {
        tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {

            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    // Initialization happens asynchronously, so speak can be called before this
                    // runs and will stay silent.
                    int result = tts.setLanguage(Locale.US);

                    if (result == TextToSpeech.LANG_MISSING_DATA
                            || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    } else {
                        supportedToSpeak = true;
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the speech engine that initTTS created.
        tts.shutdown();
    }

    @Override
    public void speak(String text) {
        // stop clears anything queued or playing, so QUEUE_ADD effectively plays only the newest
        // text.
        if (supportedToSpeak && soundOn) {
            tts.stop();
            tts.speak(text, TextToSpeech.QUEUE_ADD, null);
        }
    }

    @Override
    public void makeSoundCorrect() {
        if (!soundOn) {
            return;
        }
        makeSound(R.raw.correct);
    }


    @Override
    public void makeSoundWrong() {
        if (!soundOn) {
            return;
        }
        makeSound(R.raw.wrong);

    }

    @Override
    public void makeSoundButtonTap() {
        if (!soundOn) {
            return;
        }
        // Unlike the correct and wrong sounds, a tap first halts and resets any playing clip so
        // rapid taps do not overlap.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
        makeSound(R.raw.button_tap);
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // Any purchase update hides the VIP button and leaves the video page, because an ad page
        // is no longer needed.
        super.onPurchasesUpdated(billingResult, purchases);
        purchaseChanges();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers a resume before initViews has set the button.
        if (TBApplication.isPremium()) {
            if (imageViewNoAds != null) {
                purchaseChanges();
            }
        }
    }

    private void purchaseChanges() {
        imageViewNoAds.setVisibility(View.GONE);
        // Premium users skip the video ad, so being on it moves straight to the next page.
        if (mCurrentFragment != null && mCurrentFragment instanceof VideoFragment) {
            onPageFinished();
        }
    }

    @Override
    public void onPageFinished() {
        boolean needToWatchVideo = mPref.isNeedToWatchVideo(mDataManager.getVideoCounter());
        // Read before setBackgroundColor advances the index, so the new fragment gets the same
        // colour the background is set to below.
        String s = arrayColors[currentColor];
        if (!TBApplication.isPremium()) {
            // The ad page is inserted only when the video counter calls for one, this page has not
            // already had its ad watched and a rewarded video is ready; in every other case the
            // next real page is shown.
            if (needToWatchVideo && !mPref.isWatchedAddForPage(mDataManager.getCurrentPage())) {
                if (IronSource.isRewardedVideoAvailable()) {
                    // Resets the video counter before showing the ad so the next video page is
                    // counted afresh.
                    mPref.resetVideoPageValue();
                    switchFragment(new Page(Constants.PAGE.VIDEO_ADD.type), s);
                } else {
                    switchFragment(mDataManager.getNextPage(), s);
                }
            } else {
                switchFragment(mDataManager.getNextPage(), s);
            }
        } else {
            switchFragment(mDataManager.getNextPage(), s);
        }
        setBackgroundColor();
    }

    @Override
    protected boolean isShowExitAlert() {
        return true;
    }

    @Override
    public void downloadZip(@NonNull Level level) {
        // The presenter downloads the level archive and reports back through onLevelIsReady.
        mGetAllDataPresenter.getLevelZip(level);
    }

    @Override
    public void onLevelIsReady() {
        // Shows the first page of the freshly loaded level in the current background colour.
        switchFragment(mDataManager.getNextPage(), null);
    }

    @Override
    public void switchFragment(@Nullable Page page, @Nullable String color) {
        // The default colour is the one the background will get on the next setBackgroundColor
        // call, matching onPageFinished.
        if (color == null) {
            color = arrayColors[currentColor];
        }
        if (page == null) {
            return;
        }
        // Every page starts with the ads button visible; mini game pages hide it again below.
        showMainButtons(View.VISIBLE);
        switch (page.getType()) {
            case QUESTIONS_SELECTION:
            case QUESTION_CORRECT:
                mCurrentFragment = QuestionFragment.newInstance(page, color);
                break;
            case IMAGE_SELECTION:
                mCurrentFragment = ImageQuestionFragment.newInstance(page);
                break;
            case IMAGE_CORRECT:
                mCurrentFragment = ImageAnswerFragment.newInstance(page);
                break;
            case IMAGE_TRANSFORM:
                mCurrentFragment = ImageTransformFragment.newInstance(page);
                break;
            case GIF:
                mCurrentFragment = GifQuestionFragment.newInstance(page);
                break;
            case CONNECT_THE_DOTS:
                mCurrentFragment = DrawConnectTheDotsFragment.newInstance(page);
                break;
            case DONATE:
                mCurrentFragment = DonationFragment.Companion.newInstance(page, color);
                break;
            case SONG_CORRECT:
            case SONG_SELECTION:
                mCurrentFragment = SongQuestionFragment.newInstance(page);
                break;
            case GAME:
                // sub type 1 is the painting page, the rest rotate between the mini games
                if (page.sub_type == 1) {
                    mCurrentFragment = DrawFragment.newInstance(page);
                } else {
                    mCurrentFragment = getNextGame(page, color);
                    showMainButtons(View.GONE);
                }
                break;
            case VIDEO_ADD:
                mCurrentFragment = VideoFragment.newInstance(page);
                break;
            case TAKE_PICTURE:
                mCurrentFragment = CameraQuestionFragment.Companion.newInstance(page, color);
                break;
            case INVITE_FRIEND:
                mCurrentFragment = InviteFragment.Companion.newInstance(page, color);
                break;
            case RATE:
                mCurrentFragment = RateFragment.Companion.newInstance(page, color);
                break;
            case FOLLOW_US_INSTAGRAM:
                mCurrentFragment = InstagramFragment.Companion.newInstance(page, color);
                break;
            default:
                mCurrentFragment = NoTypeFragment.newInstance(page, color);
                break;
        }

        // A factory that yields no fragment makes the page get skipped by moving on as if it were
        // finished.
        if (mCurrentFragment != null) {
            changeFragment(mCurrentFragment, page);
        } else {
            onPageFinished();
        }
    }

    /**
     * Returns the game for the current index, then advances the rotation; index 2 gives
     * tic-tac-toe and sets the index to 0. An out-of-range saved value such as 5 gives snake and,
     * since 6 is above 2, resets the index to 0, so snake comes again next time.
     */
    private BaseFragment getNextGame(Page page, String color) {
        switch (currentGame) {
            case 0:
                incrementCurrentGame();
                return GameSnakeFragment.newInstance(page, color);
            case 1:
                incrementCurrentGame();
                return Game2048Fragment.newInstance(page, color);
            case 2:
                incrementCurrentGame();
                return TicTacToeFragment.newInstance(page, color);
            default:
                incrementCurrentGame();
                return GameSnakeFragment.newInstance(page, color);
        }
    }

    /**
     * Wraps after 2 and persists right away, so a restart resumes with the following game.
     */
    private void incrementCurrentGame() {
        currentGame++;
        if (currentGame > 2) {
            currentGame = 0;
        }
        mApp.getPrefs().setLastGamePlayed(currentGame);
    }

    private void noPageSupport() {
        Toast.makeText(this, "Thanks you for playing!", Toast.LENGTH_LONG).show();
    }

    private void changeFragment(BaseFragment fragment, Page page) {
        // The fragment still in the container gets an exit fade before replace removes it.
        Fragment curr = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (curr != null) {
            Fade fade = new Fade();
            fade.setDuration(FADE_EXIT_DEFAULT_TIME);
            curr.setExitTransition(fade);
        }
        Fade fade = new Fade();
        fade.setStartDelay(FADE_DEFAULT_TIME);
        fade.setDuration(FADE_DEFAULT_TIME);
        fragment.setEnterTransition(fade);
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        // Allowing state loss lets a page change fired from ad, billing or download callbacks
        // after onSaveInstanceState go through instead of throwing, at the risk of that change not
        // being restored.
        transaction.commitAllowingStateLoss();
    }

    public void showMainButtons(int visibility) {
        // Only the VIP button is affected by this visibility.
        setAdsButton(visibility);
    }

    public void setAdsButton(int visibility) {
        // Premium always hides the button, whatever visibility is asked for, and never touches the
        // animation.
        if (TBApplication.isPremium()) {
            imageViewNoAds.setVisibility(View.GONE);
        } else {
            imageViewNoAds.setVisibility(visibility);
            // The first call starts the bounce even if the button is being hidden; later calls
            // pause or resume it to match visibility.
            if (scaleDownAds == null) {
                startBounceAnimation();
            } else {
                if (visibility == View.VISIBLE) {
                    scaleDownAds.resume();
                } else {
                    scaleDownAds.pause();
                }
            }
        }
    }

    /**
     * Shrinks the button to 85% over 2 seconds and back, repeating forever.
     */
    private void startBounceAnimation() {
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", .85f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", .85f);
        scaleDownAds = ObjectAnimator.ofPropertyValuesHolder(imageViewNoAds,
                pvhX,
                pvhY);
        scaleDownAds.setDuration(2000);
        scaleDownAds.setRepeatMode(ObjectAnimator.REVERSE);
        scaleDownAds.setRepeatCount(ObjectAnimator.INFINITE);
        scaleDownAds.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without a page on screen there is nothing to forward to, and the VIP dialog check below
        // is skipped too.
        if (mCurrentFragment == null) {
            return;
        }
        if (requestCode == CAMERA_REQUEST) {
            mCurrentFragment.onActivityResult(requestCode, resultCode, data);
        }
        // Only the login screen's result, which tells whether it was a registration, opens the VIP
        // dialog; a photo from the camera page does not.
        if (resultCode == RESULT_OK) {
            if (data != null && data.hasExtra("register_flow_extra")) {
                boolean isRegister = data.getBooleanExtra("register_flow_extra", false);
                // Logs whether the returned flow was a registration; the dialog opens either way.
                Log.e("tbdev", " isRegister" + isRegister);
                showVipDialog();
            }
        }
    }


}
