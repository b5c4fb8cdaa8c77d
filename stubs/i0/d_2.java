package i0;

/**
 * Stand-in for the camera library's surface processor: c0 = release requested.
 */
public class d_2 extends SurfaceProcessorBase {
    public boolean c0;
    /** Its GL renderer. */
    public final e_2 a = new e_2();

    @Override
    protected boolean requested() {
        return c0;
    }
}
