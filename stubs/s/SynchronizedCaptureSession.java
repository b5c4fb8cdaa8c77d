package s;

/**
 * Stand-in for the camera library's capture session: it closes its configured surfaces, and
 * getOpeningBlocker() is the future of its opening.
 */
public interface SynchronizedCaptureSession {
    void closeConfiguredSurfaces();

    d0.ListenableFuture getOpeningBlocker();
}
