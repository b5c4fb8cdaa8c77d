package i0;

/**
 * Stand-in for the camera library's surface output (surface edge); b() closes it.
 */
public class l_2 {
    public boolean closed;
    /** Stream spec (g), whether the camera transform applies (c), consumer linked (j), surface provider (l). */
    public androidx.camera.core.impl.g_2 g;
    public boolean c;
    public boolean j;
    public k_2 l = new k_2();

    /** Throws when this edge is closed. */
    public void a() {
        if (closed) {
            throw new IllegalStateException("Edge is already closed.");
        }
    }

    public void b() {
        closed = true;
    }
}
