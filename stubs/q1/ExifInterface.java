package q1;

import java.io.IOException;

/**
 * Stand-in for the Exif library's image metadata of one file, kept in Android's ExifInterface.
 */
public final class ExifInterface {
    public final android.media.ExifInterface exif;

    public ExifInterface(String path) throws IOException {
        this.exif = new android.media.ExifInterface(path);
    }
}
