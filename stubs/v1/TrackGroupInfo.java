package v1;

/**
 * Stand-in for the media engine's group of the current tracks: a = number of tracks, b = the
 * track group, e = which tracks are selected for playback.
 */
public final class TrackGroupInfo {
    public final int a;
    public final m0_2 b;
    public final boolean[] e;

    public TrackGroupInfo(m0_2 group, boolean[] selected) {
        this.a = group.d.length;
        this.b = group;
        this.e = selected;
    }

    /** True when one of the group's tracks is selected. */
    public boolean hasSupportedTrack() {
        for (boolean selected : e) {
            if (selected) {
                return true;
            }
        }
        return false;
    }
}
