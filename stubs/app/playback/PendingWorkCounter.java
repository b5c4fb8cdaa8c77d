package app.playback;

/**
 * Stand-in for a media engine part with a pending-work count m.
 */
public class PendingWorkCounter {
    public int pendingCount;
}
