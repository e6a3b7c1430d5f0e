// Stand-in for the libGDX Android backend (not served here; needs OpenGL): launcher settings.
package com.badlogic.gdx.backends.android;

public class AndroidApplicationConfiguration {
    public boolean useAccelerometer = true;
    public boolean useCompass = true;
}
