package i0;

/**
 * Stand-in for the camera library's step that turns a provided surface into a dual surface
 * output: the edge, its surface provider, the video range and the two camera inputs.
 */
public final class SurfaceOutputFunction implements d0.a_2 {
    public final SurfaceEdge edge;
    public final SettableSurface provider;
    public final int videoRange;
    public final z.h primary;
    public final z.h secondary;
    public Object surface;

    public SurfaceOutputFunction(SurfaceEdge edge, SettableSurface provider, int videoRange, z.h primary, z.h secondary) {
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
        d0.d_2 output = new d0.d_2();
        output.set(this);
        return output;
    }
}
