package app.bridge2;

import java.util.List;

/**
 * The video tracks of a player's media, in group and track order.
 */
public final class VideoTrackList {
    public final List<VideoTrackInfo> tracks;

    public VideoTrackList(List<VideoTrackInfo> tracks) {
        this.tracks = tracks;
    }
}
