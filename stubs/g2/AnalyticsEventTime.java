package g2;

/**
 * Stand-in for the media engine's analytics event time: the elapsed realtime in ms.
 */
public final class AnalyticsEventTime {
    public final long realtimeMs;

    public AnalyticsEventTime(long realtimeMs) {
        this.realtimeMs = realtimeMs;
    }
}
