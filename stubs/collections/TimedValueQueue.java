package collections;

import java.util.ArrayDeque;

/**
 * Stand-in for the media engine's queue of values that take effect at a time, oldest first.
 */
public final class TimedValueQueue {
    private final ArrayDeque<long[]> times = new ArrayDeque<>();
    private final ArrayDeque<Object> values = new ArrayDeque<>();

    public void add(long timeUs, Object value) {
        times.add(new long[] {timeUs});
        values.add(value);
    }

    public int size() {
        return values.size();
    }

    public Object pollFirst() {
        times.poll();
        return values.poll();
    }

    /** Removes every value due at or before timeUs and gives the latest of them, or null. */
    public Object pollFloor(long timeUs) {
        Object latest = null;
        while (!times.isEmpty() && times.peek()[0] <= timeUs) {
            latest = pollFirst();
        }
        return latest;
    }
}
