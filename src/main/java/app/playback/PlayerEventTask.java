/*
 * Runnable posted by EventDispatcher that reports a decoder event with its name and two times to
 * the player's analytics collector. Kind 0 sends code 1016, and every other kind sends code 1008
 * with the same consumer. owner is cast to EventDispatcher for every kind, and its listener must
 * be non-null.
 */
package app.playback;

import mediautil.Util;
import player.engine.ComponentListener;
import player.events.AnalyticsCollector;
import player.events.EventTime;
import player.events.ListenerEventConsumer;

public final class PlayerEventTask implements Runnable {
    public final int kind;
    public final Object owner;
    public final String decoderName;
    public final long elapsedMs;
    public final long timestampMs;

    public PlayerEventTask(Object owner, String decoderName, long elapsedMs, long timestampMs, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.decoderName = decoderName;
        this.elapsedMs = elapsedMs;
        this.timestampMs = timestampMs;
    }

    @Override
    public final void run() {
        EventDispatcher dispatcher = (EventDispatcher) owner;
        if (kind == 0) {
            ComponentListener listener = dispatcher.listener;
            String deviceInfo = Util.deviceInfo;
            AnalyticsCollector collector = listener.player.analyticsCollector;
            EventTime time = collector.currentEventTime();
            // The consumer takes timestampMs before elapsedMs, the reverse of this class's
            // constructor order.
            collector.sendEvent(time, 1016, new ListenerEventConsumer(time, decoderName, timestampMs, elapsedMs));
        } else {
            ComponentListener listener = dispatcher.listener;
            String deviceInfo = Util.deviceInfo;
            AnalyticsCollector collector = listener.player.analyticsCollector;
            EventTime time = collector.currentEventTime();
            collector.sendEvent(time, 1008, new ListenerEventConsumer(time, decoderName, timestampMs, elapsedMs));
        }
    }
}
