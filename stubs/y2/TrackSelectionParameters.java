package y2;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the media engine's track selection parameters, built from a ParametersBuilder: the
 * overrides by track group and the disabled track types (1 audio, 2 video).
 */
public final class TrackSelectionParameters {
    public final Map<v1.TrackGroup, v1.TrackSelectionOverride> overrides;
    public final Set<Integer> disabledTrackTypes;

    public TrackSelectionParameters(ParametersBuilder builder) {
        this.overrides = Collections.unmodifiableMap(new HashMap<>(builder.overrides));
        this.disabledTrackTypes = Collections.unmodifiableSet(new HashSet<>(builder.disabledTrackTypes));
    }
}
