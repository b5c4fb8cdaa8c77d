package e0;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the camera library's use-case adapter of a camera (j0) and an optional secondary
 * camera (k0): its id (e), lock (d0), effects (b0_3) and the bound use cases.
 */
public class g_2 {
    public final Object j0;
    public final Object k0;
    public final a_2 e;
    public final Object d0 = new Object();
    public List b0_3 = new ArrayList();
    private final ArrayList useCases = new ArrayList();

    public g_2(Object camera, Object secondaryCamera) {
        this.j0 = camera;
        this.k0 = secondaryCamera;
        this.e = s(camera, secondaryCamera);
    }

    public static a_2 s(Object camera, Object secondaryCamera) {
        return new a_2(camera, secondaryCamera);
    }

    public ArrayList v() {
        synchronized (d0) {
            return new ArrayList(useCases);
        }
    }

    public void y(ArrayList removed) {
        synchronized (d0) {
            useCases.removeAll(removed);
        }
    }

    /** Binds the use cases not bound yet; a null use case cannot be bound. */
    public void c(List added) throws e_2 {
        synchronized (d0) {
            if (added.contains(null)) {
                throw new e_2("No supported surface combination for a null use case");
            }
            for (Object useCase : added) {
                if (!useCases.contains(useCase)) {
                    useCases.add(useCase);
                }
            }
        }
    }
}
