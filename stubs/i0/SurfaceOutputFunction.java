package i0;

/**
 * Stand-in for the camera library's step that turns a provided surface into a dual surface
 * output: the edge, its surface provider, the video range and the two camera inputs.
 */
public final class SurfaceOutputFunction implements d0.AsyncFunction {
    public final SurfaceEdge edge;
    public final SettableSurface provider;
    public final int videoRange;
    public final z.CameraInputInfo primary;
    public final z.CameraInputInfo secondary;
    public Object surface;

    public SurfaceOutputFunction(SurfaceEdge edge, SettableSurface provider, int videoRange, z.CameraInputInfo primary, z.CameraInputInfo secondary) {
        this.edge = edge;
        this.provider = provider;
        this.videoRange = videoRange;
        this.primary = primary;
        this.secondary = secondary;
    }

    /** Takes the provided surface; the future holds this output once the edge is still open. */
    @Override
    public Object apply(Object input) {
        edge.checkNotClosed();
        surface = input;
        d0.ListenableFuture output = new d0.ListenableFuture();
        output.set(this);
        return output;
    }
}
