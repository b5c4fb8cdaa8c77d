package s;

/**
 * Stand-in for the camera library's capture session: a() closes the configured surfaces, l() is
 * the future of its opening.
 */
public interface SynchronizedCaptureSession {
    void closeConfiguredSurfaces();

    d0.ListenableFuture getOpeningBlocker();
}
