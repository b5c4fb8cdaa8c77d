package player.events;

import util.ListenerEvent;

/**
 * Stand-in for a merged analytics event; kind 15 reports an error to the analytics listener.
 */
public final class IndexedEventConsumer implements ListenerEvent {
    public final int kind;
    public final Object value;

    public IndexedEventConsumer(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public void invoke(Object listener) {
        if (kind == 15) {
            ((PlayerListener) listener).onPlayerError((v1.PlaybackException) value);
        }
    }
}
