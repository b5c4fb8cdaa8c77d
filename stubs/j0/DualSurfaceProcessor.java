package j0;

/**
 * Stand-in for the camera library's dual surface processor.
 */
public class DualSurfaceProcessor extends i0.SurfaceProcessorBase {
    public boolean releaseRequested;

    @Override
    protected boolean requested() {
        return releaseRequested;
    }
}
