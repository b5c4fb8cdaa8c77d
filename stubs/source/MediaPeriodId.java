package source;

/**
 * Stand-in for the media engine's media period id: names the period an event belongs to.
 */
public final class MediaPeriodId {
    public final Object periodUid;

    public MediaPeriodId(Object periodUid) {
        this.periodUid = periodUid;
    }
}
