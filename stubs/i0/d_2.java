package i0;

/**
 * Stand-in for the camera library's surface processor: c0 = release requested; a() releases it
 * once requested.
 */
public class d_2 {
    public boolean c0;
    public boolean released;
    /** Its GL renderer. */
    public final e_2 a = new e_2();

    /** Runs task on the GL thread, or onFailure once released. */
    public void b(Runnable task, Runnable onFailure) {
        if (released) {
            onFailure.run();
        } else {
            task.run();
        }
    }

    public void a() {
        if (c0) {
            released = true;
        }
    }
}
