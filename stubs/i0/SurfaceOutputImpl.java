package i0;

/**
 * Stand-in for the camera library's closable surface node.
 */
public class SurfaceOutputImpl {
    public boolean closed;

    public void close() {
        closed = true;
    }
}
