/*
 * Holds a player's events until a listener attaches, then sends them through the sink as maps
 * keyed by "event". A MediaUrl entry instead goes out as a "VideoError" error. The constructor
 * makes this object the stream's handler, so onListen and onCancel set and clear the one sink.
 * flush does nothing while no sink is set. Otherwise it sends the queue in insertion order and
 * then empties it. Producers append to events and call flush, and anything added while nobody
 * listens waits for the next onListen.
 */
package o3;

import java.util.ArrayList;
import java.util.HashMap;

import app.bridge2.AudioTrackChangedEvent;
import app.bridge2.InitializationEvent;
import app.bridge2.IsPlayingChangedEvent;
import app.bridge2.MediaUrl;
import app.bridge2.PlaybackStateChangeEvent;
import app.bridge2.VideoTrackChangedEvent;
import events.EventSink;
import events.EventStreamHandler;
import streams.EventStream;

/**
 * A player's event channel: events queue in events until Dart listens, and flush sends them in
 * order, each as a map with its name under "event"; an error event goes out as a "VideoError"
 * error with its message.
 */
public final class EventDispatcher implements EventStreamHandler {
    /**
     * Callers add events here; while no sink is set, entries stay queued and are only removed by a
     * flush that has sent them.
     */
    public final ArrayList<Object> events = new ArrayList<>();
    public final EventStream stream;
    private EventSink sink;

    public EventDispatcher(EventStream stream) {
        this.stream = stream;
        // Registering here is what routes the stream's listen and cancel callbacks to onListen and
        // onCancel; the players' onDetached sets the handler to null, which stops that.
        stream.setHandler(this);
    }

    @Override
    public void onListen(EventSink sink) {
        this.sink = sink;
        // Flushing on listen delivers everything queued before the listener attached, in the order
        // it was added.
        flush();
    }

    @Override
    public void onCancel() {
        sink = null;
    }

    public void flush() {
        // The sink is read once into a local, so the whole batch goes to the same sink.
        EventSink out = sink;
        if (out == null) {
            return;
        }
        for (Object event : events) {
            if (event instanceof MediaUrl) {
                // The entry's message becomes the error text, and details are null.
                out.error("VideoError", ((MediaUrl) event).message, null);
            } else {
                out.send(toMessage(event));
            }
        }
        // Clearing after the loop keeps order: a queue of [playback state, initialized] sends
        // playbackStateChanged and then initialized, and leaves the list empty.
        events.clear();
    }

    private static HashMap<String, Object> toMessage(Object event) {
        HashMap<String, Object> message = new HashMap<>();
        if (event instanceof PlaybackStateChangeEvent) {
            message.put("event", "playbackStateChanged");
            message.put("state", ((PlaybackStateChangeEvent) event).state.name());
        } else if (event instanceof IsPlayingChangedEvent) {
            message.put("event", "isPlayingStateUpdate");
            message.put("isPlaying", ((IsPlayingChangedEvent) event).isPlaying);
        } else if (event instanceof AudioTrackChangedEvent) {
            message.put("event", "audioTrackChanged");
            message.put("selectedTrackId", ((AudioTrackChangedEvent) event).selectedTrackId);
        } else if (event instanceof VideoTrackChangedEvent) {
            message.put("event", "videoTrackChanged");
            message.put("selectedTrackId", ((VideoTrackChangedEvent) event).selectedTrackId);
        } else {
            // Every queued event that is not a MediaUrl or one of the four types above must be an
            // InitializationEvent, since the cast otherwise throws ClassCastException.
            InitializationEvent initialized = (InitializationEvent) event;
            message.put("event", "initialized");
            // The value sent under "duration" is durationMs, so the receiver gets milliseconds.
            message.put("duration", initialized.durationMs);
            message.put("width", initialized.width);
            message.put("height", initialized.height);
        }
        return message;
    }
}
