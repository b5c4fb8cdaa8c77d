package util;

/**
 * Stand-in for the media engine's time conversions.
 */
public final class TimeUtil {
    private static final long TIME_UNSET = -9223372036854775807L;

    /** The duration of frames at sampleRate frames a second, in microseconds, rounded down. */
    public static long sampleCountToDurationUs(long frames, int sampleRate) {
        return frames * 1_000_000L / sampleRate;
    }

    /** Microseconds to milliseconds; an unset time stays unset. */
    public static long usToMs(long timeUs) {
        return timeUs == TIME_UNSET ? timeUs : timeUs / 1000;
    }
}
