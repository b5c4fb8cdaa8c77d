package k2;

/**
 * Stand-in for the media engine's event dispatcher target: a window index and a media period id.
 */
public final class MediaSourceEventDispatcher {
    public final int windowIndex;
    public final source.MediaPeriodId mediaPeriodId;

    public MediaSourceEventDispatcher(int windowIndex, source.MediaPeriodId mediaPeriodId) {
        this.windowIndex = windowIndex;
        this.mediaPeriodId = mediaPeriodId;
    }
}
