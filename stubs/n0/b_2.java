package n0;

import java.util.Collection;

/**
 * Stand-in for the camera library's lifecycle camera: a lock (a), its owner (b), its use-case
 * adapter (c); l suspends it, o resumes it, d gives the bound use cases.
 */
public class b_2 {
    public final Object a = new Object();
    public final androidx.lifecycle.LifecycleOwner b;
    public final e0.g_2 c;
    public boolean suspended;

    public b_2(androidx.lifecycle.LifecycleOwner owner, e0.g_2 adapter) {
        this.b = owner;
        this.c = adapter;
    }

    public void l() {
        synchronized (a) {
            suspended = true;
        }
    }

    public void o() {
        synchronized (a) {
            suspended = false;
        }
    }

    public Collection d() {
        return c.v();
    }
}
