// Stand-in for a track-selection library's chosen entry: its group (or null) and track index.
package tracks;

public final class TrackEntry {
    private final TrackGroup group;
    private final int index;

    public TrackEntry(TrackGroup group, int index) {
        this.group = group;
        this.index = index;
    }

    public TrackGroup group() {
        return group;
    }

    public int index() {
        return index;
    }
}
