/*
 * Hosts a snake game drawn by a GamePanel view. On setup the fragment passes the page colour and
 * activity listener to the panel, then starts it with initGame; the restart button speaks a replay
 * phrase and calls initGame again 400 ms later. Pausing or destroying the fragment calls the
 * static MainThread.setRunning(false), which is not tied to one panel instance. The finish button
 * logs an event and ends the page.
 */
package com.garbenix.gaming.games;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import butterknife.BindView;

import com.garbenix.gaming.R;
import com.garbenix.gaming.fragments.BaseFragment;
import com.garbenix.gaming.games.utils.snake.GamePanel;
import com.garbenix.gaming.games.utils.snake.MainThread;
import com.garbenix.gaming.models.Page;
import com.garbenix.gaming.views.TBButton;

public class GameSnakeFragment extends BaseFragment {
    public static final String TAG = "Game2048Fragment";

    @BindView(R.id.btn)
    TBButton btn;
    @BindView(R.id.btnRestart)
    TBButton btnRestart;
    @BindView(R.id.gamePanel)
    GamePanel gamePanel;


    public GameSnakeFragment() {
        // Required empty public constructor
    }

    public static GameSnakeFragment newInstance(Page page, String color) {
        GameSnakeFragment fragment = new GameSnakeFragment();
        Bundle args = new Bundle();
        args.putString("color_page", color);
        args.putParcelable("mPage", page);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Game-mode variant: it carries no page or colour, only an empty arguments bundle and
     * isGameMode set to true.
     */
    public static GameSnakeFragment newInstance() {
        GameSnakeFragment fragment = new GameSnakeFragment();
        fragment.isGameMode = true;
        fragment.setArguments(new Bundle());
        return fragment;
    }


    @Override
    public int getViewToInflate() {
        return R.layout.fragment_game_snake;
    }

    @Override
    public int getOverviewToInflate() {
        // Zero in place of an overview layout resource id.
        return 0;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        MainThread.setRunning(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the loop as soon as the fragment leaves the foreground, not only on destroy.
        MainThread.setRunning(false);
    }

    @Override
    public TBButton[] getButtons() {
        return new TBButton[]{btn};
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mTextViewTitle.setVisibility(View.GONE);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        logEvent("game_snake_started","game");
        btn.setText(R.string.finish);
        // INVISIBLE keeps the finish button's space in the layout.
        btn.setVisibility(View.INVISIBLE);
        if (gamePanel != null) {
            // The colour and listener are handed to the panel before initGame starts the game.
            gamePanel.setColor(mColor);
            gamePanel.setActivityListener(mActivityFragmentListener);
            gamePanel.initGame();
        }
        btnRestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logEvent("game_snake_restart","game");
                if (gamePanel != null) {
                    mActivityFragmentListener.speak(getString(R.string.replay));
                    // A Handler created without a looper uses this thread's looper, here the main
                    // one, so initGame runs on the UI thread after the spoken phrase has begun.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            gamePanel.initGame();
                        }
                    }, 400);

                }
            }
        });


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void finish() {
        logEvent("game_snake_finished","game");
        pageFinished();
    }
}
