package k2;

/**
 * Stand-in for the media engine's event dispatcher target: a = window index, b = media period id.
 */
public final class e_2 {
    public final int a;
    public final source.MediaPeriodId b;

    public e_2(int windowIndex, source.MediaPeriodId mediaPeriodId) {
        this.a = windowIndex;
        this.b = mediaPeriodId;
    }
}
