// Stand-in for android-gif-drawable (its native decoder does not run on a JVM): shows the first
// frame, decoded with BitmapFactory. start()/stop() only track the playing state.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class GifDrawable extends BitmapDrawable implements Animatable {
    /**
     * Starts false, so isRunning reports false until start(), while the library's GifDrawable
     * plays as soon as it is built.
     */
    private boolean running;

    public GifDrawable(File file) throws IOException {
        super(null, decode(file));
    }

    public GifDrawable(Resources res, int id) throws IOException {
        super(res, decode(res, id));
    }

    private static Bitmap decode(File file) throws IOException {
        if (!file.isFile() || !file.canRead()) {
            throw new FileNotFoundException(file.getPath());
        }
        return check(BitmapFactory.decodeFile(file.getPath()), file.getPath());
    }

    private static Bitmap decode(Resources res, int id) throws IOException {
        try (InputStream in = res.openRawResource(id)) {
            return check(BitmapFactory.decodeStream(in), "resource " + id);
        }
    }

    private static Bitmap check(Bitmap bitmap, String source) throws IOException {
        if (bitmap == null) {
            throw new IOException("Cannot decode GIF: " + source);
        }
        return bitmap;
    }

    @Override
    public void start() {
        running = true;
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
