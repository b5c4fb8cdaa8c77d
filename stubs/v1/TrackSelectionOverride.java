package v1;

/**
 * Stand-in for the media engine's track selection override: play this track of that group.
 */
public final class TrackSelectionOverride {
    public final TrackGroup group;
    public final int trackIndex;

    public TrackSelectionOverride(TrackGroup group, int trackIndex) {
        this.group = group;
        this.trackIndex = trackIndex;
    }
}
