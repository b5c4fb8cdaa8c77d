// Stand-in for the host's binary messenger: a message sent on a channel name reaches the handler set on that name.
package messaging;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

public class Messenger {
    private final HashMap<String, BiConsumer<ByteBuffer, Consumer<ByteBuffer>>> handlers = new HashMap<>();
    // The listening side of event channels: events sent on a name reach the listener set on it.
    private final HashMap<String, Consumer<ByteBuffer>> listeners = new HashMap<>();

    public synchronized void setMessageHandler(String channel, BiConsumer<ByteBuffer, Consumer<ByteBuffer>> handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** Hands the message to the handler on channel; with no handler the reply is null at once. */
    public void send(String channel, ByteBuffer message, Consumer<ByteBuffer> callback) {
        BiConsumer<ByteBuffer, Consumer<ByteBuffer>> handler;
        synchronized (this) {
            handler = handlers.get(channel);
        }
        Consumer<ByteBuffer> reply = callback != null ? callback : ignored -> { };
        if (handler == null) {
            reply.accept(null);
        } else {
            handler.accept(message, reply);
        }
    }

    public synchronized void setListener(String channel, Consumer<ByteBuffer> listener) {
        if (listener == null) {
            listeners.remove(channel);
        } else {
            listeners.put(channel, listener);
        }
    }

    /** Sends an event to the listener on channel; dropped when nobody listens. */
    public void deliver(String channel, ByteBuffer event) {
        Consumer<ByteBuffer> listener;
        synchronized (this) {
            listener = listeners.get(channel);
        }
        if (listener != null) {
            listener.accept(event);
        }
    }
}
