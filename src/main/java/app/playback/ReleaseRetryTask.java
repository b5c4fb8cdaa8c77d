/*
 * Runnable with two jobs chosen by constructor. Kind 0 reports an output event through an
 * EventDispatcher, and kind 1 retries disposing a player held by VideoPlayerPlugin. What payload
 * and id mean depends on the kind.
 */
package app.playback;

import android.util.Log;

import app.bridge2.BasePlayer;
import app.bridge2.VideoPlayerPlugin;
import listeners.IndexedEvent;
import mediautil.Util;
import player.engine.ComponentListener;
import player.engine.PlayerImpl;
import player.events.AnalyticsCollector;
import player.events.EventTime;
import player.events.WaitForSessionConsumer;

public final class ReleaseRetryTask implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object payload;
    public final long id;

    public ReleaseRetryTask(EventDispatcher owner, Object payload, long id) {
        kind = 0;
        this.owner = owner;
        this.payload = payload;
        this.id = id;
    }

    public ReleaseRetryTask(VideoPlayerPlugin owner, long id, BasePlayer payload) {
        kind = 1;
        this.owner = owner;
        this.id = id;
        this.payload = payload;
    }

    @Override
    public final void run() {
        if (kind != 0) {
            VideoPlayerPlugin plugin = (VideoPlayerPlugin)owner;
            long playerId = id;
            BasePlayer player = (BasePlayer)payload;
            // Disposes only if the plugin still maps the id to this exact player instance, so a
            // player registered later under the same id is left alone. A RuntimeException is
            // logged rather than rethrown.
            if (plugin.players.get(playerId) == player) {
                try {
                    plugin.disposePlayer(playerId);
                } catch (RuntimeException e) {
                    Log.w("VideoPlayerPlugin", "stage=detach_release_retry_pending player_id=" + playerId);
                }
            }
            return;
        }

        EventDispatcher dispatcher = (EventDispatcher)owner;
        ComponentListener listener = dispatcher.listener;

        String deviceInfo = Util.deviceInfo;
        PlayerImpl player = listener.player;
        AnalyticsCollector collector = player.analyticsCollector;
        EventTime time = collector.currentEventTime();
        // Code 26 is always sent to analytics with the payload and id.
        collector.sendEvent(time, 26, new WaitForSessionConsumer(time, payload, id));
        // The listener event is sent only when payload is the player's current video output,
        // compared by reference.
        if (player.videoOutput == payload) {
            player.listeners.sendEvent(26, new IndexedEvent(22));
        }
    }
}
