package m2;

import android.net.Uri;

/**
 * Stand-in for the media library's HLS variant: one EXT-X-STREAM-INF entry, url resolved against
 * the master playlist. width, height and bandwidth are -1 and codecs null when the entry leaves
 * them out.
 */
public final class Variant {
    public final Uri url;
    public final int bandwidth;
    public final String codecs;
    public final int width;
    public final int height;

    public Variant(Uri url, int bandwidth, String codecs, int width, int height) {
        this.url = url;
        this.bandwidth = bandwidth;
        this.codecs = codecs;
        this.width = width;
        this.height = height;
    }
}
