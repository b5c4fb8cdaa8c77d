package androidx.camera.core.impl;

/**
 * Stand-in for the camera library's capture result.
 */
public interface CameraCaptureResult {
    long getTimestamp();
}
