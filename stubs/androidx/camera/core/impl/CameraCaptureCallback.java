package androidx.camera.core.impl;

/**
 * Stand-in for the camera library's capture callback, told when a capture completes or is
 * cancelled. A callback overrides the methods it needs.
 */
public abstract class CameraCaptureCallback {
    public void onCaptureCompleted(int captureConfigId, CameraCaptureResult result) {
    }

    public void onCaptureCancelled(int captureConfigId) {
    }
}
