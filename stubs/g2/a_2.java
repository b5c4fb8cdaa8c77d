package g2;

/**
 * Stand-in for the media engine's analytics event time: a = the elapsed realtime in ms.
 */
public final class a_2 {
    public final long a;

    public a_2(long realtimeMs) {
        this.a = realtimeMs;
    }
}
