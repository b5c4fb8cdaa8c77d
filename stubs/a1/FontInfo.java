package a1;

import android.net.Uri;

/**
 * Stand-in for the font library's fetched font: a = the font file, f = the fetch result code.
 */
public final class FontInfo {
    public final Uri uri;
    public final int resultCode;

    public FontInfo(Uri a, int f) {
        this.uri = a;
        this.resultCode = f;
    }
}
