package v1;

/**
 * Stand-in for the media engine's track selection override: play this track of that group.
 */
public final class n0_2 {
    public final m0_2 group;
    public final int trackIndex;

    public n0_2(m0_2 group, int trackIndex) {
        this.group = group;
        this.trackIndex = trackIndex;
    }
}
