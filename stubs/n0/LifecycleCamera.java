package n0;

import java.util.Collection;

/**
 * Stand-in for the camera library's lifecycle camera: a lock (a), its owner (b), its use-case
 * adapter (c); l suspends it, o resumes it, d gives the bound use cases.
 */
public class LifecycleCamera {
    public final Object lock = new Object();
    public final androidx.lifecycle.LifecycleOwner lifecycleOwner;
    public final e0.CameraUseCaseAdapter cameraUseCaseAdapter;
    public boolean suspended;

    public LifecycleCamera(androidx.lifecycle.LifecycleOwner owner, e0.CameraUseCaseAdapter adapter) {
        this.lifecycleOwner = owner;
        this.cameraUseCaseAdapter = adapter;
    }

    public void suspend() {
        synchronized (lock) {
            suspended = true;
        }
    }

    public void unsuspend() {
        synchronized (lock) {
            suspended = false;
        }
    }

    public Collection getUseCases() {
        return cameraUseCaseAdapter.getUseCases();
    }
}
