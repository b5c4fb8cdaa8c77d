package m2;

import android.net.Uri;

/**
 * Stand-in for the media library's HLS rendition: one EXT-X-MEDIA entry of type AUDIO. url is null
 * when the audio is muxed into the variants.
 */
public final class Rendition {
    public final Uri url;
    public final String groupId;
    public final String name;
    public final String language;

    public Rendition(Uri url, String groupId, String name, String language) {
        this.url = url;
        this.groupId = groupId;
        this.name = name;
        this.language = language;
    }
}
