// Stand-in for the camera library's device state callback of one camera: reopen scheduling.
package app.camera;

public final class CameraStateCallback {
    public final CameraDeviceSession camera;
    /** Whether a reopen should force the camera open; set by the owner. */
    public boolean forceOpen;
    /** The reopen last scheduled, or null. */
    public ReopenTask reopenTask;

    public CameraStateCallback(CameraDeviceSession camera) {
        this.camera = camera;
    }

    public void scheduleReopen() {
        camera.state = CameraState.REOPENING;
        reopenTask = new ReopenTask(this);
    }

    public boolean shouldForceOpen() {
        return forceOpen;
    }
}
