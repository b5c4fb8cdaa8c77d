// Stand-in for a track-selection library's view of the selection: its controller and chosen label.
package tracks;

public final class TrackOwner {
    public final TrackController controller;
    public String label;

    public TrackOwner(TrackController controller) {
        this.controller = controller;
    }
}
