// Stand-in for a track-selection library's group of tracks.
package tracks;

public interface TrackGroup {
}
