/*
 * Runnable posted by EventDispatcher that forwards one event to the player's analytics collector,
 * choosing an event code and payload consumer by kind. Kind 0 carries an object payload and kind 1
 * carries a count and elapsed time. Kind 2 and the default case put no fields into the event. Each
 * run reaches the collector through dispatcher.listener.player, so listener must be non-null when
 * the task runs.
 */
package app.playback;

import mediautil.Util;
import player.engine.ComponentListener;
import player.events.AnalyticsCollector;
import player.events.EventTime;
import player.events.IndexedEventConsumer;
import player.events.NoOpConsumer;
import player.events.PeriodEventConsumer;
import source.MediaPeriodId;

public final class EventNotifyTask implements Runnable {
    public final int kind;
    public final EventDispatcher dispatcher;
    /**
     * Only the three-argument Object constructor sets this field. The other two constructors set
     * only count and elapsedMs.
     */
    public Object payload;
    public int count;
    public long elapsedMs;

    /**
     * The two overloads differ only in parameter order, and that order picks kind 1 or 2.
     */
    public EventNotifyTask(EventDispatcher dispatcher, int count, long elapsedMs) {
        kind = 1;
        this.dispatcher = dispatcher;
        this.count = count;
        this.elapsedMs = elapsedMs;
    }

    public EventNotifyTask(EventDispatcher dispatcher, long elapsedMs, int count) {
        kind = 2;
        this.dispatcher = dispatcher;
        this.count = count;
        this.elapsedMs = elapsedMs;
    }

    /**
     * kind is used as given. Values other than 0, 1 and 2 take the default
     * branch.
     */
    public EventNotifyTask(EventDispatcher dispatcher, Object payload, int kind) {
        this.kind = kind;
        this.dispatcher = dispatcher;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ComponentListener listener = dispatcher.listener;
                String deviceInfo = Util.deviceInfo;
                AnalyticsCollector collector = listener.player.analyticsCollector;
                // Stamped with the collector's current event time and sent as code 1030, with the
                // payload wrapped in an IndexedEventConsumer.
                collector.sendEvent(collector.currentEventTime(), 1030, new IndexedEventConsumer(15, payload));
                return;
            }
            case 1: {
                ComponentListener listener = dispatcher.listener;
                String deviceInfo = Util.deviceInfo;
                AnalyticsCollector collector = listener.player.analyticsCollector;
                // Kinds 1 and 2 take their event time from the tracker's playing period rather
                // than from the current time.
                EventTime time = collector.eventTimeFor((MediaPeriodId) collector.periodQueueTracker.playingPeriod);
                // Code 1018 carries the same time, count and elapsedMs in its consumer.
                collector.sendEvent(time, 1018, new PeriodEventConsumer(3, time, count, elapsedMs));
                return;
            }
            case 2: {
                ComponentListener listener = dispatcher.listener;
                String deviceInfo = Util.deviceInfo;
                AnalyticsCollector collector = listener.player.analyticsCollector;
                collector.sendEvent(collector.eventTimeFor((MediaPeriodId) collector.periodQueueTracker.playingPeriod), 1021, new NoOpConsumer(4));
                return;
            }
            default: {
                ComponentListener listener = dispatcher.listener;
                String deviceInfo = Util.deviceInfo;
                AnalyticsCollector collector = listener.player.analyticsCollector;
                // Sent as code 1015 at the current event time, with no payload.
                collector.sendEvent(collector.currentEventTime(), 1015, new NoOpConsumer(28));
                return;
            }
        }
    }
}
