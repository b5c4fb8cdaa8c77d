package util;

/**
 * Stand-in for the media engine's listener event: one callback, delivered to each listener of a
 * listener set.
 */
public interface ListenerEvent {
    void invoke(Object listener);
}
