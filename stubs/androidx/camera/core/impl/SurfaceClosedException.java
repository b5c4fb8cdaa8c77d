package androidx.camera.core.impl;

/**
 * Stand-in for the camera library's failure of a surface that was closed: names the surface.
 */
public final class SurfaceClosedException extends Exception {
    public final DeferrableSurface surface;

    public SurfaceClosedException(String message, DeferrableSurface surface) {
        super(message);
        this.surface = surface;
    }
}
