package e0;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the camera library's use-case adapter of a camera and an optional secondary camera:
 * its id, lock, effects and the bound use cases.
 */
public class CameraUseCaseAdapter {
    public final Object cameraInternal;
    public final Object secondaryCameraInternal;
    public final CameraId cameraId;
    public final Object lock = new Object();
    public List effects = new ArrayList();
    private final ArrayList useCases = new ArrayList();

    public CameraUseCaseAdapter(Object camera, Object secondaryCamera) {
        this.cameraInternal = camera;
        this.secondaryCameraInternal = secondaryCamera;
        this.cameraId = generateCameraId(camera, secondaryCamera);
    }

    public static CameraId generateCameraId(Object camera, Object secondaryCamera) {
        return new CameraId(camera, secondaryCamera);
    }

    public ArrayList getUseCases() {
        synchronized (lock) {
            return new ArrayList(useCases);
        }
    }

    public void removeUseCases(ArrayList removed) {
        synchronized (lock) {
            useCases.removeAll(removed);
        }
    }

    /** Binds the use cases not bound yet; a null use case cannot be bound. */
    public void addUseCases(List added) throws CameraException {
        synchronized (lock) {
            if (added.contains(null)) {
                throw new CameraException("No supported surface combination for a null use case");
            }
            for (Object useCase : added) {
                if (!useCases.contains(useCase)) {
                    useCases.add(useCase);
                }
            }
        }
    }
}
