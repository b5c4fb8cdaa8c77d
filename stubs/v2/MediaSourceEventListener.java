package v2;

/**
 * Stand-in for the media engine's media source event listener: the downstream format changed.
 */
public interface MediaSourceEventListener {
    void onDownstreamFormatChanged(int windowIndex, source.MediaPeriodId mediaPeriodId, s2.MediaLoadData mediaLoadData);
}
