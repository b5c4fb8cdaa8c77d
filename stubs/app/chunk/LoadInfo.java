package app.chunk;

import android.net.Uri;

/**
 * Stand-in for the media engine's load event info: the URI a load read.
 */
public final class LoadInfo {
    public final Uri uri;

    public LoadInfo(Uri uri) {
        this.uri = uri;
    }
}
