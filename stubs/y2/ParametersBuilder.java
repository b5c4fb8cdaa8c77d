package y2;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Stand-in for the media engine's track selection parameters builder: a copy of a
 * TrackSelectionParameters' values, to add overrides to.
 */
public final class ParametersBuilder {
    public final HashMap<v1.TrackGroup, v1.TrackSelectionOverride> overrides = new HashMap<>();
    public final HashSet<Integer> disabledTrackTypes = new HashSet<>();

    ParametersBuilder() {
    }

    public ParametersBuilder(TrackSelectionParameters parameters) {
        overrides.putAll(parameters.overrides);
        disabledTrackTypes.addAll(parameters.disabledTrackTypes);
    }

    /** Plays the override's track for its group, in place of any override for that group. */
    public void addOverride(v1.TrackSelectionOverride override) {
        overrides.put(override.group, override);
    }

    /** Drops the video overrides, so the video track is chosen adaptively again. */
    public void clearVideoConstraints() {
        overrides.values().removeIf(override -> override.group.type == 2);
    }
}
