package i0;

/**
 * Stand-in for the camera library's surface processor.
 */
public class DefaultSurfaceProcessor extends SurfaceProcessorBase {
    public boolean releaseRequested;
    /** Its GL renderer. */
    public final OpenGlRenderer glRenderer = new OpenGlRenderer();

    @Override
    protected boolean requested() {
        return releaseRequested;
    }
}
