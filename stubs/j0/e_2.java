package j0;

/**
 * Stand-in for the camera library's dual surface processor: X = release requested; a() releases
 * it once requested.
 */
public class e_2 {
    public boolean X;
    public boolean released;

    /** Runs task on the GL thread, or onFailure once released. */
    public void b(Runnable task, Runnable onFailure) {
        if (released) {
            onFailure.run();
        } else {
            task.run();
        }
    }

    public void a() {
        if (X) {
            released = true;
        }
    }
}
