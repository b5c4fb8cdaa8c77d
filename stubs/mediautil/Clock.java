package mediautil;

/**
 * Stand-in for the media engine's clock: the time since boot in milliseconds.
 */
public interface Clock {
    long elapsedRealtime();
}
