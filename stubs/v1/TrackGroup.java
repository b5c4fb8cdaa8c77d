package v1;

import androidx.media3.common.Format;

/**
 * Stand-in for the media engine's track group: the track type (1 audio, 2 video) and the formats
 * of its tracks.
 */
public final class TrackGroup {
    public final int type;
    public final Format[] formats;

    public TrackGroup(int type, Format[] formats) {
        this.type = type;
        this.formats = formats;
    }
}
