package s;

import app.camera.CameraDeviceSession;

/**
 * Stand-in for the camera library's availability callback of one camera.
 */
public final class CameraAvailability {
    public final CameraDeviceSession camera;

    public CameraAvailability(CameraDeviceSession camera) {
        this.camera = camera;
    }
}
