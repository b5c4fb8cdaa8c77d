package app.keys;

/**
 * Stand-in for the host's key event waiting for the framework's answer, and the callback told it.
 */
public final class PendingKeyEvent {
    public final Object callback;

    public PendingKeyEvent(Object callback) {
        this.callback = callback;
    }
}
