package y2;

/**
 * Stand-in for the media engine's track selector base: the player it belongs to is told through
 * invalidated when the selection must be made again.
 */
public abstract class TrackSelector {
    public Runnable invalidated;

    protected final void invalidate() {
        Runnable listener = invalidated;
        if (listener != null) {
            listener.run();
        }
    }
}
