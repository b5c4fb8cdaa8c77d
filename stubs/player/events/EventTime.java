package player.events;

/**
 * Stand-in for the media engine's analytics event time: when an event happened and for which
 * media period.
 */
public final class EventTime {
    public final long realtimeMs;
    public final Object mediaPeriodId;

    public EventTime(long realtimeMs, Object mediaPeriodId) {
        this.realtimeMs = realtimeMs;
        this.mediaPeriodId = mediaPeriodId;
    }
}
