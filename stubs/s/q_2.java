package s;

import app.camera.CameraDeviceSession;

/**
 * Stand-in for the camera library's availability callback of one camera.
 */
public final class q_2 {
    public final CameraDeviceSession c;

    public q_2(CameraDeviceSession c) {
        this.c = c;
    }
}
