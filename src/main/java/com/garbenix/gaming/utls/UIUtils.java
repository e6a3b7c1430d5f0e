/*
 * Static helpers for view effects and window chrome. Fades and scale pops are built from
 * ObjectAnimator instances combined in an AnimatorSet, either in sequence (play...before) or in
 * parallel (playTogether, with). Visibility and image changes are hung on animator start and end
 * callbacks so they happen at the right moment of each animation. The other methods wrap window
 * flags, the soft keyboard, layout listener removal across API levels and alert dialog
 * construction. Shared state is two reusable interpolators and a static flag written by
 * alphaAnimation.
 */
package com.garbenix.gaming.utls;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

/**
 * Util class for UI transformations
 */
public class UIUtils {

    /**
     * Accelerate Interpolator
     */
    public static final AccelerateInterpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator();


    /**
     * Cross-fades an image change: fades the view out over 200 ms, swaps in backgroundResource
     * when that fade ends, then fades back in over 200 ms, so the whole effect lasts about 400 ms.
     */
    public static void AlphaViewAnimationWithResource(final ImageView view, final int backgroundResource) {

        final AnimatorSet animatorSet = new AnimatorSet();

        final ObjectAnimator revertAnim = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        revertAnim.setDuration(200);
        revertAnim.setInterpolator(ACCELERATE_INTERPOLATOR);
        revertAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {


            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Swapping here, not at start, keeps the old image on screen until the view is
                // fully transparent.
                view.setImageResource(backgroundResource);
            }
        });

        final ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        anim.setDuration(200);
        anim.setInterpolator(ACCELERATE_INTERPOLATOR);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {


            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);


            }
        });

        // before() makes the fade-in start only after the fade-out and its image swap have
        // finished.
        animatorSet.play(revertAnim).before(anim);
        animatorSet.start();


    }

    /**
     * Flashes a view: makes it VISIBLE and fades it from transparent to opaque over 300 ms, then
     * fades it back out over 300 ms and sets it GONE, so the view ends hidden and takes no layout
     * space.
     */
    public static void alphaViewAnimation(final View view) {

        final AnimatorSet animatorSet = new AnimatorSet();

        final ObjectAnimator revertAnim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        revertAnim.setDuration(300);
        revertAnim.setInterpolator(ACCELERATE_INTERPOLATOR);
        revertAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Visibility is set at start because a view that is not visible would animate
                // unseen.
                view.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

            }
        });

        final ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        anim.setDuration(300);
        anim.setInterpolator(ACCELERATE_INTERPOLATOR);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (view != null)
                    view.setVisibility(View.GONE);


            }
        });

        animatorSet.play(revertAnim).before(anim);
        animatorSet.start();


    }

    /**
     * Set true when the main view's fade starts and back to false when either animator ends;
     * static, so every alphaAnimation call shares it.
     */
    private static boolean isAnimVisible;

    /**
     * A tension of 4 overshoots farther past the target than the default tension of 2, giving a
     * stronger bounce.
     */
    private static final OvershootInterpolator OVERSHOOT_INTERPOLATOR = new OvershootInterpolator(4);

    /**
     * Fades view, and view2 if given, in or out together over duration ms: with isVisible true
     * alpha goes from 0 to alphaValue, otherwise from alphaValue to 0. For example, isVisible
     * false with alphaValue 0.8 animates from 0.8 to 0 and then sets the views GONE. A null view
     * returns at once and leaves view2 untouched.
     */
    public static void alphaAnimation(final View view, final View view2, final boolean isVisible, int duration, float alphaValue) {
        if (view == null) {
            return;
        }
        final AnimatorSet animatorSet = new AnimatorSet();
        final ObjectAnimator animator =
                ObjectAnimator.ofFloat(view, "alpha", isVisible ? 0f : alphaValue, isVisible ? alphaValue : 0f);

        animator.setDuration(duration);
        animator.setInterpolator(ACCELERATE_INTERPOLATOR);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimVisible = true;
                // Shown at start so the fade-in can be seen; hidden views are made GONE only at
                // the end of a fade-out.
                if (isVisible && view != null) {
                    view.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isAnimVisible = false;
                if (!isVisible && view != null) {
                    view.setVisibility(View.GONE);
                    view.invalidate();
                }
            }
        });
        if (view2 != null) {

            final ObjectAnimator animator2 =
                    ObjectAnimator.ofFloat(view2, "alpha", isVisible ? 0f : alphaValue, isVisible ? alphaValue : 0f);

            animator2.setDuration(duration);
            animator2.setInterpolator(ACCELERATE_INTERPOLATOR);
            animator2.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {

                    if (isVisible) {
                        view2.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    isAnimVisible = false;
                    if (!isVisible) {
                        view2.setVisibility(View.GONE);
                        view2.invalidate();
                    }

                }
            });
            // playTogether starts both fades at once with the same duration and interpolator, so
            // they stay in step.
            animatorSet.playTogether(animator, animator2);

        } else {
            animatorSet.play(animator);
        }
        animatorSet.start();
    }

    /**
     * Pops a view in: sets backgroundResource and scales X and Y from 0.2 to full size over 200 ms
     * with the overshoot interpolator, so the image briefly grows past its size before settling. A
     * null view does nothing.
     */
    public static void rotateAndBounceViewAnimation(final ImageView view, final int backgroundResource) {
        final AnimatorSet animatorSet = new AnimatorSet();
        if (view != null) {
            final ObjectAnimator animator =
                    ObjectAnimator.ofFloat(view, "scaleX", 0.2f, 1f);
            animator.setDuration(200);
            animator.setInterpolator(OVERSHOOT_INTERPOLATOR);

            final ObjectAnimator animator2 =
                    ObjectAnimator.ofFloat(view, "scaleY", 0.2f, 1f);
            animator2.setDuration(200);
            animator2.setInterpolator(OVERSHOOT_INTERPOLATOR);
            animator2.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The image is set when the scale starts, so the new image is the one that
                    // grows in.
                    view.setImageResource(backgroundResource);
                }


            });
            // with() runs both axes in parallel so the view scales uniformly.
            animatorSet.play(animator).with(animator2);
            animatorSet.start();

        }
    }

    /**
     * Reads the system Resources, so no Context is needed.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Applies one visibility value to every non-null view; a null array and null entries are
     * skipped.
     */
    public static void changeViewsVisibility(int visibility, View... views) {
        if (views != null) {
            for (View view : views) {
                if (view != null) {
                    view.setVisibility(visibility);
                }
            }
        }
    }

    /**
     * Starts a separate ViewPropertyAnimator on each non-null view, so each scale change is
     * animated over duration ms independently.
     */
    public static void scaleView(float scaleX, float scaleY, int duration, View... views) {
        for (View view : views) {
            if (view != null) {
                view.animate().scaleX(scaleX).scaleY(scaleY).setDuration(duration).start();

            }
        }
    }

    /**
     * Sets only scaleX, immediately and without animation; scaleY is left as it is.
     */
    public static void scaleViewFast(float scaleX, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setScaleX(scaleX);
            }
        }
    }


    /**
     * FLAG_FULLSCREEN hides the status bar; showStatusBar clears the same flag to bring it back.
     */
    public static void hideStatusBar(Window window) {
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * On API 21 and later, FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for the window to draw
     * the status bar color; on earlier versions the method does nothing.
     */
    public static void changeStatusBarColor(final Window window, final int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(color);
        }

    }

    public static void showStatusBar(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * The keyboard is hidden through the focused view's window token; when nothing has focus the
     * method does nothing.
     */
    public static void hideKeyboard(Activity activity) {
        // Check if a view has focus:
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * API 16 renamed the removal method; older versions only have removeGlobalOnLayoutListener,
     * hence the version check and the suppressed deprecation warning.
     */
    @SuppressWarnings("deprecation")
    public static void removeOnGlobalLayoutListner(View v, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            v.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        else
            v.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
    }

    /**
     * Builds and shows an alert at once; title and message are set only when non-empty, and each
     * button is added only when both its text and its listener are present, so passing null for
     * either one leaves that button out.
     */
    public static void showDialog(Context context, String title, String message,
                                  String positiveText, DialogInterface.OnClickListener positiveListener,
                                  String negativeText, DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            alertBuilder.setTitle(title);
        }

        if (!TextUtils.isEmpty(message)) {
            alertBuilder.setMessage(message);
        }

        if (!TextUtils.isEmpty(positiveText) && positiveListener != null) {
            alertBuilder.setPositiveButton(positiveText, positiveListener);
        }

        if (!TextUtils.isEmpty(negativeText) && negativeListener != null)
            alertBuilder.setNegativeButton(negativeText, negativeListener);

        alertBuilder.show();
    }


}
