// Stand-in for the media engine's timestamp adjuster: 90 kHz ticks to microseconds from a given start.
package media;

public final class ClockAdjuster {
    private final long startUs;
    private long firstTicks = -1L;

    public ClockAdjuster(long startUs) {
        this.startUs = startUs;
    }

    public long adjust(long ticks) {
        if (firstTicks == -1L) {
            firstTicks = ticks;
        }
        return startUs + (ticks - firstTicks) * 1000000L / 90000L;
    }
}
