package app.bridge2;

/**
 * State consulted when deciding whether to rebind the playback surface.
 */
public final class RebindState {
    /**
     * When false, the rebind check always stops.
     */
    public boolean active;
    public long timestamp;
    /**
     * Rechecks still allowed before giving up. Each recheck lowers it by one, and zero stops.
     */
    public int retries;
}
