package z;

import java.util.concurrent.Executor;

/**
 * Stand-in for the camera library's CameraX instance: cameraExecutor runs its initialisation;
 * initInternalFuture completes when it is initialised.
 */
public final class CameraX {
    public final Executor cameraExecutor;
    public final d0.ListenableFuture initInternalFuture = new d0.ListenableFuture();

    public CameraX(Executor executor) {
        this.cameraExecutor = executor;
    }
}
