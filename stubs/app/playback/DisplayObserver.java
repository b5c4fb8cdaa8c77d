package app.playback;

/**
 * Stand-in for the media engine's display refresh-rate observer.
 */
public interface DisplayObserver {
    void unregister();
}
