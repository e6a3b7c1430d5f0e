/*
 * Runs a tic-tac-toe round between the user and a computer opponent on a 3x3 grid of image cells.
 * A cell tap goes through onClick into dropIn, which records the user's mark in mGameStates and
 * checks for a win. If nobody has won, dropIn hands the same array to ComputerLogic, which is
 * built with this fragment as its listener, so the computer's move can arrive through
 * markComputerMove. Both paths share mGameStates, mActivePlayer and mActive, which decide whether
 * a tap is accepted; checkForWinning updates the scores and shows the play-again panel, and
 * playAgain resets the round. onActivityCreated must run before any tap, since it wires the
 * listeners and builds imageArrays and logic.
 */
package com.garbenix.gaming.games;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.garbenix.gaming.R;
import com.garbenix.gaming.fragments.BaseFragment;
import com.garbenix.gaming.games.utils.tictactoe.ComputerLogic;
import com.garbenix.gaming.games.utils.tictactoe.OnComputedPlayedListener;
import com.garbenix.gaming.models.Page;
import com.garbenix.gaming.views.TBButton;

public class TicTacToeFragment extends BaseFragment implements View.OnClickListener, OnComputedPlayedListener {
    public static final String TAG = "TicTacToeFragment";

    @BindView(R.id.textViewGameTitle)
    TextView mTextViewGameTitle;

    @BindView(R.id.image_0_0)
    ImageView mImageView0_0;
    @BindView(R.id.image_0_1)
    ImageView mImageView0_1;
    @BindView(R.id.image_0_2)
    ImageView mImageView0_2;
    @BindView(R.id.image_1_0)
    ImageView mImageView1_0;
    @BindView(R.id.image_1_1)
    ImageView mImageView1_1;
    @BindView(R.id.image_1_2)
    ImageView mImageView1_2;
    @BindView(R.id.image_2_0)
    ImageView mImageView2_0;
    @BindView(R.id.image_2_1)
    ImageView mImageView2_1;
    @BindView(R.id.image_2_2)
    ImageView mImageView2_2;
    /**
     * Finish button; its click runs finish(), and it is the only button returned by getButtons.
     */
    @BindView(R.id.btn_finish)
    TBButton btn;

    /**
     * Slid in by apperLayout when a round ends and slid out by removeLayout in playAgain.
     */
    @BindView(R.id.play_again_place)
    RelativeLayout mPlayAgainLay;
    @BindView(R.id.winner_message)
    TextView mWinnerMessgae;
    @BindView(R.id.board_grid)
    GridLayout mBoardGridLayout;

    @BindView(R.id.play_again_button)
    TBButton mPlayagainButton;
    /**
     * score section
     **/
    @BindView(R.id.number_of_games_tv)
    TextView mGameNumberTV;
    @BindView(R.id.blue_score_tv)
    TextView mBlueSocreTV;
    @BindView(R.id.red_score_tv)
    TextView mRedScoreTV;
    @BindView(R.id.gameRoot)
    View gameRoot;
    /*
    * the active player
    * 0 = player
    * 1 = computer
    * */
    private int mActivePlayer = 0;
    /*
    * these are the state of the game board.
    * each of the integer value present a number with a number of the cell in this order :
    * |0 1 2|
    * |3 4 5|
    * |6 7 8|
    * and the value of the integer present the state of the cell
    * |0 = player   |
    * |1 = computer |
    * |2 = empty    |
    * */
    private int[] mGameStates = {2, 2, 2, 2, 2, 2, 2, 2, 2};

    /**
     * Incremented only in checkForWinning when a line is completed; playAgain does not reset it.
     */
    private int mGameNumber;
    /**
     * Wins by the user, shown in mRedScoreTV with a leading zero below 10.
     */
    private int mRedScore;
    /**
     * Wins by the computer, shown in mBlueSocreTV the same way.
     */
    private int mBlueSocre;
    /*
     * 0 ,1 ,2
     * 3 ,4 ,5
     * 6 ,7 ,8
     * */
    private int[][] mWinningPositions = {{0, 1, 2}, {3, 4, 5}, {6, 7, 8}, {0, 3, 6}
            , {1, 4, 7}, {2, 5, 8}, {2, 4, 6}, {0, 4, 8}
    };

    /**
     * Set to false once a line is won, which blocks cell taps in onClick and dropIn until
     * playAgain sets it back.
     */
    private boolean mActive = true;

    /**
     * These codes are also the cell values written into mGameStates, so they must stay 0 and 1 and
     * distinct from the empty value 2.
     */
    private int PLAYER = 0, COMPUTER_PLAYER = 1;

