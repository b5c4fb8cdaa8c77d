package s;

import app.camera.CameraDeviceSession;

/**
 * Stand-in for the camera library's session-configuration callback of one camera.
 */
public final class CameraConfigureAvailable {
    public final CameraDeviceSession camera;

    public CameraConfigureAvailable(CameraDeviceSession camera) {
        this.camera = camera;
    }
}
