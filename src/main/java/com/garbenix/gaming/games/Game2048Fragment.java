/*
 * Runs a 2048 game on a 4x4 grid of buttons whose labels mirror the int array mat held by a
 * BoredManager. The setup order in onActivityCreated matters: initButtons must fill buttons before
 * randomStart writes a tile into it, and the BoredManager must exist before randomStart reads mat.
 * Each arrow click is ignored once isGameOver is true, and otherwise calls moveTo and repaints the
 * whole grid from mat when the move is reported as changing it. Users who are not premium get a
 * banner ad, which onDestroy releases; the finish button logs an event and ends the page.
 */
package com.garbenix.gaming.games;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.garbenix.gaming.R;
import com.garbenix.gaming.TBApplication;
import com.garbenix.gaming.fragments.BaseFragment;
import com.garbenix.gaming.games.utils.game2048.BoredManager;
import com.garbenix.gaming.models.Page;
import com.garbenix.gaming.views.TBButton;

public class Game2048Fragment extends BaseFragment {

    public static final String TAG = "VideoFragment";
    @BindView(R.id.textViewGameTitle)
    TextView mTextViewGameTitle;
    @BindView(R.id.btn)
    TBButton btn;
    private AdView banner;

    @BindView(R.id.bannerContainer)
    FrameLayout bannerContainer;

    private BoredManager boredManager;
    /**
     * Cell buttons indexed [row][column], in the same order as boredManager.mat, so buttons[i][j]
     * always shows mat[i][j].
     */
    private Button[][] buttons;

    /**
     * Returned by getOverviewToInflate in place of a layout resource id.
     */
    private static final int NO_OVERVIEW = 0;

    public Game2048Fragment() {
        // Required empty public constructor
    }

