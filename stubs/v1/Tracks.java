package v1;

import t8.ImmutableList;

/**
 * Stand-in for the media engine's tracks: the track groups of the current media.
 */
public final class Tracks {
    public final ImmutableList groups;

    public Tracks(ImmutableList groups) {
        this.groups = groups;
    }

    /** True when a group of this track type has a selected track. */
    public boolean isTypeSelected(int type) {
        for (Object group : groups) {
            TrackGroupInfo info = (TrackGroupInfo) group;
            if (info.mediaTrackGroup.type == type && info.hasSupportedTrack()) {
                return true;
            }
        }
        return false;
    }
}
