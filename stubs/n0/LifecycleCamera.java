package n0;

import java.util.Collection;

/**
 * Stand-in for the camera library's lifecycle camera: a lock, its owner and its use-case
 * adapter; it can be suspended and resumed, and gives the bound use cases.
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