    /**
     * Puts the colour and page in the arguments bundle, which Android keeps when it recreates the
     * fragment, so they are not lost the way constructor parameters would be.
     */
    public static Game2048Fragment newInstance(Page page, String color) {
        Game2048Fragment fragment = new Game2048Fragment();
        Bundle args = new Bundle();
        args.putString("color_page", color);
        args.putParcelable("mPage", page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public TBButton[] getButtons() {
        return new TBButton[]{btn};
    }

    @Override
    public int getViewToInflate() {
        return R.layout.fragment_game_2048;
    }

    @Override
    public int getOverviewToInflate() {
        return NO_OVERVIEW;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            finish();
            }
        });
        if (isGameMode) {
            mTextViewGameTitle.setVisibility(View.GONE);
        }
        // The base title is hidden in every mode, while the game title is hidden only in game
        // mode.
        mTextViewTitle.setVisibility(View.GONE);
        btn.setText(R.string.finish);
        // INVISIBLE rather than GONE keeps the finish button's space in the layout.
        btn.setVisibility(View.INVISIBLE);
        // Must run before randomStart, which sets text on the buttons it places.
        initButtons(mRootView);
        boredManager = new BoredManager(getActivity(), mActivityFragmentListener);
        // Two calls seed two tiles, and they land on different cells because each call only
        // accepts an empty cell.
        for (int i = 0; i < 2; i++) {
            randomStart();
        }
        logEvent("game_2048_started","game");
        if (!TBApplication.isPremium()){
            initAds();
        }
    }

    /**
     * Creates the banner, puts it first in bannerContainer at full width, and starts loading; the
     * listener keeps the banner if it loads and empties the container if it fails.
     */
    private void initAds() {

        // Instantiate an AdView object.
        banner = new AdView(requireActivity(), "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        // Add the ad view to your activity layout
        bannerContainer.addView(banner, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        // Set a listener to get notified on changes or when the user interact with the ad.
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

                Log.e("adsdebug", "errorError: " + adError.getErrorMessage());
                // Removing the banner on error leaves no blank ad slot above the game.
                bannerContainer.removeAllViews();
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                banner.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };
        banner.loadAd(
                banner.buildLoadAdConfig()
                        .withAdListener(adListener)
                        .build());

    }

    @Override
    public void onDestroy() {
        // The banner and its listener would keep this page alive after it is gone.
        if (banner != null) {
            banner.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Finds each cell by a resource name built from row and column, for example row 2, column 3
     * gives "im23" and the tag "2_3"; all sixteen ids im00 to im33 must exist in the layout.
     * mColor must be a string Color.parseColor accepts, such as "#RRGGBB", or it throws
     * IllegalArgumentException.
     */
    public void initButtons(View view) {
        buttons = new Button[4][4];

        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                String buttonID = "im" + i + j;
                int resID = getResources().getIdentifier(buttonID, "id", getActivity().getPackageName());
                buttons[i][j] = view.findViewById(resID);

                buttons[i][j].setTextColor(Color.parseColor(mColor));
                buttons[i][j].setTextSize(26);

                String myTag = i + "_" + j;
                buttons[i][j].setTag(myTag);
            }
        }

    }

    /**
     * After game over the tap is dropped entirely: no event, no move and no sound.
     */
    @OnClick(R.id.imup)
    public void onClickUp(View view) {
        if (boredManager.isGameOver())
            return;
        sendEvent();
        // The grid is redrawn only when moveTo returns true; the tap sound plays either way.
        if (boredManager.moveTo(BoredManager.MOVE_UP)) {
            reDrawButtons();
        }
        mActivityFragmentListener.makeSoundButtonTap();
    }

    private void sendEvent() {
        logEvent("game_2048_button","game");
    }

    /**
     * Same flow as onClickUp, only the direction passed to moveTo differs; the left and right
     * handlers below follow it too.
     */
    @OnClick(R.id.imdown)
    public void onClickDown(View view) {
        if (boredManager.isGameOver())
            return;
        sendEvent();
        if (boredManager.moveTo(BoredManager.MOVE_DOWN)) {
            reDrawButtons();
        }
        mActivityFragmentListener.makeSoundButtonTap();
    }

    @OnClick(R.id.imleft)
    public void onClickLeft(View view) {
        if (boredManager.isGameOver())
            return;
        sendEvent();
        if (boredManager.moveTo(BoredManager.MOVE_LEFT)) {
            reDrawButtons();
        }
        mActivityFragmentListener.makeSoundButtonTap();
    }

    @OnClick(R.id.imright)
    public void onClickRight(View view) {
        if (boredManager.isGameOver())
            return;
        sendEvent();
        if (boredManager.moveTo(BoredManager.MOVE_RIGHT)) {
            reDrawButtons();
        }
        mActivityFragmentListener.makeSoundButtonTap();
    }

    /**
     * Copies every cell from mat into its button, showing 0 as an empty label, so a cell holding 8
     * reads "8" and an empty one reads nothing.
     */
    private void reDrawButtons() {
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                if (boredManager.mat[i][j] != 0) {
                    buttons[i][j].setText("" + boredManager.mat[i][j]);
                } else
                    buttons[i][j].setText("");
            }
        }
    }

    /**
     * Draws random cells until one holds 0, so it returns only when the board has an empty cell,
     * and callers must make sure one exists.
     */
    public void randomStart() {
        boolean placed = false;
        while (!placed) {
            int a, b;
            a = (int) (Math.random() * 4);
            b = (int) (Math.random() * 4);
            if (boredManager.mat[a][b] == 0) {
                // Math.random() * 2 + 1 lies in [1, 3), so the cast gives 1 or 2 and the tile is 2
                // or 4 with about equal odds; for example 0.7 gives 2.4, then 2, then 4.
                boredManager.mat[a][b] = (int) (Math.random() * 2 + 1) * 2;
                // Only the new tile's button is updated, since no other cell changed.
                buttons[a][b].setText("" + boredManager.mat[a][b]);
                placed = true;
            }

        }

    }


    /**
     * Logs the finish before handing control back through pageFinished.
     */
    private void finish() {
        logEvent("game_2048_finished","game");
        pageFinished();
    }
}
