package i0;

/**
 * Stand-in for the camera library's settable surface: c is the future of the surface it gets.
 */
public class SettableSurface {
    public final d0.d_2 surface = new d0.d_2();

    public d0.d_2 getSurface() {
        return surface;
    }
}
