package a1;

import android.net.Uri;

/**
 * Stand-in for the font library's fetched font: the font file and the fetch result code.
 */
public final class FontInfo {
    public final Uri uri;
    public final int resultCode;

    public FontInfo(Uri uri, int resultCode) {
        this.uri = uri;
        this.resultCode = resultCode;
    }
}
