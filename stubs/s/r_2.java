package s;

import app.camera.CameraDeviceSession;

/**
 * Stand-in for the camera library's session-configuration callback of one camera.
 */
public final class r_2 {
    public final CameraDeviceSession b;

    public r_2(CameraDeviceSession b) {
        this.b = b;
    }
}
