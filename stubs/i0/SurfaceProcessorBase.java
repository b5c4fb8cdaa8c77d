package i0;

/**
 * Stand-in for the camera library's surface processors' common part (DefaultSurfaceProcessor and the
 * dual j0.DualSurfaceProcessor): tasks run on the GL thread until the processor is released;
 * checkReadyToRelease() releases it once release was requested (requested(): the processor's own flag).
 */
public abstract class SurfaceProcessorBase {
    public boolean released;

    protected abstract boolean requested();

    /** Runs task on the GL thread, or onFailure once released. */
    public void executeSafely(Runnable task, Runnable onFailure) {
        if (released) {
            onFailure.run();
        } else {
            task.run();
        }
    }

    public void checkReadyToRelease() {
        if (requested()) {
            released = true;
        }
    }
}
