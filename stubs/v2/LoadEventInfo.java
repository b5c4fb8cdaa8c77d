package v2;

/**
 * Stand-in for the media engine's load event info: the elapsed realtime of the event in ms, and
 * how long the load took in ms (0 when it starts).
 */
public final class LoadEventInfo {
    public final long elapsedRealtimeMs;
    public final long loadDurationMs;

    public LoadEventInfo(long realtimeMs, long loadDurationMs) {
        this.elapsedRealtimeMs = realtimeMs;
        this.loadDurationMs = loadDurationMs;
    }
}