    /**
     * Counts only the user's moves in the current round; the user always moves first, so the fifth
     * user move fills the ninth cell (5 user moves plus 4 computer moves).
     */
    private int gameCounter;
    /**
     * Cells in row-major order, so array index i is the same cell as mGameStates index i;
     * ComputerLogic receives this same array.
     */
    private ImageView[] imageArrays;
    private ComputerLogic logic;

    public TicTacToeFragment() {
        // Required empty public constructor
    }

    /**
     * Page and color travel in the arguments bundle under the keys mPage and color_page, so they
     * survive the platform re-creating the fragment.
     */
    public static TicTacToeFragment newInstance(Page p, String color) {
        TicTacToeFragment fragment = new TicTacToeFragment();
        Bundle b = new Bundle();
        b.putString("color_page", color);
        b.putParcelable("mPage", p);
        fragment.setArguments(b);
        return fragment;
    }


    @Override
    public TBButton[] getButtons() {
        return new TBButton[]{btn};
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

        if (isGameMode)
            mTextViewGameTitle.setVisibility(View.GONE);

        mTextViewTitle.setVisibility(View.GONE);
        btn.setText(R.string.finish);

        logEvent("game_tic_tac_toe_started", "game");

        // mColor must be a string Color.parseColor accepts, such as #RRGGBB, otherwise it throws
        // IllegalArgumentException.
        mWinnerMessgae.setTextColor(Color.parseColor(mColor));
        mPlayagainButton.setBackgroundColor(Color.parseColor(mColor));
        btn.setBackgroundColor(Color.parseColor(mColor));

        mImageView0_0.setOnClickListener(this);
        mImageView0_1.setOnClickListener(this);
        mImageView0_2.setOnClickListener(this);
        mImageView1_0.setOnClickListener(this);
        mImageView1_1.setOnClickListener(this);
        mImageView1_2.setOnClickListener(this);
        mImageView2_0.setOnClickListener(this);
        mImageView2_1.setOnClickListener(this);
        mImageView2_2.setOnClickListener(this);

        mPlayagainButton.setOnClickListener(this);

        // The order must match the 0 to 8 numbering of mGameStates, because markComputerMove looks
        // up a cell by its index in this array.
        imageArrays = new ImageView[]{mImageView0_0, mImageView0_1, mImageView0_2, mImageView1_0,
                mImageView1_1, mImageView1_2, mImageView2_0, mImageView2_1, mImageView2_2};
        // Built only after imageArrays exists; the fragment passes itself as the
        // OnComputedPlayedListener.
        logic = new ComputerLogic(imageArrays, this);
    }

    private void finish() {
        logEvent("game_tic_tac_toe_finished", "game");
        // Logs the end of the game before handing off to pageFinished.
        pageFinished();
    }

    public void dropIn(View view) {

        ImageView imageView = (ImageView) view;
        // Each cell's tag must be its index as a string, e.g. "4" for the centre cell; a
        // non-numeric tag makes parseInt throw NumberFormatException.
        int cellIndex = Integer.parseInt(imageView.getTag().toString());

        if (mGameStates[cellIndex] == 2 && mActive) { // only an empty cell can be played, otherwise a toast is shown.
            mGameStates[cellIndex] = PLAYER;
            // Moving the cell up 1000 pixels and then animating it down by the same amount makes
            // the mark drop into place.
            imageView.setTranslationY(-1000f);
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.square_reddish));
            // Set before the computer is asked to move, so onClick rejects taps that arrive in the
            // meantime.
            mActivePlayer = COMPUTER_PLAYER;


