package player.events;

import util.ListenerEvent;

/**
 * Stand-in for a merged analytics event timed on a media period; kind 3 reports dropped frames
 * (count and elapsed time) to the analytics listener.
 */
public final class PeriodEventConsumer implements ListenerEvent {
    public final int kind;
    public final EventTime time;
    public final int count;
    public final long elapsedMs;

    public PeriodEventConsumer(int kind, EventTime time, int count, long elapsedMs) {
        this.kind = kind;
        this.time = time;
        this.count = count;
        this.elapsedMs = elapsedMs;
    }

    @Override
    public void invoke(Object listener) {
        if (kind == 3) {
            ((PlayerListener) listener).onDecode(time, count, elapsedMs);
        }
    }
}
