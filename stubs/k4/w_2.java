package k4;

/**
 * Stand-in for a merged class. Kind 10 is the data-transport work scheduler factory (context and
 * event store providers, scheduling config); its get builds a kind 11 work scheduler that carries
 * the context, event store and config. Kind 25 is the HTTP metrics tracker of the app's
 * TransportClient (S reports its metrics). Kind 24 counts a playback disk cache's bytes.
 */
public final class w_2 extends app.transport.TransportClient implements l7.b_2 {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;
    // Kind 24: the counters of a playback disk cache: bytes read from it, bytes written to it, alias
    // index builds (sizeCounter), and entries.
    public final java.util.concurrent.atomic.AtomicLong bytesRead = new java.util.concurrent.atomic.AtomicLong();
    public final java.util.concurrent.atomic.AtomicLong bytesWritten = new java.util.concurrent.atomic.AtomicLong();
    public final java.util.concurrent.atomic.AtomicLong sizeCounter = new java.util.concurrent.atomic.AtomicLong();
    public final java.util.HashMap entries = new java.util.HashMap();

    public w_2(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    public w_2(int kind) {
        this(null, null, null, kind);
    }

    public java.util.HashMap<String, Object> S(long startTimeMs, boolean log) {
        return collectMetrics(startTimeMs, log);
    }

    @Override
    public Object get() {
        switch (kind) {
            case 10:
                return new w_2(((wc.a_2) first).get(), ((wc.a_2) second).get(), third, 11);
            default:
                throw new IllegalStateException("kind " + kind);
        }
    }
}
