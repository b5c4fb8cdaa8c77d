package app.bridge2;

import java.util.List;

/**
 * The audio tracks of a player's media, in group and track order.
 */
public final class AudioTrackList {
    public final List<AudioTrackInfo> tracks;

    public AudioTrackList(List<AudioTrackInfo> tracks) {
        this.tracks = tracks;
    }
}
