package i0;

/**
 * Stand-in for the camera library's surface output (surface edge).
 */
public class SurfaceEdge {
    public boolean closed;
    /** Stream spec, whether the camera transform applies, consumer linked, surface provider. */
    public androidx.camera.core.impl.StreamSpec streamSpec;
    public boolean hasCameraTransform;
    public boolean hasConsumer;
    public SettableSurface settableSurface = new SettableSurface();

    /** Throws when this edge is closed. */
    public void checkNotClosed() {
        if (closed) {
            throw new IllegalStateException("Edge is already closed.");
        }
    }

    public void close() {
        closed = true;
    }
}
