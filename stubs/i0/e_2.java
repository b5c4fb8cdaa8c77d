package i0;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for the camera library's GL renderer: a = initialised, c = its GL thread, l = the input
 * format, m = the output surface in use; l(m) reloads the program for the input format.
 */
public final class e_2 {
    public final AtomicBoolean a = new AtomicBoolean();
    public Thread c;
    public k0.f_2 l = k0.f_2.DEFAULT;
    public Object m;
    public String program;

    public void l(Object surface) {
        program = l + " program for " + surface;
    }
}
