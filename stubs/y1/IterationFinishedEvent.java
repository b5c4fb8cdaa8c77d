package y1;

/**
 * Stand-in for the media engine's listener-set event sent once an iteration of events is done:
 * invoke(listener, flags) with the flags of the events sent.
 */
public interface IterationFinishedEvent {
    void invoke(Object listener, v1.FlagSet flags);
}
