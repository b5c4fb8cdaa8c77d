package j0;

/**
 * Stand-in for the camera library's dual surface processor: X = release requested.
 */
public class e_2 extends i0.SurfaceProcessorBase {
    public boolean X;

    @Override
    protected boolean requested() {
        return X;
    }
}
