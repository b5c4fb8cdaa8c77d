package app.network;

/**
 * Stand-in for the HTTP client's event-listener factory: the listener of one call.
 */
public interface ListenerFactory {
    EventListener asFactory(app.calls.Call call);
}
