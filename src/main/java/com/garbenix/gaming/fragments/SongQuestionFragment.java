/*
 * Plays the page's audio on demand and asks a question with up to three answer buttons, each with
 * an overlay label and a score view. Setup fills the answers through setAnswerText, prepares one
 * MediaPlayer from the cached audio file, matches the button sizes and wires the play button to
 * startMusic, which toggles between play and pause. startMusic and clearAudio share the player and
 * the isPlaying flag. clearAudio runs when the verdict is shown and on destroy, after which
 * startMusic does nothing. Without a page, the fragment finishes at once.
 */
package com.garbenix.gaming.fragments;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.garbenix.gaming.R;
import com.garbenix.gaming.models.Page;
import com.garbenix.gaming.views.TBButton;
import com.garbenix.gaming.views.TBTextScore;

import java.io.File;
import java.io.FileInputStream;

public class SongQuestionFragment extends BaseFragment {

    public static SongQuestionFragment newInstance(Page page) {

        SongQuestionFragment fragment = new SongQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("mPage", page);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * This class extends BaseFragment, so it binds its own verdict, overlay, score and answer
     * views rather than inheriting them as the overlay-based fragments do.
     */
    @BindView(R.id.textViewCorrect)
    TextView textViewCorrect;

    @BindView(R.id.overlayRoot)
    RelativeLayout mOverlaySelection;


    @BindView(R.id.textViewOverlayScore1)
    TBTextScore mTextViewOverlayScore1;

    @BindView(R.id.textViewOverlayScore2)
    TBTextScore mTextViewOverlayScore2;

    @BindView(R.id.textViewOverlayScore3)
    TBTextScore mTextViewOverlayScore3;

    @BindView(R.id.btnOverlay1)
    TextView mTextViewOverlay1;

    @BindView(R.id.btnOverlay2)
    TextView mTextViewOverlay2;

    @BindView(R.id.btnOverlay3)
    TextView mTextViewOverlay3;

    @BindView(R.id.btn1)
    TBButton mTextViewButton1;

    @BindView(R.id.btn2)
    TBButton mTextViewButton2;

    @BindView(R.id.btn3)
    TBButton mTextViewButton3;

    /**
     * Toggles playback; startMusic switches its label between "Play" and "Pause".
     */
    @BindView(R.id.btnPlay)
    TBButton mBtnPlay;

    /**
     * Null before prepareSong, after a failed prepare and after clearAudio.
     */
    private MediaPlayer mediaPlayer;
    /**
     * True only between a start and the next pause; clearAudio clears it so a later call never
     * pauses a released player.
     */
    private boolean isPlaying;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        if (mPage != null) {

            if (mPage.answers != null && mPage.answers.size() > 0) {

                //Set first answer
                setAnswerText(mPage.answers.get(0), 0, mTextViewButton1, mTextViewOverlay1, mTextViewOverlayScore1);

                //Set second answer
                if (mPage.answers.size() > 1) {
                    setAnswerText(mPage.answers.get(1), 1, mTextViewButton2, mTextViewOverlay2, mTextViewOverlayScore2);
                }

                //Set third answer
                if (mPage.answers.size() > 2) {

                    setAnswerText(mPage.answers.get(2), 2, mTextViewButton3, mTextViewOverlay3, mTextViewOverlayScore3);
                }

            }

            // The player is prepared before the play button is wired, so the first tap finds
            // either a ready player or none at all.
            prepareSong();

            fixButtonsSize(mTextViewButton1, mTextViewButton2, mTextViewButton3, mTextViewOverlay1, mTextViewOverlay2, mTextViewOverlay3);

            mBtnPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startMusic();
                }
            });

        } else {
            pageFinished();
        }

    }

    @Override
    public TBButton[] getButtons() {
        return new TBButton[]{mTextViewButton1, mTextViewButton2, mTextViewButton3};
    }

    @Override
    protected void showOverlayView(String result) {

        // Audio stops as soon as any result arrives, even an empty one, and the play button then
        // has no player to act on.
        clearAudio();

        if (TextUtils.isEmpty(result)) {
            textViewCorrect.setVisibility(View.GONE);
        } else {

            mOverlaySelection.setVisibility(View.GONE);
            textViewCorrect.setVisibility(View.VISIBLE);
            // A result containing 1, e.g. "1" or "01", is correct; "0" or "2" is wrong.
            textViewCorrect.setText((result.equalsIgnoreCase("1") || result.contains("1")) ? getResources().getString(R.string.correct) : getResources().getString(R.string.wrong));
        }

    }

    /**
     * Unlike ImageTransformFragment, this prepares the player but never starts it; a failure is
     * logged and leaves no player, so the play button does nothing.
     */
    public void prepareSong() {
        try {

            final File file = mDataCacheManager.getMediaFilePath(mPage.audio);

            mediaPlayer = new MediaPlayer();
            FileInputStream fis = new FileInputStream(file);
            file.setReadable(true, false);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(fis.getFD());
            fis.close();
            mediaPlayer.prepare();
            mediaPlayer.setVolume(1, 1);

        } catch (Exception e) {
            e.printStackTrace();
            // Releases a partly built player so that mediaPlayer ends up null rather than in an
            // error state.
            clearAudio();
        }
    }

    private void startMusic() {

        // No player: the audio failed to load or was released for the verdict.
        if (mediaPlayer == null) {
            return;
        }
        // Trace: the first tap, with isPlaying false, starts playback, sets the label to "Pause"
        // and the flag to true; the second tap pauses, sets the label to "Play" and the flag to
        // false.
        if (!isPlaying) {
            mBtnPlay.setText("Pause");
            mediaPlayer.start();
        } else {
            mBtnPlay.setText("Play");
            mediaPlayer.pause();
        }

        isPlaying = !isPlaying;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player if the verdict has not already done so.
        clearAudio();
    }

    private void clearAudio() {

        // A playing player is paused first; any player is then released and dropped, so a second
        // call does nothing.
        if (mediaPlayer != null) {

            if (isPlaying) {
                isPlaying = false;
                mediaPlayer.pause();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public int getOverviewToInflate() {
        return R.layout.question_overlay;
    }

    @Override
    public int getViewToInflate() {
        return R.layout.fragment_question_song;
    }
}
