package v1;

/**
 * Stand-in for the media engine's group of the current tracks: the number of tracks, the track
 * group, and which tracks are selected for playback.
 */
public final class TrackGroupInfo {
    public final int length;
    public final TrackGroup mediaTrackGroup;
    public final boolean[] trackSelected;

    public TrackGroupInfo(TrackGroup group, boolean[] selected) {
        this.length = group.formats.length;
        this.mediaTrackGroup = group;
        this.trackSelected = selected;
    }

    /** True when one of the group's tracks is selected. */
    public boolean hasSupportedTrack() {
        for (boolean selected : trackSelected) {
            if (selected) {
                return true;
            }
        }
        return false;
    }
}
