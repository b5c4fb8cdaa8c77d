package player.events;

import source.MediaPeriodId;
import tracking.PeriodQueueTracker;
import util.ListenerEvent;

/**
 * Stand-in for the media engine's analytics collector: stamps events with an event time and hands
 * them to its analytics listeners (PlayerListener).
 */
public class AnalyticsCollector {
    public final y1.ListenerSet listeners = new y1.ListenerSet();
    public final PeriodQueueTracker periodQueueTracker = new PeriodQueueTracker();
    public media.Player player;
    /** The last event time of each event code. */
    public final android.util.SparseArray<EventTime> eventTimes = new android.util.SparseArray<>();

    public EventTime currentEventTime() {
        return new EventTime();
    }

    public EventTime eventTimeFor(MediaPeriodId periodId) {
        return new EventTime();
    }

    public void sendEvent(EventTime time, int eventCode, ListenerEvent event) {
        eventTimes.put(eventCode, time);
        listeners.sendEvent(eventCode, event);
    }
}
