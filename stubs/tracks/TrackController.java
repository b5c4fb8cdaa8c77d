// Stand-in for a track-selection library's selector: its state, whether it changed, and its refreshes.
package tracks;

public final class TrackController {
    public final TrackState state = new TrackState();
    public boolean dirty;
    public int refreshCount;

    /** Applies the state: a pending change is taken up and the selection refreshed. */
    public void refresh() {
        dirty = false;
        refreshCount++;
    }
}
