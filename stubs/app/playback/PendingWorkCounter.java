package app.playback;

/**
 * Stand-in for a media engine part with a pending-work count.
 */
public class PendingWorkCounter {
    public int pendingCount;
}
