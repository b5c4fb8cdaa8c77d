package app.playback;

import listeners.IndexedEvent;
import mediautil.Util;
import player.engine.ComponentListener;
import player.events.AnalyticsCollector;
import player.events.IndexedEventConsumer;
import player.events.PeriodEventConsumer;
import source.MediaPeriodId;

/**
 * Posted analytics notification; kind selects which event is sent.
 */
public final class EventNotifyTask implements Runnable {
    public final int kind;
    public final EventDispatcher dispatcher;

    /**
     * The count and elapsedMs arguments are not stored. The two overloads differ only in parameter
     * order, and that order picks kind 1 or 2.
     */
    public EventNotifyTask(EventDispatcher dispatcher, int count, long elapsedMs) {
        kind = 1;
        this.dispatcher = dispatcher;
    }

    public EventNotifyTask(EventDispatcher dispatcher, long elapsedMs, int count) {
        kind = 2;
        this.dispatcher = dispatcher;
    }

    /**
     * payload is ignored and kind is used as given. Values other than 0, 1 and 2 take the default
     * branch.
     */
    public EventNotifyTask(EventDispatcher dispatcher, Object payload, int kind) {
        this.kind = kind;
        this.dispatcher = dispatcher;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ComponentListener listener = dispatcher.listener;
                String deviceInfo = Util.deviceInfo;
                AnalyticsCollector collector = listener.player.analyticsCollector;
                collector.sendEvent(collector.currentEventTime(), 1030, new IndexedEventConsumer(15));
                return;
            }
            case 1: {
                ComponentListener listener = dispatcher.listener;
                String deviceInfo = Util.deviceInfo;
                AnalyticsCollector collector = listener.player.analyticsCollector;
                // Kinds 1 and 2 time the event against the playing period. Kind 0 and the default
                // use the current event time.
                collector.sendEvent(collector.eventTimeFor((MediaPeriodId) collector.periodQueueTracker.playingPeriod), 1018, new PeriodEventConsumer(3));
                return;
            }
            case 2: {
                ComponentListener listener = dispatcher.listener;
                String deviceInfo = Util.deviceInfo;
                AnalyticsCollector collector = listener.player.analyticsCollector;
                collector.sendEvent(collector.eventTimeFor((MediaPeriodId) collector.periodQueueTracker.playingPeriod), 1021, new PeriodEventConsumer(4));
                return;
            }
            default: {
                ComponentListener listener = dispatcher.listener;
                String deviceInfo = Util.deviceInfo;
                AnalyticsCollector collector = listener.player.analyticsCollector;
                collector.sendEvent(collector.currentEventTime(), 1015, new IndexedEvent(28));
                return;
            }
        }
    }
}
