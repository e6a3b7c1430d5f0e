/*
 * Shows a full-screen, non-cancelable dialog with a points number, confetti and a sound, and
 * closes it after 5.6 seconds. newInstance stores the points in the arguments, and onCreate reads
 * them and starts the sound through the host's listener. onViewCreated fills in the text, starts
 * the confetti stream and posts a timer that stops the sound and dismisses the dialog.
 * onDestroyView cancels that timer, and onDismiss forwards the dismissal to an optional listener.
 */
package com.garbenix.gaming.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garbenix.gaming.R;
import com.garbenix.gaming.activities.BaseActivity;
import com.garbenix.gaming.callbacks.ActivityFragmentListener;
import com.garbenix.gaming.callbacks.OnDialogDismissListener;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

public class PointsRewardDialog extends DialogFragment {

    @BindView(R.id.viewKonfetti)
    KonfettiView viewKonfetti;
    @BindView(R.id.textViewPoints)
    TextView textViewPoints;

    /**
     * Serves as both the confetti emitting time and the dismiss delay, so the dialog closes as
     * emission ends.
     */
    private static final long ANIMATION_DURATION = 5600l;

    private static final String EXTRA_POINTS = "extra_points";

    private int mPoints;
    private OnDialogDismissListener onDialogDismissListener;
    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that constructs the
     * fragment.
     */
    private final Handler mHandler = new Handler();

    /**
     * Passing the points through arguments lets them survive the fragment being recreated by the
     * system.
     */
    public static PointsRewardDialog newInstance(int points) {

        Bundle args = new Bundle();
        args.putInt(EXTRA_POINTS, points);
        PointsRewardDialog fragment = new PointsRewardDialog();
        fragment.setArguments(args);
        return fragment;
    }

    protected ActivityFragmentListener mActivityFragmentListener;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a BaseActivity host sets the listener, and onCreate and the dismiss timer call it
        // without a null check.
        if (context instanceof BaseActivity) {
            mActivityFragmentListener = (ActivityFragmentListener) getActivity();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mPoints = getArguments().getInt(EXTRA_POINTS);
        }
        // Back presses and outside touches do not close the dialog, so only the timer does.
        setCancelable(false);
        // A dialog recreated by the system does not play the sound again.
        if (savedInstanceState == null) {
            mActivityFragmentListener.makeSound(R.raw.salsa);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A placeholder content view. DialogFragment puts the view from onCreateView into the
        // dialog.
        FrameLayout frameLayout = new FrameLayout(getActivity());
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(frameLayout);
        // Set after setContentView so the window fills the screen instead of wrapping its content.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_points, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Appending "" turns the int into text; setText(int) would treat the number as a string
        // resource id.
        textViewPoints.setText(mPoints+"");

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;

        viewKonfetti.build()
                .addColors(Color.YELLOW, Color.RED, Color.BLUE)
                .setDirection(0.0, 359.0)
                .setSpeed(0.5F, 0.5F)
                .setFadeOutEnabled(true)
                .setTimeToLive(2000L)
                .addShapes(Shape.CIRCLE,  Shape.CIRCLE,  Shape.CIRCLE)
                .addSizes(new Size(8,3f))
                .setPosition(-50f, width + 50f,-50f, -50f)
                .stream(50, ANIMATION_DURATION);

        // Stops the sound and dismisses once the stream has ended, also while the screen is
        // stopped. A view that is gone first cancels it (onDestroyView).
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mActivityFragmentListener.stopSound();
                PointsRewardDialog.this.dismissAllowingStateLoss();
            }
        }, ANIMATION_DURATION);
    }

    @Override
    public void onDestroyView() {
        // A null token removes every pending message, including the dismiss timer.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    public void setOnDismissListener(OnDialogDismissListener onDialogDismissListener) {
        this.onDialogDismissListener = onDialogDismissListener;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDialogDismissListener != null) {
            onDialogDismissListener.onDismissDialog();
        }
    }

}
