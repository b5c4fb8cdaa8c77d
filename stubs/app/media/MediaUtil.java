package app.media;

/**
 * Stand-in for the media engine's utility: clamps a value into a range.
 */
public final class MediaUtil {
    public static long constrainValue(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }
}
