package i0;

/**
 * Stand-in for the camera library's settable surface: getSurface() gives the future of the surface
 * it gets.
 */
public class SettableSurface {
    public final d0.ListenableFuture surface = new d0.ListenableFuture();

    public d0.ListenableFuture getSurface() {
        return surface;
    }
}
