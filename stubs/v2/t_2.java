package v2;

/**
 * Stand-in for the media engine's load event info: a = the elapsed realtime of the event in ms,
 * b = how long the load took in ms (0 when it starts).
 */
public final class t_2 {
    public final long a;
    public final long b;

    public t_2(long realtimeMs, long loadDurationMs) {
        this.a = realtimeMs;
        this.b = loadDurationMs;
    }
}
