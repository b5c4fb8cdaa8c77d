/*
 * Mutable record of player flags, a timestamp and an optional size; the copy constructor
 * duplicates each field.
 */
package app.bridge2;

public final class PlayerSnapshot {

    public boolean enabled;
    /**
     * Volatile so a close written on one thread is seen by readers on others.
     */
    public volatile boolean closed;
    public long timestamp;
    /**
     * Null when no size is known.
     */
    public Long sizeBytes;

    // Copy constructor
    public PlayerSnapshot(PlayerSnapshot other) {
        this.enabled = other.enabled;
        this.closed = other.closed;
        this.timestamp = other.timestamp;
        this.sizeBytes = other.sizeBytes;
    }

    public PlayerSnapshot() {
    }
}
