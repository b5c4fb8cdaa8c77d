package q1;

import android.media.ExifInterface;

import java.io.IOException;

/**
 * Stand-in for the Exif library's image metadata of one file, kept in Android's ExifInterface.
 */
public final class h {
    public final ExifInterface a;

    public h(String path) throws IOException {
        this.a = new ExifInterface(path);
    }
}
