// Stand-in for the libGDX Android backend (served, but its native libraries and OpenGL do not run on a JVM): a plain Activity that
// keeps the game listener, calls its create() on initialize and forwards pause/resume/dispose.
// Nothing is rendered, and Gdx.app/Gdx.gl stay unset.
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.util.Log;

import com.badlogic.gdx.ApplicationListener;

public class AndroidApplication extends Activity {
    private ApplicationListener listener;
    private boolean paused;

    public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
        this.listener = listener;
        try {
            listener.create();
        } catch (RuntimeException e) {
            Log.e("AndroidApplication", "create() failed without a graphics backend", e);
        }
    }

    /** The game given to initialize (as in libGDX's Application). */
    public ApplicationListener getApplicationListener() {
        return listener;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (listener != null) {
            listener.pause();
            paused = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (listener != null && paused) {
            listener.resume();
            paused = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listener != null) {
            listener.dispose();
        }
    }
}
