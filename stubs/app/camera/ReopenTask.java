// Stand-in for the camera library's scheduled reopen of a camera.
package app.camera;

public final class ReopenTask {
    public final CameraStateCallback stateCallback;
    public boolean cancelled;

    public ReopenTask(CameraStateCallback stateCallback) {
        this.stateCallback = stateCallback;
    }
}
