// Stand-in for the media engine's timestamp seeker used by a binary-search seek.
package extractor;

public interface PositionSeeker {
    SeekResult searchForTimestamp(InputSource input, long targetTime);

    void onSeekFinished();
}
