// Stand-in for the libGDX Android backend (served, but its native libraries and OpenGL do not run on a JVM): launcher settings.
package com.badlogic.gdx.backends.android;

public class AndroidApplicationConfiguration {
    public boolean useAccelerometer = true;
    public boolean useCompass = true;
}
