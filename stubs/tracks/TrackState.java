// Stand-in for a track-selection library's parameters: the overrides by track index.
package tracks;

import java.util.HashMap;

public final class TrackState {
    public final Overrides overrides = new Overrides();

    public static final class Overrides {
        public final HashMap<Integer, TrackGroup> entries = new HashMap<>();
    }
}