            imageView.animate().translationYBy(1000f).setDuration(350);
            gameCounter++;
            // checkForWinning may clear mActive; the check below keeps the computer from moving
            // after the user has won.
            checkForWinning();
            if (mActive) {
                // After 5 user moves and 4 computer moves all 9 cells are used, so no computer
                // move is requested.
                if (gameCounter >= 5) {
                    // the board is full and nobody has won
                    mWinnerMessgae.setText("Try again!");
                    apperLayout(mPlayAgainLay);
                } else
                    nextCompMove();
            }
        } else {
            Toast.makeText(getContext(), "You have played here", Toast.LENGTH_SHORT).show();
        }
    }

    private void nextCompMove() {
        // Passes the live state array itself, the same one this fragment keeps updating.
        logic.nextMove(mGameStates);
    }

    @Override
    public void markComputerMove(int position) {
        Log.e("elad", "pl" + position);

        // position indexes imageArrays, and the cell's tag is then read as the state index, so the
        // array order and the tags must agree.
        ImageView imageView = imageArrays[position];
        int cellIndex = Integer.parseInt(imageView.getTag().toString());
        imageView.setTranslationY(-1000f);
        try {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.circle_blue));
            mGameStates[cellIndex] = COMPUTER_PLAYER;
            mActivePlayer = PLAYER;
            imageView.animate().translationYBy(1000f).setDuration(350);
            checkForWinning();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Scans the eight lines (three rows, three columns, two diagonals) for three equal values that
     * are not the empty value. For example, with states {1,0,2, 0,1,2, 0,2,1}, the line {0,4,8}
     * holds 1,1,1, so the computer's score rises, mActive turns false and the play-again panel
     * appears.
     */
    private void checkForWinning() {
        for (int[] winningPosition : mWinningPositions) {
            // because we set 2 as the value when there is no checker in this location
            // and the winning lines only contains 2 when there are no checkers in all three positions.
            if (mGameStates[winningPosition[0]] == mGameStates[winningPosition[1]] &&
                    mGameStates[winningPosition[1]] == mGameStates[winningPosition[2]] &&
                    mGameStates[winningPosition[0]] != 2
                    ) {

                String winString = "";
                Toast.makeText(getContext(), "Player " + mGameStates[winningPosition[0]]  +" has won!",
                        Toast.LENGTH_LONG).show();
                if (++mGameNumber < 10)
                    mGameNumberTV.setText("" + mGameNumber);
                else
                    mGameNumberTV.setText("" + mGameNumber);
                // The player's mark is tallied on the red score.
                if (mGameStates[winningPosition[0]] == PLAYER) {
                    winString = "You are a True winner!";
                    logEvent("game_tic_tac_toe_winner", "game");
                    mRedScore++;
                    // Pads with a zero below 10: a score of 7 shows as 07, while 12 shows as 12.
                    if (mRedScore < 10)
                        mRedScoreTV.setText("0" + mRedScore);
                    else
                        mRedScoreTV.setText("" + mRedScore);
                } else {
                    winString = "Oh oh! Computer has won! try again!";
                    logEvent("game_tic_tac_toe_looser", "game");
                    mBlueSocre++;
                    if (mBlueSocre < 10)
                        mBlueSocreTV.setText("0" + mBlueSocre);
                    else
                        mBlueSocreTV.setText("" + mBlueSocre);
                }

                // Stops further cell taps until playAgain runs.
                mActive = false;
                mWinnerMessgae.setText(winString);
                apperLayout(mPlayAgainLay);
                // A move that completes two lines at once is still one win.
                break;
            }
        }
    }

    /**
     * Clears the state array and the cell images, rebuilds ComputerLogic and gives the user the
     * first move; the scores and mGameNumber are kept.
     */
    public void playAgain() {
        logEvent("game_tic_tac_toe_restart", "game");
        mActivePlayer = PLAYER;
        removeLayout(mPlayAgainLay);
        gameCounter = 0;
        removeLayout(mPlayAgainLay);
        for (int i = 0; i < mGameStates.length; i++) {
            mGameStates[i] = 2;
        }

        mActive = true;
        logic = new ComputerLogic(imageArrays, this);
        // Every child of the board grid is cast to ImageView, so the grid must hold only the cell
        // views.
        for (int i = 0; i < mBoardGridLayout.getChildCount(); i++) {
            ImageView imageView = (ImageView) mBoardGridLayout.getChildAt(i);
            // Resource id 0 clears the image from the cell.
            imageView.setImageResource(0);
        }

        mActivityFragmentListener.speak(getString(R.string.replay));
    }

    /**
     * The visibility check avoids replaying the slide-up animation when the panel is already
     * shown.
     */
    public void apperLayout(RelativeLayout layout) {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up);
        if (layout.getVisibility() == View.GONE) {
            layout.startAnimation(anim);
            layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Likewise, the slide-down animation plays only if the panel is currently visible.
     */
    public void removeLayout(RelativeLayout layout) {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_down);
        if (layout.getVisibility() == View.VISIBLE) {
            layout.startAnimation(anim);
            layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        mActivityFragmentListener.makeSoundButtonTap();
        if ((view instanceof ImageView)) {
            // Cell taps are dropped during the computer's turn and after a round has been won.
            if (mActivePlayer == COMPUTER_PLAYER || !mActive)
                return;
            logEvent("game_tic_tac_toe_button", "game");
            dropIn(view);
        } else if (view.getId() == R.id.play_again_button) {
            playAgain();
        }
    }

    @Override
    public int getOverviewToInflate() {
        return 0;
    }

    @Override
    public int getViewToInflate() {
        return R.layout.fragment_tictactoe;
    }
}
