package queues;

/**
 * Stand-in for the media engine's ring buffer of longs; the capacity stays a power of two.
 */
public final class LongQueue {
    public int size;
    public Object values = new long[16];
    public int head;
    public int tail = -1;
    public int capacityMask = 15;

    public long peekFirst() {
        return ((long[]) values)[head];
    }

    public long removeFirst() {
        long value = peekFirst();
        head = (head + 1) & capacityMask;
        size--;
        return value;
    }
}
