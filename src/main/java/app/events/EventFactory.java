package app.events;

import app.calls.Call;
import app.network.EventListener;
import app.network.ListenerFactory;

/**
 * The event-listener factory of a player's own HTTP client: its calls report to nobody, so every
 * call gets the same listener, whose callbacks do nothing.
 */
public final class EventFactory implements ListenerFactory {
    private static final EventListener NONE = new EventListener();

    public EventFactory(int kind) {
    }

    @Override
    public EventListener asFactory(Call call) {
        return NONE;
    }
}
