package androidx.camera.core.impl;

/**
 * Stand-in for the camera library's capture callback: b(id, result) when a capture completes,
 * d(id) when it is cancelled. A callback overrides the ones it needs.
 */
public abstract class CameraCaptureCallback {
    public void onCaptureCompleted(int captureConfigId, CameraCaptureResult result) {
    }

    public void onCaptureCancelled(int captureConfigId) {
    }
}
